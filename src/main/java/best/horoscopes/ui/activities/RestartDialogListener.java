package best.horoscopes.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;

import best.horoscopes.BestHoroscopes;

class RestartDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	RestartDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.prefs.saveLocale(activity.selectedLanguage);
		Intent intent = activity.getIntent();
		// Cached data is in the old language, so both tables and the last category are cleared
		// before the restart.
		activity.dataHelper.clearCategories();
		activity.dataHelper.clearHoroscopes();
		activity.saveLastCategory(0);
		BestHoroscopes.getTracker().a(new com.google.android.gms.analytics.i().a("dialog").b("change").c(activity.selectedLanguage).a());
		// Relaunches with the activity's own intent so onCreate reloads data in the new language.
		activity.finish();
		activity.startActivity(intent);
	}
}

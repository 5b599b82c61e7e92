/*
 * Applies a language change from MainActivity's dialog. It saves the chosen locale, empties both
 * tables, resets the saved category and logs an analytics event, then relaunches MainActivity with
 * its own intent.
 */
package best.horoscopes.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;

import best.horoscopes.BestHoroscopes;

import com.google.android.gms.analytics.HitBuilders;

class RestartDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	RestartDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.localeManager.saveLocale(activity.selectedLanguage);
		// The intent is read before finish so that the relaunch uses the same one.
		Intent intent = activity.getIntent();
		// With empty tables, the relaunched onCreate syncs data in the new language.
		activity.dataHelper.clearCategories();
		activity.dataHelper.clearHoroscopes();
		// Saving 0 makes the next launch open category 1.
		activity.saveLastCategory(0);
		BestHoroscopes.getTracker().send(new HitBuilders.EventBuilder().setCategory("dialog").setAction("change").setLabel(activity.selectedLanguage).build());
		activity.finish();
		activity.startActivity(intent);
	}
}

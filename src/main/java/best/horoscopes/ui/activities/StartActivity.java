/*
 * Launch screen that picks the interface language and starts push registration. It sets Russian
 * for devices whose default locale country is in CIS_COUNTRY_CODES and English otherwise, so the
 * dialog text uses one of the two. If no language was saved yet, a non-cancellable dialog asks for
 * one; otherwise MainActivity opens at once. When Google Play services are available,
 * RegistrationIntentService starts in either case.
 */
package best.horoscopes.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import best.horoscopes.R;
import best.horoscopes.e.LocaleNames;
import best.horoscopes.services.RegistrationIntentService;
import best.horoscopes.f.LocaleManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class StartActivity extends Activity {

	private final String TAG = "StartActivity";
	private AlertDialog dialog;

	final String[] CIS_COUNTRY_CODES = {"LV", "LT", "EE", "RU", "BY", "UA", "KZ", "GE", "AZ", "AM", "KG", "MD", "TJ", "TM", "UZ", "MN"};

	final void openMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	final void setPositiveEnabled(boolean positive) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(positive);
	}

	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// A fixable problem shows Play services' own error dialog with request code 9000; an
		// unsupported device finishes this activity. Either way, no registration starts.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
			else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Locale locale = Locale.getDefault();
		LocaleManager localeManager = new LocaleManager(this);
		List<String> list = Arrays.asList(CIS_COUNTRY_CODES);
		if (list.contains(locale.getCountry())) {
			LocaleManager.setLocale(this, "ru");
		} else {
			LocaleManager.setLocale(this, "en");
		}

		setContentView(R.layout.activity_start);
		// The Save button starts disabled; setPositiveEnabled follows show because the buttons
		// exist only after the dialog is shown.
		if (localeManager.getSavedLocale() == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.choose_language);
			builder.setCancelable(false);
			builder.setSingleChoiceItems(LocaleNames.getDisplayNames(), -1, new StartLanguageSelectListener(this, localeManager));
			builder.setPositiveButton(R.string.save, new SaveLanguageClickListener(this, localeManager));
			builder.setNegativeButton(R.string.exit, new ExitDialogListener(this));
			dialog = builder.create();
			dialog.show();
			setPositiveEnabled(false);
		} else {
			// StartActivity is not finished here, so it stays in the back stack behind
			// MainActivity.
			openMainActivity();
		}
		if (checkPlayServices()) {
			Intent intent = new Intent(this, RegistrationIntentService.class);
			startService(intent);
		}
	}
}

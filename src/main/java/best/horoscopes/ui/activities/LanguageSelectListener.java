/*
 * Stores the language code at the clicked index of LocaleNames.languages and enables the dialog's
 * positive button, which stays disabled until a choice is made.
 */
package best.horoscopes.ui.activities;

import android.content.DialogInterface;

import best.horoscopes.e.LocaleNames;

class LanguageSelectListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	LanguageSelectListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.selectedLanguage = (String) LocaleNames.languages[which];
		activity.setPositiveEnabled(true);
	}
}

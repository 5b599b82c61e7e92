/*
 * Reacts to a pick in the language list by enabling the dialog's Save button, whichever item was
 * picked.
 */
package best.horoscopes.ui.activities;

import android.content.DialogInterface;

import best.horoscopes.f.LocaleManager;

class StartLanguageSelectListener implements DialogInterface.OnClickListener {
	final StartActivity activity;

	StartLanguageSelectListener(StartActivity activity, LocaleManager localeManager) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing is stored before Save; SaveLanguageClickListener reads the checked item.
		activity.setPositiveEnabled(true);
	}
}

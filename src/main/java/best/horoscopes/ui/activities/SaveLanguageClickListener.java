/*
 * Handles the language dialog's Save button: it stores the language at the checked position and
 * only then opens the main screen, so the main screen starts with the new language already saved.
 */
package best.horoscopes.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import best.horoscopes.e.LocaleNames;
import best.horoscopes.f.LocaleManager;

class SaveLanguageClickListener implements DialogInterface.OnClickListener {
	final StartActivity activity;
	final LocaleManager localeManager;

	SaveLanguageClickListener(StartActivity activity, LocaleManager localeManager) {
		this.activity = activity;
		this.localeManager = localeManager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The checked position indexes LocaleNames.languages, like the names shown in the dialog.
		int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
		// Needs a checked item, since nothing checked gives -1; StartLanguageSelectListener
		// enables this button once an item is picked.
		localeManager.saveLocale(LocaleNames.languages[position]);
		activity.openMainActivity();
	}
}

/*
 * Negative-button listener for MainActivity's language dialog; it does nothing itself, so the
 * click only closes the dialog.
 */
package best.horoscopes.ui.activities;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	CancelDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

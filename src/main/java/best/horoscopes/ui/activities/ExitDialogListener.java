/*
 * Negative-button listener for StartActivity's first-run language dialog. It finishes
 * StartActivity, because that dialog cannot be cancelled any other way.
 */
package best.horoscopes.ui.activities;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final StartActivity activity;

	ExitDialogListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}

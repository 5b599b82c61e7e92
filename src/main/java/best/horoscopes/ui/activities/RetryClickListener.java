/*
 * Retry button handler: hides the retry block and starts a sync, which shows the preloader until
 * SyncDoneRunnable runs.
 */
package best.horoscopes.ui.activities;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final MainActivity activity;

	RetryClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hideRetry();
		activity.startSync();
	}
}

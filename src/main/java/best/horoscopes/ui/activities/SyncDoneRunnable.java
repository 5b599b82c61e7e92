/*
 * Finishes a sync on the UI thread after MainActivity.onResponse. A sync with data saves the
 * timestamp, rebuilds the menu and grid, and shows a success toast. An empty sync shows the retry
 * block when the database has nothing, or keeps the cached view and shows a toast.
 */
package best.horoscopes.ui.activities;

import android.util.Log;
import android.widget.Toast;

import best.horoscopes.R;

class SyncDoneRunnable implements Runnable {
	final MainActivity activity;

	SyncDoneRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.dataEmpty) {
			if (!activity.dataHelper.hasData()) {
				activity.hidePreloader();
				activity.showRetry();
			} else {
				activity.hidePreloader();
				Toast.makeText(activity, R.string.try_again_later, Toast.LENGTH_SHORT).show();
			}
		} else {
			activity.saveLastUpdate();
			activity.hidePreloader();
			activity.initMenu();
			activity.showCategory(activity.selectedCategory);
			Toast.makeText(activity, R.string.update_successful, Toast.LENGTH_SHORT).show();
		}
		// Runs on every path, so the spinner stops and refresh is re-enabled whatever the outcome.
		activity.setSupportProgressBarIndeterminateVisibility(false);
		activity.refreshButton.setEnabled(true);
		Log.d(activity.TAG, "Synchronization finished!!!");
	}
}

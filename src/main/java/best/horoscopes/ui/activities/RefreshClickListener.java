/*
 * Starts a sync from the refresh button only when NetworkChecker.checkNetwork reports a
 * connection.
 */
package best.horoscopes.ui.activities;

import android.view.View;

import best.horoscopes.network.NetworkChecker;

class RefreshClickListener implements View.OnClickListener {
	final MainActivity activity;

	RefreshClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (NetworkChecker.getInstance().checkNetwork(activity)) {
			activity.startSync();
		}
	}
}

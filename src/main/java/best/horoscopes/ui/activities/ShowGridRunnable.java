/*
 * Runs on the UI thread for showCategory. hideRetry and hidePreloader both make the grid visible,
 * and then the new adapter is set.
 */
package best.horoscopes.ui.activities;

import best.horoscopes.adapters.HoroscopeAdapter;

class ShowGridRunnable implements Runnable {
	final MainActivity activity;
	final HoroscopeAdapter adapter;

	ShowGridRunnable(MainActivity activity, HoroscopeAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		activity.hideRetry();
		activity.hidePreloader();
		activity.gridView.setAdapter(adapter);
	}
}

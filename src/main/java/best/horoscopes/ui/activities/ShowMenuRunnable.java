/*
 * Runs on the UI thread for initMenu. It sets the category adapter and fills the last-update text
 * with the last sync time, formatted as "HH:mm, dd MMM" in the default locale.
 */
package best.horoscopes.ui.activities;

import android.text.Html;

import best.horoscopes.R;
import best.horoscopes.adapters.CategoryAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

class ShowMenuRunnable implements Runnable {
	final MainActivity activity;
	final CategoryAdapter adapter;

	ShowMenuRunnable(MainActivity activity, CategoryAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		activity.categoryList.setAdapter(adapter);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm, dd MMM");
		// getLastUpdate is in seconds and Date takes milliseconds, hence the factor of 1000; with
		// no saved sync it is 0, so the epoch is shown.
		String date = formatter.format(new Date(activity.getLastUpdate() * 1000));
		activity.updateText.setText(Html.fromHtml(activity.getString(R.string.last_update, date)));
	}
}

/*
 * Opens SignActivity for a tapped grid cell. It holds the same list the grid's adapter was built
 * from, so the click position indexes straight into it. The chosen horoscope is passed as the
 * serializable "Row" extra.
 */
package best.horoscopes.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import best.horoscopes.e.Category;
import best.horoscopes.e.Horoscope;

import java.util.ArrayList;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	final ArrayList<Horoscope> horoscopes;
	final Category category;

	GridItemClickListener(MainActivity mainActivity, ArrayList<Horoscope> horoList, Category category) {
		activity = mainActivity;
		horoscopes = horoList;
		this.category = category;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		Horoscope row = horoscopes.get(position);
		// The note carries the category name to SignActivity, which uses it in the screen name it
		// reports.
		row.setNote(category.getName());
		Intent intent = new Intent(activity, SignActivity.class);
		intent.putExtra("Row", row);
		activity.startActivity(intent);
	}
}

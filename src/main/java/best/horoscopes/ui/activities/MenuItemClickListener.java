/*
 * Switches the main grid to the tapped category. The 0-based list position becomes showCategory's
 * 1-based index, the menu closes, and the choice is saved for the next launch.
 */
package best.horoscopes.ui.activities;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	MenuItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		activity.showCategory(position + 1);
		activity.slidingMenu.toggle();
		// Saves the position that showCategory just set.
		activity.saveLastCategory(activity.selectedCategory);
	}
}

/*
 * Adapts a list of Category objects to the sliding menu's rows: ArrayAdapter inflates and recycles
 * each TextView, and its text is then replaced with the category title.
 */
package best.horoscopes.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import best.horoscopes.e.Category;

import java.util.List;

/**
 * Rows of the sliding menu: each shows its category's title.
 */
public class CategoryAdapter extends ArrayAdapter<Category> {

    public CategoryAdapter(Context context, int resource, List<Category> categories) {
        super(context, resource, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only if the row resource is itself a TextView, since no field id is
        // passed to ArrayAdapter; the toString text it set is overwritten on the next line.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getTitle());
        return view;
    }
}

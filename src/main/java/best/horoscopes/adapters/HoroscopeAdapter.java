/*
 * Adapts Horoscope objects to the sign grid, taking each sign's shown name from a string resource
 * named after its sign name rather than from the data's text.
 */
package best.horoscopes.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import best.horoscopes.e.Horoscope;
import best.horoscopes.utils.Utils;

import java.util.List;

/**
 * Cells of the sign grid: each shows the sign's name from its "zodiac_<sign>" string.
 */
public class HoroscopeAdapter extends ArrayAdapter<Horoscope> {

    public HoroscopeAdapter(Context context, int resource, List<Horoscope> horoscopes) {
        super(context, resource, horoscopes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // For sign name "aries" the lookup is "zodiac_aries"; the id found goes to setText(int),
        // which loads that string resource.
        view.setText(Utils.getResourceId(getContext(), "zodiac_" + getItem(position).getSignName()));
        return view;
    }
}

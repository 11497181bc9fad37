/*
 * Wraps the city list so that its last element, a blank string added by the fragment, works as a
 * hint: getCount hides it from the dropdown, while getView still draws it when the spinner is set
 * to that slot.
 */
package com.dradezo.charsooworker.view.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CitySpinnerAdapter extends ArrayAdapter<String> {
    public CitySpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public int getCount() {
        // Assumes the list ends with that extra entry; an empty list would report -1.
        return super.getCount() - 1; // Empty item
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // Only the hidden last slot matches here, when the spinner draws its selected view for
        // that position.
        if (position == getCount()) {
            ((TextView) v.findViewById(android.R.id.text1)).setText("");
            ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount())); // Hint
        }
        return v;
    }
}

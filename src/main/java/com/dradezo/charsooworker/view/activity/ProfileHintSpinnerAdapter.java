package com.dradezo.charsooworker.view.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter whose last item serves as a hint: it is left out of the count
 * and shown with empty text.
 */
public class ProfileHintSpinnerAdapter extends ArrayAdapter<String> {
    public ProfileHintSpinnerAdapter(ProfileActivity activity, Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        // With n items the adapter reports n - 1, so the dropdown never lists the hint. An empty
        // list reports -1.
        return super.getCount() - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // super.getCount() is the full size, so this matches only the hint position. The hint can
        // still appear as the current selection.
        if (position == super.getCount() - 1) {
            ((TextView) v.findViewById(android.R.id.text1)).setText("");
        }

        return v;
    }
}

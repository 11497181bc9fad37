/*
 * Copies the city picked in the spinner into the fragment, both into the visible cityText label
 * and into the city field that the sign-up checks read.
 */
package com.dradezo.charsooworker.view.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dradezo.charsooworker.R;

public class CitySelectedListener implements AdapterView.OnItemSelectedListener {

    private final LoginSignUpFragment owner;
    private final ArrayAdapter adapter;

    public CitySelectedListener(LoginSignUpFragment owner, ArrayAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter reports one item fewer than the list holds, so position == getCount() is
        // exactly the blank hint entry; e.g. with 3 cities plus the blank, getCount() is 3 and the
        // hint sits at position 3, leaving city unchanged.
        if (position == adapter.getCount()) {
            // Hint
        } else {
            owner.cityText.setText(String.valueOf(parent.getItemAtPosition(position)));
            // A non-empty city here is what lets SignUpClickListener pass its city check.
            owner.city = String.valueOf(parent.getItemAtPosition(position));

            owner.cityText.setTextColor(owner.getResources().getColor(R.color.loginAC_signup_txt));
            owner.cityText.setTextSize(20);

            ((TextView) view).setText(null);
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}

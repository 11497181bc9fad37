/*
 * Reacts to a spinner pick by recording the chosen city in ProfileActivity and showing it in the
 * activity's city label, restyled, instead of in the spinner itself. The text field found by id is
 * also stored as the activity's active edit text before it is hidden.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dradezo.charsooworker.R;

public class ProfileCitySelectedListener implements AdapterView.OnItemSelectedListener {
    public final ProfileActivity activity;
    public final ArrayAdapter adapter;

    public ProfileCitySelectedListener(ProfileActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the adapter's count is ignored. With ProfileHintSpinnerAdapter,
        // whose count leaves out its last (hint) item, that is the hint's index: five items give a
        // count of 4, so position 4 does nothing.
        if (position != this.adapter.getCount()) {
            // The choice is stored through setSelectedCity and copied to the city label. The city
            // text field is then hidden (INVISIBLE).
            ProfileActivity.setSelectedCity(this.activity, String.valueOf(parent.getItemAtPosition(position)));
            ProfileActivity.getCityLabel(this.activity).setText(ProfileActivity.getSelectedCity(this.activity));
            ProfileActivity.setActiveEditText(this.activity, (EditText) this.activity.findViewById(R.id.afzoodanaddresshapageAC_city_txt1));
            ProfileActivity.getActiveEditText(this.activity).setVisibility(View.INVISIBLE);
            ProfileActivity.getCityLabel(this.activity).setTextColor(this.activity.getResources().getColor(R.color.loginAC_signup_txt));
            // setTextSize with a bare float uses scaled pixels, so the label becomes 15sp.
            ProfileActivity.getCityLabel(this.activity).setTextSize(15.0F);
            ((TextView) view).setText((CharSequence) null);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

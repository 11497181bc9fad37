/*
 * Checks the sign-up form on each click and either shows one toast for the first failed check or
 * passes the trimmed names to the fragment's signUp. The checks run in a fixed order: both names
 * present, then a city chosen, then the checkbox ticked.
 */
package com.dradezo.charsooworker.view.fragment;

import app.common.util.errors.ErrorMessageFormatter;

import android.view.View;
import android.widget.Toast;

import com.dradezo.charsooworker.R;

public class SignUpClickListener implements View.OnClickListener {

    private final LoginSignUpFragment owner;

    public SignUpClickListener(LoginSignUpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a field holding only spaces counts as empty.
        String signName = owner.signNameEdit.getText().toString().trim();
        String signFname = owner.signFnameEdit.getText().toString().trim();

        if (signName.isEmpty() || signFname.isEmpty()) {
            Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.loginAC_signalertnamefname), Toast.LENGTH_SHORT).show();
        } else if (owner.city.equals("")) {
            Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.loginAC_signalertcity), Toast.LENGTH_SHORT).show();
        } else if (!owner.alertCheckBox.isChecked()) {
            Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.loginAC_signalertlaw), Toast.LENGTH_SHORT).show();
        } else if (!signName.isEmpty() && !signFname.isEmpty() && !owner.city.equals("") && owner.alertCheckBox.isChecked()) {
            System.out.println(ErrorMessageFormatter.concat(signName, signFname) + owner.city);
            // signUp reads owner.city itself, so only the two names are passed.
            owner.signUp(signName, signFname);
        }
    }
}

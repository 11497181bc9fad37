/*
 * Hosts the sign-up form: it wires the form views, requests the city list and registers the user.
 * Fields are public because the helper classes in this package read and write them directly:
 * CitiesObserver fills cities and calls setupCitySpinner, CitySelectedListener sets city and
 * cityText, and SignUpClickListener checks the inputs before calling signUp. On a successful
 * registration the returned code is saved as the session token and the dashboard replaces the host
 * activity.
 */
package com.dradezo.charsooworker.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.City;
import com.dradezo.charsooworker.data.model.VerifyCode;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.DataResponse;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.session.SessionManager;
import com.dradezo.charsooworker.view.activity.DashboardActivity;
import com.dradezo.charsooworker.view.activity.LoginActivity;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.util.ArrayList;

public class LoginSignUpFragment extends Fragment {

    public View rootView;

    public EditText signNameEdit;
    public EditText signFnameEdit;
    public CheckBox alertCheckBox;
    public Button signUpButton;
    /**
     * Empty until a city is chosen in the spinner; SignUpClickListener treats "" as no selection.
     */
    public String city = "";
    public TextView cityText;
    public DialogMain dialog;

    /**
     * Set in onAttach, which runs before onCreate and onCreateView, where it is used for
     * SessionManager and DialogMain.
     */
    public Context hostContext;

    /**
     * Backing list for the spinner adapter; CitiesObserver appends names and setupCitySpinner adds
     * one trailing blank entry.
     */
    public ArrayList<String> cities = new ArrayList<>();


    public LoginSignUpFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager sessionManager = new SessionManager(hostContext);
        // Copies the saved push token into LoginActivity's static field, which signUp later reads
        // as role_id.
        LoginActivity.fcmToken = sessionManager.loadFcmToken();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_login_sign_up, container, false);

        // The dialog must exist before the observer below is registered, since CitiesObserver
        // calls showLoadingDialog on it.
        dialog = new DialogMain(hostContext);
        signNameEdit = rootView.findViewById(R.id.loginAC_signname_edt);
        signFnameEdit = rootView.findViewById(R.id.loginAC_signfname_edt);
        alertCheckBox = rootView.findViewById(R.id.loginAC_signalert_chb);
        signUpButton = rootView.findViewById(R.id.loginAC_signup_btn);
        signUpButton.setOnClickListener(new SignUpClickListener(this));

        AppRepository appRepository = AppRepository.Companion.getInstance();

        LiveData<Resourse<DataResponse<City>>> cityLiveData = appRepository.getCities();
        // Uses the fragment as lifecycle owner, so updates stop once the fragment is destroyed.
        cityLiveData.observe(this, new CitiesObserver(this));

        return rootView;
    }

    public void setupCitySpinner() {
        Spinner citySpinner = rootView.findViewById(R.id.loginAC_cityspinner);
        cityText = rootView.findViewById(R.id.loginAC_citytxt);

        // Trailing empty entry, hidden by the adapter's count
        cities.add("");
        CitySpinnerAdapter adapter = new CitySpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, cities);
        citySpinner.setAdapter(adapter);
        // Selects the hidden blank entry, e.g. index 3 for three cities, so the spinner first
        // shows the hint instead of a city.
        citySpinner.setSelection(adapter.getCount());
        // The listener skips the hint position, so a selection callback for it leaves city empty.
        citySpinner.setOnItemSelectedListener(new CitySelectedListener(this, adapter));
    }

    /**
     * Registers the user with their name, family name and the selected city, plus the entered
     * number and the push token read from LoginActivity.
     */
    public final void signUp(String signName, String signFname) {

        // The phone number held by LoginActivity goes in as the token argument and the push token
        // as role_id, in that order into registerNewUser.
        String token = LoginActivity.phoneNumber;
        String city = this.city;
        String role_id = LoginActivity.fcmToken;

        AppRepository appRepository = AppRepository.Companion.getInstance();
        // Each call starts a new request and attaches a new observer; its callbacks drive the
        // loading dialog and navigation.
        LiveData<Resourse<VerifyCode>> registerNewUserLiveData = appRepository.registerNewUser(signName, signFname, token, city, role_id);
        registerNewUserLiveData.observe(this, new Observer<Resourse<VerifyCode>>() {
            @Override
            public void onChanged(Resourse<VerifyCode> signUpResourse) {
                switch (signUpResourse.status) {
                    case LOADING:
                        dialog.showLoadingDialog(true);
                        System.out.println("loading");
                        break;
                    case SUCCESS:
                        System.out.println("SUCCESS");
                        dialog.showLoadingDialog(false);

                        SessionManager sessionManager = new SessionManager(hostContext);
                        VerifyCode verifyCode = signUpResourse.data;
                        // The code in the response is what gets persisted as the session token.
                        String token = verifyCode.getCode();
                        sessionManager.saveToken(token);

                        Intent intent = new Intent(getActivity(), DashboardActivity.class);
                        startActivity(intent);
                        // Finishing the host activity takes it off the back stack, so Back from
                        // the dashboard does not return to this form.
                        getActivity().finish();
                        break;
                    case ERROR:
                        // On error only the dialog is hidden, and the form keeps its input so the
                        // user can submit again.
                        dialog.showLoadingDialog(false);

                        break;
                }
            }
        });
    }

}

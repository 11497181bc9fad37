package com.dradezo.charsooworker.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.view.fragment.LoginPhoneFragment;

/**
 * Hosts the login steps in loginAC_frame, starting with phone entry. The statics carry the entered
 * number and the push token from step to step.
 */
public class LoginActivity extends AppCompatActivity {

    public static String phoneNumber;
    public static String fcmToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.loginAC_frame, new LoginPhoneFragment())
                    .commit();
        }
    }
}

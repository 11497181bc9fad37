/*
 * Shows the skills screen from its layout. Its only behaviour is the toolbar back button, which
 * performs the normal back action.
 */
package com.dradezo.charsooworker.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.dradezo.charsooworker.R;

public class SkillsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skills);

        ImageButton toolbarBackButton = findViewById(R.id.skillsAC_toolbar_back_btn);
        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the usual back handling applies instead of a bare
                // finish.
                SkillsActivity.this.onBackPressed();
            }
        });
    }
}

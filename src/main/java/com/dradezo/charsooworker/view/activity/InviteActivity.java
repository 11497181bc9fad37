/*
 * Shows the invite screen and attaches click listeners, each given this activity, to its share
 * button and back image button.
 */
package com.dradezo.charsooworker.view.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.dradezo.charsooworker.R;

public class InviteActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they find no views.
        setContentView(R.layout.activity_invite);
        Button btnShare = (Button) findViewById(R.id.inviteAC_share_btn);
        ImageButton imgbtnBack = (ImageButton) findViewById(R.id.inviteAC_back_imgbtn);
        btnShare.setOnClickListener(new InviteShareClickListener(this));
        imgbtnBack.setOnClickListener(new InviteBackClickListener(this));
    }
}

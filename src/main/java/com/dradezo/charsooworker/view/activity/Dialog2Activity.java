/*
 * Shows one image, loaded by Glide from the uploads base URL string resource followed by the file
 * name passed in the "pic" extra, in the activity_dialog2 layout.
 */
package com.dradezo.charsooworker.view.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dradezo.charsooworker.R;

public class Dialog2Activity extends AppCompatActivity {
    public String picName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog2);
        ImageView rec = findViewById(R.id.rec);
        // Glide loads the image asynchronously into the view and ties the request to this
        // activity's lifecycle.
        picName = getIntent().getStringExtra("pic");
        Glide.with(this)
                .load(getString(R.string.uploads_url) + picName)
                .into(rec);
    }
}

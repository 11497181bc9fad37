/*
 * Click handler for the sells dashboard's archive button: each tap starts ArchiveActivity through
 * the fragment and marks the launch with an int extra.
 */
package com.dradezo.charsooworker.view.fragment;

import android.content.Intent;
import android.view.View;

import com.dradezo.charsooworker.view.activity.ArchiveActivity;

    /**
     * Opens ArchiveActivity from the archive button, passing 1 under the "mode" extra.
     */
    public class DashboardSellsArchiveClickListener implements View.OnClickListener {
        public final DashboardSellsFragment fragment;

        public DashboardSellsArchiveClickListener(DashboardSellsFragment fragment) {
            this.fragment  = fragment;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(fragment.getActivity(), ArchiveActivity.class);
            // The value is an int under the key "mode", so the receiving screen has to read it as
            // an int under that same key.
            intent.putExtra("mode", 1);
            fragment.startActivity(intent);
        }
    }

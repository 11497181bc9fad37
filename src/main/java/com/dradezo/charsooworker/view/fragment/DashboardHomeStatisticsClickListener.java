/*
 * Click handler for the dashboard home's statistics card: each tap builds an explicit intent from
 * the fragment's host activity and starts StatisticsActivity through the fragment.
 */
package com.dradezo.charsooworker.view.fragment;

import android.content.Intent;
import android.view.View;

import com.dradezo.charsooworker.view.activity.StatisticsActivity;

    /**
     * Opens StatisticsActivity from the statistics card; the fragment is kept to reach its
     * activity.
     */
    public class DashboardHomeStatisticsClickListener implements View.OnClickListener {
        public final DashboardHomeFragment fragment;

        public DashboardHomeStatisticsClickListener(DashboardHomeFragment fragment) {
            this.fragment  = fragment;
        }

        @Override
        public void onClick(View view) {
            // getActivity() is read on every click, so the intent uses whichever activity hosts
            // the fragment at that moment.
            Intent intent = new Intent(fragment.getActivity(), StatisticsActivity.class);
            fragment.startActivity(intent);
        }
    }

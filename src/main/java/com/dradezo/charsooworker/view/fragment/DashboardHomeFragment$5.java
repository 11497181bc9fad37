package com.dradezo.charsooworker.view.fragment;

import android.content.Intent;
import android.view.View;

import com.dradezo.charsooworker.view.activity.TransactionsActivity;

    /**
     * Opens TransactionsActivity from the income area; the fragment is kept to reach its activity.
     */
    public class DashboardHomeFragment$5 implements View.OnClickListener {
        public final DashboardHomeFragment fragment;

        public DashboardHomeFragment$5(DashboardHomeFragment fragment) {
            this.fragment  = fragment;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(fragment.getActivity(), TransactionsActivity.class);
            fragment.startActivity(intent);
        }
    }

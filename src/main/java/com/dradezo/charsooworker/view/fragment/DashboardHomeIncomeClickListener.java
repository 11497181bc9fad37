/*
 * Opens TransactionsActivity from the dashboard home fragment on click, leaving the fragment in
 * place underneath.
 */
package com.dradezo.charsooworker.view.fragment;

import android.content.Intent;
import android.view.View;

import com.dradezo.charsooworker.view.activity.TransactionsActivity;

    public class DashboardHomeIncomeClickListener implements View.OnClickListener {
        public final DashboardHomeFragment fragment;

        public DashboardHomeIncomeClickListener(DashboardHomeFragment fragment) {
            this.fragment  = fragment;
        }

        @Override
        public void onClick(View view) {
            // The Intent is built from getActivity(), so the fragment must be attached when
            // clicked.
            Intent intent = new Intent(fragment.getActivity(), TransactionsActivity.class);
            fragment.startActivity(intent);
        }
    }

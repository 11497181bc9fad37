package com.dradezo.charsooworker.view.fragment;

import android.content.Intent;
import android.view.View;

import com.dradezo.charsooworker.view.activity.ChargeActivity;

    /**
     * Opens ChargeActivity from the charge area; the fragment is kept to reach its activity.
     */
    public class DashboardHomeFragment$6 implements View.OnClickListener {
        public final DashboardHomeFragment fragment;

        public DashboardHomeFragment$6(DashboardHomeFragment fragment) {
            this.fragment  = fragment;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(fragment.getActivity(), ChargeActivity.class);
            fragment.startActivity(intent);
        }
    }

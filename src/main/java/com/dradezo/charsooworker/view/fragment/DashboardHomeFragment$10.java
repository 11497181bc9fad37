package com.dradezo.charsooworker.view.fragment;

import android.content.Intent;
import android.view.View;

import com.dradezo.charsooworker.view.activity.SkillsActivity;

    /**
     * Opens SkillsActivity from the skills card; the fragment is kept to reach its activity.
     */
    public class DashboardHomeFragment$10 implements View.OnClickListener {
        public final DashboardHomeFragment fragment;

        public DashboardHomeFragment$10(DashboardHomeFragment fragment) {
            this.fragment  = fragment;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(fragment.getActivity(), SkillsActivity.class);
            fragment.startActivity(intent);
        }
    }

/*
 * Opens InviteActivity when the view this listener is attached to is clicked, starting it through
 * the home fragment it holds.
 */
package com.dradezo.charsooworker.view.fragment;

import android.content.Intent;
import android.view.View;

import com.dradezo.charsooworker.view.activity.InviteActivity;

    public class DashboardHomeInviteClickListener implements View.OnClickListener {
        public final DashboardHomeFragment fragment;

        public DashboardHomeInviteClickListener(DashboardHomeFragment fragment) {
            this.fragment  = fragment;
        }

        @Override
        public void onClick(View view) {
            // The fragment's host activity serves as the context for the explicit intent.
            Intent intent = new Intent(fragment.getActivity(), InviteActivity.class);
            fragment.startActivity(intent);
        }
    }

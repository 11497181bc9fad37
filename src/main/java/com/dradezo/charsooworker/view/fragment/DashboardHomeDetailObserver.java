/*
 * Maps the dashboard detail request's status onto the fragment's loading dialog. On success, any
 * announcement is passed to DashboardHomeFragment.showAnnouncements.
 */
package com.dradezo.charsooworker.view.fragment;

import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.data.model.DashboardDetail;
import com.dradezo.charsooworker.data.remote.Resourse;

    public class DashboardHomeDetailObserver implements Observer<Resourse<DashboardDetail>> {
        public final DashboardHomeFragment fragment;

        public DashboardHomeDetailObserver(DashboardHomeFragment fragment) {
            this.fragment  = fragment;
        }

        @Override
        public void onChanged(Resourse<DashboardDetail> dashboardDetailResourse) {
            switch (dashboardDetailResourse.status) {
                case SUCCESS:
                    fragment.dialog.showLoadingDialog(false);
                    // Announcements are shown only when both the data and its announcement are
                    // non-null. Missing data is logged as "=null" and otherwise ignored.
                    if (dashboardDetailResourse.data != null) {
                        if (dashboardDetailResourse.data.getAnnouncement() != null) {
                            DashboardHomeFragment.showAnnouncements(fragment ,dashboardDetailResourse.data.getAnnouncement());
                        }
                    } else System.out.println("=null");
                    break;
                case LOADING:
                    // DialogMain.showLoadingDialog ignores a repeated call, so several LOADING
                    // values keep one dialog.
                    fragment.dialog.showLoadingDialog(true);
                    break;
                // Errors only hide the loading dialog, and no message is shown here.
                case ERROR:
                    fragment.dialog.showLoadingDialog(false);
                    break;
            }
        }
    }

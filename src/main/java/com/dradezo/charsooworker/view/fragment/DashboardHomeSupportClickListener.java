/*
 * On click, asks the user whether to reach support by Telegram or by phone, using the fragment's
 * shared dialog. It then opens a Telegram link or the dialer, filled in from the support fields of
 * the dashboard detail given at construction.
 */
package com.dradezo.charsooworker.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dradezo.charsooworker.data.model.DashboardDetail;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.util.ArrayList;

    public class DashboardHomeSupportClickListener implements View.OnClickListener {
        public final DashboardHomeFragment fragment;
        public final DashboardDetail detail;

        public DashboardHomeSupportClickListener(DashboardHomeFragment fragment, DashboardDetail dashboardDetail) {
            this.fragment  = fragment;
            this.detail = dashboardDetail;
        }

        @Override
        public void onClick(View view) {
            //get support phone and telegram from dashboard detail
            String phone = detail.getSupportphone();
            // Both values are read on each click and captured by the dialog callback below.
            String telegram = detail.getSupporttelegram();
            ArrayList<String> buttonsText = new ArrayList<>();
            buttonsText.add("تلگرام");
            buttonsText.add("تماس");
            fragment.dialog
                    .showButtonsDialog("از چه طریقی قصد ارتباط با واحد پشتیبانی را دارید؟", false, buttonsText);
            // The callback is assigned to the shared dialog's public field after the dialog is
            // shown, replacing any earlier one, so the dialog's button clicks reach this handler.
            fragment.dialog .listener = new DialogMain.DialogButtonsClickListener() {
                @Override
                public void onButtonClick(int id, int position) {
                    switch (id) {
                        case 1:
                            Intent tgIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain="+telegram));
                            fragment.startActivity(tgIntent);
                            break;
                        case 3:
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + phone));
                            fragment.startActivity(callIntent);
                            break;
                    }

                }
            };
        }
    }

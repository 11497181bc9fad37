/*
 * Opens the profile access menu anchored on the stored image button and acts on the chosen item.
 * Items 1 to 4 start the transactions, bank account, statistics and charge screens and finish this
 * activity. Item 5 opens the dialer with the profile's phone number, item 6 opens the profile's
 * about link, and item 7 asks for confirmation before logging out. Items 5 and 6 read the profile
 * through ProfileActivity.getProfile, which ProfileLoadObserver sets when a profile arrives.
 */
package com.dradezo.charsooworker.view.activity;

import app.common.util.errors.ErrorMessageFormatter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.PopupMenu;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.util.LocationService;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.util.ArrayList;

public class ProfileMenuClickListener implements View.OnClickListener {
    public final ImageButton button;
    public final ProfileActivity activity;

    public ProfileMenuClickListener(ProfileActivity activity, ImageButton ibutton) {
        super();
        this.activity = activity;
        this.button = ibutton;
    }

    @Override
    public void onClick(View v) {
        // The popup is anchored on the button given to the constructor, not on the clicked view v.
        // Gravity 0 is Gravity.NO_GRAVITY.
        PopupMenu popupMenu = new PopupMenu(this.activity, this.button, 0);
        popupMenu.inflate(R.menu.profile_menu_dastrasi);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent trns;
                Uri number;
                Intent intent;
                switch (item.getItemId()) {
                    case R.id.profileAC_menu_item_1:
                        trns = new Intent(ProfileMenuClickListener.this.activity, TransactionsActivity.class);
                        // Finishing after startActivity removes the profile screen from the back
                        // stack, so back from the new screen does not return here. Items 5 and 6
                        // keep this screen open.
                        ProfileMenuClickListener.this.activity.startActivity(trns);
                        ProfileMenuClickListener.this.activity.finish();
                        break;
                    case R.id.profileAC_menu_item_2:
                        intent = new Intent(ProfileMenuClickListener.this.activity, BankAcountActivity.class);
                        ProfileMenuClickListener.this.activity.startActivity(intent);
                        ProfileMenuClickListener.this.activity.finish();
                        break;
                    case R.id.profileAC_menu_item_3:
                        trns = new Intent(ProfileMenuClickListener.this.activity, StatisticsActivity.class);
                        ProfileMenuClickListener.this.activity.startActivity(trns);
                        ProfileMenuClickListener.this.activity.finish();
                        break;
                    case R.id.profileAC_menu_item_4:
                        trns = new Intent(ProfileMenuClickListener.this.activity, ChargeActivity.class);
                        ProfileMenuClickListener.this.activity.startActivity(trns);
                        ProfileMenuClickListener.this.activity.finish();
                        break;
                    case R.id.profileAC_menu_item_5:
                        // ACTION_DIAL only fills in the number in the dialer, and the user still
                        // places the call.
                        intent = new Intent(Intent.ACTION_DIAL);
                        // The tel: URI string comes from ErrorMessageFormatter's builder, started
                        // with "tel:" and given the profile's getShomarephostibani() value.
                        number = Uri.parse(ErrorMessageFormatter.newBuilder("tel:")
                                .append(ProfileActivity.getProfile(ProfileMenuClickListener.this.activity).getShomarephostibani())
                                .toString());
                        intent.setData(number);
                        ProfileMenuClickListener.this.activity.startActivity(intent);
                        break;
                    case R.id.profileAC_menu_item_6:
                        // ACTION_VIEW hands the parsed about link to whichever app handles it.
                        Uri uri = Uri.parse(ProfileActivity.getProfile(ProfileMenuClickListener.this.activity).getAboutlink());
                        ProfileMenuClickListener.this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        break;
                    case R.id.profileAC_menu_item_7:
                        final DialogMain dialog = new DialogMain(ProfileMenuClickListener.this.activity);
                        ArrayList<String> buttons = new ArrayList<>();
                        buttons.add("تایید");
                        buttons.add("انصراف");
                        // With two labels, DialogMain numbers the buttons 1 and 3, so the first
                        // label reports 1 and the second reports 3. Passing false stops back
                        // presses and outside touches from closing the dialog.
                        dialog.showButtonsDialog("در صورت تایید از حساب کاربری خود خارج شده و برای ورود مجدد نیاز به ثبت اطلاعات خود خواهید داشت", false, buttons);
                        // The listener is assigned after the dialog is shown. This works because
                        // DialogMain reads its listener field only when a button is clicked.
                        dialog.listener = new DialogMain.DialogButtonsClickListener() {
                            @Override
                            public void onButtonClick(int buttonID, int position) {
                                // Only button 1 logs out. Button 3 just closes the dialog, which
                                // DialogMain has already dismissed.
                                if (buttonID == 1) {
                                    // clear saved login data and close the app
                                    Context context = ProfileMenuClickListener.this.activity;
                                    SharedPreferences prefs = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
                                    Activity activity = (Activity) (ProfileMenuClickListener.this.activity);

                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.clear();
                                    // apply writes the cleared LOGIN preferences in the
                                    // background, while the in-memory copy is empty at once.
                                    editor.apply();

                                    // stop location service if it is running, and clear its flag
                                    if (LocationService.locationEnabled) {
                                        Intent locationServiceIntent = new Intent(context, LocationService.class);
                                        activity.stopService(locationServiceIntent);
                                        // The static flag is reset after stopping, so later checks
                                        // see the service as off.
                                        LocationService.locationEnabled = false;
                                    }

                                    // finishAffinity finishes this activity and those below it in
                                    // the task that share its affinity.
                                    activity.finishAffinity();
                                }
                            }
                        };
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }
}

/*
 * Hosts the main dashboard: a bottom navigation bar swaps fragments inside one frame layout, and
 * the stored session token is copied into Global.token. homeSelected records whether the home
 * fragment is showing and drives back handling. The first back press returns to home. At home, if
 * LocationService.locationEnabled is set, a dialog asks whether to stay online; otherwise two
 * presses within 2000 ms exit. Results for request codes 13 and 14 go to the store fragment, and
 * the location service starts again once fine location permission is granted.
 */
package com.dradezo.charsooworker.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.session.SessionManager;
import com.dradezo.charsooworker.util.Global;
import com.dradezo.charsooworker.util.LocationService;
import com.dradezo.charsooworker.view.dialog.DialogMain;
import com.dradezo.charsooworker.view.fragment.DashboardHomeFragment;
import com.dradezo.charsooworker.view.fragment.DashboardSellsFragment;
import com.dradezo.charsooworker.view.fragment.DashboardStoreFragment;
import com.dradezo.charsooworker.view.fragment.DashboardSuggestFragment;

import java.util.ArrayList;

public class DashboardActivity extends AppCompatActivity {

    public BottomNavigationView navigationView;
    public DashboardHomeFragment homeFragment;
    public DashboardStoreFragment storeFragment;
    /**
     * A FragmentTransaction can be committed only once, so each tab switch or return to home
     * begins a new one and stores it here.
     */
    public FragmentTransaction initialTransaction, pendingTransaction;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press at
     * home with location off never exits.
     */
    public long lastBackPressTime;
    /**
     * Set to true after onCreate and updated on every fragment switch; onBackPressed reads it to
     * decide whether to go home or begin exiting.
     */
    public boolean homeSelected;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        this.navigationView = findViewById(R.id.dashboardAC_bottomnav);


        // fragment initialize
        this.homeFragment = new DashboardHomeFragment();
        // The home fragment is added once here, unless the activity is recreated and the fragment
        // manager has restored the shown fragment. Later switches back to it use replace with the
        // same instance.
        if (savedInstanceState == null) {
            this.initialTransaction = getSupportFragmentManager().beginTransaction();
            this.initialTransaction.add(R.id.dashboardAC_fragment_framelayout, homeFragment);
            this.initialTransaction.commit();
        }
        this.homeSelected = true;


        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.dashboardAC_bottomnav_menu_5) {
                    // The worker's service orders open in their own screen; the tab stays as it is.
                    startActivity(new Intent(DashboardActivity.this, ArchiveActivity.class));
                    return false;
                }
                // Unmatched ids, including the home item, fall back to the home fragment. Only the
                // store fragment is cached and reused; the sells and suggest fragments are created
                // anew each time they are selected.
                Fragment fragment = homeFragment;
                if (id == R.id.dashboardAC_bottomnav_menu_2) {
                    if (storeFragment == null) storeFragment = new DashboardStoreFragment();
                    fragment = storeFragment;
                } else if (id == R.id.dashboardAC_bottomnav_menu_3) {
                    fragment = new DashboardSellsFragment();
                } else if (id == R.id.dashboardAC_bottomnav_menu_4) {
                    fragment = new DashboardSuggestFragment();
                }
                // An identity check: it is true only when the shared homeFragment instance is
                // about to be shown.
                homeSelected = fragment == homeFragment;
                pendingTransaction = getSupportFragmentManager().beginTransaction();
                pendingTransaction.replace(R.id.dashboardAC_fragment_framelayout, fragment);
                pendingTransaction.commit();
                return true;
                }
        });



        // Reads the "TOKEN" entry from the session's token map; the cast throws if a non-String
        // value is stored there.
        Global.token = (String) new SessionManager(this).getTokenMap().get("TOKEN");


    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 13 and 14 are passed on to the store fragment. If the store tab was never
        // opened, storeFragment is null and the resulting exception is swallowed, so the result is
        // dropped.
        if (requestCode == 13 || requestCode == 14) {
            try {
                storeFragment.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The online toggle starts the service before this answer: once location is granted, the
        // service starts again so that it asks for location updates.
        if (LocationService.locationEnabled && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            ContextCompat.startForegroundService(this, new Intent(this, LocationService.class));
    }

    @Override
    public void onBackPressed() {
        // On any tab other than home, back shows the home fragment again and moves the bottom bar
        // highlight to the first item instead of leaving the screen.
        if (!homeSelected) {
            pendingTransaction = getSupportFragmentManager().beginTransaction();
            pendingTransaction.replace(R.id.dashboardAC_fragment_framelayout, homeFragment);
            pendingTransaction.commit();
            navigationView.setSelectedItemId(R.id.dashboardAC_bottomnav_menu_1);
            homeSelected = true;
        } else if (LocationService.locationEnabled) {
            // Button id 1 finishes and leaves the location service running. Id 3 stops the service
            // and clears the flag before finishing. Other ids do nothing, so the screen stays.
            final DialogMain dialog = new DialogMain(DashboardActivity.this);

            ArrayList<String> buttonList = new ArrayList<>();
            buttonList.add("بلی");
            buttonList.add("خیر");
            dialog.showButtonsDialog("در حال خروج از برنامه هستید\nآیا آنلاین می مانید؟", false, buttonList);
            dialog.listener = new DialogMain.DialogButtonsClickListener() {
                @Override
                public void onButtonClick(int id, int positionId) {
                    switch (id) {
                        case 1:
                            DashboardActivity.this.finish();
                            break;
                        case 3:
                            stopService(new Intent(DashboardActivity.this, LocationService.class));
                            LocationService.locationEnabled = false;
                            DashboardActivity.this.finish();
                            break;
                    }
                }
            };

        } else {
            // To exit from application by double press of back button
            if (this.lastBackPressTime + 2000L > System.currentTimeMillis()) {
                // A second press within 2000 ms of the hint falls through to the dispatcher's
                // default back handling.
                getOnBackPressedDispatcher().onBackPressed();
            } else {
                Snackbar sb = Snackbar.make(findViewById(android.R.id.content), "با دوباره فشردن کلید بازگشت از برنامه خارج می شوید...", Snackbar.LENGTH_SHORT);
                // Lays the snackbar out right-to-left and sets a white background with black
                // message text.
                ViewCompat.setLayoutDirection(sb.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
                sb.getView().setBackgroundTintMode(PorterDuff.Mode.ADD);
                sb.setBackgroundTint(getResources().getColor(R.color.white));
                int color = this.getResources().getColor(R.color.black);
                ((SnackbarContentLayout) ((ViewGroup) sb.getView()).getChildAt(0)).getMessageView().setTextColor(color);
                sb.show();
                this.lastBackPressTime = System.currentTimeMillis();
            }
        }
    }


}

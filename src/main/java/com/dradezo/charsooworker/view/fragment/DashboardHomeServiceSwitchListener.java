/*
 * Turns the home fragment's location service on or off as the toggle changes. It refuses to turn
 * the service on while no network is available.
 */
package com.dradezo.charsooworker.view.fragment;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.dradezo.charsooworker.util.Utils;

    public class DashboardHomeServiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
        public final DashboardHomeFragment fragment;
        public final ToggleButton button;

        public DashboardHomeServiceSwitchListener(DashboardHomeFragment fragment, ToggleButton button) {
            this.fragment  = fragment;
            this.button = button;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // With no network, the toggle is reset to off and the service is not started. If this
            // listener is set on that same button, setChecked(false) fires it again with b false,
            // which then calls updateLocationService(false).
            if (b) {
                if (Utils.isNetworkAvailable(fragment.getActivity()))
                    fragment.updateLocationService(true);
                else {
                    button.setChecked(false);
                }
            } else
                fragment.updateLocationService(false);
        }
    }

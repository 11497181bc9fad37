/*
 * Click handler that keeps the archive activity and, on each click, fetches that activity's power
 * menu and archive button through its static accessors.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;

public class ArchiveDayMenuClickListener implements View.OnClickListener {
    public final ArchiveActivity activity;

    public ArchiveDayMenuClickListener(ArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the day menu anchored to the archive button.
        ArchiveActivity.getPowerMenu(activity).showAsDropDown(ArchiveActivity.getArchiveButton(activity));
    }
}

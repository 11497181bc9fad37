package com.marcinmoskala.arcseekbar;

/**
 * Stand-in for the arc seek bar library's ProgressListener (the registry does not serve the
 * library): told the new progress each time ArcSeekBar's progress changes.
 */
public interface ProgressListener {
    void invoke(int progress);
}

package com.google.android.datatransport.cct.a;

/**
 * Android client info that zzq's builder takes.
 */
public abstract class zza {
}

package com.google.android.datatransport.cct.a;

import androidx.annotation.Nullable;

/**
 * Network connection info that zzn implements: a network type and a mobile subtype, with a builder.
 */
public abstract class zzy {

    @Nullable
    public abstract zzb a();

    @Nullable
    public abstract zzc b();

    /** Network type. */
    public enum zzc { NONE, MOBILE, WIFI }

    /** Mobile subtype. */
    public enum zzb { UNKNOWN_MOBILE_SUBTYPE, GPRS, EDGE, UMTS, LTE }

    public abstract static class zza {
        public abstract zza a(@Nullable zzc networkType);

        public abstract zza a(@Nullable zzb mobileSubtype);

        public abstract zzy a();
    }
}

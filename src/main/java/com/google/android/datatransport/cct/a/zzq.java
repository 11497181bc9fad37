package com.google.android.datatransport.cct.a;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class zzq {

    /**
     * Chainable builder: each setter returns the builder, and a() produces the zzq.
     */
    public abstract static class zza {

        @NonNull
        public abstract zza a(@Nullable com.google.android.datatransport.cct.a.zza androidClientInfo);

        @NonNull
        public abstract zza a(@Nullable zzb clientType);

        @NonNull
        public abstract zzq a();

    }

    public enum zzb {
        UNKNOWN(0),
        ANDROID(4);

        zzb(int value) {
        }
    }
}

package com.google.android.datatransport.cct.a;

import androidx.annotation.Nullable;

/**
 * Holds a network type and a mobile subtype; either may be null.
 */
public final class zzn extends zzy {

    public final zzy.zzc networkType;
    public final zzy.zzb mobileSubtype;

    public zzn(zzy.zzc networkType, zzy.zzb mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    @Nullable
    public zzy.zzb a() {
        return mobileSubtype;
    }

    @Nullable
    public zzy.zzc b() {
        return networkType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Fields are compared with equals, and a null field matches only a null field.
        if (o instanceof zzy) {
            zzy that = (zzy) o;
            return (this.networkType == null ? that.b() == null : this.networkType.equals(that.b()))
                    && (this.mobileSubtype == null ? that.a() == null : this.mobileSubtype.equals(that.a()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplying by 1000003 before each field is mixed in means swapping the two values
        // changes the hash. A null field contributes 0.
        int h = 1;
        h *= 1000003;
        h ^= (networkType == null) ? 0 : this.networkType.hashCode();
        h *= 1000003;
        h ^= (mobileSubtype == null) ? 0 : this.mobileSubtype.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "NetworkConnectionInfo{"
                + "networkType=" + networkType + ", "
                + "mobileSubtype=" + mobileSubtype
                + "}";
    }

    /**
     * If a setter is not called, its field stays null. a() builds from the current values each
     * time it is called.
     */
    public static final class zza extends zzy.zza {
        public zzy.zzc networkType;
        public zzy.zzb mobileSubtype;

        @Override
        public zzy.zza a(@Nullable zzy.zzc networkType) {
            this.networkType = networkType;
            return this;
        }

        @Override
        public zzy.zza a(@Nullable zzy.zzb mobileSubtype) {
            this.mobileSubtype = mobileSubtype;
            return this;
        }

        @Override
        public zzy a() {
            return new zzn(
                    this.networkType,
                    this.mobileSubtype);
        }
    }

}

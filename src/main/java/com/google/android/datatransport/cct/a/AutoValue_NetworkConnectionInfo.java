/*
 * A value type that holds a network type and a mobile subtype in final fields and implements
 * equals, hashCode and toString over both. Its Builder keeps the two values in mutable fields and
 * copies them into a new instance on each build().
 */
package com.google.android.datatransport.cct.a;

import androidx.annotation.Nullable;

import com.google.android.datatransport.cct.internal.NetworkConnectionInfo;

public final class AutoValue_NetworkConnectionInfo extends NetworkConnectionInfo {

    public final NetworkType networkType;
    public final MobileSubtype mobileSubtype;

    public AutoValue_NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    @Nullable
    @Override
    public MobileSubtype getMobileSubtype() {
        return mobileSubtype;
    }

    @Nullable
    @Override
    public NetworkType getNetworkType() {
        return networkType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any NetworkConnectionInfo can compare equal, because the other side is read through its
        // getters rather than its fields. A null field matches only a null value.
        if (o instanceof NetworkConnectionInfo) {
            NetworkConnectionInfo that = (NetworkConnectionInfo) o;
            return (this.networkType == null ? that.getNetworkType() == null : this.networkType.equals(that.getNetworkType()))
                    && (this.mobileSubtype == null ? that.getMobileSubtype() == null : this.mobileSubtype.equals(that.getMobileSubtype()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by 1000003 and XORs in the field's hash,
        // with 0 for null. With both fields null: 1 * 1000003 = 1000003, then 1000003 * 1000003
        // overflows int to -721379959, and XOR 0 leaves -721379959.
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
     * If a setter is not called, its field stays null. build() builds from the current values each
     * time it is called.
     */
    public static final class Builder extends NetworkConnectionInfo.Builder {
        public NetworkType networkType;
        public MobileSubtype mobileSubtype;

        /**
         * Each setter returns the same builder, so calls can be chained before build().
         */
        @Override
        public NetworkConnectionInfo.Builder setNetworkType(@Nullable NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        @Override
        public NetworkConnectionInfo.Builder setMobileSubtype(@Nullable MobileSubtype mobileSubtype) {
            this.mobileSubtype = mobileSubtype;
            return this;
        }

        @Override
        public NetworkConnectionInfo build() {
            return new AutoValue_NetworkConnectionInfo(
                    this.networkType,
                    this.mobileSubtype);
        }
    }

}

/*
 * Abstract client description whose subclasses supply a chainable builder for the Android client
 * info and the client type.
 */
package com.google.android.datatransport.cct.a;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.datatransport.cct.internal.AndroidClientInfo;

public abstract class ClientInfo {

    /**
     * Chainable builder: each setter returns the builder, and build() produces the ClientInfo.
     */
    public abstract static class Builder {

        @NonNull
        public abstract Builder setAndroidClientInfo(@Nullable AndroidClientInfo androidClientInfo);

        @NonNull
        public abstract Builder setClientType(@Nullable ClientType clientType);

        @NonNull
        public abstract ClientInfo build();

    }

    /**
     * UNKNOWN is given 0 and ANDROID 4, but the constructor keeps neither, so the number cannot be
     * read back from a constant.
     */
    public enum ClientType {
        UNKNOWN(0),
        ANDROID(4);

        ClientType(int value) {
        }
    }
}

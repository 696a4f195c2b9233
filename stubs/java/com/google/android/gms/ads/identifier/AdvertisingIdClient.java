// Stand-in for the platform's advertising-id client, an ad service that is not rebuilt here: it
// has no advertising id, and so throws as an unreachable service does, until a test gives it one
// with setAdvertisingIdInfo.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Gives the device's advertising id.
 */
public final class AdvertisingIdClient {

    private static Info info;

    private AdvertisingIdClient() {
    }

    /**
     * @throws IOException while no advertising id was given
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (info == null) {
            throw new IOException("No advertising-id service");
        }
        return info;
    }

    /**
     * Gives the stand-in the answer it returns from now on; null takes it away.
     */
    public static void setAdvertisingIdInfo(Info value) {
        info = value;
    }

    /**
     * The advertising id and whether the user limited ad tracking.
     */
    public static final class Info {

        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        public Info(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}

package com.lanmelix;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

/**
 * Asks the platform's advertising-id service for the device's advertising id.
 */
final class AdIdFetcher {

    private AdIdFetcher() {
    }

    /**
     * The advertising id, and whether it may be sent: not when the user limited ad tracking.
     */
    static final class AdIdResult {

        final boolean hasId;
        final String id;

        AdIdResult(boolean hasId, String id) {
            this.hasId = hasId;
            this.id = id;
        }
    }

    /**
     * @throws IOException when the service can't be reached
     */
    static AdIdResult fetch(Context context) throws IOException {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new AdIdResult(!info.isLimitAdTrackingEnabled(), info.getId());
    }
}

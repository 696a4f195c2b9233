package com.lanmelix;

import android.content.Context;

import com.selnofen.core.crypto.Cipher;
import com.selnofen.core.storage.SharedPrefsStore;
import com.selnofen.core.util.SdkContextSource;

/**
 * The SDK's profile: its context, app key, mode and server address, and the preferences,
 * encrypted with the app key, that keep what it learns about the device.
 */
final class ProfileStore {

    /** Name of the preferences file. */
    static final String PREFS_NAME = "lanmelix_profile";

    private final SdkContextSource source;
    private final String appKey;
    private final SharedPrefsStore storage;
    private final int mode;
    private final String serverUrl;

    /**
     * @param serverUrl the address of the SDK's server that requests are sent to
     */
    ProfileStore(Context context, String appKey, int mode, String serverUrl) {
        this.source = new SdkContextSource(context);
        this.appKey = appKey;
        this.storage = new SharedPrefsStore(source.getContext(), PREFS_NAME, new Cipher(appKey));
        this.mode = mode;
        this.serverUrl = serverUrl;
    }

    /**
     * The DeviceInfoCollector, readied with this profile.
     */
    DeviceInfoCollector readyCollector() {
        DeviceInfoCollector collector = DeviceInfoCollector.getInstance();
        collector.setContext(source);
        collector.setAppKey(appKey);
        collector.setStorage(storage);
        collector.setMode(mode);
        return collector;
    }

    String getServerUrl() {
        return serverUrl;
    }
}

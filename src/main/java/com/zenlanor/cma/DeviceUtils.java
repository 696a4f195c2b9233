package com.zenlanor.cma;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.R;

/**
 * Reads and switches the device's radios and settings for the quick settings panel, and starts
 * activities without crashing on the ones that can't be started.
 */
public final class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    private DeviceUtils() {
    }

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Apps may write the airplane-mode setting only before API 17, the one case its caller uses
     * this in; the broadcast tells the system to follow the setting.
     */
    @SuppressWarnings("deprecation")
    public static void setAirplaneMode(Context context, boolean on) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", on);
        context.sendBroadcast(intent);
    }

    public static boolean isMobileDataOn(Context context) {
        return telephony(context).isDataEnabled();
    }

    /**
     * Switches mobile data; where the device refuses it to this app, the state stays as it is.
     */
    public static void setMobileData(Context context, boolean on) {
        try {
            telephony(context).setDataEnabled(on);
        } catch (SecurityException e) {
            Log.w(TAG, "mobile data can't be switched", e);
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean isWifiOn(Context context) {
        return wifi(context).isWifiEnabled();
    }

    /**
     * Switches Wi-Fi; when the device refuses and openSettingsIfRefused is set, the Wi-Fi
     * settings screen is opened instead.
     */
    @SuppressWarnings("deprecation")
    public static void setWifi(Context context, boolean on, boolean openSettingsIfRefused) {
        if (!wifi(context).setWifiEnabled(on) && openSettingsIfRefused) {
            startActivitySafely(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * A device without Bluetooth reads as off and ignores setBluetooth.
     */
    @SuppressWarnings("deprecation")
    public static boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static void setBluetooth(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (on) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    /**
     * The data toggle is the background data sync of all accounts.
     */
    public static boolean isDataToggleOn(Context context) {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public static void setDataToggle(Context context, boolean on) {
        ContentResolver.setMasterSyncAutomatically(on);
    }

    /**
     * Whether the active network is connected, read through the application's Context.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) CmaApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Starts intent; an activity that can't be started gives a toast instead of a crash.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "can't start " + intent, e);
            ToastUtils.show(context, R.string.activity_not_found, Toast.LENGTH_SHORT);
        }
    }
}

/*
 * Keeps the launcher's first-open flag, open count, temperature unit, cached weather text and two
 * server addresses in one private preferences file. Each call looks the file up again through the
 * Context that CmaApplication stores, so every method but getInstance needs that application's
 * onCreate to have run, since the Context is null until then. Setters write with commit, so a read
 * right after a set sees the new value. The open count is only stored here; sendCmaOpenTimeAction
 * reads it back and broadcasts it.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.weather.newWeather.TemperatureUnit;

/**
 * The launcher's preferences, kept in the application's shared preferences.
 */
public final class CmaSettings {

    /** Broadcast when the launcher has been opened often enough; carries the count. */
    public static final String ACTION_CMA_OPEN_TIME = "com.zenlanor.cma.action.CMA_OPEN_TIME";
    /**
     * Key of the int extra that carries the stored open count in the ACTION_CMA_OPEN_TIME
     * broadcast.
     */
    public static final String EXTRA_OPEN_TIME = "open_time";

    private static final String PREFS_NAME = "cma_settings";
    private static final String KEY_NOT_FIRST_OPEN = "not_first_open";
    private static final String KEY_OPENED_TIME = "cma_launcher_opened_time";
    private static final String KEY_TEMPERATURE_UNIT = "temperature_unit";
    private static final String KEY_WEATHER_INFO = "saved_weather_info";
    private static final String KEY_WEATHER_SERVER_URL = "weather_server_url";
    private static final String KEY_SDK_SERVER_URL = "sdk_server_url";

    /**
     * Created eagerly; the instance holds no state of its own, since every value lives in the
     * preferences file.
     */
    private static final CmaSettings INSTANCE = new CmaSettings();

    private CmaSettings() {
    }

    public static CmaSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return CmaApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isNotFirstOpen() {
        return prefs().getBoolean(KEY_NOT_FIRST_OPEN, false);
    }

    public void setNotFirstOpen(boolean notFirstOpen) {
        // commit writes before returning, on the calling thread.
        prefs().edit().putBoolean(KEY_NOT_FIRST_OPEN, notFirstOpen).commit();
    }

    public int getCmaLauncherOpenedTime() {
        return prefs().getInt(KEY_OPENED_TIME, 0);
    }

    public void setCmaLauncherOpenedTime(int openedTime) {
        prefs().edit().putInt(KEY_OPENED_TIME, openedTime).commit();
    }

    public void sendCmaOpenTimeAction() {
        Intent intent = new Intent(ACTION_CMA_OPEN_TIME);
        // The count is read at send time, so setCmaLauncherOpenedTime must run first for the
        // broadcast to carry a new value.
        intent.putExtra(EXTRA_OPEN_TIME, getCmaLauncherOpenedTime());
        CmaApplication.getContext().sendBroadcast(intent);
    }

    public int getTemperatureUnit() {
        // Unset reads as Celsius; the stored int is one of TemperatureUnit's values, as
        // DesktopSettings writes them.
        return prefs().getInt(KEY_TEMPERATURE_UNIT, TemperatureUnit.C.value);
    }

    public void setTemperatureUnit(int unit) {
        prefs().edit().putInt(KEY_TEMPERATURE_UNIT, unit).commit();
    }

    public String getSavedWeatherInfo() {
        // null means no weather has been saved yet.
        return prefs().getString(KEY_WEATHER_INFO, null);
    }

    public void setSavedWeatherInfo(String weatherInfo) {
        prefs().edit().putString(KEY_WEATHER_INFO, weatherInfo).commit();
    }

    /** The address the weather service asks for the weather; R.string.weather_server_url if unset. */
    public String getWeatherServerUrl() {
        // The resource is read on every call, so a stored address wins and an unset one follows
        // the resource.
        String defaultUrl = CmaApplication.getContext().getString(R.string.weather_server_url);
        return prefs().getString(KEY_WEATHER_SERVER_URL, defaultUrl);
    }

    public void setWeatherServerUrl(String url) {
        prefs().edit().putString(KEY_WEATHER_SERVER_URL, url).commit();
    }

    /** The address of the SDK's server; R.string.sdk_server_url if unset. */
    public String getSdkServerUrl() {
        String defaultUrl = CmaApplication.getContext().getString(R.string.sdk_server_url);
        return prefs().getString(KEY_SDK_SERVER_URL, defaultUrl);
    }

    public void setSdkServerUrl(String url) {
        prefs().edit().putString(KEY_SDK_SERVER_URL, url).commit();
    }
}

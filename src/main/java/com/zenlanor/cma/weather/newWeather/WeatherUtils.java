package com.zenlanor.cma.weather.newWeather;

import android.content.Context;

/**
 * Helpers for showing the weather.
 */
public final class WeatherUtils {

    /** No weather code: matches none of the conditions, so no weather image is chosen. */
    private static final int NO_WEATHER_CODE = -1;

    /** The temperature with the degree sign, e.g. "12°". */
    public static String formatTemperature(String temperature) {
        return temperature + "\u00B0";
    }

    /**
     * The weather shown before the weather service has saved any: no city (the widget shows its
     * default tip instead), no forecast and no weather code.
     */
    public static WeatherInfo loadWeatherInfo(Context context) {
        WeatherInfo info = new WeatherInfo();
        info.weatherCode = NO_WEATHER_CODE;
        return info;
    }
}

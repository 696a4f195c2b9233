package com.zenlanor.cma.weather.newWeather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenlanor.cma.CmaSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Brings the weather in from the weather server. Started with the extra
 * {@link #KEY_UPDATE_WEATHER_RIGHT_NOW} it asks, off the main thread, the address that
 * CmaSettings.getWeatherServerUrl() gives for the current weather, keeps the answer through
 * CmaSettings.setSavedWeatherInfo and broadcasts {@link #ACTION_WEATHER_CHANGED}. An answer that
 * is missing or can't be read leaves the weather saved before.
 * <p>
 * The server answers JSON: {"city": name, "code": weather code, "celsius": temperature,
 * "fahrenheit": temperature, "forecasts": [one object a day, with code, celsius and fahrenheit]}.
 */
public class NewWeatherService extends Service {

    /** An extra that is not 0 asks for the weather now. */
    public static final String KEY_UPDATE_WEATHER_RIGHT_NOW = "key_update_weather_right_now";

    /** Broadcast when new weather has been saved. */
    public static final String ACTION_WEATHER_CHANGED = "com.zenlanor.cma.weather.action.WEATHER_CHANGED";

    private static final int TIMEOUT_MILLIS = 10000;

    /** The running service, or null. */
    public static NewWeatherService instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getIntExtra(KEY_UPDATE_WEATHER_RIGHT_NOW, 0) != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updateWeather();
                }
            }, "weather-update").start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void updateWeather() {
        try {
            URL url = new URL(CmaSettings.getInstance().getWeatherServerUrl());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return;
                }
                String answer = read(connection.getInputStream());
                if (parseWeatherInfo(answer) != null) {
                    CmaSettings.getInstance().setSavedWeatherInfo(answer);
                    sendBroadcast(new Intent(ACTION_WEATHER_CHANGED));
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // No answer: the weather saved before stays.
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** Reads the weather server's answer, as saved, back into a WeatherInfo; null if it can't. */
    public static WeatherInfo parseWeatherInfo(String text) {
        try {
            return read(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }

    private static WeatherInfo read(JSONObject json) throws JSONException {
        WeatherInfo info = new WeatherInfo();
        info.city = json.optString("city");
        info.weatherCode = json.getInt("code");
        info.celsiusTemperature = json.optString("celsius");
        info.fahrenheitTemperature = json.optString("fahrenheit");
        JSONArray forecasts = json.optJSONArray("forecasts");
        for (int i = 0; forecasts != null && i < forecasts.length(); i++) {
            info.forecasts.add(read(forecasts.getJSONObject(i)));
        }
        return info;
    }
}

package com.zenlanor.cma.weather.newWeather;

/**
 * The unit the weather temperature is shown in; value is what CmaSettings keeps.
 */
public enum TemperatureUnit {
    C(0),
    F(1);

    public final int value;

    TemperatureUnit(int value) {
        this.value = value;
    }
}

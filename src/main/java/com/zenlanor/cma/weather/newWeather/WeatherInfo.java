package com.zenlanor.cma.weather.newWeather;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather of a city as the weather server tells it: now, or for one day of a forecast.
 */
public class WeatherInfo {

    /** The city's name; empty or null when not known. */
    public String city;

    /** The weather code, one of the codes WeatherCondition tells apart. */
    public int weatherCode;

    /** The coming days' weather, nearest first; empty when none is known. */
    public final List<WeatherInfo> forecasts = new ArrayList<WeatherInfo>();

    /** The temperature in degrees Celsius, as text. */
    public String celsiusTemperature;

    /** The same temperature in degrees Fahrenheit, as text. */
    public String fahrenheitTemperature;
}

package com.zenlanor.cma.weather;

/**
 * What the time-and-weather widgets share.
 */
public final class TimeWeatherLayer {

    /** How many time-and-weather widgets are attached; the weather service runs while any is. */
    public static int instanceCount;
}

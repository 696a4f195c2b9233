package com.zenlanor.cma.weather.threedimensions;

import java.util.Calendar;

/**
 * Tells day from night, and the weather codes apart.
 * <p>
 * The codes are those of the WMO present-weather table (WMO code table 4677) that the weather
 * server sends:
 * <pre>
 *  0, 1        clear sky, mainly clear             isClear
 *  51, 53, 55  drizzle: light, moderate, dense     isDrizzle
 *  61          slight rain                         isLightRain
 *  63          moderate rain                       isRain
 *  65          heavy rain                          isHeavyRain
 *  80, 81, 82  rain showers                        isShowers
 *  73          moderate snow                       isSnow
 *  71          slight snow                         isLightSnow
 *  75          heavy snow                          isHeavySnow
 *  68, 69      rain or drizzle and snow            isRainSnow
 *  79          ice pellets                         isSleet
 * </pre>
 * Any other code (clouds, fog, thunderstorm...) matches none.
 */
final class WeatherCondition {

	/** Night runs from 18:00 to 6:00 local time. */
	static boolean isNight() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour < 6 || hour >= 18;
	}

	static boolean isClear(int code) {
		return code == 0 || code == 1;
	}

	static boolean isDrizzle(int code) {
		return code == 51 || code == 53 || code == 55;
	}

	static boolean isLightRain(int code) {
		return code == 61;
	}

	static boolean isRain(int code) {
		return code == 63;
	}

	static boolean isHeavyRain(int code) {
		return code == 65;
	}

	static boolean isShowers(int code) {
		return code == 80 || code == 81 || code == 82;
	}

	static boolean isSnow(int code) {
		return code == 73;
	}

	static boolean isLightSnow(int code) {
		return code == 71;
	}

	static boolean isHeavySnow(int code) {
		return code == 75;
	}

	static boolean isRainSnow(int code) {
		return code == 68 || code == 69;
	}

	static boolean isSleet(int code) {
		return code == 79;
	}
}

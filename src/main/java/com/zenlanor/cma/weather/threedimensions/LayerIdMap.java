/*
 * Maps view ids from the time_weather_layer layout to small integer layer values;
 * TimeWeather3DLayer hands one shared instance to its 3D frame through setLayerMap.
 */
package com.zenlanor.cma.weather.threedimensions;

import com.zenlanor.cma.clauncher.R;

import java.util.HashMap;

final class LayerIdMap extends HashMap<Integer, Integer> {

	/**
	 * Values run from 1 to 4; the time digits, colon and am/pm text share 3 with the temperature.
	 */
	LayerIdMap() {
		put(R.id.weather_cloud, 1);
		put(R.id.temperature, 3);
		put(R.id.city, 2);
		put(R.id.time_layout, 3);
		put(R.id.hour_tens, 3);
		put(R.id.hour_ones, 3);
		put(R.id.colon, 3);
		put(R.id.minute_tens, 3);
		put(R.id.minute_ones, 3);
		put(R.id.am_pm, 3);
		put(R.id.date, 2);
		put(R.id.weather_image, 4);
		put(R.id.weather_effect_first, 4);
		put(R.id.weather_effect_second, 4);
		put(R.id.weather_effect_third, 4);
	}
	
}

package com.zenlanor.cma.weather.threedimensions;

import android.content.Intent;
import android.view.View;

import com.zenlanor.cma.weather.newWeather.NewWeatherService;

/**
 * A tap on the weather image asks the weather service for the weather now.
 */
final class WeatherImageClickListener implements View.OnClickListener {

	private final TimeWeather3DLayer layer;

	WeatherImageClickListener(TimeWeather3DLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(layer.getContext(), NewWeatherService.class);
		intent.putExtra(NewWeatherService.KEY_UPDATE_WEATHER_RIGHT_NOW, 1);
		layer.getContext().startService(intent);
	}
}

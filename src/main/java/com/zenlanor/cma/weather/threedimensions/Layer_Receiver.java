package com.zenlanor.cma.weather.threedimensions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenlanor.cma.CmaSettings;
import com.zenlanor.cma.weather.newWeather.NewWeatherService;

/**
 * A widget's receiver while it is attached: time ticks and changes of the time, the time zone or
 * the date update its time and date; the weather service's broadcast shows the weather it saved.
 */
final class Layer_Receiver extends BroadcastReceiver {

	public final TimeWeather3DLayer layer;

	public final IntentFilter filter = new IntentFilter();

	Layer_Receiver(TimeWeather3DLayer layer) {
		this.layer = layer;
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		filter.addAction(NewWeatherService.ACTION_WEATHER_CHANGED);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NewWeatherService.ACTION_WEATHER_CHANGED.equals(intent.getAction())) {
			String saved = CmaSettings.getInstance().getSavedWeatherInfo();
			layer.setWeatherInfo(NewWeatherService.parseWeatherInfo(saved));
			// The layout listener started the effects of the weather shown then; these are new.
			layer.startWeatherAnimations();
		} else {
			layer.updateTime();
			layer.updateDate();
		}
	}
}

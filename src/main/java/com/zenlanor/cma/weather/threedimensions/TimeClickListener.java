package com.zenlanor.cma.weather.threedimensions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.AlarmClock;
import android.view.View;

/**
 * A tap on the time opens the clock's alarms.
 */
final class TimeClickListener implements View.OnClickListener {

	private final TimeWeather3DLayer layer;

	TimeClickListener(TimeWeather3DLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			layer.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No clock on the device: the tap does nothing.
		}
	}
}

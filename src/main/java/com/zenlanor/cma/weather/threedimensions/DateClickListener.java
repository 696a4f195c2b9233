package com.zenlanor.cma.weather.threedimensions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

/**
 * A tap on the date opens the calendar.
 */
final class DateClickListener implements View.OnClickListener {

	private final TimeWeather3DLayer layer;

	DateClickListener(TimeWeather3DLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onClick(View v) {
		Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
				Intent.CATEGORY_APP_CALENDAR);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			layer.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No calendar on the device: the tap does nothing.
		}
	}
}

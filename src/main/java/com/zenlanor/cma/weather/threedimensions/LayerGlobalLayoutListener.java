package com.zenlanor.cma.weather.threedimensions;

import android.view.ViewTreeObserver;

/**
 * Starts the widget's weather animations once it has first been laid out.
 */
final class LayerGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final TimeWeather3DLayer layer;

	LayerGlobalLayoutListener(TimeWeather3DLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onGlobalLayout() {
		// Only once: the effect images showing and hiding lay the widget out again.
		layer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		layer.startWeatherAnimations();
	}
}

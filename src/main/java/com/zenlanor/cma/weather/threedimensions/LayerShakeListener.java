package com.zenlanor.cma.weather.threedimensions;

/**
 * Plays the widget's weather animations again when the device is shaken.
 */
final class LayerShakeListener implements ThreeDimensionsFrameLayout.ShakeListener {

	private final TimeWeather3DLayer layer;

	LayerShakeListener(TimeWeather3DLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onShake() {
		layer.startWeatherAnimations();
	}
}

package com.zenlanor.cma.weather.threedimensions;

/**
 * Starts the widget's second snowflake, posted 400 ms after the first.
 */
final class DelayedSnowRunnable implements Runnable {

	private final TimeWeather3DLayer layer;

	DelayedSnowRunnable(TimeWeather3DLayer layer) {
		this.layer = layer;
	}

	@Override
	public void run() {
		// The animations are dropped when the weather changes or the widget is detached meanwhile.
		if (layer.rightSnowAnimation != null) {
			layer.rightSnowAnimation.setAnimationListener(new SnowAnimationListener(layer));
			layer.tertiaryEffectImage.startAnimation(layer.rightSnowAnimation);
		}
	}
}

/*
 * Ties the primary effect image's visibility to the rain animation it listens to: shown when the
 * animation starts and gone when it ends, so the drop appears only while it moves.
 */
package com.zenlanor.cma.weather.threedimensions;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the widget's drop image while the rain animation runs.
 */
final class RainAnimationListener implements Animation.AnimationListener {

	private final TimeWeather3DLayer layer;

	RainAnimationListener(TimeWeather3DLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		layer.primaryEffectImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layer.primaryEffectImage.setVisibility(View.GONE);
	}

	/**
	 * A repeat changes nothing, so the image stays visible until the animation ends.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

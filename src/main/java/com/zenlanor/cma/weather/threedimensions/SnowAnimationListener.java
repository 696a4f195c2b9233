package com.zenlanor.cma.weather.threedimensions;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Shows a snowflake image while its animation runs: the left snow animation moves the widget's
 * secondary effect image, the right one its tertiary effect image.
 */
final class SnowAnimationListener implements Animation.AnimationListener {

	private final TimeWeather3DLayer layer;

	SnowAnimationListener(TimeWeather3DLayer layer) {
		this.layer = layer;
	}

	private ImageView imageOf(Animation animation) {
		return animation == layer.leftSnowAnimation ? layer.secondaryEffectImage
				: layer.tertiaryEffectImage;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		imageOf(animation).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		imageOf(animation).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

package com.zenlanor.cma.weather.threedimensions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlanor.elegant.util.DensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A FrameLayout that shows its views in layers. The layer map gives a view id its layer number;
 * as the device tilts, each layer moves by its number times a step, so higher layers move more
 * and seem nearer. With layer interaction on, a finger held on the frame tilts the layers the
 * same way. The chrome is a border drawn round the frame, with a shadow that moves as layer 1.
 * A shake of the device calls the shake listener.
 */
public class ThreeDimensionsFrameLayout extends FrameLayout implements SensorEventListener {

	/** Told when the device is shaken. */
	public interface ShakeListener {
		void onShake();
	}

	/** How far a layer moves per layer number at full tilt. */
	private static final float LAYER_STEP_DIP = 2.0f;
	/** Acceleration, in gravities, beyond which the device counts as shaken. */
	private static final float SHAKE_GRAVITIES = 2.5f;
	/** Sensor events this close (ns) after a shake belong to that shake. */
	private static final long SHAKE_NANOS = 1000000000L;

	private Map<Integer, Integer> layerMap = new HashMap<Integer, Integer>();
	private boolean layerInteractionEnabled = true;
	private boolean drawViews = true;
	private final Paint chromePaint = new Paint();
	private int chromeColor;
	private int chromeShadowColor;
	private ShakeListener shakeListener;
	private long lastShake = Long.MIN_VALUE;
	/** The tilt, -1..1 across and down. */
	private float tiltX;
	private float tiltY;

	public ThreeDimensionsFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		chromePaint.setStyle(Paint.Style.STROKE);
	}

	public void setLayerInteractionEnabled(boolean enabled) {
		layerInteractionEnabled = enabled;
	}

	/** Whether the views are drawn; without them only the chrome shows. */
	public void setDrawViews(boolean drawViews) {
		this.drawViews = drawViews;
		invalidate();
	}

	public void setChromeColor(int color) {
		chromeColor = color;
		invalidate();
	}

	public void setChromeShadowColor(int color) {
		chromeShadowColor = color;
		invalidate();
	}

	public void setLayerMap(Map<Integer, Integer> layerMap) {
		this.layerMap = layerMap;
		moveLayers();
	}

	public void setShakeListener(ShakeListener listener) {
		shakeListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		SensorManager sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		SensorManager sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		sensors.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float g = SensorManager.GRAVITY_EARTH;
		if (Math.sqrt(x * x + y * y + z * z) > SHAKE_GRAVITIES * g) {
			if (shakeListener != null && event.timestamp > lastShake + SHAKE_NANOS) {
				shakeListener.onShake();
			}
			lastShake = event.timestamp;
		} else {
			// x grows as the device leans left, y as its top rises: the layers slide downhill.
			tilt(-x / g, y / g);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!layerInteractionEnabled) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			tilt(event.getX() / getWidth() * 2 - 1, event.getY() / getHeight() * 2 - 1);
		}
		return true;
	}

	private void tilt(float x, float y) {
		tiltX = x;
		tiltY = y;
		moveLayers();
	}

	private void moveLayers() {
		float step = DensityUtils.dip2px(getContext(), LAYER_STEP_DIP);
		for (Map.Entry<Integer, Integer> entry : layerMap.entrySet()) {
			View view = findViewById(entry.getKey());
			if (view != null) {
				// A view moves with its parent already, so only by the layers between them.
				int layers = entry.getValue() - layerOf((View) view.getParent());
				view.setTranslationX(layers * step * tiltX);
				view.setTranslationY(layers * step * tiltY);
			}
		}
		invalidate();
	}

	/** The layer of the view or of its nearest ancestor in the map; 0 for none. */
	private int layerOf(View view) {
		while (view != this) {
			Integer layer = layerMap.get(view.getId());
			if (layer != null) {
				return layer;
			}
			view = (View) view.getParent();
		}
		return 0;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (drawViews) {
			super.dispatchDraw(canvas);
		}
		float step = DensityUtils.dip2px(getContext(), LAYER_STEP_DIP);
		float dx = step * tiltX;
		float dy = step * tiltY;
		chromePaint.setColor(chromeShadowColor);
		canvas.drawRect(dx, dy, getWidth() + dx, getHeight() + dy, chromePaint);
		chromePaint.setColor(chromeColor);
		canvas.drawRect(0, 0, getWidth(), getHeight(), chromePaint);
	}
}

/*
 * Renders a dock bar widget that shows a digit-image clock, a localized date, the city, the
 * temperature and an animated weather icon inside a ThreeDimensionsFrameLayout whose layers are
 * keyed by the shared LayerIdMap. onFinishInflate builds the view tree and draws the time and
 * date. onAttachedToWindow loads the saved or stored WeatherInfo, starts the weather service on
 * the first attach and registers a receiver; onDetachedFromWindow undoes both. setWeatherInfo and
 * updateTime rebuild the effect animations through updateWeatherAnimation, which only prepares
 * Animation objects, and startWeatherAnimations plays whichever are non-null.
 */
package com.zenlanor.cma.weather.threedimensions;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.DockbarWidget;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.CmaSettings;
import com.zenlanor.cma.dragdrop.DragObject;
import com.zenlanor.cma.dragdrop.DropTarget;
import com.zenlanor.cma.weather.TimeWeatherLayer;
import com.zenlanor.cma.weather.newWeather.NewWeatherService;
import com.zenlanor.cma.weather.newWeather.TemperatureUnit;
import com.zenlanor.cma.weather.newWeather.WeatherInfo;
import com.zenlanor.cma.weather.newWeather.WeatherUtils;
import com.zenlanor.elegant.util.DensityUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

public class TimeWeather3DLayer extends FrameLayout implements DockbarWidget{
	
	/**
	 * Static, so every instance passes the same map to setLayerMap in onFinishInflate.
	 */
	private static Map<Integer, Integer> layerMap = new LayerIdMap();
	
	/**
	 * Last non-null info given to setWeatherInfo. Until it is set, updateWeatherBackground does
	 * nothing and updateTime skips the animation rebuild.
	 */
	private WeatherInfo weatherInfo;
	
	/**
	 * Frame found as content_frame. onFinishInflate configures it with the layer map and shake
	 * listener, and startWeatherAnimations uses it to post the delayed snow runnable.
	 */
	ThreeDimensionsFrameLayout threeDimensionsFrame;
	
	RelativeLayout contentLayout;
	
	/** 背景 */
	ImageView backgroundView;
	
	/** 温度 */
	TextView temperatureText;
	
	/** 城市 */
	private TextView cityText;
	
	/** 时间 */
	LinearLayout timeLayout;
	/**
	 * Digit images for HH:MM, filled by updateTime through getDigitResource.
	 */
	private ImageView hourTensImage;
	private ImageView hourOnesImage;
	private ImageView minuteTensImage;
	private ImageView minuteOnesImage;
	private ImageView colonImage;
	private TextView amPmText;
	
	/** 日期 */
	TextView dateText;
	
	/** 天气状况图片 */
	FrameLayout effectLayout;
	ImageView mainWeatherImage;
	ImageView primaryEffectImage;
	ImageView secondaryEffectImage;
	ImageView tertiaryEffectImage;
	/**
	 * Day/night state the current animations were built for; updateTime compares it with
	 * WeatherCondition.isNight() and rebuilds them when it flips.
	 */
	private boolean isNight;
	
	/** 旋转动画 */
	Animation rotateAnimation;
	/** 雨滴落下动画 */
	AnimationSet rainAnimation;
	/** 雪花飘落动画 */
	AnimationSet leftSnowAnimation;
	/**
	 * The four animation fields stay null unless the current weather branch created them;
	 * cancelAnimations(true) clears all of them.
	 */
	AnimationSet rightSnowAnimation;
	
	/**
	 * Milliseconds used by the day drizzle, rain, heavy rain, showers, rain-snow and snow effects;
	 * light rain uses 600 instead.
	 */
	private final int defaultDuration = 1000;

	/**
	 * A single listener instance; only the main weather image receives it.
	 */
	private OnClickListener clickListener = new WeatherImageClickListener(this);

	public TimeWeather3DLayer(Context context) {
		super(context);
	}
	
	public TimeWeather3DLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/** {@inheritDoc} */
	@Override
	public TextView getInnerTextViewForDockbar() {
		// Returns null: this widget exposes no inner text view to the dock bar.
		return null;
	}

	/** {@inheritDoc} */
    @Override
    public final void onEnter() {
        // Intentionally treat this as a no-op.
    }

    /** {@inheritDoc} */
    @Override
    public final void onLeave() {
        // Intentionally treat this as a no-op.
    }

    /**
     * Ignores null. Shows the info's city, or the default-city string when the city is empty, and
     * rebuilds the effect animations. It sets the temperature in the unit chosen in CmaSettings
     * only when the info has at least one forecast; with no forecasts the old text and visibility
     * stay. An empty temperature string hides the text with INVISIBLE, so the layout keeps its
     * space.
     */
    void setWeatherInfo(WeatherInfo info) {
    	if (info != null) {
    		this.weatherInfo = info;
    		String defaultCity = getResources().getString(R.string.default_city_tip);
    		String city = defaultCity;
    		if (!TextUtils.isEmpty(info.city)) {
    			city = info.city;
    		}
    		cityText.setText(city);
    		String temperature;
    		updateWeatherAnimation(info.weatherCode);
    		if (info.forecasts.size() > 0) {
    			if (CmaSettings.getInstance().getTemperatureUnit() == TemperatureUnit.C.value) {
    				if (TextUtils.isEmpty(info.celsiusTemperature)) {
    					temperatureText.setVisibility(View.INVISIBLE);
    				} else {
    					temperatureText.setVisibility(View.VISIBLE);
    				}
    				temperature = info.celsiusTemperature;
    				temperatureText.setText(WeatherUtils.formatTemperature(temperature));
    			} else {
    				if (TextUtils.isEmpty(info.fahrenheitTemperature)) {
    					temperatureText.setVisibility(View.INVISIBLE);
    				} else {
    					temperatureText.setVisibility(View.VISIBLE);
    				}
    				temperature = info.fahrenheitTemperature;
    				temperatureText.setText(WeatherUtils.formatTemperature(temperature));
    			}
    		}
    		
    		// Runs after weatherInfo is assigned, because the background choice reads that field.
    		updateWeatherBackground();
    	}
    }
    
    /**
     * Inflates time_weather_layer into this view and configures the 3D frame: layer taps off,
     * views drawn, chrome colors 0, layer map and shake listener. It then looks up each child and
     * wires the time, date and weather-image click listeners. The lookups must come before
     * updateTime and updateDate, which write straight into those views.
     */
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.time_weather_layer, this, true);
		threeDimensionsFrame = (ThreeDimensionsFrameLayout) findViewById(R.id.content_frame);
		/** 不响应各Layer点击事件 */
		threeDimensionsFrame.setLayerInteractionEnabled(false);
		threeDimensionsFrame.setDrawViews(true);
		threeDimensionsFrame.setChromeColor(0);
		threeDimensionsFrame.setChromeShadowColor(0);
		threeDimensionsFrame.setLayerMap(layerMap);
		threeDimensionsFrame.setShakeListener(new LayerShakeListener(this));
		contentLayout = (RelativeLayout) findViewById(R.id.time_weather_layout);
		
		backgroundView = (ImageView) findViewById(R.id.weather_cloud);
		
		temperatureText = (TextView) findViewById(R.id.temperature);
		cityText = (TextView) findViewById(R.id.city);
		
		timeLayout = (LinearLayout) findViewById(R.id.time_layout);
		hourTensImage = (ImageView) findViewById(R.id.hour_tens);
		hourOnesImage = (ImageView) findViewById(R.id.hour_ones);
		
		minuteTensImage = (ImageView) findViewById(R.id.minute_tens);
		minuteOnesImage = (ImageView) findViewById(R.id.minute_ones);
		colonImage = (ImageView) findViewById(R.id.colon);
		amPmText = (TextView) findViewById(R.id.am_pm);
		timeLayout.setOnClickListener(new TimeClickListener(this));

		dateText = (TextView) findViewById(R.id.date);
		dateText.setOnClickListener(new DateClickListener(this));

		effectLayout = (FrameLayout) findViewById(R.id.weather_background);
		mainWeatherImage = (ImageView) findViewById(R.id.weather_image);
		mainWeatherImage.setOnClickListener(clickListener);
		primaryEffectImage = (ImageView) findViewById(R.id.weather_effect_first);
		secondaryEffectImage = (ImageView) findViewById(R.id.weather_effect_second);
		tertiaryEffectImage = (ImageView) findViewById(R.id.weather_effect_third);
		
		// Layout-time work is handed to LayerGlobalLayoutListener, which receives this layer.
		getViewTreeObserver().addOnGlobalLayoutListener(new LayerGlobalLayoutListener(this));
		
		updateTime();
		updateDate();
    }
    
    /**
     * Draws the current time with one image per digit. In 12-hour mode hour 0 becomes 12 and hours
     * 13 to 23 lose 12; for example 13:05 gives hour 1, drawn as 0,1:0,5. Every digit passed to
     * getDigitResource therefore falls in 0 to 9.
     */
    final void updateTime() {
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
		if (!is24HourFormat) {
			if (hour == 0) {
				hour = 12;
			} else if (hour > 12) {
				hour -= 12;
			}
		}
		// Example: 21:47 in 24-hour mode gives hour tens 2, hour ones 1, minute tens 4 and minute
		// ones 7.
		int hourTens = hour / 10;
		int hourOnes = hour % 10;
		int minuteTens = minute / 10;
		int minuteOnes = minute % 10;
		hourTensImage.setImageResource(getDigitResource(hourTens));
		hourOnesImage.setImageResource(getDigitResource(hourOnes));
		minuteTensImage.setImageResource(getDigitResource(minuteTens));
		minuteOnesImage.setImageResource(getDigitResource(minuteOnes));
		// The colon image depends on whether a narrow "1" stands next to it
		if (hourOnes == 1) {
			// Examples: 01:05 has a 1 only before the colon and gets colon_after_one; 11:15 has a
			// 1 on both sides and gets the plain colon; 20:12 gets colon_before_one.
			if (minuteTens != 1) {
				colonImage.setImageResource(R.drawable.colon_after_one);
			} else {
				colonImage.setImageResource(R.drawable.colon);
			}
		} else {
			if (minuteTens == 1) {
				colonImage.setImageResource(R.drawable.colon_before_one);
			} else {
				colonImage.setImageResource(R.drawable.colon);
			}
		}
		// am/pm is read from a second calendar and is set in both 12- and 24-hour modes.
		final GregorianCalendar c = new GregorianCalendar();
		int amOrPm = c.get(Calendar.AM_PM);
		if (amOrPm == Calendar.AM) {
			amPmText.setText("am");
		} else {
			amPmText.setText("pm");
		}
		// Only rebuilds the Animation objects when the day/night state changed; playing them is
		// left to startWeatherAnimations.
		boolean night = WeatherCondition.isNight();
		if (isNight != night && weatherInfo != null) {
			updateWeatherAnimation(weatherInfo.weatherCode);
		}
	}
    
    /**
     * Passes the weekday name, the month name and the day of month, in that order, to the
     * weather_date_pattern format string and shows the result.
     */
    public final void updateDate() {
    	Calendar calendar = Calendar.getInstance();
    	// Calendar.MONTH counts January as 0, so adding 1 lines it up with the cases below.
    	int month = calendar.get(Calendar.MONTH) + 1;
    	int day = calendar.get(Calendar.DATE);
    	int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
    	
    	Resources resources = getResources();
    	String dayOfWeekText;
    	String monthText;
    	switch (dayOfWeek) {
		case Calendar.MONDAY:
			dayOfWeekText = resources.getString(R.string.weather_monday);
			break;
		case Calendar.TUESDAY:
			dayOfWeekText = resources.getString(R.string.weather_tuesday);
			break;
		case Calendar.WEDNESDAY:
			dayOfWeekText = resources.getString(R.string.weather_wednesday);
			break;
		case Calendar.THURSDAY:
			dayOfWeekText = resources.getString(R.string.weather_thursday);
			break;
		case Calendar.FRIDAY:
			dayOfWeekText = resources.getString(R.string.weather_friday);
			break;
		case Calendar.SATURDAY:
			dayOfWeekText = resources.getString(R.string.weather_saturday);
			break;
		case Calendar.SUNDAY:
		// Any value outside MONDAY to SATURDAY falls through to Sunday.
		default:
			dayOfWeekText = resources.getString(R.string.weather_sunday);
			break;
		}
		
		// month is 1-based here
		switch (month) {
		case 1:
			monthText = resources.getString(R.string.weather_january);
			break;
		case 2:
			monthText = resources.getString(R.string.weather_february);
			break;
		case 3:
			monthText = resources.getString(R.string.weather_march);
			break;
		case 4:
			monthText = resources.getString(R.string.weather_april);
			break;
		case 5:
			monthText = resources.getString(R.string.weather_may);
			break;
		case 6:
			monthText = resources.getString(R.string.weather_june);
			break;
		case 7:
			monthText = resources.getString(R.string.weather_july);
			break;
		case 8:
			monthText = resources.getString(R.string.weather_august);
			break;
		case 9:
			monthText = resources.getString(R.string.weather_september);
			break;
		case 10:
			monthText = resources.getString(R.string.weather_october);
			break;
		case 11:
			monthText = resources.getString(R.string.weather_november);
			break;
		// Covers December (12) and any other value.
		default:
			monthText = resources.getString(R.string.weather_december);
			break;
		}
			
    	CharSequence datePattern = resources.getString(R.string.weather_date_pattern, dayOfWeekText, monthText, day);
    	dateText.setText(datePattern);
    }
    
    /**
     * Resets the effect area for a weather code. It records the current day/night state, cancels
     * and nulls any previous animations and hides all three effect images. It then picks the main
     * image, effect images and animation from the first WeatherCondition check that matches. Clear
     * weather gets no animation, and night drizzle gets a 3-second rotation instead of the rain
     * sweep. A code that matches no check leaves the main image as it was, with no animation.
     */
    private void updateWeatherAnimation(int weatherCode) {
    	isNight = WeatherCondition.isNight();
    	cancelAnimations(true);
    	primaryEffectImage.setVisibility(View.GONE);
    	secondaryEffectImage.setVisibility(View.GONE);
    	tertiaryEffectImage.setVisibility(View.GONE);
    	if (WeatherCondition.isClear(weatherCode)) {
			if (isNight) {
				mainWeatherImage.setImageResource(R.drawable.night_clear);
			} else {
				mainWeatherImage.setImageResource(R.drawable.day_clear);
			}
		} else if (WeatherCondition.isDrizzle(weatherCode)) {
			primaryEffectImage.setVisibility(View.VISIBLE);
			if (isNight) {
				mainWeatherImage.setImageResource(R.drawable.night_drizzle);
				primaryEffectImage.setImageResource(R.drawable.night_drizzle_drop);
				// Spins the drop image a full turn around its own centre.
				rotateAnimation = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 
						0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setDuration(3000);
			} else {
				mainWeatherImage.setImageResource(R.drawable.day_drizzle);
				primaryEffectImage.setImageResource(R.drawable.drizzle_drop);
				createRainAnimation(defaultDuration);
			}
		} else if (WeatherCondition.isLightRain(weatherCode)) {
			if (isNight) {
				mainWeatherImage.setImageResource(R.drawable.night_light_rain);
				primaryEffectImage.setImageResource(R.drawable.night_light_rain_drop);
			} else {
				mainWeatherImage.setImageResource(R.drawable.day_light_rain);
				primaryEffectImage.setImageResource(R.drawable.light_rain_drop);
			}
			// Light rain is the only case with the shorter 600 ms sweep.
			createRainAnimation(600);
		} else if (WeatherCondition.isRain(weatherCode)) {
			mainWeatherImage.setImageResource(R.drawable.light_rain);
			primaryEffectImage.setImageResource(R.drawable.rain_drop);
			createRainAnimation(defaultDuration);
		} else if (WeatherCondition.isHeavyRain(weatherCode)) {
			mainWeatherImage.setImageResource(R.drawable.big_rain);
			primaryEffectImage.setImageResource(R.drawable.big_rain_drop);
			createRainAnimation(defaultDuration);
		}  else if (WeatherCondition.isShowers(weatherCode)) {
			if (isNight) {
				mainWeatherImage.setImageResource(R.drawable.night_light_rain);
				primaryEffectImage.setImageResource(R.drawable.night_light_rain_drop);
			} else {
				mainWeatherImage.setImageResource(R.drawable.day_light_rain);
				primaryEffectImage.setImageResource(R.drawable.light_rain_drop);
			}
			createRainAnimation(defaultDuration);
		} else if (WeatherCondition.isSnow(weatherCode)) {
			// Snow-like cases fill the second and third effect images; startWeatherAnimations
			// plays leftSnowAnimation on the second.
			mainWeatherImage.setImageResource(R.drawable.snow);
			secondaryEffectImage.setImageResource(R.drawable.snowflake);
			tertiaryEffectImage.setImageResource(R.drawable.snowflake_two);
			createSnowAnimation();
		} else if (WeatherCondition.isLightSnow(weatherCode)) {
			mainWeatherImage.setImageResource(R.drawable.light_snow);
			secondaryEffectImage.setImageResource(R.drawable.light_snowflake);
			tertiaryEffectImage.setImageResource(R.drawable.light_snowflake_two);
			createSnowAnimation();
		} else if (WeatherCondition.isHeavySnow(weatherCode)) {
			mainWeatherImage.setImageResource(R.drawable.big_snow);
			secondaryEffectImage.setImageResource(R.drawable.big_snowflake);
			tertiaryEffectImage.setImageResource(R.drawable.big_snowflake_two);
			createSnowAnimation();
		} else if (WeatherCondition.isRainSnow(weatherCode)) {
			mainWeatherImage.setImageResource(R.drawable.rain_snow);
			primaryEffectImage.setImageResource(R.drawable.rain_snow_drop);
			createRainAnimation(defaultDuration);
		} else if (WeatherCondition.isSleet(weatherCode)) {
			mainWeatherImage.setImageResource(R.drawable.sleet);
			secondaryEffectImage.setImageResource(R.drawable.sleet_drop);
			tertiaryEffectImage.setImageResource(R.drawable.sleet_drop_two);
			createSnowAnimation();
		} 
    }
    
    /**
     * Builds rainAnimation: a sweep from 29 dp left to 17 dp right of the image's laid-out
     * position with no vertical move, fading from full to 30% opacity over the given milliseconds.
     * The set shares one interpolator between both parts.
     */
    private void createRainAnimation(int duration) {
		float fromX = -DensityUtils.dip2px(getContext(), 29.0f);
		float toX = DensityUtils.dip2px(getContext(), 17.0f);
		float y = 0;
		TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, y, y);
		translateAnimation.setDuration(duration);
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
		alphaAnimation.setDuration(duration);
		
		rainAnimation = new AnimationSet(true);
		rainAnimation.addAnimation(translateAnimation);
		rainAnimation.addAnimation(alphaAnimation);
    }
    
    /**
     * Builds two identical falls, each 89 dp straight down while fading to 30% over
     * defaultDuration. They are separate instances so the two flakes can run independently,
     * started 400 ms apart.
     */
    private void createSnowAnimation() {
		float distance = DensityUtils.dip2px(getContext(), 89.0f);
		
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, distance);
		translateAnimation.setDuration(defaultDuration);
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
		alphaAnimation.setDuration(defaultDuration);
		
		leftSnowAnimation = new AnimationSet(true);
		leftSnowAnimation.addAnimation(translateAnimation);
		leftSnowAnimation.addAnimation(alphaAnimation);
		
		TranslateAnimation translateAnimationTwo = new TranslateAnimation(0.0f, 0.0f, 0.0f, distance);
		translateAnimationTwo.setDuration(defaultDuration);
		
		AlphaAnimation alphaAnimationTwo = new AlphaAnimation(1.0f, 0.3f);
		alphaAnimationTwo.setDuration(defaultDuration);
		
		rightSnowAnimation = new AnimationSet(true);
		rightSnowAnimation.addAnimation(translateAnimationTwo);
		rightSnowAnimation.addAnimation(alphaAnimationTwo);
	}
    
    /**
     * Stops every non-null animation. With reset true it also drops them, so a later
     * startWeatherAnimations starts nothing until updateWeatherAnimation builds new ones.
     */
    private void cancelAnimations(boolean reset) {
    	if (rotateAnimation != null) {
			rotateAnimation.cancel();
		}
		if (rainAnimation != null) {
			rainAnimation.cancel();
		}
		if (leftSnowAnimation != null) {
			leftSnowAnimation.cancel();
		}
		if (rightSnowAnimation != null) {
			rightSnowAnimation.cancel();
		}
		if (reset) {
			rotateAnimation = null;
			rainAnimation = null;
			leftSnowAnimation = null;
			rightSnowAnimation = null;
		}
    }

    /**
     * Plays whichever prepared animations exist. The rotation runs on the first effect image, the
     * left snow set on the second (with a runnable posted on the 3D frame 400 ms later), and the
     * rain sweep on the first. Each updateWeatherAnimation builds at most one kind, so rotation
     * and rain never run together. Listeners are attached before start.
     */
    void startWeatherAnimations() {
    	if (rotateAnimation != null) {
    		primaryEffectImage.startAnimation(rotateAnimation);
    	}
    	if (leftSnowAnimation != null) {
    		leftSnowAnimation.setAnimationListener(new SnowAnimationListener(this));
    		secondaryEffectImage.startAnimation(leftSnowAnimation);
    		threeDimensionsFrame.postDelayed(new DelayedSnowRunnable(this), 400L);
    	}
    	if (rainAnimation != null) {
    		rainAnimation.setAnimationListener(new RainAnimationListener(this));
    		primaryEffectImage.startAnimation(rainAnimation);
    	}
    }
    
    /**
     * Uses the night background only for drizzle, showers or light rain at night. Every other
     * case, including heavier rain at night, gets the day background. Does nothing before
     * weatherInfo is set.
     */
    final void updateWeatherBackground() {
		if (weatherInfo != null) {
			if ((WeatherCondition.isDrizzle(weatherInfo.weatherCode) || WeatherCondition
					.isShowers(weatherInfo.weatherCode) || WeatherCondition.isLightRain(weatherInfo.weatherCode))
					&& WeatherCondition.isNight()) {
				backgroundView.setImageResource(R.drawable.night_background);
			} else {
				backgroundView.setImageResource(R.drawable.day_background);
			}
		}
	}

	/**
	 * Loads weather from the serialized string saved in CmaSettings, or from WeatherUtils when
	 * none is saved, and shows it.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		String serializedWeatherInfo = CmaSettings.getInstance().getSavedWeatherInfo();
		WeatherInfo info;
		if (!TextUtils.isEmpty(serializedWeatherInfo)) {
			info = NewWeatherService.parseWeatherInfo(serializedWeatherInfo);
			setWeatherInfo(info);
		} else {
			info = WeatherUtils.loadWeatherInfo(getContext());
		}
		setWeatherInfo(info);
		// instanceCount is shared with TimeWeatherLayer. Only the first attached layer starts the
		// service with the immediate-update extra. Each attach increments it and must be matched
		// by one detach.
		if (TimeWeatherLayer.instanceCount == 0) {
			Intent intent = new Intent();
			intent.setClass(getContext(), NewWeatherService.class);
			intent.putExtra(NewWeatherService.KEY_UPDATE_WEATHER_RIGHT_NOW, 1);
			getContext().startService(intent);
		}
		TimeWeatherLayer.instanceCount++;

		// Guarded, so repeated attaches without a detach register only one receiver.
		if (receiver == null) {
			receiver = new Layer_Receiver(this);
			try {
				receiver.layer.getContext().registerReceiver(receiver, receiver.filter);
			} catch (Exception e) {
				// registration failures are ignored
			}
		}
	}
	
	/**
	 * Reverses onAttachedToWindow: unregisters the receiver and cancels and clears the animations.
	 * When the shared count drops to zero, it also stops the weather service and clears its static
	 * instance.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		if (receiver != null) {
			receiver.layer.getContext().unregisterReceiver(receiver);
			receiver = null;
		}

		cancelAnimations(true);
		
		if (--TimeWeatherLayer.instanceCount == 0) {
			Intent intent = new Intent();
			intent.setClass(getContext(), NewWeatherService.class);
			getContext().stopService(intent);
			
			NewWeatherService.instance = null;
		}
	}

	/** {@inheritDoc} */
    @Override
    public final void onRemove() {
        // Intentionally treat this as a no-op.
    }
    
    /** {@inheritDoc} */
	@Override
	public final boolean isBusy() {
		return false;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	/** {@inheritDoc} */
    @Override
    public final void onDrop(DragObject dragObject, DropTarget target) {
        // no-op
    }
    
    /**
     * Created in onAttachedToWindow and cleared in onDetachedFromWindow.
     */
    private Layer_Receiver receiver;

	/**
	 * Maps a digit 0 to 9 to its drawable; any other value, such as 12 or -1, falls back to the
	 * zero image.
	 */
	private static int getDigitResource(int n) {
		int res;
		switch (n) {
		case 0:
			res = R.drawable.n0;
			break;
		case 1:
			res = R.drawable.n1;
			break;
		case 2:
			res = R.drawable.n2;
			break;
		case 3:
			res = R.drawable.n3;
			break;
		case 4:
			res = R.drawable.n4;
			break;
		case 5:
			res = R.drawable.n5;
			break;
		case 6:
			res = R.drawable.n6;
			break;
		case 7:
			res = R.drawable.n7;
			break;
		case 8:
			res = R.drawable.n8;
			break;
		case 9:
			res = R.drawable.n9;
			break;
		default:
			res = R.drawable.n0;
			break;
		}
		return res;
	}

}

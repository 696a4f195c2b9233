/*
 * Robolectric tests for TimeWeather3DLayer, which the desktop layout places as the first child of
 * R.id.desktop, inflated here into a plain Activity. The tests set the clock by moving the default
 * time zone, and the 12/24-hour form through Settings. Weather comes from JSON saved in
 * CmaSettings or from a local HTTP WeatherServer reached through NewWeatherService, and tilts come
 * from accelerometer events sent through the SensorManager shadow. They check the digit and
 * weather images by resource id, the texts, the effect animations, the tilt translations, the
 * intents that taps start, and that the first layer starts the weather service and the last
 * detached one stops it. setUp resets TimeWeatherLayer.instanceCount and tearDown restores the
 * default zone, since both are static and outlive a test.
 */
package com.zenlanor.cma.weather.threedimensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenlanor.cma.CmaSettings;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.weather.TimeWeatherLayer;
import com.zenlanor.cma.weather.newWeather.NewWeatherService;
import com.zenlanor.cma.weather.newWeather.TemperatureUnit;
import com.zenlanor.elegant.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import weatherstub.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class TimeWeather3DLayerTest {

	/**
	 * Captured when JUnit creates the test instance, before any clock call, so tearDown can put it
	 * back.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final CmaSettings settings = CmaSettings.getInstance();
	private Activity activity;
	private TimeWeather3DLayer layer;

	@Before
	public void setUp() {
		// Reset so the first layer opened in this test counts as the first and starts the weather
		// service.
		TimeWeatherLayer.instanceCount = 0;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// 12-hour form unless a test switches to 24.
		hours("12");
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Moves the default time zone so that the local time now is hour:minute. */
	private static void clock(int hour, int minute) {
		// Minute of the day in UTC, then the positive offset that brings it to hour:minute; with
		// UTC at 10:30 (630) and 15:40 wanted (940) the offset is 310, giving GMT+05:10, and for
		// 00:12 it is (12 - 630) mod 1440 = 822, giving GMT+13:42.
		long utc = System.currentTimeMillis() / 60000 % 1440;
		long offset = ((hour * 60 + minute - utc) % 1440 + 1440) % 1440;
		String id = String.format("GMT+%02d:%02d", offset / 60, offset % 60);
		TimeZone.setDefault(TimeZone.getTimeZone(id));
	}

	private void hours(String form) {
		Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, form);
	}

	private static void idle() {
		// Runs the tasks already due on the main looper without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void open() {
		activity.setContentView(R.layout.desktop);
		idle();
		// The layer is taken after idling so the inflated layout has been attached and its posted
		// work has run.
		layer = (TimeWeather3DLayer) ((ViewGroup) activity.findViewById(R.id.desktop)).getChildAt(0);
	}

	private String text(int id) {
		return ((TextView) layer.findViewById(id)).getText().toString();
	}

	private int image(int id) {
		return shadowOf(((ImageView) layer.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void assertTime(int hourTens, int hourOnes, int colon, int minuteTens, String amPm) {
		// Each digit image is compared by resource id; the colon image depends on whether the
		// digits on either side of it are 1.
		assertEquals(hourTens, image(R.id.hour_tens));
		assertEquals(hourOnes, image(R.id.hour_ones));
		assertEquals(colon, image(R.id.colon));
		assertEquals(minuteTens, image(R.id.minute_tens));
		assertEquals(amPm, text(R.id.am_pm));
	}

	/** Runs the weather service as the widget starts it, and waits for its answer. */
	private static void update() throws InterruptedException {
		// The extra set to 1 asks for an immediate update; the helper then waits up to 10 s for
		// each thread named "weather-update" and idles so results posted back to the main looper
		// arrive.
		Intent intent = new Intent().putExtra(NewWeatherService.KEY_UPDATE_WEATHER_RIGHT_NOW, 1);
		Robolectric.buildService(NewWeatherService.class, intent).create().startCommand(0, 1);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("weather-update".equals(thread.getName())) {
				thread.join(10000);
			}
		}
		idle();
	}

	private void askServer(HttpServer server, String city) {
		int port = server.getAddress().getPort();
		settings.setWeatherServerUrl("http://127.0.0.1:" + port + "/weather?city=" + city);
	}

	private SensorManager sensors() {
		return (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
	}

	private Sensor accelerometer() {
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(sensor);
		return sensor;
	}

	private void sense(Sensor sensor, float x, float y, long nanos) {
		// Sends one accelerometer reading of (x, y, 5) with the given timestamp to every
		// registered listener.
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] {x, y, 5f}).setTimestamp(nanos).build());
	}

	@Test
	public void timeShowsInTheDevicesFormAndFollowsTicks() {
		clock(15, 40);
		open();
		// 15:40 in 12-hour form shows 03:40 pm with the plain colon.
		assertTime(R.drawable.n0, R.drawable.n3, R.drawable.colon, R.drawable.n4, "pm");

		hours("24");
		clock(21, 5);
		// In 24-hour form, 21:05 appears only after a TIME_TICK; the colon is colon_after_one
		// because the hour ones digit is 1.
		activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
		assertTime(R.drawable.n2, R.drawable.n1, R.drawable.colon_after_one, R.drawable.n0, "pm");
	}

	@Test
	public void midnightShowsAsTwelveAndColonsFollowTheOnes() {
		open();
		clock(0, 12);
		layer.updateTime();
		// Midnight shows as 12 am; colon_before_one because only the minute tens digit is 1, while
		// at 11:15 both sides are 1 and the plain colon returns.
		assertTime(R.drawable.n1, R.drawable.n2, R.drawable.colon_before_one, R.drawable.n1, "am");
		clock(11, 15);
		layer.updateTime();
		assertTime(R.drawable.n1, R.drawable.n1, R.drawable.colon, R.drawable.n1, "am");
	}

	@Test
	public void dateShowsWeekdayMonthAndDay() {
		open();
		// Weekday, month and day in English, matching the layer's date text.
		String today = new SimpleDateFormat("EEEE, MMMM d", Locale.ENGLISH).format(new Date());
		assertEquals(today, text(R.id.date));
	}

	@Test
	public void weatherFromTheServerShowsInTheChosenUnit() throws Exception {
		// Port 0 lets the server take any free port; askServer reads the actual one back.
		HttpServer server = WeatherServer.start(0, "stubs/weather-data.csv");
		try {
			askServer(server, "London");
			settings.setTemperatureUnit(TemperatureUnit.F.value);
			clock(22, 0);
			open();
			// Before any update the city field shows the default prompt.
			assertEquals(activity.getString(R.string.default_city_tip), text(R.id.city));

			update();
			assertEquals("London", text(R.id.city));
			// At 22:00 the Fahrenheit reading and night images come from the server's answer, and
			// the rotating animation has started.
			assertEquals("50\u00B0", text(R.id.temperature));
			assertEquals(R.drawable.night_drizzle, image(R.id.weather_image));
			assertEquals(R.drawable.night_background, image(R.id.weather_cloud));
			assertTrue(layer.rotateAnimation.hasStarted());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void clearSkyShowsItsDayOrNightImage() {
		// Code 0 with no temperature; noon shows day_clear and, after updateTime at 22:00,
		// night_clear, so updateTime also picks the day or night image.
		settings.setSavedWeatherInfo("{\"code\":0}");
		clock(12, 0);
		open();
		assertEquals(R.drawable.day_clear, image(R.id.weather_image));
		clock(22, 0);
		layer.updateTime();
		assertEquals(R.drawable.night_clear, image(R.id.weather_image));
	}

	@Test
	public void temperatureHidesWhenMissingAndStaysWithoutForecast() {
		settings.setSavedWeatherInfo("{\"code\":0,\"celsius\":\"\",\"forecasts\":[{\"code\":0}]}");
		open();
		// An empty celsius value hides the temperature.
		assertEquals(View.INVISIBLE, layer.temperatureText.getVisibility());
		settings.setSavedWeatherInfo("{\"code\":0,\"celsius\":\"7\",\"forecasts\":[{\"code\":0}]}");
		// ACTION_WEATHER_CHANGED makes the layer reread the saved weather and show 7°.
		activity.sendBroadcast(new Intent(NewWeatherService.ACTION_WEATHER_CHANGED));
		idle();
		assertEquals("7\u00B0", text(R.id.temperature));
		assertEquals(View.VISIBLE, layer.temperatureText.getVisibility());
		// An info without forecasts does not replace the shown temperature, which stays 7°.
		layer.setWeatherInfo(NewWeatherService.parseWeatherInfo("{\"code\":0,\"celsius\":\"9\"}"));
		assertEquals("7\u00B0", text(R.id.temperature));
	}

	@Test
	public void failedUpdateKeepsTheSavedWeather() throws Exception {
		settings.setSavedWeatherInfo("{unreadable");
		open();
		HttpServer server = WeatherServer.start(0, "stubs/weather-data.csv");
		// One update asks the server for a city it is not asked to know, and another runs after
		// the server stops; neither replaces the saved text nor sends a broadcast.
		askServer(server, "Atlantis");
		update();
		server.stop(0);
		update();
		assertEquals("{unreadable", settings.getSavedWeatherInfo());
		assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void effectsRunWhenLaidOutAndOnAShakeAndStopWhenDetached() {
		Sensor sensor = accelerometer();
		settings.setSavedWeatherInfo("{\"code\":73}");
		open();
		// Code 73 starts the snow effects at layout, and both have ended by the time idling
		// finishes.
		assertTrue(layer.leftSnowAnimation.hasEnded() && layer.rightSnowAnimation.hasEnded());

		sense(sensor, 40f, 0f, 1L);
		// Runs main-looper tasks one at a time, at most 50, until the shake starts the left snow
		// animation again.
		for (int frame = 0; frame < 50 && !layer.leftSnowAnimation.hasStarted(); frame++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(View.VISIBLE, layer.secondaryEffectImage.getVisibility());
		// Replacing the content view detaches the layer, which clears its animation, hides the
		// secondary effect and unregisters its sensor listener.
		activity.setContentView(new View(activity));
		assertNull(layer.leftSnowAnimation);
		assertEquals(View.GONE, layer.secondaryEffectImage.getVisibility());
		assertTrue(shadowOf(sensors()).getListeners().isEmpty());
		idle();
	}

	@Test
	public void layersMoveByTheirNumberAsTheDeviceTilts() {
		Sensor sensor = accelerometer();
		open();
		// A tilt of half gravity on x moves each layer by its number times half of dip2px(2): if
		// that is 2 px, the weather image moves 4 px, the time layout 3 px and the hour digit not
		// at all.
		sense(sensor, -SensorManager.GRAVITY_EARTH / 2, 0f, 1L);
		float half = DensityUtils.dip2px(activity, 2f) / 2f;
		assertEquals(4 * half, layer.mainWeatherImage.getTranslationX(), 0.01f);
		assertEquals(3 * half, layer.timeLayout.getTranslationX(), 0.01f);
		assertEquals(0f, layer.findViewById(R.id.hour_tens).getTranslationX(), 0.01f);
	}

	@Test
	public void tapsOpenClockAndCalendarAndAskForWeather() {
		open();
		layer.timeLayout.performClick();
		// The time opens the alarms screen, the date a calendar chooser by selector category, and
		// the weather image a refresh of NewWeatherService.
		assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(activity).getNextStartedActivity().getAction());
		layer.dateText.performClick();
		Intent calendar = shadowOf(activity).getNextStartedActivity();
		assertTrue(calendar.getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
		shadowOf(activity).clearStartedServices();
		layer.mainWeatherImage.performClick();
		Intent refresh = shadowOf(activity).getNextStartedService();
		assertEquals(NewWeatherService.class.getName(), refresh.getComponent().getClassName());
		assertEquals(1, refresh.getIntExtra(NewWeatherService.KEY_UPDATE_WEATHER_RIGHT_NOW, 0));

		// With activity checks on, nothing resolves, so these taps start no activity and the test
		// goes on without an exception.
		shadowOf(activity.getApplication()).checkActivities(true);
		layer.timeLayout.performClick();
		layer.dateText.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void firstWidgetStartsTheServiceAndTheLastStopsIt() {
		Intent tick = new Intent(Intent.ACTION_TIME_TICK);
		open();
		// Only the first layer starts the service; the second adds a second TIME_TICK receiver but
		// starts nothing.
		assertNotNull(shadowOf(activity).getNextStartedService());
		View second = LayoutInflater.from(activity).inflate(R.layout.desktop, null);
		activity.addContentView(second, new ViewGroup.LayoutParams(-1, -1));
		assertNull(shadowOf(activity).getNextStartedService());
		assertEquals(2, shadowOf(activity.getApplication()).getReceiversForIntent(tick).size());

		((ViewGroup) layer.getParent()).removeView(layer);
		// Removing one layer keeps the service; removing the last stops it and leaves no TIME_TICK
		// receivers.
		assertNull(shadowOf(activity).getNextStoppedService());
		((ViewGroup) second.getParent()).removeView(second);
		assertNotNull(shadowOf(activity).getNextStoppedService());
		assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(tick).isEmpty());
	}
}

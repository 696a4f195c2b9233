package com.zenlanor.cma.clauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenlanor.cma.CmaSettings;
import com.zenlanor.cma.weather.newWeather.NewWeatherService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sdkstub.SdkServer;
import weatherstub.WeatherServer;

/**
 * Starts the weather and SDK server stand-ins and the launcher under Robolectric, runs the weather
 * service the desktop's widget asks for, as the host would, prints what the SDK's request task
 * kept, and writes a screenshot of the desktop to
 * target/launcher.png; then opens the quick settings panel with a swipe up from the bottom edge
 * and writes target/launcher-panel.png (or prints the view tree where rendering fails). Not a
 * test: run it with
 * mvn -B test -Dtest=LauncherStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperStandIn.class)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        HttpServer weather = WeatherServer.start(0, "stubs/weather-data.csv");
        CmaSettings.getInstance().setWeatherServerUrl(
                "http://127.0.0.1:" + weather.getAddress().getPort() + "/weather?city=Berlin");
        HttpServer sdk = SdkServer.start(0);
        CmaSettings.getInstance().setSdkServerUrl("http://127.0.0.1:" + sdk.getAddress().getPort() + "/");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(NewWeatherService.class, update).create().startCommand(0, 1);
        for (int i = 0; i < 50 && CmaSettings.getInstance().getSavedWeatherInfo() == null; i++) {
            Thread.sleep(100);
        }
        File kept = new File(launcher.getFilesDir(), "lanmelix");
        for (int i = 0; i < 50 && !kept.exists(); i++) {
            Thread.sleep(100);
        }
        System.out.println("The SDK's request task kept " + kept.length() + " bytes in " + kept);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = launcher.getWindow().getDecorView();
        snapshot(screen, "target/launcher.png");
        int x = screen.getWidth() / 2, y = screen.getHeight() - 2;
        long now = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y / 2, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y / 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        snapshot(screen, "target/launcher-panel.png");
        weather.stop(0);
        sdk.stop(0);
    }

    private static void snapshot(View screen, String file) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot written to " + file);
        } catch (Throwable t) {
            System.out.println("Rendering failed (" + t + "); the view tree:");
            print(screen, "");
        }
    }

    private static void print(View view, String indent) {
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

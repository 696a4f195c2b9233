/*
 * Robolectric tests that drive Launcher with raw touch events, lifecycle steps and clicks, and
 * check that a swipe starting at the bottom edge opens the quick-settings panel over the desktop,
 * and that a tap above the panel, back, or a tap after a full drag closes it. The public static
 * helpers swipe, bottom, open and idle are also used by QuickSettingsPanelTest to open the panel.
 * Every test begins in start, which clears the PanelBackgroundHelper background and then builds a
 * new Launcher. Other tests check the open counter kept in CmaSettings, the toast and broadcast
 * tied to it, and the screen, service or toast each shortcut produces.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.CmaSettings;
import com.zenlanor.cma.clauncher.settings.AdvancedActivity;
import com.zenlanor.cma.weather.newWeather.NewWeatherService;
import com.zenlanor.cma.weather.newWeather.TemperatureUnit;
import com.zenlanor.elegant.ThemeWallpaperActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * WallpaperStandIn replaces WallpaperManager.getDrawable with a ColorDrawable of 0xff3a6ea5, the
 * colour the wallpaper test expects on the panel background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperStandIn.class)
public class LauncherTest {

    /**
     * The controller is kept so tests can move the same Launcher through pause, stop, restart and
     * resume.
     */
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void start() {
        // Cleared before the activity is built, so a test that wants a helper background has to
        // set it itself before opening the panel.
        PanelBackgroundHelper.setBackground(null);
        // setup() takes the activity through create, start, resume and visible, so its window is
        // attached before any touch is dispatched.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
    }

    /** Swipes up from y. */
    public static void swipe(Activity activity, int y) {
        // Sends DOWN at y, then MOVE and UP at y - 100, all at x = 10; for example,
        // swipe(activity, 300) goes down at 300 and moves and lifts at 200.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? y : y - 100, 0));
        }
    }

    public static int bottom(Activity activity) {
        // Two pixels above the bottom of the decor view, so with a height h the DOWN lands at h -
        // 2, inside the edge that opens the panel.
        return activity.getWindow().getDecorView().getHeight() - 2;
    }

    /** Opens the panel with a swipe up from the bottom edge and lets animations end. */
    public static void open(Activity activity) {
        swipe(activity, bottom(activity));
        // Two seconds of main-looper time let the opening animation finish before callers check
        // visibility.
        idle(2000);
    }

    public static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs every task due by then, so
        // animations and delayed posts finish without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void idle() {
        idle(2000);
    }

    private View view(int id) {
        return launcher.findViewById(id);
    }

    private void touch(int action, int y) {
        // One event at x = 10 with nothing after it, so tests can build partial or custom gestures
        // step by step.
        launcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    private void touchAbovePanel() {
        // y = 0 is the top of the window, above the open panel.
        touch(MotionEvent.ACTION_DOWN, 0);
        idle();
    }

    @Test
    public void startsAsHomeWithDesktopAndPanelHidden() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Resolving a MAIN/HOME intent to Launcher shows it is registered as a home screen.
        assertEquals(Launcher.class.getName(),
                launcher.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        assertEquals(View.VISIBLE, view(R.id.desktop).getVisibility());
        assertEquals(View.GONE, view(R.id.quick_settings_panel).getVisibility());
    }

    @Test
    public void swipeUpFromBottomEdgeOpensPanelOnHelperBackground() {
        ColorDrawable background = new ColorDrawable(0xff102030);
        PanelBackgroundHelper.setBackground(background);
        // A swipe from y = 300 is not from the bottom edge, so the panel stays hidden.
        swipe(launcher, 300);
        assertEquals(View.GONE, view(R.id.quick_settings_panel).getVisibility());
        swipe(launcher, bottom(launcher));
        // Checked before idling: with animation enabled the volume panel has an animation running
        // right after the swipe.
        assertNotNull(view(R.id.volume_panel).getAnimation());
        idle();
        assertEquals(View.VISIBLE, view(R.id.quick_settings_panel).getVisibility());
        assertEquals(View.GONE, view(R.id.desktop).getVisibility());
        // assertSame shows the panel uses the very drawable given to PanelBackgroundHelper.
        assertSame(background, view(R.id.main_background).getBackground());
    }

    @Test
    public void withoutAnimationOrBackgroundPanelOpensOnWallpaper() {
        DesktopSettings settings = Robolectric.buildActivity(DesktopSettings.class).setup().get();
        // The click leaves animation off, as the null animation after the swipe below confirms.
        settings.findViewById(R.id.animation_enabled).performClick();
        settings.findViewById(R.id.unit_fahrenheit).performClick();
        // Confirms the Fahrenheit click was stored in CmaSettings.
        assertEquals(TemperatureUnit.F.value, CmaSettings.getInstance().getTemperatureUnit());
        swipe(launcher, bottom(launcher));
        assertNull(view(R.id.volume_panel).getAnimation());
        idle();
        // With no helper background and no animation, the main background is the wallpaper colour
        // from WallpaperStandIn.
        assertEquals(0xff3a6ea5, ((ColorDrawable) view(R.id.main_background).getBackground()).getColor());
        // The helper then hands back the same drawable the panel shows.
        assertSame(view(R.id.main_background).getBackground(), PanelBackgroundHelper.getBackground(launcher));
    }

    @Test
    public void touchAboveOrBackClosesAndClosesCountAfterFirstOpen() {
        open(launcher);
        // A DOWN at the bottom edge while the panel is open leaves it open.
        touch(MotionEvent.ACTION_DOWN, bottom(launcher));
        assertEquals(View.VISIBLE, view(R.id.quick_settings_panel).getVisibility());
        // With this flag cleared, the first tap above the panel leaves it open and only the second
        // closes it.
        Workspace.quickPanelDismissEnabled = false;
        touchAbovePanel();
        assertEquals(View.VISIBLE, view(R.id.quick_settings_panel).getVisibility());
        touchAbovePanel();
        assertEquals(View.GONE, view(R.id.quick_settings_panel).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.desktop).getVisibility());
        // The first close leaves the open counter at 0.
        assertEquals(0, CmaSettings.getInstance().getCmaLauncherOpenedTime());

        // Leaving and returning to the launcher; the next open and close raise the counter to 1.
        controller.pause().stop().restart().start().resume();
        open(launcher);
        launcher.onBackPressed();
        idle();
        assertEquals(View.GONE, view(R.id.quick_settings_panel).getVisibility());
        assertEquals(1, CmaSettings.getInstance().getCmaLauncherOpenedTime());
        // A new helper background does not replace the drawable already shown on main_background.
        PanelBackgroundHelper.setBackground(new ColorDrawable(1));
        assertNotSame(PanelBackgroundHelper.getBackground(launcher), view(R.id.main_background).getBackground());
    }

    @Test
    public void swipeToTheTopKeepsPanelOpenAndATapAboveClosesIt() {
        touch(MotionEvent.ACTION_DOWN, bottom(launcher));
        // Drags up from the bottom edge in 100-pixel steps with 20 ms between moves, ending at y =
        // 0.
        for (int y = bottom(launcher) - 100; y >= 0; y -= 100) {
            touch(MotionEvent.ACTION_MOVE, y);
            idle(20);
        }
        touch(MotionEvent.ACTION_UP, 0);
        idle();
        assertEquals(View.VISIBLE, view(R.id.quick_settings_panel).getVisibility());
        // After a drag to the top the panel stays open, and a plain tap at the top then closes it.
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_UP, 0);
        idle();
        assertEquals(View.GONE, view(R.id.quick_settings_panel).getVisibility());
    }

    @Test
    public void togglesShowWhatChangedWhileAway() {
        open(launcher);
        // Airplane mode changes while the launcher is stopped; after resume the toggle shows the
        // on colour.
        controller.pause().stop();
        Settings.Global.putInt(launcher.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        controller.restart().start().resume();
        View airplane = view(R.id.btn_toggle_airplane);
        assertEquals(0xffff9500, ((GradientDrawable) airplane.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void withoutSavedWeatherATapOnTheWeatherAsksForIt() {
        // With no saved weather the city field shows the default prompt.
        assertEquals(launcher.getString(R.string.default_city_tip),
                ((TextView) view(R.id.city)).getText().toString());
        int[] at = new int[2];
        View weather = view(R.id.weather_background);
        weather.getLocationInWindow(at);
        // Clearing first ensures the service checked below was started by the tap and not during
        // setup.
        shadowOf(launcher).clearStartedServices();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Taps the centre of weather_background in window coordinates, sent through the
            // activity so the launcher's own touch handling decides what was hit.
            launcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + weather.getWidth() / 2, at[1] + weather.getHeight() / 2, 0));
        }
        idle();
        Intent refresh = shadowOf(launcher).getNextStartedService();
        assertEquals(NewWeatherService.class.getName(), refresh.getComponent().getClassName());
        // KEY_UPDATE_WEATHER_RIGHT_NOW = 1 asks the service for an immediate refresh.
        assertEquals(1, refresh.getIntExtra(NewWeatherService.KEY_UPDATE_WEATHER_RIGHT_NOW, 0));
    }

    @Test
    public void thirtiethCloseShowsTipAndSendsOpenCount() {
        CmaSettings.getInstance().setNotFirstOpen(true);
        // Starting from 29 with the first open already done, this close makes the count 30, which
        // shows new_features_tip and broadcasts ACTION_CMA_OPEN_TIME with 30.
        CmaSettings.getInstance().setCmaLauncherOpenedTime(29);
        open(launcher);
        launcher.onBackPressed();
        idle();
        assertEquals(launcher.getString(R.string.new_features_tip), ShadowToast.getTextOfLatestToast());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(CmaSettings.ACTION_CMA_OPEN_TIME, sent.getAction());
        assertEquals(30, sent.getIntExtra(CmaSettings.EXTRA_OPEN_TIME, 0));

        // The next close, count 31, adds no toast and no broadcast.
        open(launcher);
        launcher.onBackPressed();
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    private Intent click(int id) {
        view(id).performClick();
        // Returns the next started activity, or null when the click started none.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        open(launcher);
        assertEquals(Settings.ACTION_SETTINGS, click(R.id.advanced_setting).getAction());
        assertEquals(DesktopSettings.class.getName(), click(R.id.btn_settings).getComponent().getClassName());
        // The theme shortcut opens its screen on tab 0.
        assertEquals(0, click(R.id.btn_theme_setting).getIntExtra("currentTab", -1));
        Intent wallpapers = click(R.id.btn_wallpaper_setting);
        // The wallpaper intent, started as ThemeWallpaperActivity, gives the title "Wallpapers";
        // the store intent below gives AdvancedActivity the title "Store".
        assertEquals("Wallpapers", Robolectric.buildActivity(ThemeWallpaperActivity.class, wallpapers).setup().get().getTitle());
        Intent store = click(R.id.cma_store_setting);
        assertEquals("Store", Robolectric.buildActivity(AdvancedActivity.class, store).setup().get().getTitle());
        assertEquals(UserFeedBack.class.getName(), click(R.id.btn_feedback).getComponent().getClassName());

        view(R.id.btn_catlog).performClick();
        // btn_catlog opens a dialog whose first item restarts Launcher.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Launcher.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkOrActivityATipInsteadOfTheScreen() {
        open(launcher);
        // With no active network, the theme and wallpaper shortcuts start nothing and each shows a
        // toast, two in all, the last saying network_problem_try_agin.
        shadowOf((ConnectivityManager) launcher.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(click(R.id.btn_theme_setting));
        assertNull(click(R.id.btn_wallpaper_setting));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(launcher.getString(R.string.network_problem_try_agin), ShadowToast.getTextOfLatestToast());

        // checkActivities(true) makes starting an intent that no activity resolves fail, so the
        // settings shortcut shows activity_not_found instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(R.id.advanced_setting));
        assertEquals(launcher.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests for the quick-settings panel inside Launcher: each test builds a Launcher,
 * opens the panel with LauncherTest.open, changes device state through Robolectric shadows, then
 * checks both the system value and the toggle's look. A toggle's state is read from the fill
 * colour of its GradientDrawable background, and an icon from the resource id its drawable was
 * loaded from. The tests cover opening with existing state, airplane, mobile data, Wi-Fi,
 * Bluetooth, sync, the flashlight through FlashLightService, and the brightness and volume bars.
 */
package com.zenlanor.cma.clauncher.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherTest;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.WallpaperStandIn;
import com.zenlanor.cma.clauncher.menu.switches.FlashLightSwitch;
import com.zenlanor.cma.flashlight.FlashLightActions;
import com.zenlanor.cma.flashlight.FlashLightService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperStandIn.class)
public class QuickSettingsPanelTest {

    /**
     * OFF is the background the toggles under test show when off; BLUE is the one Wi-Fi and
     * Bluetooth show when on.
     */
    private static final int OFF = 0x33ffffff, BLUE = 0xff007aff;

    private Launcher launcher;
    private ContentResolver resolver;

    @Before
    public void openPanel() {
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        resolver = launcher.getContentResolver();
        LauncherTest.open(launcher);
    }

    private int color(int id) {
        // getColor returns a ColorStateList; its default colour is the drawable's fill.
        return ((GradientDrawable) launcher.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    private int icon(int id) {
        // getCreatedFromResId gives the resource id the drawable came from, so icons are compared
        // by resource, not by pixels.
        return shadowOf(((ImageView) launcher.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        launcher.findViewById(id).performClick();
    }

    private void touch(int id, int action, float y) {
        // Sent straight to the view, so y is in the view's own coordinates, at x = 5.
        launcher.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, y, 0));
    }

    @Test
    public void openingShowsLiveDeviceState() {
        // Closes the panel, changes state while it is closed, then reopens it, so the toggles must
        // read state as the panel opens.
        launcher.onBackPressed();
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
        launcher.getSystemService(WifiManager.class).setWifiEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ContentResolver.setMasterSyncAutomatically(true);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 77);
        LauncherTest.open(launcher);
        assertEquals(0xffff9500, color(R.id.btn_toggle_airplane));
        assertEquals(OFF, color(R.id.btn_wifi));
        assertEquals(BLUE, color(R.id.btn_bluetooth));
        assertEquals(R.drawable.quick_panel_ic_data_select, icon(R.id.toggle_data_icon));
        // Raw brightness 77 becomes progress 77, so the bar's progress uses the same scale as
        // SCREEN_BRIGHTNESS.
        assertEquals(77, ((VerticalSeekBar) launcher.findViewById(R.id.brightness_bar)).getProgress());
    }

    @Test
    public void airplaneOpensItsSettingsElseWirelessSettings() {
        click(R.id.btn_toggle_airplane);
        // Activity checks start off, so the first click records the airplane settings intent.
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());

        ResolveInfo wireless = new ResolveInfo();
        wireless.activityInfo = new ActivityInfo();
        wireless.activityInfo.packageName = "settings";
        wireless.activityInfo.name = "Wireless";
        // Once only the wireless settings intent resolves and activity checks are on, the same
        // click starts ACTION_WIRELESS_SETTINGS instead.
        shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_WIRELESS_SETTINGS), wireless);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.btn_toggle_airplane);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void mobileDataNeedsSimAndNoAirplaneMode() {
        TelephonyManager telephony = launcher.getSystemService(TelephonyManager.class);
        // With no SIM the click shows a toast and the button stays OFF.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        click(R.id.btn_mobile_data);
        assertEquals(launcher.getString(R.string.sim_doesnot_work_move_to_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(OFF, color(R.id.btn_mobile_data));

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // With a SIM but airplane mode on, the click leaves mobile data disabled.
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
        click(R.id.btn_mobile_data);
        assertFalse(telephony.isDataEnabled());

        // With airplane mode off the click enables data and the button takes 0xff4cd964.
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0);
        click(R.id.btn_mobile_data);
        assertTrue(telephony.isDataEnabled());
        assertEquals(0xff4cd964, color(R.id.btn_mobile_data));
    }

    @Test
    public void wifiFlipsAndShowsState() {
        WifiManager wifi = launcher.getSystemService(WifiManager.class);
        // Two rounds, so the toggle is checked in both directions whatever its starting state; a
        // toggle that was on must show OFF afterwards.
        for (int i = 0; i < 2; i++) {
            boolean was = wifi.isWifiEnabled();
            click(R.id.btn_wifi);
            assertEquals(!was, wifi.isWifiEnabled());
            assertEquals(was ? OFF : BLUE, color(R.id.btn_wifi));
        }
    }

    @Test
    public void bluetoothFlipsAndShowsState() {
        for (int i = 0; i < 2; i++) {
            boolean was = BluetoothAdapter.getDefaultAdapter().isEnabled();
            click(R.id.btn_bluetooth);
            assertEquals(!was, BluetoothAdapter.getDefaultAdapter().isEnabled());
            assertEquals(was ? OFF : BLUE, color(R.id.btn_bluetooth));
        }
    }

    @Test
    public void dataSyncFlipsAndShowsState() {
        for (int i = 0; i < 2; i++) {
            boolean was = ContentResolver.getMasterSyncAutomatically();
            click(R.id.toggle_data_layout);
            assertEquals(!was, ContentResolver.getMasterSyncAutomatically());
            // The sync icon shows the unselect drawable after turning off and select after turning
            // on.
            assertEquals(was ? R.drawable.quick_panel_ic_data_unselect : R.drawable.quick_panel_ic_data_select, icon(R.id.toggle_data_icon));
        }
    }

    @Test
    public void flashlightServiceTogglesTorchAndIconFollows() {
        // Reset so the first click turns the torch on; the flag is static and is not tied to one
        // Launcher.
        FlashLightSwitch.isLightOn = false;
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        // A camera "0" that reports a flash, which the service needs to turn the torch on.
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = launcher.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", flash);
        for (boolean on : new boolean[] {true, false}) {
            click(R.id.btn_flashlight_layout);
            // The click only starts FlashLightService with ACTION_TOGGLE; the test builds that
            // service from the intent and runs startCommand itself.
            Intent toggle = shadowOf(launcher).getNextStartedService();
            assertEquals(FlashLightActions.ACTION_TOGGLE, toggle.getAction());
            ServiceController<FlashLightService> service = Robolectric.buildService(FlashLightService.class, toggle).create();
            service.startCommand(0, 1);
            assertEquals(on, shadowOf(cameras).getTorchMode("0"));
            assertEquals(on, FlashLightSwitch.isLightOn);
            assertEquals(on ? R.drawable.quick_panel_flashlight_select : R.drawable.quick_panel_flashlight_unselect, icon(R.id.btn_flashlight));
            // While the torch is on the service keeps running; after turning it off it stops
            // itself.
            assertEquals(!on, shadowOf(service.get()).isStoppedBySelf());
        }
        // without a camera that has a flash, nothing turns on
        shadowOf(cameras).removeCamera("0");
        Robolectric.buildService(FlashLightService.class, new Intent(FlashLightActions.ACTION_TOGGLE)).create().startCommand(0, 1);
        assertFalse(FlashLightSwitch.isLightOn);
    }

    @Test
    public void brightnessBarSetsSystemAndWindowBrightness() {
        VerticalSeekBar bar = (VerticalSeekBar) launcher.findViewById(R.id.brightness_bar);
        // A touch halfway down sets progress 128 and the same SCREEN_BRIGHTNESS value.
        touch(R.id.brightness_bar, MotionEvent.ACTION_DOWN, bar.getHeight() / 2f);
        assertEquals(128, bar.getProgress());
        assertEquals(128, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        // Moving above the top of the bar clamps to 255, and the window brightness becomes 255 /
        // 255 = 1.0.
        touch(R.id.brightness_bar, MotionEvent.ACTION_MOVE, -50);
        assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(1f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void volumeBarSetsMusicVolume() {
        AudioManager audio = launcher.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        VerticalSeekBar bar = (VerticalSeekBar) launcher.findViewById(R.id.volume_bar);
        // Halfway down sets the music volume to half the maximum rounded; with a maximum of 15
        // that is Math.round(7.5) = 8.
        touch(R.id.volume_bar, MotionEvent.ACTION_DOWN, bar.getHeight() / 2f);
        assertEquals(Math.round(max / 2f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}

/*
 * Runs the launcher's quick settings panel, with toggles for airplane mode, mobile data, Wi-Fi,
 * Bluetooth, a data switch and the flashlight, volume and brightness seek bars, and shortcut
 * buttons to system settings, desktop settings, theme, wallpaper, catalog and feedback screens.
 * The constructor binds the panel and volume bar from the launcher's layout, and setupViews must
 * be called next to bind every other control before any refresh method runs. The refresh methods
 * recolour each toggle from the state reported by DeviceUtils. show sets the panel background and
 * starts the enter animations, while hide and onPanelClosed take the panel down.
 * handleOutsideTouch closes the panel when a touch lands above it.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlanor.cma.CmaSettings;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.PanelBackgroundHelper;
import com.zenlanor.cma.clauncher.PanelBackgroundListener;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.UserFeedBack;
import com.zenlanor.cma.clauncher.Workspace;
import com.zenlanor.cma.clauncher.settings.AdvancedActivity;
import com.zenlanor.cma.flashlight.FlashLightService;
import com.zenlanor.elegant.ThemeWallpaperActivity;

/**
 * Acts as the single click listener for every button in the panel and dispatches on the view id in
 * onClick.
 */
public final class QuickSettingsPanel implements OnClickListener {

    /**
     * Same object as the constructor's context, cast, so the context passed in must be a Launcher
     * or construction fails with a ClassCastException.
     */
    Launcher launcher;

    /**
     * Set only in setupViews, so refreshBrightness before setupViews would pass null to
     * Settings.System.getInt.
     */
    ContentResolver contentResolver;

    View backgroundView;
    ViewGroup panel;
    private CustomAirModeCircle airModeCircle;
    private CustomMobileCircle mobileCircle;
    private CustomWifiCircle wifiCircle;
    private CustomBlueToothCircle bluetoothCircle;
    private RelativeLayout dataToggleLayout;
    private RelativeLayout flashlightLayout;
    private ImageView flashlightIcon;
    private ImageView dataToggleIcon;

    private VerticalSeekBar brightnessBar;

    private VerticalSeekBar volumeBar;

    private LinearLayout volumePanel;

    private Animation enterAnimation;
    private Animation exitAnimation;
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;
    
    Drawable background;
    AudioManager audioManager;
    private int maxVolume;
    private int currentVolume;
    private int brightness;
    /**
     * Tested by show and hide, and returned by isOpen, but never assigned in this class.
     */
    boolean open;
    private PanelCallback callback;

    private Context context;
    /**
     * Only ever reset to false in onPanelClosed.
     */
    private boolean pendingSwitch = false;

    /**
     * Registered with PanelBackgroundHelper in show and removed in clearBackground, so each show
     * needs a matching clearBackground to avoid leaving it registered.
     */
    private PanelBackgroundListener backgroundListener = new QuickPanelBackgroundObserver(this);
    Handler handler;

    /**
     * The launcher's layout must already be inflated, because the panel views are looked up from
     * it here.
     */
    public QuickSettingsPanel(Context context, PanelCallback cb) {
        handler = new Handler();
        this.context = context;
        launcher = (Launcher) context;
        callback = cb;
        backgroundView = launcher.findViewById(R.id.main_background);
        panel = (ViewGroup) launcher.findViewById(R.id.quick_settings_panel);
        volumePanel = (LinearLayout) panel.findViewById(R.id.volume_panel);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // The volume bar covers 0..maxVolume of the music stream, so one seek bar step equals one
        // system volume step.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar = (VerticalSeekBar) panel.findViewById(R.id.volume_bar);
        volumeBar.setMax(maxVolume);
        volumeBar.setProgress(currentVolume);
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        panel.setOnTouchListener(new PanelTouchListener(this));
        
    }

    /**
     * Binds and colours all controls other than the volume bar. It must run once before
     * refreshBrightness, refreshWifi, refreshBluetooth, refreshMobile, refreshAirMode or any
     * click, because those dereference the fields set here.
     */
    public void setupViews() {
    	airModeCircle = (CustomAirModeCircle) panel.findViewById(R.id.btn_toggle_airplane);
    	airModeCircle.setOnClickListener(this);
    	boolean isAirModeOn = DeviceUtils.isAirplaneModeOn(context);
    	if (isAirModeOn) {
            airModeCircle.setColor(Color.parseColor("#ff9500"));
        } else {
            airModeCircle.setColor(Color.parseColor("#33ffffff"));
        }

        panel.findViewById(R.id.advanced_setting).setOnClickListener(this);
        panel.findViewById(R.id.btn_settings).setOnClickListener(this);
        panel.findViewById(R.id.btn_theme_setting).setOnClickListener(this);
        panel.findViewById(R.id.btn_wallpaper_setting).setOnClickListener(this);
        panel.findViewById(R.id.cma_store_setting).setOnClickListener(this);
        panel.findViewById(R.id.btn_catlog).setOnClickListener(this);
        panel.findViewById(R.id.btn_feedback).setOnClickListener(this);
        
        dataToggleLayout = (RelativeLayout) panel.findViewById(R.id.toggle_data_layout);
        dataToggleLayout.setOnClickListener(this);
        dataToggleIcon = (ImageView) panel.findViewById(R.id.toggle_data_icon);
        updateDataToggle();
        
        flashlightLayout = (RelativeLayout) panel.findViewById(R.id.btn_flashlight_layout);
        flashlightLayout.setOnClickListener(this);
        flashlightIcon = (ImageView) panel.findViewById(R.id.btn_flashlight);
        // The flashlight state comes from a static flag on FlashLightSwitch, not from the device.
        if(com.zenlanor.cma.clauncher.menu.switches.FlashLightSwitch.isLightOn){
        	flashlightLayout.setBackgroundResource(R.drawable.quick_panel_icon_select);
        	flashlightIcon.setImageResource(R.drawable.quick_panel_flashlight_select);
        }else{
        	flashlightLayout.setBackgroundResource(R.drawable.quick_panel_icon_unselect);
        	flashlightIcon.setImageResource(R.drawable.quick_panel_flashlight_unselect);
        }
        
        mobileCircle = (CustomMobileCircle) panel.findViewById(R.id.btn_mobile_data);
        mobileCircle.setOnClickListener(this);
        refreshMobile();
        
        wifiCircle = (CustomWifiCircle) panel.findViewById(R.id.btn_wifi);
        wifiCircle.setOnClickListener(this);
        refreshWifi();
        
        bluetoothCircle = (CustomBlueToothCircle) panel.findViewById(R.id.btn_bluetooth);
        bluetoothCircle.setOnClickListener(this);
        refreshBluetooth();
        
        contentResolver = launcher.getContentResolver();
        // If the system setting is missing the value defaults to 255, the top of the 0..255 bar
        // range used below.
        brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
        brightnessBar = (VerticalSeekBar) panel.findViewById(R.id.brightness_bar);
        brightnessBar.setMax(255);
        brightnessBar.setProgress(brightness);
        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
    }

    //刷新亮度
    public void refreshBrightness() {
    	brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
        brightnessBar.setProgress(brightness);
    }
    
    /**
     * Writes the global screen brightness setting. Any Throwable from the write is swallowed, and
     * observers of the brightness URI are notified even when the write failed.
     */
    public static void setScreenBrightness(ContentResolver contentResolver,
            int screenBrightness) {
		Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		try {
			Settings.System.putInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS,
					screenBrightness);
		} catch (Throwable e) {
			// failures are ignored
		}
		// notify observers of the change
		contentResolver.notifyChange(uri, null);
    }
    
    /**
     * Changes only this window's brightness. For example, 128 gives 128 / 255 ≈ 0.502, while 0 and
     * 1 are ignored and leave the window's current value unchanged.
     */
    public void applyBrightness(int brightness) {
        final WindowManager.LayoutParams lp = launcher.getWindow().getAttributes();
        if (brightness > 1) {
            lp.screenBrightness = brightness / 255.0f;
            launcher.getWindow().setAttributes(lp);
		}
    }

    /**
     * refresh dataToggle
     */
    public void refreshDataToggle() {
        updateDataToggle();
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Does nothing when open is set. The background comes from PanelBackgroundHelper, and when
     * that is null the launcher loads the wallpaper instead.
     */
    public void show(boolean animate) {
        if (!open) {
            launcher.prepareQuickPanel();
            final Drawable background = PanelBackgroundHelper.getBackground(launcher);
            // Added before the null check, so the listener is registered even when the wallpaper
            // fallback is used.
            PanelBackgroundHelper.addListener(backgroundListener);
            this.background = background;
            if (background != null) {
                backgroundView.setBackgroundDrawable(background);
            } else {
                launcher.loadWallpaper();
            }
            if(animate){
            	// Animations are loaded lazily and cached for later shows.
            	if (enterAnimation == null) {
            		enterAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_panel_slide_up);
            	}
            	enterAnimation.setAnimationListener(animListener);
            	// Marks the shared listener as opening, since hide reuses the same listener with
            	// closing set to true.
            	animListener.closing = false;
            	volumePanel.startAnimation(enterAnimation);
            	if (fadeInAnimation == null) {
            		fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_panel_bg_slide_up);
            		// The interpolator and the 550 ms duration are set once, when the animation is
            		// first loaded, and override whatever the resource defines.
            		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
            		fadeInAnimation.setDuration(550);
            	}
            	backgroundView.startAnimation(fadeInAnimation);
            }
            panel.setVisibility(View.VISIBLE);
        }
    }

	@Override
    public void onClick(View v) {
        boolean handled = false;
        switch (v.getId()) {
        	
            case R.id.btn_toggle_airplane:
            	DeviceUtils.isAirplaneModeOn(context);
            	// From API 17 an ordinary app cannot write the airplane mode setting, so the user
            	// is sent to the airplane mode settings screen, or to wireless settings if that
            	// screen cannot be started. Older versions toggle the mode directly.
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            		handled = true;
            		try {
            			context.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                    } catch(Exception e) {
                    	handled = false;
                    }
            		
            		if (!handled) {
            			try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
            		}
                } else {
                	boolean isAirModeOn = DeviceUtils.isAirplaneModeOn(context);
                	DeviceUtils.setAirplaneMode(context, !isAirModeOn);
                }
                break;
            case R.id.btn_mobile_data:
            	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				int simState = telephonyManager.getSimState();
				// With no SIM, or an unknown SIM state, the click only shows a toast and dims the
				// circle; data is not toggled.
				if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) {
					ToastUtils.show(context, R.string.sim_doesnot_work_move_to_delete, Toast.LENGTH_LONG);
					mobileCircle.setColor(Color.parseColor("#33ffffff"));
					break;
				}
            	boolean isAirMode = DeviceUtils.isAirplaneModeOn(context);
            	// In airplane mode the click changes nothing, not even the colour.
            	if(!isAirMode){
            		final boolean isMobileDataOn = DeviceUtils.isMobileDataOn(context);
            		DeviceUtils.setMobileData(context, !isMobileDataOn);
            		
                    // The colour is picked from the state read before the toggle, so it shows the
                    // expected new state without reading it back.
                    if (!isMobileDataOn) {
                    	mobileCircle.setColor(Color.parseColor("#4cd964"));
                    } else {
                    	mobileCircle.setColor(Color.parseColor("#33ffffff"));
                    }
            	}
                
                break;
            case R.id.btn_wifi:
            	// The circle is recoloured before setWifi runs, again from the state read before
            	// the change.
            	final boolean isWifiOn = DeviceUtils.isWifiOn(context);
            	if (!isWifiOn) {
                    wifiCircle.setColor(Color.parseColor("#007aff"));
                } else {
                	wifiCircle.setColor(Color.parseColor("#33ffffff"));
                }
            	DeviceUtils.setWifi(context, !isWifiOn, false);
                break;
            case R.id.btn_bluetooth:
            	final boolean isBluetoothOn = DeviceUtils.isBluetoothOn();
            	
            	if (!isBluetoothOn) {
            		bluetoothCircle.setColor(Color.parseColor("#007aff"));
            	}else{
            		bluetoothCircle.setColor(Color.parseColor("#33ffffff"));
            	}
            	
            	DeviceUtils.setBluetooth(!isBluetoothOn);
                break;
            case R.id.advanced_setting:
                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launcher.startActivitySafely(settingsIntent, settingsIntent);
                break;
            case R.id.btn_settings:
                launcher.closeContextMenu();
                launcher.startActivity(new Intent(launcher, DesktopSettings.class));
                break;
            case R.id.toggle_data_layout:
            	boolean isDataToggleOn = DeviceUtils.isDataToggleOn(context);
            	DeviceUtils.setDataToggle(context, !isDataToggleOn);
                
                updateDataToggle();
                break;
            case R.id.btn_theme_setting:
            	// Without a network the method returns after the toast, so the theme screen is not
            	// opened.
            	if (!DeviceUtils.isNetworkAvailable()) {
            		ToastUtils.show(launcher, R.string.network_problem_try_agin, Toast.LENGTH_LONG);
            		return;
            	}
            	Intent intentDev = new Intent(launcher,ThemeWallpaperActivity.class);
            	// Tab 0 opens the theme tab, while the wallpaper button below opens the same
            	// activity on tab 1.
            	intentDev.putExtra("currentTab", 0);
            	intentDev.putExtra("change_tag", "change");
            	launcher.startActivity(intentDev);
                break;
            case R.id.btn_wallpaper_setting:
            	if (!DeviceUtils.isNetworkAvailable()) {
            		ToastUtils.showText(launcher, launcher.getResources().getString(R.string.network_problem_try_agin), Toast.LENGTH_LONG);
            		return;
                }
            	Intent i = new Intent(launcher,ThemeWallpaperActivity.class);
            	i.putExtra("currentTab", 1);
            	launcher.startActivity(i);
                break;
            case R.id.cma_store_setting:
            	Intent intentAdvance = new Intent();
            	intentAdvance.putExtra("advanced_item", 1001);
            	intentAdvance.setClass(context, AdvancedActivity.class);
            	DeviceUtils.startActivitySafely(context, intentAdvance);
                break;
            case R.id.btn_flashlight_layout:
            	Intent intentLight = new Intent();
            	intentLight.setClass(context, FlashLightService.class);
        		intentLight.setAction(com.zenlanor.cma.flashlight.FlashLightActions.ACTION_TOGGLE);
        		// startService is asynchronous, so isLightOn still holds the old state here and
        		// the icon is drawn for the opposite, expected state.
        		context.startService(intentLight);
        		
        		if(!com.zenlanor.cma.clauncher.menu.switches.FlashLightSwitch.isLightOn){
        			flashlightLayout.setBackgroundResource(R.drawable.quick_panel_icon_select);
        			flashlightIcon.setImageResource(R.drawable.quick_panel_flashlight_select);
        		}else{
        			flashlightLayout.setBackgroundResource(R.drawable.quick_panel_icon_unselect);
        			flashlightIcon.setImageResource(R.drawable.quick_panel_flashlight_unselect);
        		}
                break;
            case R.id.btn_catlog:
            	launcher.openCatalog();
            	
            	break;
            case R.id.btn_feedback:
            	Intent intentFeed = new Intent();
            	intentFeed.setClass(context, UserFeedBack.class);
            	DeviceUtils.startActivitySafely(context, intentFeed);
            	break;
            default:
                break;
        }
    }

    /**
     * Colours the circle from the current Bluetooth state and has no side effects, so it can be
     * called whenever the state may have changed outside the panel.
     */
    public void refreshBluetooth(){
    	final boolean isBlueToothOn = DeviceUtils.isBluetoothOn();
        if (isBlueToothOn) {
            bluetoothCircle.setColor(Color.parseColor("#007aff"));
        } else {
        	bluetoothCircle.setColor(Color.parseColor("#33ffffff"));
        }
    }
    public void refreshWifi(){
    	final boolean isWifiOn = DeviceUtils.isWifiOn(context);
        if (isWifiOn) {
            wifiCircle.setColor(Color.parseColor("#007aff"));
        } else {
        	wifiCircle.setColor(Color.parseColor("#33ffffff"));
        }
    }
    public void refreshAirMode(){

    	boolean isAirModeOn = DeviceUtils.isAirplaneModeOn(context);
    	if (isAirModeOn) {
            airModeCircle.setColor(Color.parseColor("#ff9500"));
        } else {
            airModeCircle.setColor(Color.parseColor("#33ffffff"));
        }
    }
    
    /**
     * Dims the circle when there is no usable SIM. In airplane mode it returns without changing
     * the colour, so the circle keeps whatever colour it had before.
     */
    public void refreshMobile(){
    	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telephonyManager.getSimState();
		if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) {
			mobileCircle.setColor(Color.parseColor("#33ffffff"));
			return;
		}
    	boolean isAirMode = DeviceUtils.isAirplaneModeOn(context);
    	if(isAirMode){
    		return;
    	}
        
        final boolean isMobileDataOn = DeviceUtils.isMobileDataOn(context);
        if (isMobileDataOn) {
        	mobileCircle.setColor(Color.parseColor("#4cd964"));
        } else {
        	mobileCircle.setColor(Color.parseColor("#33ffffff"));
        }
    }
    
    /**
     * Updates both the layout background and the icon so the two always match the current data
     * switch state.
     */
    private void updateDataToggle() {
        boolean isDataToggleOn = DeviceUtils.isDataToggleOn(context);
        if (isDataToggleOn) {
        	dataToggleLayout.setBackgroundResource(R.drawable.quick_panel_icon_select);
        	dataToggleIcon.setImageResource(R.drawable.quick_panel_ic_data_select);
        } else {
        	dataToggleLayout.setBackgroundResource(R.drawable.quick_panel_icon_unselect);
        	dataToggleIcon.setImageResource(R.drawable.quick_panel_ic_data_unselect);
        }
    }
    /**
     * Undoes show: it drops the drawable and unregisters the background listener added there.
     */
    @SuppressWarnings("deprecation")
	final void clearBackground() {
        backgroundView.setBackgroundDrawable(null);
        PanelBackgroundHelper.removeListener(backgroundListener);
    }

    /**
     * Shared by show and hide. Its closing flag tells it which direction the running animation is
     * going.
     */
    PanelAnimationListener animListener = new PanelAnimationListener(this);
    
    @SuppressWarnings("deprecation")
	public void hide(boolean animate) {
        if(open){
        	return;
        }
        if (animate) {
            if (-1L > 0L) { // alpha-animation settings
                if (fadeOutAnimation == null) {
                    fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_panel_fade_out);
                }
                animListener.closing = true;
                fadeOutAnimation.setDuration(-1L);
                fadeOutAnimation.setAnimationListener(animListener);
                panel.startAnimation(fadeOutAnimation);
            } else { // slide-out animation
                if (exitAnimation == null) {
                    exitAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_panel_slide_down);
                }
                animListener.closing = true;
                exitAnimation.setAnimationListener(animListener);
                panel.startAnimation(exitAnimation);
            }
        } else { // no animations
        	panel.setAnimation(null);
            clearBackground();
        }
        launcher.onQuickPanelHidden();
        panel.setVisibility(View.GONE);
    }

    /**
     * Hides the panel, animated or not according to LauncherConfig, then advances the
     * launcher-open counter used for feature prompts.
     */
    public void onPanelClosed() {
        hide(com.zenlanor.cma.clauncher.config.LauncherConfig.isAnimationEnabled());
        pendingSwitch = false;

        //新增功能提示
		if (CmaSettings.getInstance().isNotFirstOpen()) {
			// Compares the count before it is incremented. For example, a stored 29 posts the
			// feature popup one second later and then becomes 30, which also sends the open-time
			// action.
			if (CmaSettings.getInstance().getCmaLauncherOpenedTime() == 9
					|| CmaSettings.getInstance().getCmaLauncherOpenedTime() == 29
					|| CmaSettings.getInstance().getCmaLauncherOpenedTime() == 49) {
				handler.postDelayed(new FeaturePopupTask(this), 1000);
			}
			// The counter only advances when isNotFirstOpen is true, so the very first closes are
			// not counted.
			int openTime = CmaSettings.getInstance()
					.getCmaLauncherOpenedTime() + 1;
			CmaSettings.getInstance().setCmaLauncherOpenedTime(openTime);
			if (openTime == 30) {
				CmaSettings.getInstance().sendCmaOpenTimeAction();
			}
		}
    }

    /**
     * Only acts while the panel is visible. A touch whose raw screen Y is above the panel's top
     * edge is consumed and returns true, while touches at or below the top return false for normal
     * handling.
     */
    public boolean handleOutsideTouch(final MotionEvent motionEvent) {
        if (isVisible()) {
            final int[] location = new int[2];
            final int y = (int) motionEvent.getRawY();
            panel.getLocationOnScreen(location);
            if (y < location[1]) {
                // The Workspace flag can suppress a single dismissal: it is set back to true after
                // every touch above the panel, whether or not that touch closed it.
                if(Workspace.quickPanelDismissEnabled){
                	this.onPanelClosed();
                }
                Workspace.quickPanelDismissEnabled = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the view's visibility, which can differ from open, since hide and show change
     * visibility without assigning that field.
     */
    public boolean isVisible() {
        return panel.getVisibility() == View.VISIBLE;
    }
}

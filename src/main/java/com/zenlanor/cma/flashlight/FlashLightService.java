package com.zenlanor.cma.flashlight;

import android.app.Service;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.IBinder;
import android.util.Log;

import com.zenlanor.cma.clauncher.menu.switches.FlashLightSwitch;

/**
 * Turns the camera torch on or off on FlashLightActions.ACTION_TOGGLE and keeps
 * FlashLightSwitch.isLightOn in step. It runs while the torch is on.
 */
public class FlashLightService extends Service {

    private static final String TAG = "FlashLightService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && FlashLightActions.ACTION_TOGGLE.equals(intent.getAction())) {
            setTorch(!FlashLightSwitch.isLightOn);
        }
        if (!FlashLightSwitch.isLightOn) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /**
     * Sets the torch of the first camera that has a flash; without one nothing changes.
     */
    private void setTorch(boolean on) {
        CameraManager cameras = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            for (String id : cameras.getCameraIdList()) {
                if (Boolean.TRUE.equals(cameras.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameras.setTorchMode(id, on);
                    FlashLightSwitch.isLightOn = on;
                    return;
                }
            }
        } catch (CameraAccessException e) {
            Log.w(TAG, "torch unavailable", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

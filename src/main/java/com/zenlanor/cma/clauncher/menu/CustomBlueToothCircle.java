/*
 * Adds nothing to CustomCircle; it draws and behaves exactly as its parent.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The panel's Bluetooth toggle.
 */
public class CustomBlueToothCircle extends CustomCircle {

    public CustomBlueToothCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

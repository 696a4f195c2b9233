/*
 * Inherits everything from CustomCircle; the constructor just forwards context and attributes.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The panel's Wi-Fi toggle.
 */
public class CustomWifiCircle extends CustomCircle {

    public CustomWifiCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

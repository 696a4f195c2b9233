/*
 * Adds no behaviour to CustomCircle: same round background and centred text.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The panel's airplane mode toggle.
 */
public class CustomAirModeCircle extends CustomCircle {

    public CustomAirModeCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

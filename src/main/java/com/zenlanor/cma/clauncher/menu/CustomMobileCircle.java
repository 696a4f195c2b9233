/*
 * Only passes its arguments to CustomCircle, which supplies the circle and centred word.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The panel's mobile data toggle.
 */
public class CustomMobileCircle extends CustomCircle {

    public CustomMobileCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

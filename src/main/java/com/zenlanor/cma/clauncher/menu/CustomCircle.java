package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A round toggle of the quick settings panel: a circle in the colour setColor gives, with its word
 * (the view's text) in the middle.
 */
public class CustomCircle extends TextView {

    private final GradientDrawable circle = new GradientDrawable();

    public CustomCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        setBackground(circle);
        setGravity(Gravity.CENTER);
    }

    public void setColor(int color) {
        circle.setColor(color);
    }
}

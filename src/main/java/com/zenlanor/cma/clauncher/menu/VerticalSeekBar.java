package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar shown and dragged upright: the bottom is 0 and the top is the maximum. It measures and
 * draws itself as a horizontal bar turned a quarter left.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /**
     * A touch or drag sets the progress from its height on the bar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int span = getHeight() - getPaddingLeft() - getPaddingRight();
                float fromBottom = getHeight() - getPaddingLeft() - event.getY();
                setProgress(Math.round(getMax() * Math.max(0, Math.min(span, fromBottom)) / span));
                // the thumb is placed for the turned bar on a size change
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                return true;
            default:
                return false;
        }
    }
}

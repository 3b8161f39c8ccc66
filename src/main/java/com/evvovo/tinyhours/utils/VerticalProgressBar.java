package com.evvovo.tinyhours.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical bar of the money chart: a VerticalTimeProgressBar with no overtime cap.
 */
public class VerticalProgressBar extends VerticalTimeProgressBar {

    public VerticalProgressBar(Context context) {
        super(context);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

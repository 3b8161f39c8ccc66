/*
 * Caps the height this list is measured with: onMeasure rewrites the parent's height spec and then
 * lets RecyclerView measure and lay out rows as usual, so width handling is untouched.
 */
package com.evvovo.tinyhours.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that grows with its rows up to a maximum height, half the screen, and scrolls
 * beyond it.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Read from the display metrics on every measure pass; a display 2000 pixels tall gives a
        // 1000-pixel cap.
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        int size = View.MeasureSpec.getSize(heightSpec);
        // An UNSPECIFIED spec would let the list grow to fit every row, so it is capped too. A
        // size over the cap becomes AT_MOST even when the mode was EXACTLY.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}

package com.evvovo.tinyhours.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager whose scrolling can be switched off (the grid inside the slide menu).
 */
public class SlideJobGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public SlideJobGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}

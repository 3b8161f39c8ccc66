package com.evvovo.tinyhours.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose scrolling can be switched off (lists inside the slide menu).
 */
public class SlideJobLinearlayoutLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public SlideJobLinearlayoutLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}

/*
 * Stand-in for the slide-menu library's SlideMenuLayout (a layout library that can't be had here):
 * a layout of two children, the first the left menu and the second the main content. The menu
 * (its layout_width, or 80% of the width when that is match_parent/wrap_content) sits off the
 * left edge; opening slides it and the content to the right. It opens and closes on call and, when
 * toggling is allowed, on a horizontal drag; with content toggle on, a tap on the content closes
 * an open menu. Listeners hear of every change.
 */
package com.jkb.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SlideMenuLayout extends ViewGroup {
    private final List<OnSlideChangedListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean allowTogging = true;
    private boolean contentToggle;
    private boolean leftOpen;
    private float downX, downY, lastX;
    private boolean dragging;

    public SlideMenuLayout(Context context) {
        this(context, null);
    }

    public SlideMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View menu() {
        return getChildAt(0);
    }

    private View content() {
        return getChildAt(1);
    }

    private int menuWidth() {
        return menu() == null ? 0 : menu().getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exact = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (menu() != null) {
            int w = menu().getLayoutParams().width > 0 ? Math.min(menu().getLayoutParams().width, width) : width * 4 / 5;
            menu().measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), exact);
        }
        if (content() != null) content().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exact);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (menu() != null) menu().layout(-menuWidth(), 0, 0, b - t);
        if (content() != null) content().layout(0, 0, r - l, b - t);
        if (!dragging) scrollTo(leftOpen ? -menuWidth() : 0, 0);
    }

    public void setAllowTogging(boolean allow) {
        allowTogging = allow;
    }

    public void setContentToggle(boolean toggle) {
        contentToggle = toggle;
    }

    public boolean isLeftSlideOpen() {
        return leftOpen;
    }

    public void openLeftSlide() {
        setOpen(true);
    }

    public void closeLeftSlide() {
        setOpen(false);
    }

    public void addOnSlideChangedListener(OnSlideChangedListener listener) {
        listeners.add(listener);
    }

    private void setOpen(boolean open) {
        scrollTo(open ? -menuWidth() : 0, 0);
        if (open == leftOpen) return;
        leftOpen = open;
        for (OnSlideChangedListener l : new ArrayList<>(listeners)) l.onSlideChanged(this, open, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A tap on the visible content of an open menu is taken here to close it.
                return leftOpen && contentToggle && ev.getX() >= menuWidth();
            case MotionEvent.ACTION_MOVE:
                return startsDrag(ev);
            default:
                return false;
        }
    }

    /** A horizontal move past the touch slop, towards opening a closed menu or closing an open one. */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        dragging = allowTogging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                && (dx > 0 ? !leftOpen : leftOpen);
        lastX = downX;
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startsDrag(ev)) {
                    int x = (int) Math.max(-menuWidth(), Math.min(0, getScrollX() - (ev.getX() - lastX)));
                    scrollTo(x, 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) setOpen(-getScrollX() > menuWidth() / 2);
                else if (leftOpen && contentToggle && ev.getX() >= menuWidth()) setOpen(false);
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}

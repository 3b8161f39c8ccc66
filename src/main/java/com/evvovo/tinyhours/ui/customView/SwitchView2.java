/*
 * Custom switch that draws a rounded track, blue when checked and grey otherwise, with a white
 * circle at its left or right end. A finger lift on an enabled view runs performClick, which flips
 * the state through setChecked and then notifies the listener. setChecked redraws but never
 * notifies, so code that sets the state directly does not trigger the callback.
 */
package com.evvovo.tinyhours.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-state switch of the export screens (a track with a knob on the left when off, on the right
 * when checked). A tap flips the state and calls the onClickCheckedListener; setChecked only sets it.
 */
public class SwitchView2 extends View {

    public interface onClickCheckedListener {
        void onClick();
    }

    private boolean checked;
    private onClickCheckedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView2(Context context) {
        this(context, null);
    }

    public SwitchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnClickCheckedListener(onClickCheckedListener l) {
        listener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims the down event so the up event arrives; on up it clicks without checking where
        // the finger was lifted.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            performClick();
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Flips through setChecked so the view also redraws, and the listener then reads the new
        // state.
        setChecked(!checked);
        super.performClick();
        if (listener != null) {
            listener.onClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(checked ? Color.parseColor("#28BAFC") : Color.parseColor("#BDBDBD"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // Placing the centre at r or at w - r keeps the circle inside the track ends, and the
        // radius r - 3 leaves a 3 px margin; for w = 100 and h = 40 the centre x is 20 when off
        // and 80 when on, with radius 17.
        canvas.drawCircle(checked ? w - r : r, r, r - 3, paint);
    }
}

/*
 * Custom two-state view that draws itself: a grey rounded track, then a blue rounded half that
 * covers the left side when unchecked or the right side when checked, then the labels Day and Week
 * centred in each half. Touch handling turns each finger lift on an enabled view into
 * performClick, which flips the boolean, schedules a redraw and notifies the listener. The state
 * changes only through performClick.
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
 * Two-state toggle of the old overview (unchecked = daily, checked = weekly). A tap flips the state,
 * redraws the knob on the chosen side and then calls the onClickCheckedListener.
 */
public class SwitchView extends View {

    public interface onClickCheckedListener {
        void onClick();
    }

    private boolean checked;
    private onClickCheckedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnClickCheckedListener(onClickCheckedListener l) {
        listener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims the down event so the rest of the gesture arrives here; on up it clicks even if
        // the finger has left the view, because the position is not checked.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            performClick();
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Flips the state before the listener runs, so isChecked() inside the listener returns the
        // new state.
        checked = !checked;
        invalidate();
        // super.performClick still fires the standard click listener and the accessibility click
        // event.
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
        paint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawRoundRect(rect, r, r, paint);
        // Blue half: for w = 200 and h = 60 it spans x 0 to 100 when unchecked and 100 to 200 when
        // checked, with corner radius r = 30.
        rect.set(checked ? w / 2f : 0, 0, checked ? w : w / 2f, h);
        paint.setColor(Color.parseColor("#28BAFC"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setTextSize(h * 0.45f);
        // Baseline that centres the text vertically: ascent is negative, so subtracting half of
        // descent plus ascent moves the baseline below the midline.
        float y = h / 2f - (paint.descent() + paint.ascent()) / 2f;
        // Text colours swap with the state, so the label on the blue half is white and the other
        // label is dark.
        paint.setColor(checked ? Color.parseColor("#222222") : Color.WHITE);
        canvas.drawText("Day", w / 4f, y, paint);
        paint.setColor(checked ? Color.WHITE : Color.parseColor("#222222"));
        canvas.drawText("Week", w * 3 / 4f, y, paint);
    }
}

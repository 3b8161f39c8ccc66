/*
 * A radio button that can paint a small filled dot, used as a tip marker, over its normal drawing.
 * setTipOn stores the flag, rebuilds the Dot so its color follows the app's current light_dark
 * value, and invalidates so that onDraw paints the dot. When the button has a top compound
 * drawable, the dot moves next to that icon instead of staying at the view's top-right corner.
 */
package com.evvovo.tinyhours.ui.customView;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;

/**
 * 自带红色小点的按钮
 */
public class TipButton extends AppCompatRadioButton {

    private Dot mDot;
    private boolean mTipOn = false;
    MyApplication myApplication = MyApplication.getInstance();

    public TipButton(Context context) {
        super(context);
        init();
    }

    public TipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDot = new Dot();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTipOn) {
            // Default placement in pixels: at density 2.0 the radius is 8 and both margins are 6,
            // so on a 200px-wide button the center is x = 200 - 6 - 8 = 186, y = 6 + 8 = 14.
            float dotY = mDot.marginTop + mDot.radius;
            float dotX = getWidth() - mDot.marginRight - mDot.radius;

            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null) {
                // Index 1 of getCompoundDrawables is the top drawable. For a 48px-wide icon on a
                // 200px button, centx = 100 + 24 = 124, so the dot center moves to 132, just past
                // the icon's right edge.
                Drawable icon = drawables[1];
                if (icon != null) {
                    //默认图片是水平居中的
                    int iconwidth = icon.getIntrinsicWidth();
                    if (iconwidth > 0) {
                        int centx = getWidth() / 2 + iconwidth / 2;
                        dotX = centx + mDot.radius;
                    }
                }
            }

            // getPaint returns the button's own text paint, so its color is saved and restored
            // after the circle is drawn, which keeps later text drawing in the original color.
            Paint paint = getPaint();
            int color = paint.getColor();
            paint.setColor(mDot.color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(dotX, dotY, mDot.radius, paint);
            paint.setColor(color);
        }
    }

    public void setTipOn(boolean tipOn) {
        mTipOn = tipOn;
        // Recreating the Dot rereads the theme setting and display density, so a theme change
        // takes effect the next time the tip is switched.
        init();
        invalidate();
    }

    public boolean isTipOn() {
        return mTipOn;
    }

    private class Dot {
        int radius;
        int color;
        int marginRight;
        int marginTop;

        Dot() {

            //根据不同模式修改颜色
            if(myApplication.light_dark == 1){
                color = getContext().getResources().getColor(R.color.color_ea0d0e);
            } else  if(myApplication.light_dark == 2){
                color = getContext().getResources().getColor(R.color.color_f26d6e);
            } else if(myApplication.light_dark == 0){
                // Mode 0 follows the system: the night bits of uiMode pick the same two colors
                // that modes 1 and 2 use.
                int mode = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (mode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        color = getContext().getResources().getColor(R.color.color_ea0d0e);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        color = getContext().getResources().getColor(R.color.color_f26d6e);
                        break;
                }
            }

            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // A 4dp radius and 3dp margins, converted to pixels and truncated to whole numbers.
            radius = (int) (4 * dm.density);
            marginTop = marginRight = (int) (3 * dm.density);
        }
    }
}

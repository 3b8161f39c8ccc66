/*
 * Draws one vertical bar that fills upward from the bottom in proportion to progress over
 * maxValue, in colorStart for normal time and, when ovValue is positive, with a colorOv cap for
 * the overtime above nomalValue. Callers set max, nomal and ov, then call setProgress, which
 * stores the value and schedules a redraw. onDraw reads these shared fields, picks a palette from
 * MyApplication.light_dark and paints. onMeasure must have run first so that width and height are
 * known.
 */
package com.evvovo.tinyhours.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evvovo.tinyhours.MyApplication;

public class VerticalTimeProgressBar extends View {

    /**
     * Value that fills the full bar height; onDraw divides every position by it.
     */
    private float maxValue = 0.0f; // 进度最大值
    private float nomalValue = 0.0f; // 用于存放无超时的进度最大值
    private float ovValue = 0.0f;// 用于存放超时数据的最大值
    private float progress; // 当前进度值
    private int width;
    private int height;
    private Paint paint ;
    private MyApplication myApplication = MyApplication.getInstance();
    private int colorStart = Color.parseColor("#008cd8");
    private int colorOv = Color.parseColor("#00598a");

    public VerticalTimeProgressBar(Context context) {
        super(context);
        init();

    }

    public VerticalTimeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalTimeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored one pixel short of the measured size and used as the right and bottom edges, so a
        // measured height of 401 puts the bar bottom at y 400.
        width = getMeasuredWidth() - 1;
        height = getMeasuredHeight() - 1;

    }

    public float getMax() {
        return maxValue;
    }

    /**
     * None of these setters redraws; set max, nomal and ov before setProgress so that its redraw
     * sees them.
     */
    public void setMax(float max) {
        maxValue = max;
    }

    public float getNomal() {
        return nomalValue;
    }

    public void setNomal(float nomal) {
        nomalValue = nomal;
    }

    public float getOv() {
        return ovValue;
    }

    public void setOv(float ov) {
        ovValue = ov;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // light_dark 1 and 2 force a palette and 0 follows the system night-mode bits; any other
        // value, or an undefined night mode, keeps the colors from the previous draw.
        if (myApplication.light_dark == 1) {
            colorStart = Color.parseColor("#008cd8");
            colorOv = Color.parseColor("#00598a");
        } else if (myApplication.light_dark == 2) {
            colorStart = Color.parseColor("#28BAFC");
            colorOv = Color.parseColor("#0B79AB");
        } else if (myApplication.light_dark == 0) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    colorStart = Color.parseColor("#008cd8");
                    colorOv = Color.parseColor("#00598a");
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    colorStart = Color.parseColor("#28BAFC");
                    colorOv = Color.parseColor("#0B79AB");
                    break;

            }
        }
        float max = getMax();
        // With max 8, unit_value is 0.16 and start_value is 0.2.
        float unit_value = (float) (max * 0.02); //  超时后起始段的分度值
        float start_value = (float) (max * 0.025); // 这里决定了进度条默认的长度和起始点时间长度
        // A nonzero progress below start_value is raised to it and written back to the field, so a
        // tiny value still shows a minimum bar: with max 8, progress 0.1 becomes 0.2.
        if (progress <= start_value && progress != 0) {
            progress = start_value;
        }
        // The top edge is the filled fraction of height: height 400, progress 4 and max 8 give a
        // rect from y 200 to 400.
        RectF rectF = new RectF(0, height - progress / maxValue * height, width, height);

        //绘制起始位置
        float radius = 70;

        float start_p = progress - start_value;

        // Zero progress draws nothing.
        if (progress != 0) {
            if (ovValue == 0) {
                paint.setColor(colorStart);
                // The plain rect covers all of the bar except its top start_value, so the round
                // rect drawn next shows rounded corners only at the top.
                canvas.drawRect(0, height - start_p / maxValue * height, width, height, paint); //绘制实心竖条区域
                canvas.drawRoundRect(rectF, radius, 50, paint); //设置圆角大小
            }

            // The whole bar is painted in colorOv first, then the normal part is painted over it
            // from the bottom, which leaves only the overtime cap above drawNomal visible.
            if (ovValue > 0) {
                float drawNomal = nomalValue;
                float del_ov = progress - drawNomal; //获取超时部分
                // A short overtime cap is widened to exactly unit_value by moving the drawn normal
                // height down. With max 8, progress 6 and nomalValue 5.9, it becomes 5.84 for this
                // frame only; the field is not changed.
                if (del_ov > 0 && del_ov <= unit_value) {
                    drawNomal = progress - unit_value;
                }
                paint.setColor(colorOv);

                canvas.drawRoundRect(rectF, 70, 50, paint); //设置圆角大小

                paint.setColor(colorStart);
                canvas.drawRect(0, height - drawNomal / maxValue * height, width, height, paint); //绘制实心竖条区域
            }
        }
        super.onDraw(canvas);
    }

    private int getTextWidth(String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    /**
     * Stores the value and posts a redraw, which View allows from a non-UI thread.
     */
    public void setProgress(float progress) {

        this.progress = progress;
        postInvalidate();
    }
}

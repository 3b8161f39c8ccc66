/*
 * A single-color vertical bar view that fills upward from the bottom in proportion to progress
 * over max. It draws a rounded rectangle over the full bar height, plus a plain rectangle that
 * stops short of the top by the minimum height. setMax does not redraw, so it should be called
 * before setProgress, which does.
 */
package com.evvovo.tinyhours.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ov_dipping_bar extends View {
    private float maxValue = 0;
    private int width;
    private int height;
    private float progress;
    private Paint paint;
    private int colorStart = Color.parseColor("#00598A");


    public ov_dipping_bar(Context context) {
        super(context);
        init();
    }

    public ov_dipping_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ov_dipping_bar(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        paint = new Paint();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // One pixel is taken off each size so width and height are the last drawable coordinates.
        width = getMeasuredWidth() - 1;
        height = getMeasuredHeight() - 1;
    }

    public float getMax() {
        return maxValue;
    }

    public void setMax(float max) {
        maxValue = max;
    }






    @Override
    protected void onDraw(Canvas canvas) {
        float max = getMax();
        // 2.5% of max serves both as the minimum visible height and as the gap left above the
        // plain rectangle.
        float limit = (float) (max * 0.025);// 设置最小填充限定
        if (progress <= limit && progress != 0) {// 最小限定高度（根据总高度的比例设置）
            // The raised value is written back to progress, so it stays for later draws.
            progress = limit;
        }
        RectF ov = new RectF(0, height - progress/maxValue*height,  width, height);// 绘制超标进度数据
        // For example, max 10 gives a limit of 0.25, and a progress of 0.1 is raised to 0.25. That
        // leaves zero height here, so only the rounded rectangle shows.
        float limitProgress = progress - limit;
        if (progress != 0) {
            paint.setColor(colorStart);
            canvas.drawRect(0,height - limitProgress/maxValue*height,  width, height, paint);//绘制剩余部分

            // Drawn after the plain rectangle in the same color, so the two shapes merge.
            canvas.drawRoundRect(ov, 70, 50, paint); //多余的部分
        }
        super.onDraw(canvas);
    }

    private int getTextWidth(String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

}

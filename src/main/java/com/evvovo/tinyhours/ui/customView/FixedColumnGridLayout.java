/*
 * Lays children out in a single horizontal row inside a GridLayout. The first child keeps the
 * width GridLayout measured for it. Each other child is re-measured to the remaining width and the
 * full height and placed after it. After the children draw, evenly spaced red lines are overlaid
 * at row and column boundaries taken from getRowCount and getColumnCount.
 */
package com.evvovo.tinyhours.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.GridLayout;

public class FixedColumnGridLayout extends GridLayout {

    private Paint dividerPaint;

    public FixedColumnGridLayout(Context context) {
        super(context);
        init();
    }

    public FixedColumnGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedColumnGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.RED); // 设置分割线颜色
        dividerPaint.setStrokeWidth(2);   // 设置分割线粗细
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Dividers are drawn after the children, so they appear on top.
        super.dispatchDraw(canvas);
        drawDividers(canvas);
    }

    private void drawDividers(Canvas canvas) {
        int rowCount = getRowCount();
        int columnCount = getColumnCount();
        int width = getWidth();
        int height = getHeight();

        // Draw row dividers
        for (int i = 1; i < rowCount; i++) {
            // Integer arithmetic truncates before the float conversion. Example: height 100 with 3
            // rows gives lines at 33 and 66.
            float y = i * height / rowCount;
            canvas.drawLine(0, y, width, y, dividerPaint);
        }

        // Draw column dividers
        for (int i = 1; i < columnCount; i++) {
            float x = i * width / columnCount;
            canvas.drawLine(x, 0, x, height, dividerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super pass sets this view's size and the first child's width first. Example: 1080
        // wide with a 300-wide first child gives every child an exact 780 by full height, then the
        // first child is measured again at 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) return;

        // 固定第一列的宽度
        int firstColumnWidth = getChildAt(0).getMeasuredWidth();
        int remainingWidth = getMeasuredWidth() - firstColumnWidth;

        measureChildren(
            MeasureSpec.makeMeasureSpec(remainingWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
        );
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(firstColumnWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() == 0) return;

        // 固定第一列的布局
        int firstColumnWidth = getChildAt(0).getMeasuredWidth();
        // Overrides GridLayout's positions. Each child spans the full height from x = 0 onward.
        getChildAt(0).layout(0, 0, firstColumnWidth, bottom - top);

        // 布局其余列
        int childLeft = firstColumnWidth;
        // Children are placed back to back. Example: with widths 300, 780 and 780, they span
        // 0–300, 300–1080 and 1080–1860.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).layout(childLeft, 0, childLeft + getChildAt(i).getMeasuredWidth(), bottom - top);
            childLeft += getChildAt(i).getMeasuredWidth();
        }
    }
}

/*
 * A page indicator that draws a row of outlined circles, one per page, with a filled circle over
 * the current page. When the page count goes above upLimit, it instead draws the position as
 * centered text such as "3/10". The constructors load radius, spacing and colors. initData sets
 * the count and triggers a new measure, and setCurrentPage only redraws. The measured size follows
 * the same circle layout that onDraw uses, or the text height in text mode.
 */
package com.evvovo.tinyhours.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.evvovo.tinyhours.R;

public class XCircleIndicator extends View {

    // circle radius
    private int radius = 4;//圆圈半径
    // circle out stroke paint
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    // circle fill paint
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    // circle font paint
    private final TextPaint mPaintText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
// circle font height
    private int mTextHeight;
    // 屏幕密度
    private float mDensity;
    // current scroll distance，当前滚动距离
    private int currentScroll = 0;
    // recyclerview width，RecyclerView的宽度，从外部传进来
    private int flowWidth = 0;
    // circle number，圆圈数量
    private int count = 1;
    // current page ，当前页号
    private int currentPage = 0;
    // circle interval，圆圈间距，默认与半径相等
    private int circleInterval = radius;


    //超过上限不显示圆圈，采取文字描述位置
    private int upLimit = 6;



    public XCircleIndicator(Context context) {
        super(context);
        mDensity = getContext().getResources().getDisplayMetrics().density;

        // A color of -1 is 0xFFFFFFFF, opaque white, for both the outline and the fill.
        initColors(-1, -1);

    }

    public XCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.XCircleIndicator);
        try {
            int fillColor = attributes.getColor(R.styleable.XCircleIndicator_fillColor, -1);

            int strokeColor = attributes.getColor(R.styleable.XCircleIndicator_strokeColor, -1);

            radius = (int) (attributes.getDimension(R.styleable.XCircleIndicator_radius,
                    radius));

            // When the interval attribute is missing it equals the radius just loaded, not the
            // field default.
            circleInterval = (int) attributes.getDimension(R.styleable.XCircleIndicator_circle_interval, radius);

            mDensity = getContext().getResources().getDisplayMetrics().density;


            initColors(fillColor, strokeColor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            attributes.recycle();
        }
    }

    public void setUpLimit(int max){
        upLimit = max;
    }

    /**
     * 初始化数据，传入圆圈个数和RecyclerView的宽度
     */
    public void initData(int count, int flowWidth){
        this.count = count;
        this.flowWidth = flowWidth;
        // The measured width and height depend on count and upLimit, so a new layout pass is
        // requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * 设置当前页号
     */
    public void setCurrentPage(int currentPage){
        this.currentPage = currentPage;
        // Only a redraw, since the size does not depend on the page. The page is not checked
        // against count.
        invalidate();
    }


    private void initColors(int pageFillColor, int strokeColor) {
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(strokeColor);

        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(pageFillColor);

        mPaintText.setColor(Color.parseColor("#F96A0E"));
        // The text size is 18 scaled by screen density, so it comes out in pixels.
        mPaintText.setTextSize(18 * mDensity);

        Paint.FontMetrics fm = mPaintText.getFontMetrics();
        mTextHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 绘制圆圈，如果圆圈数量超过上限，则直接显示文字
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Equal to the limit still draws circles. Only counts above it switch to text.
        if(count <= upLimit) {
            //先绘制底圆
            for (int i = 0; i < count; i++) {
                // Circle i is centered at left padding + r + (2r + interval) * i. For example,
                // with r 4 and interval 4, circle 2 sits at 4 + 24 = 28.
                float dX = getPaddingLeft() + radius + (2 * radius + circleInterval) * i;
                float dY = getPaddingTop() + radius;
                canvas.drawCircle(dX, dY, radius, mPaintStroke);
            }


            //再绘制前置圆
            float dX = (2 * radius + circleInterval) * currentPage;
            float coorX = getPaddingLeft() + radius + dX;
            float coorY = getPaddingTop() + radius;
            // The filled circle uses the same spacing, so it lands on top of the current page's
            // outline.
            canvas.drawCircle(coorX, coorY, radius, mPaintFill);
        } else{
            //否则绘制文字
            float width = Layout.getDesiredWidth(currentPage + "/" + (count - 1), mPaintText);
            //绘制文字
            canvas.drawText((currentPage + 1) + "/" + count, (getMeasuredWidth() - width) / 2, getPaddingTop() + getMeasuredHeight(), mPaintText);

        }

    }


    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // For example, 3 circles with r 4 and interval 4 give 24 + 8 = 32 plus horizontal
            // padding.
            result = getPaddingLeft() + getPaddingRight() + count * (radius * 2) + (count - 1) * circleInterval;

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }



    public void onScrolled(int dx, int dy, int scrollX, int scrollY) {
        // Only stores the value and redraws. Drawing does not read currentScroll.
        currentScroll = dx;
        //绘制圆圈
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureHeight(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // In text mode the text height plus vertical padding is returned whatever the spec mode,
        // so EXACTLY and AT_MOST sizes are ignored.
        if(count > upLimit){
                return getPaddingTop() + getPaddingBottom() + mTextHeight ;
        }
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = 0 + getPaddingTop() + getPaddingBottom() + radius * 2;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }



    /**
     * 公共接口
     */
    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        mPaintStroke.setColor(strokeColor);
        invalidate();
    }




}

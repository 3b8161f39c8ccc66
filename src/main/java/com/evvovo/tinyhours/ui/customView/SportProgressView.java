/*
 * A semicircular progress gauge. setProgress stores a raw amount and animates an angle from the
 * current one to amount / total * 180. The total is the weekly or daily figure, chosen by the
 * application's weekly flag. onDraw first reloads the theme colors from light_dark, then draws a
 * 180° background arc along the top half of a circle. In normal mode the progress arc grows
 * clockwise from the left end. In reverse mode the background arc is drawn in the start color and
 * an end-color arc grows counterclockwise from the right end. The circle's size is derived from
 * the measured height in onMeasure.
 */
package com.evvovo.tinyhours.ui.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;

public class SportProgressView extends View {
    private static final String TAG = "SportProgressView";
    private int colorStart = Color.parseColor("#008cd8");
    private int colorEnd = Color.parseColor("#00598a");
    private int colorEmpty = Color.parseColor("#ededed");
    /**
     * Divisor for daily mode: 240 of 480 gives 240 / 480 * 180 = 90°, reaching the top of the arc.
     */
    private float dailyTotal = 480;//每天总分钟数
    /**
     * Divisor for weekly mode, 2400. A total of 0 makes the target angle infinite, or NaN for 0/0.
     */
    private float weekTotal = 480 * 5;//总的每周分钟数
    /**
     * Radius computed in onMeasure and used by onDraw to build the arc's bounding oval.
     */
    private int mProgressR; //圆的半径

    private int mProgressWidth; //弧的宽度
    /**
     * The raw amount last passed to setProgress, in the same units as the totals.
     */
    private float mCurProgress; //当前的进度
    /**
     * Animated sweep angle in degrees for normal mode; zeroed when a reverse animation starts.
     */
    private float mProgress; //当前的进度
    /**
     * Animated sweep angle for reverse mode; zeroed when a normal animation starts.
     */
    private float mProgress1; //逆向的时候进度
    private Paint mPaint;
    private Paint mTextPaint;

    private int mStepTextSize;
    private int mWidth;
    private int mHeight;
    private int marginBottom;
    private ValueAnimator animator;
    private MyApplication myApplication = MyApplication.getInstance();
    private boolean reverse;

    private Context mContext;

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public SportProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.e(TAG, "SportProgressView2--->");
        mContext = context;
        // Attributes must be read before init, which copies mProgressWidth and mStepTextSize into
        // the paints.
        initAttr(attrs, defStyle);
        init();

    }

    public SportProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Log.e(TAG, "SportProgressView--->");


    }

    /**
     * 初始化属性
     *
     * @param attrs
     * @param defStyle
     */
    private void initAttr(AttributeSet attrs, int defStyle) {
        Log.e(TAG, "initAttr--->");
        final TypedArray a = mContext.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SportProgressView, defStyle, 0);
        // Only attributes actually present are visited. Those absent keep the field defaults, so
        // mProgressWidth stays 0 unless set.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // The cases are raw positions within R.styleable.SportProgressView. Reordering that
            // styleable changes which field each attribute sets.
            switch (attr) {
                case 3:
                    colorStart = a.getColor(attr, colorStart);
                    break;
                case 1:
                    colorEnd = a.getColor(attr, colorEnd);
                    break;
                case 0:
                    colorEmpty = a.getColor(attr, colorEmpty);
                    break;
                case 2:
                    mProgressWidth = a.getDimensionPixelSize(attr, (int) 14);
                    break;
                case 4:
                    mStepTextSize =
                            a.getDimensionPixelSize(attr, (int) 10);
                    break;
            }
        }
        a.recycle();
    }

    /**
     * 一些初始化操作
     */
    private void init() {

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(mProgressWidth);
        // Stroke style makes drawArc draw a ring of width mProgressWidth instead of a filled
        // wedge.
        mPaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(colorEmpty);
        mTextPaint.setTextSize(mStepTextSize);
        // Space left below the arc's baseline, used by both onMeasure and onDraw.
        marginBottom = dp2Px(16);

    }


    public int dp2Px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5,
        // then 5.
        return (int) (dp * (mContext.getResources().getDisplayMetrics().density) + 0.5F);

    }

    /**
     * 测量控件的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpaceMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpaceSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpaceMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpaceSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY uses the given size and AT_MOST uses 500px. UNSPECIFIED keeps the previous
        // value, 0 on the first pass.
        if (widthSpaceMode == MeasureSpec.EXACTLY) {
            mWidth = widthSpaceSize;
        } else if (widthSpaceMode == MeasureSpec.AT_MOST) {
            mWidth = 500;
        }
        if (heightSpaceMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpaceSize;
        } else if (heightSpaceMode == MeasureSpec.AT_MOST) {
            mHeight = 500;
        }
        // The radius is chosen so the arc's top fits the height. For example, height 500, margin
        // 44 and stroke 14 give 500 - 44 - 7 = 449.
        mProgressR = mHeight - marginBottom - mProgressWidth / 2;
        //重新计算w，h
        mWidth = mProgressR * 2 + mProgressWidth + getPaddingLeft() + getPaddingRight();
        Log.e(TAG, "onMeasure--->" + "mWidth = " + mWidth + ",mHeight = " + mHeight);
        setMeasuredDimension(mWidth, mHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        //设置颜色
        setColor();

        // Half a stroke inset keeps the ring inside the left padding. The oval is centered at
        // mHeight - marginBottom, so only its top half lies in view.
        int itemLeft = getPaddingLeft() + mProgressWidth / 2;
        //画半圆弧
        RectF oval = new RectF(itemLeft,
                mHeight - marginBottom - mProgressR, itemLeft + mProgressR * 2,
                mHeight - marginBottom + mProgressR);

        if (!reverse) {
            //画背景
            mPaint.setStrokeCap(Paint.Cap.ROUND);

            mPaint.setColor(colorEmpty);
            mPaint.setShader(null);
            // Starting at 180° (left) and sweeping 180° clockwise draws the top half, ending at
            // the right.
            canvas.drawArc(oval, 180, 180, false, mPaint);
            //画进度(圆环进度)
            mPaint.setColor(colorStart);
            mPaint.setShader(null);
            // Drawn over the background from the left, e.g. a 90° sweep stops at the top.
            canvas.drawArc(oval, 180, mProgress, false, mPaint);
        } else {
            //画背景
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setColor(colorStart);
            mPaint.setShader(null);
            canvas.drawArc(oval, 180, 180, false, mPaint);
            //画进度

            mPaint.setColor(colorEnd);
            mPaint.setShader(null);
            // Starting at 0° (right) with a negative sweep runs counterclockwise, so reverse
            // progress fills from the right end.
            canvas.drawArc(oval, 0, -mProgress1, false, mPaint);
        }

    }

    private void setColor() {
        // Runs on every draw, so theme changes show at the next redraw. For values 0, 1 and 2 it
        // also replaces the colors read from XML.
        if (myApplication.light_dark == 1) {
            //颜色
            colorStart = Color.parseColor("#008cd8");
            colorEnd = Color.parseColor("#00598a");
            colorEmpty = Color.parseColor("#ededed");
        } else if (myApplication.light_dark == 2) {
            //颜色
            colorStart = Color.parseColor("#28BAFC");
            colorEnd = Color.parseColor("#0B79AB");
            colorEmpty = Color.parseColor("#333333");
        } else if (myApplication.light_dark == 0) {
            // If the system night mode is undefined, the colors from the previous draw stay.
            int isDarkModel = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (isDarkModel == Configuration.UI_MODE_NIGHT_NO) {
                //白天
                //颜色
                colorStart = Color.parseColor("#008cd8");
                colorEnd = Color.parseColor("#00598a");
                colorEmpty = Color.parseColor("#ededed");
            } else if (isDarkModel == Configuration.UI_MODE_NIGHT_YES) {
                //夜晚
                //颜色
                colorStart = Color.parseColor("#28BAFC");
                colorEnd = Color.parseColor("#0B79AB");
                colorEmpty = Color.parseColor("#333333");
            }
        }

    }

    public boolean getReverse() {
        return reverse;
    }

    /**
     * Does not redraw or animate; it takes effect at the next startAnimation.
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public float getDailyTotal() {
        return dailyTotal;
    }

    public void setDailyTotal(float dailyTotal) {
        // Read only when an animation starts, so the change shows after the next setProgress.
        this.dailyTotal = dailyTotal;
    }

    public float getWeekTotal() {
        return weekTotal;
    }

    public void setWeekTotal(float weekTotal) {
        this.weekTotal = weekTotal;
    }


    private void drawProgressText(Canvas canvas, float progress) {

        Log.e(TAG, "progress = " + progress);
        //画设置文字
        mTextPaint.setColor(colorStart);
        mTextPaint.setTextSize(120);
        String s = (int) ((progress / 180) * 480) + "%";


        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // The baseline sits at half the height plus the bottom margin, lifted by the font descent.
        float y = (mHeight / 2) + marginBottom - fontMetrics.descent;
        float x = mTextPaint.measureText(s);

        // Subtracting half the measured text width centers the string horizontally.
        canvas.drawText(s, mWidth / 2 - x / 2, y, mTextPaint);


    }

    /**
     * 设置当前进度
     *
     * @param progress
     */
    public void setProgress(float progress) {
        // The amount is kept raw, so the weekly or daily divisor is chosen again on each call.
        mCurProgress = progress;
        startAnimation();
    }

    public void startAnimation() {
        if (!reverse) {
            mProgress1 = 0;
            if (MyApplication.getInstance().getIsWeekly()) {
                // Animates from the current angle to the target, e.g. 1200 of a 2400 weekly total
                // gives 90°.
                animator = ValueAnimator.ofFloat(mProgress, (mCurProgress / weekTotal) * 180);
            } else {
                animator = ValueAnimator.ofFloat(mProgress, (mCurProgress / dailyTotal) * 180);
            }
            // A 100ms animation with an accelerating interpolator.
            animator.setDuration(100).start();
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame stores the interpolated angle and invalidates so onDraw redraws
                    // the arc at it.
                    mProgress = (float) animation.getAnimatedValue();
                    Log.e("liting", "mProgress = " + mProgress);
                    invalidate();
                }
            });

        } else {
            // Clearing the normal-mode angle means a later normal animation starts from 0 instead
            // of a stale angle.
            mProgress = 0;
            if (MyApplication.getInstance().getIsWeekly()) {
                animator = ValueAnimator.ofFloat(mProgress1, (mCurProgress / weekTotal) * 180);
            } else {
                animator = ValueAnimator.ofFloat(mProgress1, (mCurProgress / dailyTotal) * 180);
            }
            animator.setDuration(100).start();
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress1 = (float) animation.getAnimatedValue();
                    Log.e("liting", "mProgress1 = " + mProgress1);
                    invalidate();
                }
            });
        }
    }

    /**
     * 进度归零并停止动画
     */
    public void stopAnimation() {
        // If no animation has ever been started, nothing is reset.
        if (animator != null) {
            // The running animator is cancelled first; setProgress(0) then assigns a new animator
            // heading to 0, and end() jumps it there at once.
            animator.cancel();
            setProgress(0);
            animator.end();
        }
    }
}

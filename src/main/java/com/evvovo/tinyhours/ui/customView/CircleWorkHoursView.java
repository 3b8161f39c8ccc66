/*
 * Draws a ring gauge of worked time: a background circle, then a normal-hours arc, and, once the
 * total passes the normal limit, an overtime arc laid over it from the same 12 o'clock start.
 * Colors come from the app's light/dark setting, picked in the constructor and again in
 * setColorPara. setCircleParameter supplies the size, stroke width, limits and the two clock
 * settings, then schedules a redraw. onMeasure and setCircleParameter both write the diameter, so
 * whichever ran later decides the ring size that onDraw uses.
 */
package com.evvovo.tinyhours.ui.customView;

import android.app.Activity;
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
import com.evvovo.tinyhours.R;

public class CircleWorkHoursView extends View {
    private static final String TAG = "CircleWorkHoursView";
    private float normalMax;
    /**
     * Diameter in pixels; the view is treated as square, so this one value serves both axes.
     */
    private float _width;
    private int _current = 1;
    private int _max = 100;
    private float _arcWidth = 4; // 画笔的宽度
    private String text = ""; // 更新的内容，在此初始化，后更改。
    private Paint _paint = new Paint(); // 创建画笔
    private RectF _rectF; // 圆弧的矩形
    private Rect _rect;
    /**
     * Total worked time in seconds, since onDraw compares it with normalMax * 3600.
     */
    private long totalHour;
    private long normalHour;
    private long overtimeHour;
    private Activity mActivity;
    /**
     * When positive, d_switch1 makes h1 the overtime scale; d_switch2 is consulted only when
     * d_switch1 is not positive.
     */
    private int d_switch1;
    private double h1;
    private int d_switch2;
    private double h2;


    /**
     * Ring background color; it stays 0 (transparent) if no palette branch matched.
     */
    private int nullColor;

    private int normalColor;

    private int overtimeColor;

    private int textColor;


    MyApplication myApplication = MyApplication.getInstance();

    public CircleWorkHoursView(Context context) {
        this(context, null);
    }

    public CircleWorkHoursView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleWorkHoursView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // 创建画笔
        _paint.setAntiAlias(true);
        // 创建圆弧对象
        _rectF = new RectF();
        _rect = new Rect();

        // 1 and 2 force the light and dark palettes; 0 reads the system night flag, and an
        // undefined night mode leaves all four colors unset.
        int light_dark = myApplication.light_dark;

        if (light_dark == 1) {
            nullColor = context.getColor(R.color.color_e6e6e6); // 灰色背景(Null White)

            normalColor = context.getColor(R.color.color_008cd8); // 蓝色正常时间(Normal White)

            overtimeColor = context.getColor(R.color.color_00598a); // 深蓝色加班时间(Overtime White)

            textColor = Color.parseColor("#222222"); // 黑色字体
        } else if (light_dark == 2) {
            nullColor = context.getColor(R.color.color_2c2c2c);

            normalColor = context.getColor(R.color.color_28bafc);

            overtimeColor = context.getColor(R.color.color_0079ab);

            textColor = Color.parseColor("#e0e0e0");
        } else if (light_dark == 0) {
            int currentMode = context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;

            if (currentMode == Configuration.UI_MODE_NIGHT_NO) {

                nullColor = context.getColor(R.color.color_e6e6e6); // 灰色背景(Null White)

                normalColor = context.getColor(R.color.color_008cd8); // 蓝色正常时间(Normal White)

                overtimeColor = context.getColor(R.color.color_00598a); // 深蓝色加班时间(Overtime White)

                textColor = Color.parseColor("#222222"); // 黑色字体
            } else if (currentMode == Configuration.UI_MODE_NIGHT_YES) {
                nullColor = context.getColor(R.color.color_2c2c2c);

                normalColor = context.getColor(R.color.color_28bafc);

                overtimeColor = context.getColor(R.color.color_0079ab);

                textColor = Color.parseColor("#e0e0e0");

            }
        }


    }

    /**
     * Re-reads the light/dark setting with the given context. It does not invalidate, so the new
     * colors appear only on the next draw.
     */
    public void setColorPara(Context context) {
        int light_dark = myApplication.light_dark;

        if (light_dark == 1) {
            nullColor = context.getColor(R.color.color_e6e6e6); // 灰色背景(Null White)

            normalColor = context.getColor(R.color.color_008cd8); // 蓝色正常时间(Normal White)

            overtimeColor = context.getColor(R.color.color_00598a); // 深蓝色加班时间(Overtime White)

            textColor = Color.parseColor("#222222"); // 黑色字体
        } else if (light_dark == 2) {
            nullColor = context.getColor(R.color.color_2c2c2c);

            normalColor = context.getColor(R.color.color_28bafc);

            overtimeColor = context.getColor(R.color.color_0079ab);

            textColor = Color.parseColor("#e0e0e0");
        } else if (light_dark == 0) {
            int currentMode = context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;

            if (currentMode == Configuration.UI_MODE_NIGHT_NO) {

                nullColor = context.getColor(R.color.color_e6e6e6); // 灰色背景(Null White)

                normalColor = context.getColor(R.color.color_008cd8); // 蓝色正常时间(Normal White)

                overtimeColor = context.getColor(R.color.color_00598a); // 深蓝色加班时间(Overtime White)

                textColor = Color.parseColor("#222222"); // 黑色字体
            } else if (currentMode == Configuration.UI_MODE_NIGHT_YES) {
                nullColor = context.getColor(R.color.color_2c2c2c);

                normalColor = context.getColor(R.color.color_28bafc);

                overtimeColor = context.getColor(R.color.color_0079ab);

                textColor = Color.parseColor("#e0e0e0");

            }
        }
    }

    public void setCircleParameter(Activity activity, int dial_size, int paintwidth, float normalMax, long totalHour, int clock1, double workHoursTotal1, int clock2, double workHoursTotal2, String today) {
        this.mActivity = activity;
        this.totalHour = totalHour;
        this.normalMax = normalMax;
        this._width = dial_size;
        this._arcWidth = paintwidth;
        this.text = today;

        this.d_switch1 = clock1;
        this.h1 = workHoursTotal1;
        this.d_switch2 = clock2;
        this.h2 = workHoursTotal2;

        // Uses postInvalidate rather than invalidate, so this may be called off the UI thread.
        postInvalidate();

    }

    /**
     * 设置文本，预留方法
     *
     * @param text
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * 设置进度，此为预留的方法
     *
     * @param current
     */
    public void SetCurrent(int current) {
        this._current = current;
        invalidate();
    }

    /**
     * 设置最大的进度值，此为预留方法
     *
     * @param max
     */
    public void SetMax(int max) {
        this._max = max;
    }

    /**
     * 从布局文件中获取组件的宽度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width is read; the height comes from the layout and is taken to be equal.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 此处获取的是初始化放在布局文件中的宽度，因为此处是正方形，且宽等于高。
        _width = this.getMeasuredWidth();
    }

    /**
     * 开始画图
     * 主要的几个方法：drawCircle、drawArc
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画最外层的大圆环
        float centre = _width / 2; // 获取圆心的x坐标
        _paint.setStyle(Paint.Style.STROKE); // 设置空心
        _paint.setStrokeWidth(_arcWidth); // 设置圆环的宽度

        _paint.setStrokeCap(Paint.Cap.ROUND); // 圆角
        _paint.setColor(nullColor); // 设置圆环的颜色
        // A radius of centre - _arcWidth matches the arc rectangle below, which is inset by
        // _arcWidth on every side, so the circle and the arcs share one path.
        canvas.drawCircle(centre, centre, centre - _arcWidth, _paint); // 画出圆环

        // 画进度条
        _paint.setColor(normalColor);
        _rectF.set(_arcWidth, _arcWidth, _width - _arcWidth, _width - _arcWidth); // 用于定义的圆弧的形状和大小的界限
        // The sweep is the fraction of normalMax hours worked, times 360. For example, 4 h (14400
        // s) of an 8 h limit gives 180°, and anything at or past the limit gives 360° or more,
        // which closes the ring.
        canvas.drawArc(_rectF, -90, totalHour * 360f / (normalMax * 3600), false, _paint);

        // Overtime is drawn only past the limit; if both switches are off, nothing more is drawn.
        if (totalHour - normalMax * 3600 > 0) {
            _paint.setColor(overtimeColor);
            // 根据加班时间画圆弧
            if (d_switch1 > 0) {
                // A non-positive h1 is replaced by normalMax in the field itself, so the
                // substitute persists into later draws until setCircleParameter runs again.
                if (h1 <= 0) {
                    h1 = normalMax;
                }
                // && binds tighter than ||, so this reads (h1 > 0 and h2 == 0) or h1 == h2. For
                // example, with an 8 h limit and a 10 h total, 7200 s are over; with h1 = 10 that
                // gives 7200 * 360 / 36000 = 72°.
                if (h1 > 0 && h2 == 0 || h1 == h2) {
                    double duration = totalHour - normalMax * 3600;
                    canvas.drawArc(_rectF, -90, (float) (duration * 360 / (h1 * 3600)), false, _paint);
                } else if (h2 > 0 && h1 > 0){
                    // With both hours set and different, the scale is their gap: h1 = 10 and h2 =
                    // 8 give h3 = 2, so 7200 s over sweeps 360°.
                    double h3 = Math.abs(h1 - h2);
                    double duration = totalHour - normalMax * 3600;
                    canvas.drawArc(_rectF, -90, (float) (duration * 360 / (h3 * 3600)), false, _paint);
                }
            } else if (d_switch2 > 0) {
                if (h2 <= 0) {
                    h2 = normalMax;
                }
                if (h2 > 0 && h1 == 0 || h1 == h2) {
                    double duration = totalHour - normalMax * 3600;
                    canvas.drawArc(_rectF, -90, (float) (duration * 360 / (h2 * 3600)), false, _paint);
                } else if (h1 > 0 && h2 > 0){
                    double h3 = Math.abs(h2 - h1);
                    double duration = totalHour - normalMax * 3600;
                    canvas.drawArc(_rectF, -90, (float) (duration * 360 / (h3 * 3600)), false, _paint);
                }
            }
        }
    }
}

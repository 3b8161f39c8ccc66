/*
 * Paints one day's column for a time entry: a normal-time segment, an overtime segment and break
 * gaps over it, each placed by mapping timestamps onto a vertical scale. The scale has three
 * zones: a top band for up to two hours before the day, an inner area spanning maxValue hours from
 * day start, and a bottom band for up to two hours after day end. Callers set the entry times and
 * breaks with setEntryTime, and set max, nomal, ov, the paddings, radius and alpha, then call
 * setProgress, whose postInvalidate triggers onDraw. onDraw reads all of these fields and chooses
 * square or rounded corners by whether each segment is clipped at a view edge or meets a
 * neighbouring segment.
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
import com.evvovo.tinyhours.beans.response.BreakItem;

import java.util.List;

public class VerticalTimeProgressBarNewDay extends View {

    /**
     * Number of hours mapped onto the inner area between the two padding bands; a time is placed
     * at (seconds since day start) / 3600 / maxValue of that area's height.
     */
    private float maxValue = 0.0f; // 进度最大值
    private float nomalValue = 0.0f; // 用于存放无超时的进度最大值
    private float ovValue = 0.0f;// 用于存放超时数据的最大值
    /**
     * onDraw only compares this with zero: zero hides the whole column.
     */
    private float progress; // 当前进度值
    /**
     * Timestamps are differenced in seconds (3600 per hour); an ovStart of 0 or equal to
     * entryBegin means no normal part comes before overtime.
     */
    private long entryBegin, entryEnd, ovStart;//分别是起始时间，结束时间，超时开始时间
    private int width;
    private int height;
    /**
     * Heights of the bands above and below the day area; each band holds up to two hours outside
     * the day, and times further out are clamped to the view edge.
     */
    private int topPadding;
    private int bottomPadding;
    private Paint paint;
    private List<BreakItem> listBreakItem;
    /**
     * Starts at 0, so until setAlpha is called the fills that apply it are fully transparent.
     */
    private int alhpa = 0;
    /**
     * onDraw can lower this to 1 for a short overtime segment, and it stays at 1 until setRadius
     * is called again.
     */
    private int radius = 2; // 绘制竖条的圆角大小
    private MyApplication myApplication = MyApplication.getInstance();
    private int colorStart = Color.parseColor("#008cd8"); // 非超时部分显示颜色
    private int colorOv = Color.parseColor("#00598a"); // 超时部分显示颜色
    private int colorNull = Color.parseColor("#fafafa"); // 空档部分显示颜色
    /**
     * Reference time whose day bounds, taken from UIUtils, define the inner area.
     */
    private long curTimeStamp;

    public VerticalTimeProgressBarNewDay(Context context) {
        super(context);
        init();

    }

    public VerticalTimeProgressBarNewDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalTimeProgressBarNewDay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        // Anti-aliasing smooths the small corner radii used below.
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept one pixel short of the measured size; onDraw uses these as the right and bottom
        // edges.
        width = getMeasuredWidth() - 1;
        height = getMeasuredHeight() - 1;
    }

    /**
     * Stores the entry bounds, overtime start, breaks and reference time without redrawing; the
     * list is kept by reference. Call this before setProgress so that the redraw sees the new
     * values.
     */
    public void setEntryTime(long begin, long end, long ov, List<BreakItem> mlistBreakItem, long cur) {
        entryBegin = begin;
        entryEnd = end;
        ovStart = ov;
        listBreakItem = mlistBreakItem;
        curTimeStamp = cur;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public float getMax() {
        return maxValue;
    }

    public void setMax(float max) {
        maxValue = max;
    }

    public float getNomal() {
        return nomalValue;
    }

    public void setNomal(float nomal) {
        nomalValue = nomal;
    }

    /**
     * These are this view's own bands and are separate from View padding.
     */
    public void setTopBottomPadding(int top, int bottom) {
        topPadding = top;
        bottomPadding = bottom;
    }

    public float getOv() {
        return ovValue;
    }

    public void setOv(float ov) {
        ovValue = ov;
    }

    /**
     * An int overload, separate from View.setAlpha(float): 0 gives full opacity 255, and any other
     * value gives 0xff * 0.24, truncated to 61.
     */
    public void setAlpha(int alpha_p) {
        if (alpha_p == 0) {
            alhpa = 0xff;
        } else {
            alhpa = (int) (0xff * 0.24);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // light_dark 1 and 2 force a palette and 0 follows the system night-mode bits; colorNull
        // is switched too, so the break gaps follow the palette.
        if (myApplication.light_dark == 1) {
            colorStart = Color.parseColor("#008cd8");
            colorOv = Color.parseColor("#00598a");
            colorNull = Color.parseColor("#fafafa");
        } else if (myApplication.light_dark == 2) {
            colorStart = Color.parseColor("#28BAFC");
            colorOv = Color.parseColor("#0B79AB");
            colorNull = Color.parseColor("#1e1e1e");
        } else if (myApplication.light_dark == 0) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    colorStart = Color.parseColor("#008cd8");
                    colorOv = Color.parseColor("#00598a");
                    colorNull = Color.parseColor("#fafafa");
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    colorStart = Color.parseColor("#28BAFC");
                    colorOv = Color.parseColor("#0B79AB");
                    colorNull = Color.parseColor("#1e1e1e");
                    break;

            }
        }


        float max = getMax();

        // Raising a small nonzero progress keeps it nonzero; apart from that, progress plays no
        // part in the geometry below.
        float start_value = (float) (max * 0.025); // 这里决定了进度条默认的长度和起始点时间长度
        if (progress <= start_value && progress != 0) {
            progress = start_value;
        }
        // Bounds of the day containing curTimeStamp, as returned by UIUtils; every zone test below
        // compares against them.
        long startStamp = UIUtils.getDayStart(curTimeStamp);
        long endStamp = UIUtils.getDayEnd(curTimeStamp);
        //绘制起始位置
        if (progress != 0) {
            float top, bottom;
            RectF rectF = new RectF(0, 0, 0, 0);
            // Builds rectF for the normal-color part: the whole entry when ovStart is 0 or equals
            // entryBegin, otherwise entryBegin up to ovStart.
            if (ovStart == entryBegin || ovStart == 0) { // ovtimee为0表示未进入超时
                if (entryBegin < startStamp) { // 如果起始时间小于今天的开始时间其实就是从头开始
                    // A start more than 7200 s before the day clamps to y 0; otherwise the top
                    // band is scaled, so topPadding 40 and a start 3600 s early give 40 -
                    // 40*3600/7200 = 20.
                    if (startStamp - entryBegin > 2 * 60 * 60)
                        top = 0;
                    else {
                        top = topPadding - (topPadding) * (startStamp - entryBegin) / (2 * 60 * 60);
                    }

                    // An end past day end goes into the bottom band the same way: with height 500,
                    // paddings 40 and an inner area of 420, an end 3600 s late gives 40+420+20 =
                    // 480, and an end more than 7200 s late gives 500.
                    if (entryEnd > endStamp) {
                        if (entryEnd - endStamp > 2 * 60 * 60)
                            bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding;
                        else
                            bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding * (entryEnd - endStamp) / (2 * 60 * 60);
                        rectF = new RectF(0, top, width, bottom);
                    } else {
                        // Long arithmetic truncates before the float division: an inner area of
                        // 420, an end 21600 s after day start and maxValue 24 give 420*21600/3600
                        // = 2520, then /24 = 105, so bottom is 145 with topPadding 40.
                        bottom = topPadding + (height - topPadding - bottomPadding) * (entryEnd - startStamp) / (60 * 60) / maxValue;
                        rectF = new RectF(0, top, width, bottom);
                    }

                } else if (entryEnd > endStamp) {
                    if (entryEnd - endStamp > 2 * 60 * 60)
                        bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding;
                    else
                        bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding * (entryEnd - endStamp) / (2 * 60 * 60);
                    top = topPadding + (height - topPadding - bottomPadding) * (entryBegin - startStamp) / (60 * 60) / maxValue;
                    rectF = new RectF(0, top, width, bottom);
                } else {
                    bottom = topPadding + (height - topPadding - bottomPadding) * (entryEnd - startStamp) / (60 * 60) / maxValue;
                    top = topPadding + (height - topPadding - bottomPadding) * (entryBegin - startStamp) / (60 * 60) / maxValue;
                    rectF = new RectF(0, top, width, bottom);
                }


            } else {
                // 已进入超时：正常部分截止到超时开始时间
                if (entryBegin < startStamp) { // 如果起始时间小于今天的开始时间其实就是从头开始
                    // Same mapping as the branch above, with ovStart in place of entryEnd so that
                    // the rect stops where overtime begins.
                    if (startStamp - entryBegin > 2 * 60 * 60)
                        top = 0;
                    else {
                        top = topPadding - (topPadding) * (startStamp - entryBegin) / (2 * 60 * 60);
                    }
                    if (ovStart > endStamp) {
                        if (ovStart - endStamp > 2 * 60 * 60)
                            bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding;
                        else
                            bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding * (ovStart - endStamp) / (2 * 60 * 60);
                        rectF = new RectF(0, top, width, bottom);
                    } else {
                        bottom = topPadding + (height - topPadding - bottomPadding) * (ovStart - startStamp) / (60 * 60) / maxValue;
                        rectF = new RectF(0, top, width, bottom);
                    }
                } else if (ovStart > endStamp) {
                    if (ovStart - endStamp > 2 * 60 * 60)
                        bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding;
                    else
                        bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding * (ovStart - endStamp) / (2 * 60 * 60);
                    top = topPadding + (height - topPadding - bottomPadding) * (entryBegin - startStamp) / (60 * 60) / maxValue;
                    rectF = new RectF(0, top, width, bottom);
                } else {
                    bottom = topPadding + (height - topPadding - bottomPadding) * (ovStart - startStamp) / (60 * 60) / maxValue;
                    top = topPadding + (height - topPadding - bottomPadding) * (entryBegin - startStamp) / (60 * 60) / maxValue;
                    rectF = new RectF(0, top, width, bottom);
                }

            }

            //计算正常时间段矩形区域，用于画正常的的工作时间
            if (nomalValue != ovValue) {
                paint.setColor(colorStart);
                if (entryEnd > startStamp) { // If the end time of the history is longer than today's start time, the normal time must be drawn
                    // The alpha is applied after setColor, because setColor also replaces the
                    // paint's alpha.
                    paint.setAlpha(alhpa);
                    // Corners follow the clamping: a start more than two hours before the day
                    // leaves the top square, an end more than two hours after leaves the bottom
                    // square, and when overtime follows, the bottom stays square so it meets the
                    // overtime segment.
                    if (startStamp - entryBegin > 2 * 60 * 60) {
                        if (entryEnd - endStamp > 2 * 60 * 60) {
                            canvas.drawRect(rectF, paint); //绘制实心竖条区域
                        } else if (ovStart == entryBegin || ovStart == 0) {
                            UIUtils.drawSingleBottomRoundRect(rectF.left, rectF.top, rectF.right, rectF.bottom, radius, paint, canvas);
                        } else {
                            canvas.drawRect(rectF, paint); //绘制实心竖条区域
                        }
                    } else {
                        if (entryEnd - endStamp > 2 * 60 * 60) {
                            UIUtils.drawSingleTopRoundRect(rectF.left, rectF.top, rectF.right, rectF.bottom, radius, paint, canvas);
                        } else if (ovStart == entryBegin || ovStart == 0) {
                            canvas.drawRoundRect(rectF, radius, radius, paint); //设置圆角大小

                        } else {
                            UIUtils.drawSingleTopRoundRect(rectF.left, rectF.top, rectF.right, rectF.bottom, radius, paint, canvas);

                        }

                    }

                }

                // The overtime segment runs from ovStart to entryEnd and is mapped through the
                // same three zones.
                if (ovValue > 0) {
                    paint.setColor(colorOv);
                    // 绘制超时时段的矩形，用于画加班部分
                    if (ovStart < startStamp) {
                        if (startStamp - ovStart > 2 * 60 * 60) {
                            top = 0;
                        } else
                            top = topPadding - (topPadding) * (startStamp - ovStart) / (2 * 60 * 60);

                        // bottom defaults to the view bottom and is scaled into the bottom band
                        // only when entryEnd is at most two hours past day end.
                        if (entryEnd > endStamp) {
                            bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding;
                            if (entryEnd - endStamp <= 2 * 60 * 60)
                                bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding * (entryEnd - endStamp) / (2 * 60 * 60);

                        } else {
                            bottom = topPadding + (height - topPadding - bottomPadding) * (entryEnd - startStamp) / (60 * 60) / maxValue;
                        }

                    } else if (ovStart > endStamp) {
                        // An ovStart after day end places the segment's top inside the bottom
                        // band.
                        if (ovStart - endStamp > 2 * 60 * 60)
                            top = topPadding + (height - topPadding - bottomPadding) + bottomPadding;
                        else
                            top = topPadding + (height - topPadding - bottomPadding) + bottomPadding * (ovStart - endStamp) / (2 * 60 * 60);
                        if (entryEnd - endStamp > 2 * 60 * 60) {
                            // height here equals the topPadding + inner + bottomPadding sum used
                            // elsewhere for the view bottom.
                            bottom = height;
                        } else {
                            bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding * (entryEnd - endStamp) / (2 * 60 * 60);
                        }
                    } else {
                        if (entryEnd > endStamp) {
                            bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding;
                            if (entryEnd - endStamp <= 2 * 60 * 60)
                                bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding * (entryEnd - endStamp) / (2 * 60 * 60);
                        } else {
                            bottom = topPadding + ((height - topPadding - bottomPadding) * (entryEnd - startStamp) / 3600) / maxValue;
                        }
                        top = topPadding + ((height - topPadding - bottomPadding) * (ovStart - startStamp) / 3600) / maxValue;
                    }

                    // Overtime starting more than two hours after day end would lie below the
                    // view, so it is skipped.
                    if (ovStart - endStamp <= 2 * 60 * 60) {
                        paint.setAlpha(alhpa);
                        if (entryEnd - endStamp > 2 * 60 * 60) {
                            // A segment shorter than 10 px gets radius 1; this writes the field,
                            // so later frames and the break gaps keep it.
                            if (bottom - top < 10) {
                                radius = 1;
                            }
                            if (top > 0 && nomalValue == ovValue) {
                                UIUtils.drawSingleTopRoundRect(0, top, width, bottom, radius, paint, canvas);
                            } else {
                                canvas.drawRect(new RectF(0, top, width, bottom), paint);
                            }
                        } else {
                            if (bottom - top < 10) {
                                radius = 1;
                            }
                            // If overtime starts with the entry, the segment stands alone and is
                            // rounded at both ends; otherwise only its bottom is rounded, and its
                            // square top meets the normal part above.
                            if (ovStart == entryBegin) {
                                canvas.drawRoundRect(new RectF(0, top, width, bottom), radius, radius, paint);
                            } else
                                UIUtils.drawSingleBottomRoundRect(0, top, width, bottom, radius, paint, canvas);
                        }

                    }

                }

            } else {
                // The whole entry is drawn in colorOv from the rectF built above, with the same
                // corner rules as the no-overtime normal case.
                paint.setColor(colorOv);
                if (entryEnd > startStamp) {
                    paint.setAlpha(alhpa);
                    if (startStamp - entryBegin > 2 * 60 * 60) {
                        if (entryEnd - endStamp > 2 * 60 * 60) {
                            canvas.drawRect(rectF, paint); //绘制实心竖条区域
                        } else {
                            UIUtils.drawSingleBottomRoundRect(rectF.left, rectF.top, rectF.right, rectF.bottom, radius, paint, canvas);
                        }
                    } else {
                        if (entryEnd - endStamp > 2 * 60 * 60) {
                            UIUtils.drawSingleTopRoundRect(rectF.left, rectF.top, rectF.right, rectF.bottom, radius, paint, canvas);
                        } else {
                            canvas.drawRoundRect(rectF, radius, radius, paint); //设置圆角大小

                        }
                    }

                }
            }

            // 根据断点的数据绘制不同的空档部分
            if (listBreakItem != null && listBreakItem.size() > 0) {
                // Breaks are painted over the bar in colorNull; only the color is set, so they use
                // that color's own opacity rather than alhpa.
                paint.setColor(colorNull);
                for (int i = 0; i < listBreakItem.size(); i++) {
                    long breaktime = listBreakItem.get(i).btStartStamp;
                    long breakEndTime = listBreakItem.get(i).btEndStamp;
                    // Each break's start and end are mapped through the same three zones as the
                    // entry.
                    if (breaktime < startStamp) {
                        if (startStamp - breaktime > 2 * 60 * 60) {
                            top = 0;
                        } else
                            top = topPadding - (topPadding) * (startStamp - breaktime) / (2 * 60 * 60);

                        if (breakEndTime > endStamp) {
                            if (breakEndTime - endStamp > 2 * 60 * 60)
                                bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding;
                            else
                                bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding * (breakEndTime - endStamp) / (2 * 60 * 60);

                        } else {
                            bottom = topPadding + (height - topPadding - bottomPadding) * (breakEndTime - startStamp) / (60 * 60) / maxValue;
                        }

                    } else {
                        top = topPadding + (height - topPadding - bottomPadding) * (breaktime - startStamp) / (60 * 60) / maxValue;

                        if (breakEndTime > endStamp) {
                            if (breakEndTime - endStamp > 2 * 60 * 60)
                                bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding;
                            else
                                bottom = topPadding + (height - topPadding - bottomPadding) + bottomPadding * (breakEndTime - endStamp) / (2 * 60 * 60);

                        } else {
                            bottom = topPadding + (height - topPadding - bottomPadding) * (breakEndTime - startStamp) / (60 * 60) / maxValue;

                        }

                    }
                    RectF breakRectF = new RectF(0, top, width, bottom);
                    // Gated like the bar fills. A break that begins with the entry gets a rounded
                    // top drawn one pixel higher, and a break that ends with it gets a rounded
                    // bottom drawn one pixel lower, matching the bar's rounded ends; other breaks
                    // are plain rects.
                    if (entryEnd > startStamp) {
                        if (breaktime == entryBegin) {
                            UIUtils.drawSingleTopRoundRect(0, top - 1, width, bottom, radius, paint, canvas);
                        } else if (breakEndTime == entryEnd) {
                            UIUtils.drawSingleBottomRoundRect(0, top, width, bottom + 1, radius, paint, canvas);
                        } else {
                            canvas.drawRect(breakRectF, paint);
                        }
                    }


                }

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
     * Stores the value and posts a redraw, which View allows from a non-UI thread; this is the
     * only method here that triggers onDraw.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }


}

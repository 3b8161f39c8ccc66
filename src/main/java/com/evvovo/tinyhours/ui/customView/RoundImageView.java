/*
 * An image view whose drawing is clipped to a rounded rectangle covering the whole view. The
 * corner radius comes from the first attribute in R.styleable.RoundImageView when inflated from
 * XML, and falls back to 8dp in pixels. setRadius changes it at runtime and redraws.
 */
package com.evvovo.tinyhours.ui.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.UIUtils;

public class RoundImageView extends AppCompatImageView {
    /**
     * The 180 default applies only to the one-argument constructor; the XML path always overwrites
     * it.
     */
    float radius = 180f;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads attribute index 0 as an integer. When it is absent, the default is 8dp converted
        // to pixels.
        super(context, attrs, defStyleAttr);
        //context.obtainStyledAttributes获得这个控件对应的属性。
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        //第一个参数为获取属性的key，第二个参数为默认值（若没有获取对应的id则以它为标准）
        radius = typedArray.getInt(0, UIUtils.dp2Px(context,8));
        //回收typedArray
        typedArray.recycle();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置圆角弧度
     *
     * @param radius
     */
    public void setRadius(int radius) {
        this.radius = radius;
        // Triggers onDraw so the new clip path is built with the updated radius.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        // The rectangle uses the full view bounds and ignores padding.
        RectF rectF = new RectF(0, 0, width, height);

        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);//CW顺时针
        // The clip must be set before super.onDraw so the image is drawn inside it.
        canvas.clipPath(path);

        //canvas依然可以对路径外的区域进行绘制，只是这些区域不会显示而已，就像是画在了一张不可见图层上一样。
        super.onDraw(canvas);
    }
}

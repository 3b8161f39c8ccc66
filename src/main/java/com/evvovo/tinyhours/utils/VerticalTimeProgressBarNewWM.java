/*
 * A vertical bar view that fills upward from the bottom of the padded area in proportion to
 * progress over max. Each draw first picks a palette from the app-wide light_dark value, or from
 * the system night mode when that value is 0. With progress set and ov at zero it draws one bar
 * for the normal value; with ov above zero it draws the progress bar and then a darker ov bar over
 * it from the same bottom edge. Zero progress draws only a one-pixel grey strip. setMax, setNomal,
 * setOv and setTopBottomPadding do not redraw, so they should come before setProgress, which does.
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

public class VerticalTimeProgressBarNewWM extends View {
	private int topPadding;
	private int bottomPadding;
	private float maxValue = 0;
	private float nomalValue = 0;
	private float ovValue = 0;
	private int width;
	private int height;
	private float progress;
	private Paint paint;
	/**
	 * Read again on every draw, so a change to light_dark shows at the next redraw.
	 */
	private MyApplication myApplication = MyApplication.getInstance();
	private int colorStart = Color.parseColor("#008cd8");
	private int colorOv = Color.parseColor("#00598a");
	private int colorNull = Color.parseColor("#e6e6e6");

	public VerticalTimeProgressBarNewWM(Context context) {
		super(context);
		init();
	}

	public VerticalTimeProgressBarNewWM(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VerticalTimeProgressBarNewWM(Context context, AttributeSet attrs,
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

	public void setTopBottomPadding(int topPadding, int bottomPadding) {
		this.topPadding = topPadding;
		this.bottomPadding = bottomPadding;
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

	public void setNomal(float progress) {
		nomalValue = progress;
	}

	public float getOv() {
		return ovValue;
	}

	public void setOv(float progress) {
		ovValue = progress;
	}



	@Override
	protected void onDraw(Canvas canvas) {
		// Setting 1 uses the same palette as system day mode and 2 the same as night mode.
		if (myApplication.light_dark == 1) {
			colorStart = Color.parseColor("#008cd8");
			colorOv = Color.parseColor("#00598a");
			colorNull = Color.parseColor("#e6e6e6");
		} else if (myApplication.light_dark == 2) {
			colorStart = Color.parseColor("#28BAFC");
			colorOv = Color.parseColor("#0B79AB");
			colorNull = Color.parseColor("#2c2c2c");
		} else if (myApplication.light_dark == 0) {
			int currentNightMode = getResources().getConfiguration().uiMode
					& Configuration.UI_MODE_NIGHT_MASK;
			// Any other night-mode value leaves the colors from the previous draw, or the field
			// defaults on the first draw.
			switch (currentNightMode) {
				case Configuration.UI_MODE_NIGHT_NO:
					colorStart = Color.parseColor("#008cd8");
					colorOv = Color.parseColor("#00598a");
					colorNull = Color.parseColor("#e6e6e6");
					break;

				case Configuration.UI_MODE_NIGHT_YES:
					colorStart = Color.parseColor("#28BAFC");
					colorOv = Color.parseColor("#0B79AB");
					colorNull = Color.parseColor("#2c2c2c");
					break;
			}
		}
		float max = getMax();
		// For example, a max of 24 gives a limit of 0.48 here and 0.6 on the next line.
		float limitNomal = (float) (max * 0.02);// 正常值的限定
		float limitProgress = (float) (max * 0.025);// 高度填充的限定

		// Raises a small nonzero progress to the minimum, so a bar stays visible. The raised value
		// is written back to the field and is kept for later draws.
		if (progress <= limitProgress && progress != 0) {// 最小限定高度（根据总高度的比例设置）
			progress = limitProgress;
		}


		RectF nomalLeft = new RectF(0, height - nomalValue / maxValue * height,
				width, height);


		paint.setAntiAlias(true);// 抗锯齿

		// Progress only chooses between drawing bars and the empty strip. The ov-zero bar's height
		// comes from the normal value, not from progress.
		if (progress != 0) {
			if (ovValue == 0) {
				paint.setColor(colorStart);
				// Clamping writes into the field, so the stored normal value stays capped
				// afterwards.
				if (nomalValue > maxValue) {
					nomalValue = maxValue;
				}
				// 圆角标志：16 为带圆角，1 为不带圆角
				int rounded =16 ;
				// The padded area's bottom is height - bottomPadding. For example, height 100 with
				// padding 10 and 10 gives a bottom of 90 and a usable height of 80, so normal 4 of
				// max 8 starts at 90 - 40 = 50.
				float startY =topPadding + height - ( topPadding +bottomPadding ) - (nomalValue / maxValue * ( height -topPadding - bottomPadding));
				// A bar shorter than one pixel becomes a one-pixel bar with square corners.
				if (height +topPadding - ( topPadding +bottomPadding)-startY<1f){

					startY = height +topPadding - ( topPadding +bottomPadding )-1;
					rounded =1;
				}
				UIUtils.drawSingleTopRoundRect(0, startY, width, height + topPadding - ( topPadding +bottomPadding), rounded, paint, canvas);
			}
			if (ovValue > 0) {
				// When progress is above the normal value by no more than 2% of max, the normal
				// value is lowered to progress minus that margin.
				if (progress - nomalValue > 0 && progress - nomalValue <= limitNomal) {
					nomalValue = progress - limitNomal;
				}

				// Progress and, further down, ov are both capped at 24 regardless of max.
				if (progress > 24){
					progress = 24f;
				}

				paint.setColor(colorStart);//开始颜色
				float startY =topPadding + height - ( topPadding +bottomPadding )-((progress /maxValue *( height -topPadding - bottomPadding)));
				int rounded =16 ;
				if (height +topPadding - ( topPadding +bottomPadding)-startY<1f){//高度不足1像素时改为不带圆角的最小高度
					startY = height +topPadding - ( topPadding +bottomPadding )-1;
					rounded =1;
				}
				UIUtils.drawSingleTopRoundRect(0, startY, width, height + topPadding - ( topPadding +bottomPadding), rounded, paint, canvas);

				// The ov bar is drawn after the progress bar, so where they overlap it covers it.
				paint.setColor(colorOv);//Ov的颜色

				if (ovValue > 24) {
					ovValue = 24;
				}

				startY = topPadding + height - ( topPadding +bottomPadding) - (ovValue / maxValue * ( height - topPadding - bottomPadding));

				rounded =16 ;
				if (height +topPadding - ( topPadding +bottomPadding)-startY<1f){
					startY = height +topPadding - ( topPadding +bottomPadding )-1;
					rounded =1;
				}
				UIUtils.drawSingleTopRoundRect(0, startY, width, height + topPadding - ( topPadding +bottomPadding), rounded, paint, canvas);

			}
		}else{
			paint.setColor(colorNull);//未填充部分的颜色
			// Only a one-pixel strip on the bottom edge is drawn, with corner radius 100.
			canvas.drawRoundRect(new RectF(0, topPadding +height - ( topPadding +bottomPadding) - 1, width, height + topPadding- ( topPadding +bottomPadding)), 100, 100, paint);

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
		// postInvalidate lets this be called from a thread other than the UI thread.
		postInvalidate();
	}

}

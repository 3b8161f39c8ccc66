/*
 * Draws a group header band above each RecyclerView item whose header name differs from the
 * previous item's, and turns taps on a header's right-hand Select/Deselect label into callbacks
 * carrying that item's adapter position. getItemOffsets reserves headerHeight pixels above each
 * group start. onDrawOver then repaints every visible header with theme-dependent colours, using
 * either a plain band and text or a cached custom view. It also records each drawn header's top in
 * stickyHeaderPosArray, which the gesture listener reads, so taps are matched against the most
 * recently drawn frame. Subclasses supply the group names and select states through the two
 * abstract methods.
 */
package com.evvovo.tinyhours.utils.sortUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;

import java.util.HashMap;
import java.util.Map;

public abstract class ClickTitleItemDecoration extends RecyclerView.ItemDecoration {

    private Context mcontext;

    private Paint mHeaderContentPaint, mHeaderTxtPaint;

    protected String TAG = "ClickTitleItemDecoration";

    /**
     * Default band height in pixels, used both as the offset above a group's first item and as the
     * drawn band height; it is replaced by the custom header's measured height once one is set.
     */
    protected int headerHeight = 120;

    //子布局的高度
    protected int childHeight = 0;

    private RecyclerView mRecyclerView;

    //内间距
    private int textPaddingLeft = 0;

    //文字得大小
    private int textSize = 45;

    //文字得颜色
    private int textColor = Color.parseColor("#b8b8b8");

    //文字得颜色
    private int textNoSelectColor = Color.parseColor("#222222");

    //文字得颜色
    private int textSelectColor = Color.parseColor("#b8b8b8");

    //头部得颜色
    private int headerContentColor = Color.parseColor("#ffffff");

    //Select文字的X坐标
    private float selectX = 0.0f;

    /**
     * Distance from a band's vertical centre down to the text baseline; it is fixed in the
     * constructor from the title paint's font metrics.
     */
    private final float txtYAxis;

    //select画笔
    private Paint mHeaderSelectPaint;

    private MyApplication myApplication = MyApplication.getInstance();
    //点击事件
    private OnHeaderClickListener headerClickEvent;
    //自定义头部布局
    private OnDecorationHeadDraw headerDrawEvent;

    /**
     * Ensures the custom header is measured only once, on the first getItemOffsets call after it
     * is set.
     */
    private boolean isInitHeight = false;
    //手势
    private GestureDetector gestureDetector;
    //粘性头部位置坐标数组
    private SparseArray<Integer> stickyHeaderPosArray = new SparseArray<>();
    private SparseArray<Integer> stickyHeaderPosArray2 = new SparseArray<>();
    //自定义头部视图缓存，避免重复生成头部
    private Map<Integer, View> headViewMap = new HashMap<>();

    /**
     * Only single taps are acted on; every other callback returns false.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // Each entry maps the adapter position of a header to the top of its first item, as
            // recorded in the last onDrawOver.
            for (int i = 0; i < stickyHeaderPosArray.size(); i++) {
                int top = stickyHeaderPosArray.valueAt(i);
                float y = motionEvent.getY();
                //判断手指的位置在头部的范围内
                if(motionEvent.getX() >= selectX){
                    // A header occupies y from top minus headerHeight up to top; with top 400 and
                    // height 120, taps at y 280 through 400 hit it.
                    if (top - headerHeight <= y && y <= top) {
                        if (headerClickEvent != null) {
                            //回调点击事件
                            headerClickEvent.headerClick(stickyHeaderPosArray.keyAt(i));
                        }
                        // The first matching header consumes the tap, whether or not a listener is
                        // set.
                        return true;
                    }
                }

            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    };
    //用于存储Select图片
    private Map<String, Drawable> imgDrawableMap = new HashMap<>();


    /**
     * Picks the palette from MyApplication.light_dark: 1 is the light set, 2 the dark set, and 0
     * follows the system night mode; any other value keeps the field defaults.
     */
    public ClickTitleItemDecoration(Context context) {
        mcontext = context;
        if (myApplication.light_dark == 1){
            textColor = Color.parseColor("#b8b8b8");
            textNoSelectColor = Color.parseColor("#222222");
            textSelectColor = Color.parseColor("#b8b8b8");
            headerContentColor = Color.parseColor("#ffffff");
        } else if (myApplication.light_dark == 2){
            textColor = Color.parseColor("#A0A0A0");
            textNoSelectColor = Color.parseColor("#E0E0E0");
            textSelectColor = Color.parseColor("#E0E0E0");
            headerContentColor =  Color.parseColor("#121212");
        } else if (myApplication.light_dark == 0){
            // Masking uiMode leaves only the night bits, so the switch can match NIGHT_NO or
            // NIGHT_YES; an undefined night mode keeps the defaults.
            int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode)
            {
                case Configuration.UI_MODE_NIGHT_NO:
                    textColor = Color.parseColor("#b8b8b8");
                    textNoSelectColor = Color.parseColor("#222222");
                    textSelectColor = Color.parseColor("#b8b8b8");
                    headerContentColor = Color.parseColor("#ffffff");
                    break; // 普通模式
                case Configuration.UI_MODE_NIGHT_YES:
                    textColor = Color.parseColor("#A0A0A0");
                    textNoSelectColor = Color.parseColor("#E0E0E0");
                    textSelectColor = Color.parseColor("#E0E0E0");
                    headerContentColor =  Color.parseColor("#121212");
                    break; // 夜间模式
            }
        }
        mHeaderTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHeaderTxtPaint.setColor(textColor);
        mHeaderTxtPaint.setTextSize(textSize);
        mHeaderTxtPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mHeaderTxtPaint.setTextAlign(Paint.Align.LEFT);

        mHeaderSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHeaderSelectPaint.setColor(textNoSelectColor);
        mHeaderSelectPaint.setTextSize(textSize);
        mHeaderSelectPaint.setTextAlign(Paint.Align.LEFT);
        mHeaderSelectPaint.setTypeface(Typeface.DEFAULT_BOLD);

        mHeaderContentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHeaderContentPaint.setColor(headerContentColor);
        Paint.FontMetrics fontMetrics = mHeaderTxtPaint.getFontMetrics();
        // Ascent is negative, so with ascent -40 and descent 10 this gives (40 + 10) / 2 - 10 =
        // 15; adding 15 to a band's centre y centres the text on it.
        txtYAxis = (-fontMetrics.ascent + fontMetrics.descent) / 2 - fontMetrics.descent;
    }

    /**
     * Returns the group name for an adapter position. Consecutive positions with equal names share
     * one header, and null means the item gets no header. It is also called with position - 1.
     */
    public abstract String getHeaderName(int position);

    /**
     * True makes the header label read "Deselect" in the select colour; false gives "Select" in
     * the unselected colour.
     */
    public abstract boolean getSelectStatus(int position);

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The first parent seen is kept; later calls with another RecyclerView do not replace it.
        if(mRecyclerView == null){
            mRecyclerView = parent;
        }

        //初始化自定义的头部，不初始化获取不到测量高度
        if(headerDrawEvent != null && !isInitHeight){
            View headView = headerDrawEvent.getHeaderView(0);
            headView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            headerHeight = headView.getMeasuredHeight();
            isInitHeight = true;
        }
        int position = parent.getChildAdapterPosition(view);
        String name = getHeaderName(position);
        //确保header不为空
        if (name == null) {
            return;
        }
        //第一个和本的position不在同一个集合里
        if (position == 0 || !name.equals(getHeaderName(position - 1))) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // The palette is re-read on every frame, so a theme change shows without rebuilding the
        // decoration. Only the title and band paints are updated here; the label paint's colour is
        // set for each item below.
        if (myApplication.light_dark == 1){
            textColor = Color.parseColor("#b8b8b8");
            textNoSelectColor = Color.parseColor("#222222");
            textSelectColor = Color.parseColor("#b8b8b8");
            headerContentColor = Color.parseColor("#ffffff");
        } else if (myApplication.light_dark == 2){
            textColor = Color.parseColor("#A0A0A0");
            textNoSelectColor = Color.parseColor("#E0E0E0");
            textSelectColor = Color.parseColor("#E0E0E0");
            headerContentColor =  Color.parseColor("#121212");
        } else if (myApplication.light_dark == 0){
            int currentNightMode = mcontext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode)
            {
                case Configuration.UI_MODE_NIGHT_NO:
                    textColor = Color.parseColor("#b8b8b8");
                    textNoSelectColor = Color.parseColor("#222222");
                    textSelectColor = Color.parseColor("#b8b8b8");
                    headerContentColor = Color.parseColor("#ffffff");
                    break; // 普通模式
                case Configuration.UI_MODE_NIGHT_YES:
                    textColor = Color.parseColor("#A0A0A0");
                    textNoSelectColor = Color.parseColor("#E0E0E0");
                    textSelectColor = Color.parseColor("#E0E0E0");
                    headerContentColor =  Color.parseColor("#121212");
                    break; // 夜间模式
            }
        }
        mHeaderTxtPaint.setColor(textColor);
        mHeaderContentPaint.setColor(headerContentColor);

        if(mRecyclerView == null){
            mRecyclerView = parent;
        }

        // The detector and touch listener are created once. The touch listener is set on the
        // RecyclerView itself and replaces any listener set there before.
        if(gestureDetector == null){
            gestureDetector = new GestureDetector(parent.getContext(), gestureListener);
            parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
        // Clearing first means the tap test only sees headers drawn in this frame.
        stickyHeaderPosArray.clear();
        stickyHeaderPosArray2.clear();
        int childCount = parent.getChildCount();

        int left = parent.getLeft() + parent.getPaddingLeft();
        int right = parent.getRight() - parent.getPaddingRight();
        // childHeight is taken from the first visible child, and only when there is at least one
        // child.
        if (childCount != 0) {
            View childView = parent.getChildAt(0);
            int top = childView.getHeight();
            childHeight = top;
        }
        // The label starts 175 pixels left of the inner right edge; this is also the left boundary
        // of the tap area.
        selectX = right - 175;
        int firstPosition = 0;
        String startName = null;
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);

            String title = getHeaderName(position);
            // The leading spaces push the visible word "Select" to the right of selectX.
            String status = "    Select";
            // The label paint is shared, so its colour must be set for each item before that
            // item's label is drawn.
            if (getSelectStatus(position)) {
                mHeaderSelectPaint.setColor(textSelectColor);
                status = "Deselect";
                selectX = right - 175;
            } else {
                mHeaderSelectPaint.setColor(textNoSelectColor);
            }
            // The first visible child decides the pinned header; if its title is null, startName
            // stays null and the pinned header is skipped.
            if (i == 0) {
                startName = title;
                firstPosition = position;
            }
            if (title == null) {
                continue;
            }
            int viewTop = view.getTop();
            if (position == 0 || !title.equals(getHeaderName(position - 1))) {
                if (headerDrawEvent != null) {
                    // Custom headers are cached by adapter position. Each is laid out at full
                    // width and headerHeight, then drawn from its drawing-cache bitmap in the band
                    // above the item.
                    if(headViewMap.get(position) == null){
                        //生成自定义头部
                        View headerView = headerDrawEvent.getHeaderView(position);
                        headerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        headerView.setDrawingCacheEnabled(true);
                        headerView.layout(0, 0, right, headerHeight);
                        headViewMap.put(position, headerView);
                        c.drawBitmap(headerView.getDrawingCache(), left, viewTop - headerHeight, null);
                    }else{
                        //已缓存的头部重复绘制
                        c.drawBitmap(headViewMap.get(position).getDrawingCache(), left, viewTop - headerHeight, null);
                    }
                } else {
                    // Default header: a filled band, then the title centred on the band; with
                    // viewTop 500 and height 120, the centre is 440 and the baseline is 440 +
                    // txtYAxis.
                    c.drawRect(left, viewTop - headerHeight, right, viewTop, mHeaderContentPaint);
                    c.drawText(title, textPaddingLeft + left, viewTop - headerHeight / 2 + txtYAxis, mHeaderTxtPaint);
                    // The label appears only when one of the application's selection flags is on;
                    // with both on, it is drawn twice in the same place.
                    if (MyApplication.getInstance().getSelect()) {
                        c.drawText(status, selectX, viewTop - headerHeight / 2 + txtYAxis, mHeaderSelectPaint);

                    }
                    if (MyApplication.getInstance().getExSelect()) {
                        c.drawText(status, selectX, viewTop - headerHeight / 2 + txtYAxis, mHeaderSelectPaint);
                    }
                }
                // Records the band's bottom edge for this position so onSingleTapUp can hit-test
                // it.
                stickyHeaderPosArray.put(position, viewTop);
                Log.i(TAG, "绘制各个头部" + position);
            }
        }
        // There are no visible children, or the first visible item has no header name.
        if (startName == null) {
            return;
        }
        //绘制 吸顶 的头部
        c.save();
        c.translate(0, 0);

        if (headerDrawEvent != null) {
            if(headViewMap.get(firstPosition) == null){
                //生成自定义头部
                View headerView = headerDrawEvent.getHeaderView(firstPosition);
                headerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                headerView.setDrawingCacheEnabled(true);
                headerView.layout(0, 0, right, headerHeight);
                headViewMap.put(firstPosition, headerView);
                c.drawBitmap(headerView.getDrawingCache(), left, 0, null);
            }else{
                //已缓存的头部重复绘制
                c.drawBitmap(headViewMap.get(firstPosition).getDrawingCache(), left, 0, null);
            }
        }

        c.restore();
        Log.i(TAG, "绘制悬浮头部");

    }

    /**
     * The listener receives the adapter position of the group-start item whose label was tapped.
     */
    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickEvent = listener;
    }

    public void setOnDecorationHeadDraw(OnDecorationHeadDraw listener) {
        headerDrawEvent = listener;
    }

    public interface OnHeaderClickListener {
        void headerClick(int position);
    }

    public interface OnDecorationHeadDraw {
        View getHeaderView(int position);
    }

    private Drawable getImg(String position){
        return imgDrawableMap.get(position);
    }

    //清除缓存
    public void onDestory(){
        // Drops the cached views and listeners. The gesture detector and touch listener stay
        // installed, so later taps find no recorded headers and return false.
        headViewMap.clear();
        imgDrawableMap.clear();
        stickyHeaderPosArray.clear();
        stickyHeaderPosArray2.clear();
        mRecyclerView = null;
        setOnHeaderClickListener(null);
        setOnDecorationHeadDraw(null);
    }

    /**
     * If a custom header is set and not yet measured, the next getItemOffsets call overwrites this
     * value.
     */
    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setTextPaddingLeft(int textPaddingLeft) {
        this.textPaddingLeft = textPaddingLeft;
    }

    /**
     * Only the title paint changes size; the label paint keeps its constructor size, and txtYAxis
     * is not recomputed.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        mHeaderTxtPaint.setTextSize(textSize);
    }

    /**
     * When light_dark is 0, 1 or 2, onDrawOver resets the title colour from the theme on every
     * frame.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        mHeaderTxtPaint.setColor(textColor);
    }

    /**
     * Like the title colour, this is overwritten from the theme in onDrawOver when light_dark is
     * 0, 1 or 2.
     */
    public void setHeaderContentColor(int headerContentColor) {
        this.headerContentColor = headerContentColor;
        mHeaderContentPaint.setColor(headerContentColor);
    }
}

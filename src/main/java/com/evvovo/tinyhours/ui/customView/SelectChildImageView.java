/*
 * An arrow image view that switches between collapse and expand icons as its selected state
 * changes. Whenever the drawable state changes, the selected state picks the collapse icon and the
 * unselected state the expand icon. setImage then picks the light or dark variant from the app's
 * light_dark value, with 0 following the system night mode. setBlockStateChange(true) stops these
 * swaps and leaves the last icon in place.
 */
package com.evvovo.tinyhours.ui.customView;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;

public class SelectChildImageView extends AppCompatImageView {
    private MyApplication myApplication = MyApplication.getInstance();
    /**
     * Kept for reading the system night mode in follow-system mode.
     */
    private Context mContext;

    public SelectChildImageView(Context context) {
        super(context);
        mContext = context;
    }

    public SelectChildImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SelectChildImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * When true, drawableStateChanged skips the icon swap.
     */
    private boolean blockStateChange = false;

    @Override
    protected void drawableStateChanged() {
        // The framework update runs first and is never skipped; only the icon swap is blocked.
        super.drawableStateChanged();

        if (this.blockStateChange) {
            return;
        }

        /*If check button is Checked*/
        if (isSelected()) {
            /*Set alternative resource(imageView resource)*/
            setImage(0);
        } else {
            setImage(1);
        }
    }

    /**
     * set ImageView picture
     *
     * @param type 0:collapse 1:expand
     */
    private void setImage(int type) {
        // Values 1 and 2 force the light or dark icons, and 0 follows the system. Any other value,
        // or an undefined system night mode, leaves the current image unchanged.
        int blackTheme = myApplication.light_dark;
        if (blackTheme == 1) {
            if (type == 0) {
                setImageResource(R.mipmap.arrow_collapse_light);
            } else {
                setImageResource(R.mipmap.arrow_expand_light);
            }
        } else if (blackTheme == 2) {
            if (type == 0) {
                setImageResource(R.mipmap.arrow_collapse_dark);
            } else {
                setImageResource(R.mipmap.arrow_expand_dark);
            }
        } else if (blackTheme == 0) {
            //跟随系统
            int isDarkModel = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (isDarkModel == Configuration.UI_MODE_NIGHT_NO) {
                //白天
                if (type == 0) {
                    setImageResource(R.mipmap.arrow_collapse_light);
                } else {
                    setImageResource(R.mipmap.arrow_expand_light);
                }
            } else if (isDarkModel == Configuration.UI_MODE_NIGHT_YES) {
                //夜晚
                if (type == 0) {
                    setImageResource(R.mipmap.arrow_collapse_dark);
                } else {
                    setImageResource(R.mipmap.arrow_expand_dark);
                }
            }
        }
    }

    /**
     * Takes effect from the next state change; it does not redraw the current icon.
     */
    public void setBlockStateChange(boolean blockStateChange) {
        this.blockStateChange = blockStateChange;
    }
}

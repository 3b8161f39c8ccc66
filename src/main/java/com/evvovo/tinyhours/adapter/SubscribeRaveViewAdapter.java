/*
 * Shows a list of review entries, each row displaying the star value and message of a
 * SubscribeRaveViewBean. onCreateViewHolder picks a light or dark row layout from the app-wide
 * light_dark setting, and onBindViewHolder only sets the two texts.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.SubscribeRaveViewBean;

import java.util.List;

public class SubscribeRaveViewAdapter extends RecyclerView.Adapter<SubscribeRaveViewAdapter.SubscribeRaveViewViewHolder> {

    private Context mContext;
    private List<SubscribeRaveViewBean> mRaveViewBeanList;
    private boolean darkMode;
    /**
     * Shared application instance; light_dark is read per holder creation, so already inflated
     * holders keep their theme.
     */
    MyApplication myApplication = MyApplication.getInstance();

    public SubscribeRaveViewAdapter(Context context, List<SubscribeRaveViewBean> raveViewBeans) {
        this.mContext = context;
        this.mRaveViewBeanList = raveViewBeans;
    }

    @Override
    public SubscribeRaveViewViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        int layoutToInflate = 0;
        // 1 gives light and 2 gives dark. 0 follows the system, so only UI_MODE_NIGHT_YES gives
        // dark. Any other value falls back to light.
        if (myApplication.light_dark == 1) {
            layoutToInflate = R.layout.item_subscribe_raveviews;
        } else if (myApplication.light_dark == 2) {
            layoutToInflate = R.layout.item_subscribe_raveviews_dark;
        } else {
            if (myApplication.light_dark == 0) {
                switch (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        layoutToInflate = R.layout.item_subscribe_raveviews_dark;
                        break;

                    default:
                        layoutToInflate = R.layout.item_subscribe_raveviews;
                        break;
                }
            } else {
                layoutToInflate = R.layout.item_subscribe_raveviews;/*not light or dark*/
            }
        }
        // The view is not attached here; RecyclerView adds it, and passing the parent only
        // supplies layout params.
        View v = LayoutInflater.from(mContext).inflate(layoutToInflate, viewGroup, false);
        SubscribeRaveViewViewHolder viewHolder = new SubscribeRaveViewViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SubscribeRaveViewViewHolder subscribeRaveViewViewHolder, int i) {
        // Rows carry no toggled state, so overwriting both texts is enough to make a recycled
        // holder show the new entry.
        subscribeRaveViewViewHolder.mTextViewStar.setText(mRaveViewBeanList.get(i).getStar());
        subscribeRaveViewViewHolder.mTextViewMsg.setText(mRaveViewBeanList.get(i).getMsg());
    }

    @Override
    public int getItemCount() {
        // Count comes straight from the caller's list, which must be non-null and changed only
        // with an adapter notification.
        return mRaveViewBeanList.size();
    }


    /**
     * Caches the star and message text views; both ids must be present in the light and dark
     * review layouts.
     */
    public class SubscribeRaveViewViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewStar,mTextViewMsg;

        public SubscribeRaveViewViewHolder(View view) {
            super(view);
            mTextViewStar = view.findViewById(R.id.tv_item_subscribe_rave_star);
            mTextViewMsg = view.findViewById(R.id.tv_item_subscribe_rave_msg);
        }
    }
}

/*
 * Shows FAQ entries as expandable rows: each row shows its question, and tapping the question area
 * shows or hides the answer and toggles the selected state of the row's icon. onCreateViewHolder
 * picks the light or dark layout once per view holder from the app-wide light_dark setting. When
 * that setting is 0, it follows the system night mode instead. onBindViewHolder fills both texts
 * and collapses the row on every bind, so the expanded state lives only in the bound views and is
 * not kept per list entry.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.SubscribeFAQBean;

import java.util.List;

public class SubscribeFAQAdapter extends RecyclerView.Adapter<SubscribeFAQAdapter.SubscribeFAQViewHolder> {

    private Context mContext;
    private List<SubscribeFAQBean> mSubscribeFAQBeanList;
    private boolean darkMode;
    /**
     * Shared application instance whose light_dark field is read each time a holder is created, so
     * a theme change affects only holders inflated after it.
     */
    MyApplication myApplication = MyApplication.getInstance();

    public SubscribeFAQAdapter(Context context, List<SubscribeFAQBean> subscribeFAQBeans) {
        this.mContext = context;
        this.mSubscribeFAQBeanList = subscribeFAQBeans;
    }

    @Override
    public SubscribeFAQViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        int layoutToInflate = 0;
        // 1 forces the light layout and 2 the dark one. 0 follows the system night mode, where
        // only UI_MODE_NIGHT_YES picks dark. Any other value gets the light layout.
        if (myApplication.light_dark == 1) {
            layoutToInflate = R.layout.item_subscribe_faq;
        } else if (myApplication.light_dark == 2) {
            layoutToInflate = R.layout.item_subscribe_faq_dark;
        } else {
            if (myApplication.light_dark == 0) {
                switch (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        layoutToInflate = R.layout.item_subscribe_faq_dark;
                        break;

                    default:
                        layoutToInflate = R.layout.item_subscribe_faq;
                        break;
                }
            } else {
                layoutToInflate = R.layout.item_subscribe_faq;/*not light or dark*/
            }
        }

        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the root's layout params are resolved against it.
        View v = LayoutInflater.from(mContext).inflate(layoutToInflate, viewGroup, false);
        SubscribeFAQViewHolder viewHolder = new SubscribeFAQViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SubscribeFAQViewHolder subscribeFAQViewHolder, int i) {
        subscribeFAQViewHolder.mTextViewQ.setText(mSubscribeFAQBeanList.get(i).getFaqQ());
        // Every bind resets the row to collapsed, because holders are reused for other positions
        // and a row scrolled into view could otherwise show another entry's open answer.
        subscribeFAQViewHolder.mTextViewQ.setSelected(false);
        subscribeFAQViewHolder.mImageView.setSelected(false);
        subscribeFAQViewHolder.mTextViewA.setText(mSubscribeFAQBeanList.get(i).getFaqA());
        subscribeFAQViewHolder.mTextViewA.setVisibility(View.GONE);
        // The listener is replaced on each bind and captures this holder. The icon's selected
        // state acts as the expanded flag: the first tap selects it and shows the answer, and the
        // next tap clears both.
        subscribeFAQViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subscribeFAQViewHolder.mImageView.isSelected()) {
                    subscribeFAQViewHolder.mImageView.setSelected(false);
                    subscribeFAQViewHolder.mTextViewA.setVisibility(View.GONE);
                } else {
                    subscribeFAQViewHolder.mImageView.setSelected(true);
                    subscribeFAQViewHolder.mTextViewA.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list is read live by position, so a caller that edits it must notify the adapter.
        return mSubscribeFAQBeanList.size();
    }


    /**
     * Looks up the question container, both texts and the indicator icon once per inflated view;
     * these ids must exist in both the light and the dark item layout.
     */
    public class SubscribeFAQViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLayout;
        private TextView mTextViewQ, mTextViewA;
        private ImageView mImageView;

        public SubscribeFAQViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.ll_item_subscribe_faq_q);
            mTextViewQ = view.findViewById(R.id.tv_item_subscribe_faq_q);
            mTextViewA = view.findViewById(R.id.tv_item_subscribe_faq_a);
            mImageView = view.findViewById(R.id.iv_item_subscribe_faq_q);
        }
    }
}

/*
 * Fills a RecyclerView with a plan comparison table, one row per SubscribeBean: a type label,
 * entry, job, template and export values, and an ads-free mark. onCreateViewHolder picks a light
 * or dark row layout from MyApplication.light_dark, and each holder records the starting typefaces
 * of its text views. onBindViewHolder recomputes the darkMode field, resets those typefaces, then
 * styles the row by position. The first row is a header without a divider, the last row is
 * highlighted or plain depending on isLetter, and every other row is plain.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.SubscribeBean;

import java.util.List;

public class SubscribeCompareAdapter extends RecyclerView.Adapter<SubscribeCompareAdapter.SubscribeCompareViewHolder> {

    /**
     * Shared settings whose light_dark value drives both layout and color choices.
     */
    MyApplication myApplication = MyApplication.getInstance();
    private Context mContext;
    /**
     * The caller's list is kept by reference, so later changes to it appear after a notify call.
     */
    private List<SubscribeBean> mSubscribeBeanList;
    /**
     * When true, the last row uses the color_28bafc/color_008cd8 colors with semibold type. When
     * false it looks like a middle row.
     */
    private boolean isLetter;
    /**
     * Written during bind before any color is picked. It is false until the first bind. With
     * setting 0 and an undefined night state, or a setting outside 0–2, it keeps the value from
     * the previous bind.
     */
    private boolean darkMode;


    public SubscribeCompareAdapter(Context context, List<SubscribeBean> subscribeBeans, boolean isLetter) {
        mContext = context;
        mSubscribeBeanList = subscribeBeans;
        this.isLetter = isLetter;
    }

    @Override
    public SubscribeCompareAdapter.SubscribeCompareViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Setting 1 gives the light layout, 2 the dark one, and 0 follows the system night bits,
        // with an undefined state counted as light; other values get light. The choice is made
        // only at inflation, so reused holders keep their layout.
        int lightdark;
        if (myApplication.light_dark == 1){ // 浅色模式
            lightdark = R.layout.item_subscribe_compare;
        }else if (myApplication.light_dark == 2){ // 深色模式
            lightdark = R.layout.item_subscribe_compare_dark;

        }else if (myApplication.light_dark == 0){ // 系统默认
            int mode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // 深色模式
                    lightdark = R.layout.item_subscribe_compare_dark;
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    // 浅色模式
                    lightdark = R.layout.item_subscribe_compare;
                    break;
                default:
                    lightdark = R.layout.item_subscribe_compare;
                    break;
            }
        }else {
            lightdark = R.layout.item_subscribe_compare;
        }
        // Inflates with the adapter's context rather than the parent's; attachToRoot false takes
        // layout params from the parent without adding the view.
        View itemView = LayoutInflater.from(mContext).inflate(lightdark, viewGroup, false);
        return new SubscribeCompareViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SubscribeCompareAdapter.SubscribeCompareViewHolder subscribeCompareViewHolder, int i) {
        subscribeCompareViewHolder.mTextViewType.setText(mSubscribeBeanList.get(i).getType());
        // Joining with "" shows the value as text whatever its type; an int passed straight to
        // setText would be looked up as a string resource id.
        subscribeCompareViewHolder.mTextViewEntry.setText("" + mSubscribeBeanList.get(i).getEntry());
        subscribeCompareViewHolder.mTextViewJob.setText("" + mSubscribeBeanList.get(i).getJob());
        subscribeCompareViewHolder.mTextViewTemplate.setText("" + mSubscribeBeanList.get(i).getTemplate());
        subscribeCompareViewHolder.mTextViewExport.setText("" + mSubscribeBeanList.get(i).getExportEntry());
        // Shows one of two fixed glyphs, one for true and one for false.
        subscribeCompareViewHolder.mTextViewAdsFree.setText(mSubscribeBeanList.get(i).isAdsFree() ? "\u2714\ufe0e" : "\u2718");

        // Yields true for setting 2 or for setting 0 with night mode on, and false for setting 1
        // or for setting 0 with night mode off.
        if (myApplication.light_dark == 1) { // 浅色
            darkMode = false;
        }else if (myApplication.light_dark == 2) { // 深色
            darkMode = true;
        }else if (myApplication.light_dark == 0) { // 默认模式
            int mode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES: // 深色模式
                    darkMode = true;
                    break;
                case Configuration.UI_MODE_NIGHT_NO: // 浅色模式
                    darkMode = false;
                    break;
            }
        }
        // mDefaultTypefaces holds the views in capture order (type, entry, job, template, export,
        // ads-free), so these six lines must keep that pairing.
        subscribeCompareViewHolder.mTextViewType.setTypeface(subscribeCompareViewHolder.mDefaultTypefaces[0]);
        subscribeCompareViewHolder.mTextViewEntry.setTypeface(subscribeCompareViewHolder.mDefaultTypefaces[1]);
        subscribeCompareViewHolder.mTextViewJob.setTypeface(subscribeCompareViewHolder.mDefaultTypefaces[2]);
        subscribeCompareViewHolder.mTextViewTemplate.setTypeface(subscribeCompareViewHolder.mDefaultTypefaces[3]);
        subscribeCompareViewHolder.mTextViewExport.setTypeface(subscribeCompareViewHolder.mDefaultTypefaces[4]);
        subscribeCompareViewHolder.mTextViewAdsFree.setTypeface(subscribeCompareViewHolder.mDefaultTypefaces[5]);
        // Index 0 is checked first, so a one-row list shows only a header. With two rows, row 1
        // gets the last-row style.
        if (i == 0) {
            // 第一行
            subscribeCompareViewHolder.mViewLine.setVisibility(View.GONE);
            // Header texts use color_a0a0a0 when dark and color_b8b8b8 when light, and keep the
            // restored default typefaces.
            subscribeCompareViewHolder.mTextViewType.setTextColor(darkMode ? mContext.getColor(R.color.color_a0a0a0):mContext.getColor(R.color.color_b8b8b8));
            subscribeCompareViewHolder.mTextViewEntry.setTextColor(darkMode ? mContext.getColor(R.color.color_a0a0a0):mContext.getColor(R.color.color_b8b8b8));
            subscribeCompareViewHolder.mTextViewJob.setTextColor(darkMode ? mContext.getColor(R.color.color_a0a0a0):mContext.getColor(R.color.color_b8b8b8));
            subscribeCompareViewHolder.mTextViewTemplate.setTextColor(darkMode ? mContext.getColor(R.color.color_a0a0a0):mContext.getColor(R.color.color_b8b8b8));
            subscribeCompareViewHolder.mTextViewExport.setTextColor(darkMode ? mContext.getColor(R.color.color_a0a0a0):mContext.getColor(R.color.color_b8b8b8));
            subscribeCompareViewHolder.mTextViewAdsFree.setTextColor(darkMode ? mContext.getColor(R.color.color_a0a0a0):mContext.getColor(R.color.color_b8b8b8));
        } else if (i == mSubscribeBeanList.size() - 1) {
            // 最后一行
            if (isLetter) {
                subscribeCompareViewHolder.mViewLine.setVisibility(View.VISIBLE);
                subscribeCompareViewHolder.mTextViewType.setTextColor(darkMode ? mContext.getColor(R.color.color_28bafc):mContext.getColor(R.color.color_008cd8));
                // Only this branch sets semibold. Every bind first restores the layout's
                // typefaces. Resources.getFont needs API 26.
                subscribeCompareViewHolder.mTextViewType.setTypeface(mContext.getResources().getFont(R.font.sf_pro_text_semibold));

                // Each getFont call fetches the font resource again, once for each of the six
                // views.
                subscribeCompareViewHolder.mTextViewEntry.setTypeface(mContext.getResources().getFont(R.font.sf_pro_text_semibold));
                subscribeCompareViewHolder.mTextViewJob.setTypeface(mContext.getResources().getFont(R.font.sf_pro_text_semibold));
                subscribeCompareViewHolder.mTextViewTemplate.setTypeface(mContext.getResources().getFont(R.font.sf_pro_text_semibold));
                subscribeCompareViewHolder.mTextViewExport.setTypeface(mContext.getResources().getFont(R.font.sf_pro_text_semibold));
                subscribeCompareViewHolder.mTextViewAdsFree.setTypeface(mContext.getResources().getFont(R.font.sf_pro_text_semibold));

                subscribeCompareViewHolder.mTextViewEntry.setTextColor(darkMode ? mContext.getColor(R.color.color_28bafc):mContext.getColor(R.color.color_008cd8));
                subscribeCompareViewHolder.mTextViewJob.setTextColor(darkMode ? mContext.getColor(R.color.color_28bafc):mContext.getColor(R.color.color_008cd8));
                subscribeCompareViewHolder.mTextViewTemplate.setTextColor(darkMode ? mContext.getColor(R.color.color_28bafc):mContext.getColor(R.color.color_008cd8));
                subscribeCompareViewHolder.mTextViewExport.setTextColor(darkMode ? mContext.getColor(R.color.color_28bafc):mContext.getColor(R.color.color_008cd8));
                subscribeCompareViewHolder.mTextViewAdsFree.setTextColor(darkMode ? mContext.getColor(R.color.color_28bafc):mContext.getColor(R.color.color_008cd8));
            }else {
                // A plain last row gets the divider and the same color_e0e0e0/color_222222 colors
                // as middle rows, with the restored typefaces.
                subscribeCompareViewHolder.mViewLine.setVisibility(View.VISIBLE);
                subscribeCompareViewHolder.mTextViewType.setTextColor(darkMode ? mContext.getColor(R.color.color_e0e0e0):mContext.getColor(R.color.color_222222));

                subscribeCompareViewHolder.mTextViewEntry.setTextColor(darkMode ? mContext.getColor(R.color.color_e0e0e0):mContext.getColor(R.color.color_222222));
                subscribeCompareViewHolder.mTextViewJob.setTextColor(darkMode ? mContext.getColor(R.color.color_e0e0e0):mContext.getColor(R.color.color_222222));
                subscribeCompareViewHolder.mTextViewTemplate.setTextColor(darkMode ? mContext.getColor(R.color.color_e0e0e0):mContext.getColor(R.color.color_222222));
                subscribeCompareViewHolder.mTextViewExport.setTextColor(darkMode ? mContext.getColor(R.color.color_e0e0e0):mContext.getColor(R.color.color_222222));
                subscribeCompareViewHolder.mTextViewAdsFree.setTextColor(darkMode ? mContext.getColor(R.color.color_e0e0e0):mContext.getColor(R.color.color_222222));
            }
        } else {
            // Middle rows show the divider and use color_e0e0e0 when dark and color_222222 when
            // light.
            subscribeCompareViewHolder.mViewLine.setVisibility(View.VISIBLE);
            subscribeCompareViewHolder.mTextViewType.setTextColor(darkMode ? mContext.getColor(R.color.color_e0e0e0):mContext.getColor(R.color.color_222222));

            subscribeCompareViewHolder.mTextViewEntry.setTextColor(darkMode ? mContext.getColor(R.color.color_e0e0e0):mContext.getColor(R.color.color_222222));
            subscribeCompareViewHolder.mTextViewJob.setTextColor(darkMode ? mContext.getColor(R.color.color_e0e0e0):mContext.getColor(R.color.color_222222));
            subscribeCompareViewHolder.mTextViewTemplate.setTextColor(darkMode ? mContext.getColor(R.color.color_e0e0e0):mContext.getColor(R.color.color_222222));
            subscribeCompareViewHolder.mTextViewExport.setTextColor(darkMode ? mContext.getColor(R.color.color_e0e0e0):mContext.getColor(R.color.color_222222));
            subscribeCompareViewHolder.mTextViewAdsFree.setTextColor(darkMode ? mContext.getColor(R.color.color_e0e0e0):mContext.getColor(R.color.color_222222));
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header, because the bean at index 0 is drawn as the header row.
        return mSubscribeBeanList.size();
    }

    /**
     * Keeps the row's views and the typefaces they had when inflated.
     */
    public class SubscribeCompareViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextViewType;
        private TextView mTextViewEntry;
        private TextView mTextViewJob;
        private TextView mTextViewTemplate;
        private TextView mTextViewExport;
        private TextView mTextViewAdsFree;
        private View mViewLine;
        private Typeface[] mDefaultTypefaces;

        public SubscribeCompareViewHolder(@NonNull View itemView) {
            super(itemView);

            // All seven ids must exist in both the light and dark layouts, since either may be
            // inflated.
            mViewLine = itemView.findViewById(R.id.view_item_subscribe_compare);
            mTextViewType = itemView.findViewById(R.id.tv_item_subscribe_compare_type);
            mTextViewEntry = itemView.findViewById(R.id.tv_item_subscribe_compare_entry);
            mTextViewJob = itemView.findViewById(R.id.tv_item_subscribe_compare_job);
            mTextViewTemplate = itemView.findViewById(R.id.tv_item_subscribe_compare_template);
            mTextViewExport = itemView.findViewById(R.id.tv_item_subscribe_compare_export_entry);
            mTextViewAdsFree = itemView.findViewById(R.id.tv_item_subscribe_compare_adsfree);
            // Captured right after lookup, before any bind changes the views, so these are the
            // typefaces the inflated layout gave.
            mDefaultTypefaces = new Typeface[]{mTextViewType.getTypeface(), mTextViewEntry.getTypeface(),
                    mTextViewJob.getTypeface(), mTextViewTemplate.getTypeface(),
                    mTextViewExport.getTypeface(), mTextViewAdsFree.getTypeface()};
        }
    }
}

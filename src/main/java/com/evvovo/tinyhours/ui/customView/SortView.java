/*
 * Builds the entries sort panel as a custom RelativeLayout. It inflates a fixed layout, keeps
 * references to the rows it restyles, and registers itself as the click listener for the merge
 * toggle, five grouping rows and two order rows. The choices are stored in the private "timeRound"
 * SharedPreferences under CurrentPositionEsLeft (grouping 0 to 4), CurrentPositionEsRight (order 0
 * or 1) and clickStatus (merge 0 or 1); each click writes its key, commits, then copies the value
 * into MyApplication. Colours follow MyApplication.light_dark: 1 uses the light methods, 2 the
 * dark ones, and 0 follows the system night mode. The constructor applies no stored state;
 * initData paints it.
 */
package com.evvovo.tinyhours.ui.customView;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.UIUtils;

/**
 * Every styled child is held in a field so the theme and selection methods can repaint rows
 * directly without searching the tree again on each click.
 */
public class SortView extends RelativeLayout implements View.OnClickListener {
    private Context context ;
    private MainActivity mainActivity;
    private View ss_line3;
    private TextView entries_sort_title;
    private RelativeLayout ss_layout1;
    private LinearLayout ss_layout2;
    private View ss_layout4;
    private LinearLayout ss_layout5;
    private RelativeLayout merge_button;
    private RelativeLayout visibleChange;
    private View visibleChangeLine;
    private ImageView mergeImage;
    private TextView mergeText;
    private View filte_red3;
    private RelativeLayout day_layout;
    private TextView day_text;
    private RelativeLayout week_layout;
    private TextView week_text;
    private RelativeLayout month_layout;
    private TextView month_text;
    private RelativeLayout job_layout;
    private TextView job_text;
    private RelativeLayout pp_layout;
    private TextView pp_text;
    private RelativeLayout upsort_layout;
    private TextView upsort_text;
    private RelativeLayout downsort_layout;
    private TextView downsort_text;
    /**
     * In-memory copy of clickStatus, read by the merge toggle to decide whether to turn merge on
     * or off. It is loaded only by initLightView or initDarkView through initData, so before
     * initData runs it is false even if clickStatus is stored as 1.
     */
    private boolean mergeClick = false;
    /**
     * The singleton is fetched once, but light_dark is read again on every repaint and click, so a
     * theme change between clicks is honoured by the next click.
     */
    private MyApplication myApplication = MyApplication.getInstance();
    private boolean clicked = false;
    /**
     * One editor is reused for every write. Each put is followed by commit, which writes
     * synchronously, so the getInt calls in initData see any value this view stored earlier.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public SortView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Precondition: the view must be inflated with a MainActivity as its context, or this cast
        // throws ClassCastException and the view cannot be built.
        mainActivity = (MainActivity) context;
        // Both the position keys and the merge key live in this one private file, which initData
        // reads back.
        preferences  = context.getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Views must be looked up before listeners are attached; reversing these two calls would
        // call setOnClickListener on null fields and throw.
        initView(context);
        initListener();
    }

    /**
     * Passing this as the root attaches the inflated layout as a child and returns this view, so
     * every findViewById below searches the inflated tree. Any id missing from the layout leaves
     * its field null and makes the later styling calls throw.
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.fragment_entries_sort_dialog, this);
        ss_line3 = view.findViewById(R.id.ss_line3);
        entries_sort_title = view.findViewById(R.id.entries_sort_title);
        ss_layout1 = view.findViewById(R.id.ss_layout1);
        ss_layout2 = view.findViewById(R.id.ss_layout2);
        ss_layout4 = view.findViewById(R.id.ss_layout4);
        ss_layout5 = view.findViewById(R.id.ss_layout5);
        merge_button = view.findViewById(R.id.entries_merge_layout);
        visibleChange = view.findViewById(R.id.merge_visible_change);
        visibleChangeLine = view.findViewById(R.id.visible_change_line);
        mergeImage = view.findViewById(R.id.merge_image);
        mergeText = view.findViewById(R.id.merge_text);
        filte_red3 = view.findViewById(R.id.filte_red3);
        day_layout = view.findViewById(R.id.day_layout);
        day_text = view.findViewById(R.id.day_text);
        // The ids for the week, month, job, pp and sort rows end in "s" and differ from the field
        // names; onClick switches on these same ids, so both places must change together.
        week_layout = view.findViewById(R.id.week_layouts);
        week_text = view.findViewById(R.id.week_text);
        month_layout = view.findViewById(R.id.months_layouts);
        month_text = view.findViewById(R.id.month_text);
        job_layout = view.findViewById(R.id.job_layouts);
        job_text = view.findViewById(R.id.job_text);
        pp_layout = view.findViewById(R.id.pp_layouts);
        pp_text = view.findViewById(R.id.pp_text);
        upsort_layout = view.findViewById(R.id.upsort_layouts);
        upsort_text = view.findViewById(R.id.upsort_text);
        downsort_layout = view.findViewById(R.id.downsort_layouts);
        downsort_text = view.findViewById(R.id.downsort_text);
    }

    /**
     * Picks the light or dark base styling for the whole panel. A light_dark value other than 0, 1
     * or 2, or an undefined system night mode under 0, repaints nothing and leaves mergeClick as
     * it was.
     */
    private void initBlackView() {
        int po = myApplication.light_dark;
        Log.e("initBlackView", "initBlackViewHidden po= " + po);
        if (po == 1) {
            initLightView();
        } else if (po == 2) {
            initDarkView();
        } else if (po == 0) {
            // The mask keeps only the night bits of uiMode. For example, a uiMode of 0x21 (night
            // yes with normal type) masked by 0x30 gives 0x20, which equals UI_MODE_NIGHT_YES, so
            // the dark styling is chosen.
            int flag = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            if (flag == Configuration.UI_MODE_NIGHT_NO) {
                initLightView();
            } else if (flag == Configuration.UI_MODE_NIGHT_YES) {
                initDarkView();
            }

        }
    }

    /**
     * Loads the merge state from clickStatus first, so mergeClick is correct before the merge
     * background is set again further down, then applies the light base colours to titles,
     * sections and row labels.
     */
    private void initLightView() {
        // Only 1 and 0 are handled. Any other stored value runs neither branch, so the merge icon
        // and weight keep their previous look and mergeClick keeps its previous value.
        if (preferences.getInt("clickStatus", 0) == 1) {
            // The red marker is shown only here, when the panel is painted with merge already on.
            // Turning merge on by click does not show it.
            filte_red3.setVisibility(View.VISIBLE);
            mergeClick = true;
            mergeImage.setBackgroundResource(R.mipmap.merge_select);
            merge_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            mergeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (preferences.getInt("clickStatus", 0) == 0) {
            filte_red3.setVisibility(View.GONE);
            mergeClick = false;
            mergeImage.setBackgroundResource(R.mipmap.merge_unselect);
            merge_button.setBackgroundResource(R.drawable.layout_yuanjiao_border);
            mergeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        ss_line3.setBackgroundResource(R.color.line_color);
        entries_sort_title.setTextColor(getResources().getColor(R.color.recent_entries));
        ss_layout1.setBackgroundResource(R.color.qian_white);
        ss_layout2.setBackgroundResource(R.color.qian_white);
        ss_layout4.setBackgroundResource(R.color.qian_white);
        ss_layout5.setBackgroundResource(R.drawable.layout_yuanjiao_bg19);

        day_text.setTextColor(getResources().getColor(R.color.black));
        week_text.setTextColor(getResources().getColor(R.color.black));
        month_text.setTextColor(getResources().getColor(R.color.black));
        job_text.setTextColor(getResources().getColor(R.color.black));
        pp_text.setTextColor(getResources().getColor(R.color.black));
        upsort_text.setTextColor(getResources().getColor(R.color.black));
        downsort_text.setTextColor(getResources().getColor(R.color.black));
        visibleChangeLine.setBackgroundResource(R.color.line_color);
        // Sets the merge background a second time from mergeClick. With clickStatus 0 or 1 this
        // matches the branch above; with any other value it follows the earlier in-memory flag.
        merge_button.setBackgroundResource(mergeClick ? R.drawable.layout_yuanjiao_bg6 : R.drawable.layout_yuanjiao_border);
        mergeText.setTextColor(getResources().getColor(R.color.black));
        filte_red3.setBackgroundResource(R.drawable.layout_yuanjiao_bg9);
    }

    /**
     * Same structure as initLightView with dark resources. In dark mode the merge button uses the
     * same background whether merge is on or off, so only the icon and text weight show the state.
     */
    private void initDarkView() {
        if (preferences.getInt("clickStatus", 0) == 1) {
            filte_red3.setVisibility(View.VISIBLE);
            mergeClick = true;
            mergeImage.setBackgroundResource(R.mipmap.merge_select_dark);
            merge_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg245);
            mergeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (preferences.getInt("clickStatus", 0) == 0) {
            filte_red3.setVisibility(View.GONE);
            mergeClick = false;
            mergeImage.setBackgroundResource(R.mipmap.merge_unselect_dark);
            merge_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg245);
            mergeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        ss_line3.setBackgroundResource(R.color.black33);
        entries_sort_title.setTextColor(getResources().getColor(R.color.hui1));
        ss_layout1.setBackgroundResource(R.color.black1);
        ss_layout2.setBackgroundResource(R.color.black1);
        ss_layout4.setBackgroundResource(R.color.black1);
        ss_layout5.setBackgroundResource(R.drawable.layout_yuanjiao_bg30);
        day_text.setTextColor(getResources().getColor(R.color.hui2));
        week_text.setTextColor(getResources().getColor(R.color.hui2));
        month_text.setTextColor(getResources().getColor(R.color.hui2));
        job_text.setTextColor(getResources().getColor(R.color.hui2));
        pp_text.setTextColor(getResources().getColor(R.color.hui2));
        upsort_text.setTextColor(getResources().getColor(R.color.hui2));
        downsort_text.setTextColor(getResources().getColor(R.color.hui2));
        visibleChangeLine.setBackgroundResource(R.color.black33);
        // The merge background is set unconditionally here because it is identical for both merge
        // states in dark mode.
        merge_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg245);
        mergeText.setTextColor(getResources().getColor(R.color.hui2));
        filte_red3.setBackgroundResource(R.drawable.layout_yuanjiao_bgred2);
    }

    /**
     * All eight targets route to this view's onClick, which tells them apart by id. The
     * visibleChange container itself gets no listener; only merge_button inside the merge area
     * reacts.
     */
    private void initListener() {
        merge_button.setOnClickListener(this);
        day_layout.setOnClickListener(this);
        week_layout.setOnClickListener(this);
        month_layout.setOnClickListener(this);
        job_layout.setOnClickListener(this);
        pp_layout.setOnClickListener(this);
        upsort_layout.setOnClickListener(this);
        downsort_layout.setOnClickListener(this);
    }

    /**
     * Repaints the panel from stored preferences; call it after construction and whenever the
     * stored state may have changed. The theme pass runs first so base colours and mergeClick are
     * in place before the grouping and order rows are highlighted over them.
     */
    public void initData() {
        initBlackView();
        // The default of -1 marks a key that was never written. Trace: on first use getInt returns
        // -1, so 0 is committed and pushed to MyApplication; every later read then returns 0 and
        // the day row is highlighted.
        if (preferences.getInt("CurrentPositionEsLeft", -1) == -1) {
            editor.putInt("CurrentPositionEsLeft", 0);
            editor.commit();
            myApplication.setpositionEsL(0);
        }
        // Grouping 3 (the job row) hides the merge area and its divider, which keeps this repaint
        // consistent with the job case in onClick.
        if (preferences.getInt("CurrentPositionEsLeft", 0) == 3) {
            visibleChange.setVisibility(View.GONE);
            visibleChangeLine.setVisibility(View.GONE);
        } else {
            visibleChange.setVisibility(View.VISIBLE);
            visibleChangeLine.setVisibility(View.VISIBLE);
        }
        // The five checks are independent ifs, but at most one can match the stored value. A
        // stored value outside 0 to 4 highlights no grouping row and leaves every row as
        // previously painted.
        if (preferences.getInt("CurrentPositionEsLeft", 0) == 0) {
            updateKindBtn(0);
        }
        if (preferences.getInt("CurrentPositionEsLeft", 0) == 1) {
            updateKindBtn(1);
        }
        if (preferences.getInt("CurrentPositionEsLeft", 0) == 2) {
            updateKindBtn(2);
        }
        if (preferences.getInt("CurrentPositionEsLeft", 0) == 3) {
            updateKindBtn(3);
        }
        if (preferences.getInt("CurrentPositionEsLeft", 0) == 4) {
            updateKindBtn(4);
        }
        // Here the default is 0, so an absent order key highlights the ascending row. Values other
        // than 0 and 1 highlight neither order row.
        if (preferences.getInt("CurrentPositionEsRight", 0) == 0) {
            updateSortBtn(0);
        }
        if (preferences.getInt("CurrentPositionEsRight", 0) == 1) {
            updateSortBtn(1);
        }
    }

    /**
     * Highlights one grouping row for the light theme: 0 day, 1 week, 2 month, 3 job, 4 pp. Each
     * branch resets the other four rows to transparent and normal weight, so the previous
     * selection is cleared without being known. Any other position changes nothing.
     */
    private void light(int position) {
        if (position == 0) {
            day_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            day_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            week_layout.setBackgroundResource(R.color.transparent);
            week_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            month_layout.setBackgroundResource(R.color.transparent);
            month_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            job_layout.setBackgroundResource(R.color.transparent);
            job_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            pp_layout.setBackgroundResource(R.color.transparent);
            pp_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (position == 1) {
            week_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            week_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            day_layout.setBackgroundResource(R.color.transparent);
            day_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            month_layout.setBackgroundResource(R.color.transparent);
            month_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            job_layout.setBackgroundResource(R.color.transparent);
            job_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            pp_layout.setBackgroundResource(R.color.transparent);
            pp_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (position == 2) {
            month_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            month_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            day_layout.setBackgroundResource(R.color.transparent);
            day_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            week_layout.setBackgroundResource(R.color.transparent);
            week_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            job_layout.setBackgroundResource(R.color.transparent);
            job_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            pp_layout.setBackgroundResource(R.color.transparent);
            pp_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (position == 3) {
            job_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            job_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            day_layout.setBackgroundResource(R.color.transparent);
            day_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            month_layout.setBackgroundResource(R.color.transparent);
            month_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            week_layout.setBackgroundResource(R.color.transparent);
            week_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            pp_layout.setBackgroundResource(R.color.transparent);
            pp_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (position == 4) {
            pp_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            pp_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            day_layout.setBackgroundResource(R.color.transparent);
            day_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            month_layout.setBackgroundResource(R.color.transparent);
            month_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            job_layout.setBackgroundResource(R.color.transparent);
            job_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            week_layout.setBackgroundResource(R.color.transparent);
            week_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Dark counterpart of light with its own selected background. Position meanings and the reset
     * of the other four rows are the same; out-of-range positions change nothing.
     */
    private void dark(int position) {
        if (position == 0) {
            day_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
            day_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            week_layout.setBackgroundResource(R.color.transparent);
            week_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            month_layout.setBackgroundResource(R.color.transparent);
            month_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            job_layout.setBackgroundResource(R.color.transparent);
            job_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            pp_layout.setBackgroundResource(R.color.transparent);
            pp_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (position == 1) {
            week_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
            week_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            day_layout.setBackgroundResource(R.color.transparent);
            day_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            month_layout.setBackgroundResource(R.color.transparent);
            month_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            job_layout.setBackgroundResource(R.color.transparent);
            job_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            pp_layout.setBackgroundResource(R.color.transparent);
            pp_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (position == 2) {
            month_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
            month_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            day_layout.setBackgroundResource(R.color.transparent);
            day_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            week_layout.setBackgroundResource(R.color.transparent);
            week_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            job_layout.setBackgroundResource(R.color.transparent);
            job_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            pp_layout.setBackgroundResource(R.color.transparent);
            pp_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (position == 3) {
            job_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
            job_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            day_layout.setBackgroundResource(R.color.transparent);
            day_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            month_layout.setBackgroundResource(R.color.transparent);
            month_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            week_layout.setBackgroundResource(R.color.transparent);
            week_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            pp_layout.setBackgroundResource(R.color.transparent);
            pp_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (position == 4) {
            pp_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
            pp_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            day_layout.setBackgroundResource(R.color.transparent);
            day_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            month_layout.setBackgroundResource(R.color.transparent);
            month_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            job_layout.setBackgroundResource(R.color.transparent);
            job_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            week_layout.setBackgroundResource(R.color.transparent);
            week_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Chooses light or dark row highlighting with the same rules as initBlackView. When light_dark
     * is 0 and the system night mode is undefined, no row is repainted.
     */
    private void updateKindBtn(int position) {
        if (myApplication.light_dark == 1) {
            light(position);
        } else if (myApplication.light_dark == 2) {
            dark(position);
        } else if (myApplication.light_dark == 0) {
            int flag = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            if (flag == Configuration.UI_MODE_NIGHT_NO) {
                light(position);
            } else if (flag == Configuration.UI_MODE_NIGHT_YES) {
                dark(position);
            }
        }
    }

    /**
     * Same theme dispatch as updateKindBtn, but for the two order rows through light2 and dark2.
     */
    private void updateSortBtn(int position) {
        if (myApplication.light_dark == 1) {
            light2(position);
        } else if (myApplication.light_dark == 2) {
            dark2(position);
        } else if (myApplication.light_dark == 0) {
            int flag = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            if (flag == Configuration.UI_MODE_NIGHT_NO) {
                light2(position);
            } else if (flag == Configuration.UI_MODE_NIGHT_YES) {
                dark2(position);
            }

        }
    }

    /**
     * Position 0 selects the upper order row and 1 the lower one; selecting one resets the other.
     * Other positions do nothing.
     */
    private void light2(int position) {
        //升序
        if (position == 0) {
            upsort_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            upsort_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            downsort_layout.setBackgroundResource(R.color.transparent);
            downsort_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        //降序
        if (position == 1) {
            downsort_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            downsort_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            upsort_layout.setBackgroundResource(R.color.transparent);
            upsort_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Dark counterpart of light2, using the dark selected background for the chosen order row.
     */
    private void dark2(int position) {
        //升序
        if (position == 0) {
            upsort_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
            upsort_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            downsort_layout.setBackgroundResource(R.color.transparent);
            downsort_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        //降序
        if (position == 1) {
            downsort_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
            downsort_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            upsort_layout.setBackgroundResource(R.color.transparent);
            upsort_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Every handled click first sets the static MainActivity.entrySortClicked flag, then stores or
     * toggles its value and repaints; ids not listed in the switch are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entries_merge_layout:
                //合并计算
                MainActivity.entrySortClicked = true;
                // Merge toggling is delegated to initLight3 or initdark3, which both flip
                // mergeClick and store the new clickStatus; an undefined night mode under
                // light_dark 0 leaves merge unchanged.
                if (myApplication.light_dark == 1) {
                    initLight3();
                } else if (myApplication.light_dark == 2) {
                    initdark3();
                } else if (myApplication.light_dark == 0) {
                    int flag = getResources().getConfiguration().uiMode
                            & Configuration.UI_MODE_NIGHT_MASK;
                    if (flag == Configuration.UI_MODE_NIGHT_NO) {
                        initLight3();
                    } else if (flag == Configuration.UI_MODE_NIGHT_YES) {
                        initdark3();
                    }
                }
                break;
            case R.id.day_layout:
                //日
                MainActivity.entrySortClicked = true;
                // The order in each grouping case is the same: write and commit the preference,
                // copy it into MyApplication, then repaint. The stored value and the app value
                // therefore agree before any row styling runs.
                editor.putInt("CurrentPositionEsLeft", 0);
                editor.commit();
                myApplication.setpositionEsL(0);
                // Shows the merge area again because a previous job click may have hidden it.
                visibleChange.setVisibility(View.VISIBLE);
                visibleChangeLine.setVisibility(View.VISIBLE);
                updateKindBtn(0);
                if (mainActivity != null) {
                    UIUtils.logEvent(mainActivity, "ENTRY9_SORTBY_DAY");
                }
                break;
            case R.id.week_layouts:
                //周
                MainActivity.entrySortClicked = true;
                editor.putInt("CurrentPositionEsLeft", 1);
                editor.commit();
                myApplication.setpositionEsL(1);
                visibleChange.setVisibility(View.VISIBLE);
                visibleChangeLine.setVisibility(View.VISIBLE);
                updateKindBtn(1);
                if (mainActivity != null) {
                    UIUtils.logEvent(mainActivity, "ENTRY9_SORTBY_WEEK");
                }
                break;
            case R.id.months_layouts:
                //月
                MainActivity.entrySortClicked = true;
                editor.putInt("CurrentPositionEsLeft", 2);
                editor.commit();
                myApplication.setpositionEsL(2);
                visibleChange.setVisibility(View.VISIBLE);
                visibleChangeLine.setVisibility(View.VISIBLE);
                updateKindBtn(2);
                if (mainActivity != null) {
                    UIUtils.logEvent(mainActivity, "ENTRY9_SORTBY_MONTH");
                }
                break;
            case R.id.job_layouts:
                //工作
                MainActivity.entrySortClicked = true;
                // Choosing the job grouping forces merge on whatever its earlier state was.
                // Setting mergeClick here means a later merge click turns merge off instead of
                // trying to turn it on again.
                mergeClick = true;
                editor.putInt("CurrentPositionEsLeft", 3);
                // Both the grouping and the merge key go into one editor batch, so a single commit
                // stores them together.
                editor.putInt("clickStatus", 1);
                editor.commit();
                myApplication.setClickStatus(1);
                myApplication.setpositionEsL(3);
                // jjLight and jj_dark only restyle the merge button as selected. They leave the
                // red marker untouched and log no merge event; only the job event below is logged.
                if (myApplication.light_dark == 1) {
                    jjLight();
                } else if (myApplication.light_dark == 2) {
                    jj_dark();
                } else if (myApplication.light_dark == 0) {
                    int flag = getResources().getConfiguration().uiMode
                            & Configuration.UI_MODE_NIGHT_MASK;
                    if (flag == Configuration.UI_MODE_NIGHT_NO) {
                        jjLight();
                    } else if (flag == Configuration.UI_MODE_NIGHT_YES) {
                        jj_dark();
                    }
                }
                // The merge area is hidden while job grouping is active, matching the check for
                // position 3 in initData.
                visibleChange.setVisibility(View.GONE);
                visibleChangeLine.setVisibility(View.GONE);
                updateKindBtn(3);
                if (mainActivity != null) {
                    UIUtils.logEvent(mainActivity, "ENTRY9_SORTBY_JOB");
                }
                break;
            case R.id.pp_layouts:
                //付款周期
                MainActivity.entrySortClicked = true;
                editor.putInt("CurrentPositionEsLeft", 4);
                editor.commit();
                myApplication.setpositionEsL(4);
                visibleChange.setVisibility(View.VISIBLE);
                visibleChangeLine.setVisibility(View.VISIBLE);
                updateKindBtn(4);
                if (mainActivity != null) {
                    UIUtils.logEvent(mainActivity, "ENTRY9_SORTBY_PAYPERIOD");
                }
                break;
            case R.id.upsort_layouts:
                //升序
                MainActivity.entrySortClicked = true;
                // The order cases follow the same write, commit, copy and repaint sequence, using
                // the right-hand key and setpositionEsR.
                editor.putInt("CurrentPositionEsRight", 0);
                editor.commit();
                myApplication.setpositionEsR(0);
                updateSortBtn(0);
                if (mainActivity != null) {
                    UIUtils.logEvent(mainActivity, "ENTRY9_SORTBY_ASCENDING");
                }
                break;
            case R.id.downsort_layouts:
                //降序
                MainActivity.entrySortClicked = true;
                // Trace: a tap on the lower order row stores 1, so the next initData call reads 1
                // and highlights that row again.
                editor.putInt("CurrentPositionEsRight", 1);
                editor.commit();
                myApplication.setpositionEsR(1);
                updateSortBtn(1);
                if (mainActivity != null) {
                    UIUtils.logEvent(mainActivity, "ENTRY9_SORTBY_DESCENDING");
                }
                break;
        }
    }

    /**
     * Applies the selected merge look for the light theme only. Callers are responsible for the
     * flag, the preference and MyApplication, as the job case does before calling it.
     */
    private void jjLight() {
        mergeImage.setBackgroundResource(R.mipmap.merge_select);
        merge_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        mergeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Dark counterpart of jjLight, using the dark selected icon and the shared dark merge
     * background.
     */
    private void jj_dark() {
        mergeImage.setBackgroundResource(R.mipmap.merge_select_dark);
        merge_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg245);
        mergeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Flips merge in the light theme using mergeClick as the current state. Trace: with mergeClick
     * false a click shows the selected icon, stores clickStatus 1 and logs the on event; a second
     * click shows the unselected icon, stores 0, hides the red marker and logs the off event.
     * Turning merge on does not show the red marker.
     */
    private void initLight3() {
        if (!mergeClick) {
            mergeImage.setBackgroundResource(R.mipmap.merge_select);
            merge_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            mergeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mergeClick = true;
            // The flag, the preference and MyApplication are updated together so a later initData
            // call repaints the same state this click produced.
            editor.putInt("clickStatus", 1);
            editor.commit();
            myApplication.setClickStatus(1);
            if (mainActivity != null) {
                UIUtils.logEvent(mainActivity, "ENTRY9_SORTBY_MBJ_ON");
            }
        } else if (mergeClick) {
            // Turning merge off hides the red marker at once, whereas it reappears only when the
            // panel is repainted with clickStatus 1.
            filte_red3.setVisibility(View.GONE);
            mergeImage.setBackgroundResource(R.mipmap.merge_unselect);
            merge_button.setBackgroundResource(R.drawable.layout_yuanjiao_border);
            mergeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mergeClick = false;
            editor.putInt("clickStatus", 0);
            editor.commit();
            myApplication.setClickStatus(0);
            if (mainActivity != null) {
                UIUtils.logEvent(mainActivity, "ENTRY9_SORTBY_MBJ_OFF");
            }
        }
    }

    /**
     * Dark counterpart of initLight3 with the same toggle, storage and logging steps. The button
     * background stays the same dark drawable in both states, so only the icon and text weight
     * change.
     */
    private void initdark3() {
        if (!mergeClick) {
            mergeImage.setBackgroundResource(R.mipmap.merge_select_dark);
            merge_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg245);
            mergeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mergeClick = true;
            editor.putInt("clickStatus", 1);
            editor.commit();
            myApplication.setClickStatus(1);
            if (mainActivity != null) {
                UIUtils.logEvent(mainActivity, "ENTRY9_SORTBY_MBJ_ON");
            }
        } else if (mergeClick) {
            // As in the light toggle, turning merge off hides the red marker immediately and
            // stores clickStatus 0 before notifying MyApplication.
            filte_red3.setVisibility(View.GONE);
            mergeImage.setBackgroundResource(R.mipmap.merge_unselect_dark);
            merge_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg245);
            mergeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mergeClick = false;
            editor.putInt("clickStatus", 0);
            editor.commit();
            myApplication.setClickStatus(0);
            if (mainActivity != null) {
                UIUtils.logEvent(mainActivity, "ENTRY9_SORTBY_MBJ_OFF");
            }
        }
    }
}

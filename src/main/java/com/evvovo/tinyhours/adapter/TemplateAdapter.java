/*
 * Drives a template picker list. Each Template bean selects one of five row kinds through
 * getItemType: normal template, empty, add, entry or title. onCreateViewHolder inflates the light
 * or dark variant of the matching layout from the app-wide light_dark setting. It also wires
 * clicks to the optional OnItemClick and OnItemLongClick callbacks, passing the holder's layout
 * position at click time. onBindViewHolder fills only two kinds: normal rows get job name, today's
 * start and end times in 12- or 24-hour form, durations, rate and notes; title rows get a text and
 * colour that depend on the bean's isBlank flag and the theme.
 */
package com.evvovo.tinyhours.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.utils.UIUtils;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both callbacks are optional. While they are null, taps do nothing, but long presses on
     * normal rows are still consumed.
     */
    private OnItemClick onItemClick;
    private OnItemLongClick onItemLongClick;
    /**
     * Public and held by reference, and every callback reads it directly by position, so any edit
     * to it must be followed by an adapter notification.
     */
    public List<Template> beans;
    private Context mContext;
    MyApplication myApplication = MyApplication.getInstance();
    /**
     * Read during binding for allInHrs, which switches the duration text between hour-and-minute
     * parts and decimal hours; the held object is read on each bind.
     */
    private LocalPreference mPreference;

    public interface OnItemClick {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClick {
        void OnItemLongClick(View itemView, int position);
    }


    private NumberFormat nf;
    private LayoutInflater mInflater;

    public TemplateAdapter(Context context, List<Template> beans, LocalPreference preference) {
        this.mPreference = preference;
        nf = NumberFormat.getInstance();
        // Grouping is off, so a number such as 1234.5 would be formatted without a thousands
        // separator.
        nf.setGroupingUsed(false);
        mInflater = LayoutInflater.from(context);
        this.beans = beans;
        mContext = context;
    }


    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    /**
     * The field is read inside each click handler, so a listener set after holders exist still
     * receives clicks.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public OnItemLongClick getOnItemLongClick() {
        return onItemLongClick;
    }

    public void setOnItemLongClick(OnItemLongClick onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, i.e. the bean's getItemType. Each block below
        // inflates one light/dark pair and returns, and a type matching none of the five constants
        // ends in the null return at the bottom.
        if (viewType == Template.item_type_nomal) {
            // This light inflation is kept when no branch below replaces it: light_dark outside
            // 0–2, or light_dark 0 with a night mode that is neither NO nor YES.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_item_layout, parent, false);

            if (myApplication.light_dark == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_item_layout, parent, false);
            } else if (myApplication.light_dark == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_item_layout_dark, parent, false);
            } else {
                if (myApplication.light_dark == 0) {

                    switch (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_item_layout, parent, false);
                            break;

                        case Configuration.UI_MODE_NIGHT_YES:
                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_item_layout_dark, parent, false);
                            break;
                    }

                }
            }
            final NormalRVHolder normalRVHolder = new NormalRVHolder(view);
            normalRVHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        // getLayoutPosition is read at click time, so after inserts or removals
                        // the callback receives the row's current position rather than the one it
                        // had when created.
                        onItemClick.onItemClick(v, normalRVHolder.getLayoutPosition());
                    }
                }
            });
            normalRVHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClick != null) {
                        onItemLongClick.OnItemLongClick(v, normalRVHolder.getLayoutPosition());
                    }
                    // Returning true consumes the long press even with no listener set, so a long
                    // press is never also delivered as a normal click.
                    return true;
                }
            });
            return normalRVHolder;
        }
        if (viewType == Template.item_type_empty) {
            // Empty rows follow the same theme choice and report taps through onItemClick, but
            // have no long-click handler.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_empty_layout, parent, false);

            if (myApplication.light_dark == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_empty_layout, parent, false);
            } else if (myApplication.light_dark == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_empty_layout_dark, parent, false);
            } else {
                if (myApplication.light_dark == 0) {

                    switch (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_empty_layout, parent, false);
                            break;

                        case Configuration.UI_MODE_NIGHT_YES:
                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_empty_layout_dark, parent, false);
                            break;
                    }

                }
            }
            final EmptyHolder emptyRVHolder = new EmptyHolder(view);
            emptyRVHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onItemClick(v, emptyRVHolder.getLayoutPosition());
                    }
                }
            });
            return emptyRVHolder;
        }
        if (viewType == Template.item_type_add) {
            // Add rows, like entry rows below, report taps through the shared onItemClick, so the
            // receiver tells row kinds apart from the position it gets, for instance via the
            // bean's item type.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_add_layout, parent, false);

            if (myApplication.light_dark == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_add_layout, parent, false);
            } else if (myApplication.light_dark == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_add_layout_dark, parent, false);
            } else {
                if (myApplication.light_dark == 0) {

                    switch (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_add_layout, parent, false);
                            break;

                        case Configuration.UI_MODE_NIGHT_YES:
                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_add_layout_dark, parent, false);
                            break;
                    }

                }
            }
            final AddHolder addHolder = new AddHolder(view);
            addHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onItemClick(v, addHolder.getLayoutPosition());
                    }
                }
            });
            return addHolder;
        }
        if (viewType == Template.item_type_add_en) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_en_layout, parent, false);

            if (myApplication.light_dark == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_en_layout, parent, false);
            } else if (myApplication.light_dark == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_en_layout_dark, parent, false);
            } else {
                if (myApplication.light_dark == 0) {

                    switch (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_en_layout, parent, false);
                            break;

                        case Configuration.UI_MODE_NIGHT_YES:
                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_en_layout_dark, parent, false);
                            break;
                    }

                }
            }
            final EntryHolder entryHolder = new EntryHolder(view);
            entryHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onItemClick(v, entryHolder.getLayoutPosition());
                    }
                }
            });
            return entryHolder;
        }
        if (viewType == Template.item_type_netitle) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_title_layout, parent, false);

            if (myApplication.light_dark == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_title_layout, parent, false);
            } else if (myApplication.light_dark == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_title_layout_dark, parent, false);
            } else {
                if (myApplication.light_dark == 0) {

                    switch (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_title_layout, parent, false);
                            break;

                        case Configuration.UI_MODE_NIGHT_YES:
                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.templeta_title_layout_dark, parent, false);
                            break;
                    }

                }
            }
            // Title rows get no listeners; their text and colour are set in onBindViewHolder
            // because they depend on the bean.
            final TitileHolder titleHolder = new TitileHolder(view);
            return titleHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only normal and title rows carry data; empty, add and entry holders have nothing to
        // bind.
        if (holder instanceof NormalRVHolder) {
            NormalRVHolder h = (NormalRVHolder) holder;
            h.jobName.setText(beans.get(position).jobName);

            // isCrossDay 1 shows the cross-day marker and any other value hides it, which also
            // clears the marker on a recycled holder.
            h.template_cross_day.setVisibility(beans.get(position).isCrossDay == 1 ? View.VISIBLE : View.GONE);

            // Start of today in seconds, taken from current millis / 1000. startStamp and endStamp
            // are added as second offsets, so a template shows as clock times on today's date;
            // offsets 32400 and 61200 land 9 and 17 hours after that day start.
            long todayTimeStampFullDay = UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
            long startTime = todayTimeStampFullDay + beans.get(position).startStamp;
            long endTime = todayTimeStampFullDay + beans.get(position).endStamp;
            if (myApplication.getIs12_24tf()==0) {  //24hr
                // Both ends use the HH:mm pattern joined by " - ", giving text like 09:00 - 17:00.
                String startTimeString = UIUtils.timeStampToString(startTime + "", "HH:mm") + " - " + UIUtils.timeStampToString(endTime + "", "HH:mm");
                h.template_time.setText(startTimeString);
            } else {  //12hr
                String startTimeString = UIUtils.timeStampToStringAM(startTime + "", "hh:mm a") + " - " + UIUtils.timeStampToStringAM(endTime + "", "hh:mm a");
                SpannableString spanText = new SpannableString(startTimeString);
                // shrink the AM/PM markers of both times
                spanText.setSpan(new AbsoluteSizeSpan(10, true), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The fixed offsets rely on each time being hh:mm, a space and a two-letter
                // marker. In "09:00 AM - 05:30 PM", AM occupies indexes 6–7 (span 6 to 8) and PM
                // runs from index 17 to the end.
                spanText.setSpan(new AbsoluteSizeSpan(10, true), 17, startTimeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                h.template_time.setText(spanText);
            }

            if (mPreference.allInHrs == 0) {
                // Each part takes the singular only at exactly 1. workHour 8, workMinute 0,
                // breakHour 0 and breakMinute 30 give "8hrs 0mins work , 0hrs 30mins break".
                String dur1 = "" + beans.get(position).workHour + (beans.get(position).workHour == 1 ? "hr " : "hrs ") + beans.get(position).workMinute + (beans.get(position).workMinute == 1 ?"min work , " : "mins work , ") + beans.get(position).breakHour + (beans.get(position).breakHour == 1 ?"hr " : "hrs ") + beans.get(position).breakMinute + (beans.get(position).breakMinute == 1 ? "min break" : "mins break");
                h.template_dur.setText(dur1);
            } else {
                // allTime is printed as a double, so 8.5 gives "8.5 hrs work" and a whole value
                // prints as e.g. "8.0 hrs"; only exactly 1.0 takes "hr".
                double a = beans.get(position).allTime;
                String dur2 = a + (a == 1 ? " hr work , " : " hrs work , ") + beans.get(position).allDur + (beans.get(position).allDur == 1 ? " hr break" : " hrs break");
                h.template_dur.setText(dur2);
            }

            // Currency prefix comes from the application, so a rate of 15 shows as that currency
            // string followed by "15/h".
            h.template_rate.setText(myApplication.getCurrencyString() + beans.get(position).rate+"/h");
            //check empty
            if (beans.get(position).notes.length() == 0) {
                // notes must not be null. An empty string hides the note view, and both branches
                // set visibility, so a recycled holder does not keep the previous row's note
                // state.
                h.template_note.setVisibility(View.GONE);
            } else {
                h.template_note.setVisibility(View.VISIBLE);
                h.template_note.setText(beans.get(position).notes);
            }


        }
        // Title colours depend on the theme, so the same light/dark/system choice is repeated
        // here. With light_dark 0, any night mode but YES takes the light branch.
        if (holder instanceof TitileHolder) {
            final TitileHolder Holder = (TitileHolder) holder;

            if (myApplication.light_dark == 1) {
                light(Holder, position);
            } else if (myApplication.light_dark == 2) {
                dark(Holder, position);
            } else {
                if (myApplication.light_dark == 0) {

                    switch (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            light(Holder, position);
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            dark(Holder, position);
                            break;
                    }

                }
            }

        }
    }


    /**
     * Light-theme title: blank beans show "Blank" and all others "Choose a template", each in its
     * own colour resource. Text and colour are both set on every bind, so a recycled title row is
     * fully overwritten.
     */
    private void light(TitileHolder holder, int position) {
        if (beans.get(position).isBlank) {
            holder.title.setTextColor(getContext().getResources().getColor(R.color.ov_time_color));
            holder.title.setText("Blank");
        } else {
            holder.title.setTextColor(getContext().getResources().getColor(R.color.recent_entries));
            holder.title.setText("Choose a template");
        }
    }

    /**
     * Dark-theme counterpart of light, with the same two texts and different colour resources.
     */
    private void dark(TitileHolder holder, int position) {
        if (beans.get(position).isBlank) {
            holder.title.setTextColor(getContext().getResources().getColor(R.color.lan28));
            holder.title.setText("Blank");
        } else {
            holder.title.setTextColor(getContext().getResources().getColor(R.color.hui1));
            holder.title.setText("Choose a template");
        }
    }




    @Override
    public int getItemCount() {
        // Counts every bean, including title, empty, add and entry rows, not just templates.
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the bean so RecyclerView pools holders per row kind; the value must be one
        // of the five Template item type constants handled in onCreateViewHolder.
        return beans.get(position).getItemType();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Caches the six text views of a normal row; each id must exist in both the light and the dark
     * template item layout.
     */
    public class NormalRVHolder extends RecyclerView.ViewHolder {
        TextView jobName;
        TextView template_time;
        TextView template_dur;
        TextView template_rate;
        TextView template_note;
        TextView template_cross_day;

        public NormalRVHolder(View itemView) {
            super(itemView);
            jobName = (TextView) itemView.findViewById(R.id.template_jobName);
            template_time = (TextView) itemView.findViewById(R.id.template_time);
            template_dur = (TextView) itemView.findViewById(R.id.template_dur);
            template_rate = (TextView) itemView.findViewById(R.id.template_rate);
            template_note = (TextView) itemView.findViewById(R.id.template_note);
            template_cross_day = (TextView) itemView.findViewById(R.id.template_cross_day);
        }
    }

    /**
     * Empty, add and entry rows show only their static layout content, so their holders keep no
     * view references.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public class AddHolder extends RecyclerView.ViewHolder {


        public AddHolder(View itemView) {
            super(itemView);
        }
    }

    public class EntryHolder extends RecyclerView.ViewHolder {
        public EntryHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the single title text view that light and dark recolour and relabel on each bind.
     */
    public class TitileHolder extends RecyclerView.ViewHolder {

        TextView title;

        public TitileHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tem_title_text);
        }
    }



}

/*
 * Builds the overtime dialog from values in MyApplication, lets the user edit them, and writes
 * them back when the dialog closes. onCreateView fills two switches, two hour fields and two rate
 * lists. Both lists share one list of doubles, made of the preset RATES plus any stored rate not
 * among them, and the selected row of each list lives in MyApplication as the Dov1 or Dov2 index.
 * onDismiss reads the widgets, turns the selected indices back into rates, saves all six values
 * through store() and sends a one- or two-line summary to the host through updateHost().
 * Subclasses replace only the title, the getters, store and updateHost.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.Dov1ListAdapter;
import com.evvovo.tinyhours.adapter.Dov2ListAdapter;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog for a job's two daily overtime tiers: each has a switch, an hours threshold and an
 * overtime rate picked from a list (Dov1ListAdapter / Dov2ListAdapter). The values are kept in
 * MyApplication, where NewJobActivity and JobDetailActivity read them when saving, and the host's
 * label is refreshed on dismiss. WeekOvDialogFragment does the same for the weekly tiers.
 */
public class DailyDialogFragment extends DialogFragment {

    /**
     * Preset multipliers that head both rate lists, in this order.
     */
    static final double[] RATES = {0.2, 0.25, 0.5, 0.75, 1.0, 1.5, 2.0};
    MyApplication myApplication = MyApplication.getInstance();
    private Switch switch1, switch2;
    private EditText hours1, hours2;
    /**
     * Shared by both tiers: rateNames1 and rateNames2 hold the same labels, one list per adapter,
     * and the row picked in either list is an index into this list.
     */
    private final List<Double> rates = new ArrayList<>();
    private final List<String> rateNames1 = new ArrayList<>();
    private final List<String> rateNames2 = new ArrayList<>();

    protected int title() { return R.string.ov_daily_title; }
    /**
     * Hook methods: tier 1 selects the first tier, and any other number reads the second;
     * subclasses override them to point at other MyApplication fields.
     */
    protected int getSwitch(int tier) { return tier == 1 ? myApplication.getDswitch1() : myApplication.getDswitch2(); }
    protected double getHour(int tier) { return tier == 1 ? myApplication.getHour1() : myApplication.getHour2(); }
    protected double getRate(int tier) { return tier == 1 ? myApplication.getDrate1() : myApplication.getDrate2(); }

    /**
     * Writes all six values at once; onDismiss calls it.
     */
    protected void store(int s1, double h1, double r1, int s2, double h2, double r2) {
        myApplication.setDswitch1(s1);
        myApplication.setHour1(h1);
        myApplication.setDrate1(r1);
        myApplication.setDswitch2(s2);
        myApplication.setHour2(h2);
        myApplication.setDrate2(r2);
    }

    /**
     * A host is updated only when MyApplication's flag for it is set and the hosting activity has
     * that type, so each cast matches the instanceof check before it.
     */
    protected void updateHost(String text) {
        if (myApplication.getNewJobActivity() && getActivity() instanceof NewJobActivity) {
            ((NewJobActivity) getActivity()).updateDailyOv(text);
        }
        if (myApplication.getJobDetailActivity() && getActivity() instanceof JobDetailActivity) {
            ((JobDetailActivity) getActivity()).update_jd_Daily(text);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overtime_dialog, container, false);
        ((TextView) view.findViewById(R.id.ov_dialog_title)).setText(title());
        switch1 = view.findViewById(R.id.ov_switch1);
        switch2 = view.findViewById(R.id.ov_switch2);
        hours1 = view.findViewById(R.id.ov_hours1);
        hours2 = view.findViewById(R.id.ov_hours2);
        // The host shows the same instance again on the next tap, so the lists start afresh.
        rates.clear();
        rateNames1.clear();
        rateNames2.clear();
        for (double r : RATES) {
            rates.add(r);
        }
        // A stored rate outside RATES, for example 1.25, is appended after 2.0 so it still has a
        // row; a rate equal to a preset is not added twice, because contains compares Double
        // values with equals.
        for (int tier = 1; tier <= 2; tier++) {
            if (!rates.contains(getRate(tier))) {
                rates.add(getRate(tier));
            }
        }
        for (Double r : rates) {
            // Labels use Double's toString, so 1.0 shows as 1.0x and 0.25 as 0.25x.
            rateNames1.add(r + "x");
            rateNames2.add(r + "x");
        }
        switch1.setChecked(getSwitch(1) != 0);
        switch2.setChecked(getSwitch(2) != 0);
        hours1.setText(String.valueOf(getHour(1)));
        hours2.setText(String.valueOf(getHour(2)));
        // Preselects each list at the stored rate; indexOf finds it, because the loop above added
        // any rate that was missing.
        myApplication.setDov1(rates.indexOf(getRate(1)));
        myApplication.setDov2(rates.indexOf(getRate(2)));
        final ListView list1 = view.findViewById(R.id.ov_rates1);
        final ListView list2 = view.findViewById(R.id.ov_rates2);
        final Dov1ListAdapter adapter1 = new Dov1ListAdapter(getActivity(), rateNames1);
        final Dov2ListAdapter adapter2 = new Dov2ListAdapter(getActivity(), rateNames2);
        list1.setAdapter(adapter1);
        list2.setAdapter(adapter2);
        list1.setOnItemClickListener((parent, v, position, id) -> {
            // Only the index is saved at this point; the switches, hours and rates are committed
            // together on dismiss.
            myApplication.setDov1(position);
            adapter1.notifyDataSetChanged();
        });
        list2.setOnItemClickListener((parent, v, position, id) -> {
            myApplication.setDov2(position);
            adapter2.notifyDataSetChanged();
        });
        view.findViewById(R.id.ov_done).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Anchors the dialog window to the bottom of the screen at full width; this is done in
        // onStart, after the dialog and its window have been created.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // switch1 is null when onCreateView never ran, so there is nothing to read or store.
        if (switch1 == null) {
            return;
        }
        int s1 = switch1.isChecked() ? 1 : 0;
        int s2 = switch2.isChecked() ? 1 : 0;
        // Empty or non-numeric hours fall back to the stored value: an empty field keeps 8.0,
        // while "7.5" gives 7.5.
        double h1 = parseHours(hours1, getHour(1));
        double h2 = parseHours(hours2, getHour(2));
        // Maps the selected row back to its rate; with the presets in place, index 2 gives 0.5.
        double r1 = rates.get(myApplication.getDov1());
        double r2 = rates.get(myApplication.getDov2());
        store(s1, h1, r1, s2, h2, r2);
        String text;
        // Enabled tiers are listed tier 1 first; with only tier 1 on, r1 = 1.5 and h1 = 8, the
        // text is "1.5x after 8.0 hrs".
        if (s1 != 0 && s2 != 0) {
            text = label(r1, h1) + "\n" + label(r2, h2);
        } else if (s1 != 0) {
            text = label(r1, h1);
        } else if (s2 != 0) {
            text = label(r2, h2);
        } else {
            text = "None";
        }
        updateHost(text);
    }

    private static String label(double rate, double hour) {
        // Singular only when hour is exactly 1.0, so 1.0 gives "1.0 hr" and 1.5 gives "1.5 hrs".
        return rate + "x after " + hour + (hour == 1 ? " hr" : " hrs");
    }

    private static double parseHours(EditText edit, double old) {
        try {
            // Trims first so that " 8 " parses; Double.parseDouble also accepts forms such as
            // "1e1".
            return Double.parseDouble(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return old;
        }
    }
}

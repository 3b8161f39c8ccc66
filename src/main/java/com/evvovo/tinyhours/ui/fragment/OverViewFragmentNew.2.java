package com.evvovo.tinyhours.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.adapter.OverviewNewSummaryAdapter;
import com.evvovo.tinyhours.adapter.OverviewNewTodayAdapter;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.EntrysNew;
import com.evvovo.tinyhours.ui.activity.OverviewNewDetailActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Overview screen with a "today" list and a summary list; tapping a row in either list opens
 * OverviewNewDetailActivity for that job.
 */
public class OverViewFragmentNew extends Fragment implements View.OnClickListener {

    private MainActivity mActivty;
    private TextView mTextViewSumDate;

    private RecyclerView mRecyclerViewToday, mRecyclerViewSummary;
    private OverviewNewTodayAdapter mOverviewNewTodayAdapter;
    private OverviewNewSummaryAdapter mOverviewNewSummaryAdapter;


    private SharedPreferences.Editor editor;

    private MyApplication myApplication;

    private long curDayTime, curWeekTime, curMonthTime;

    private List<String> listchooseidList = new ArrayList<>();
    private String multiPath = "";
    private List<File> clockInFile = new ArrayList<>();
    private boolean isRunning = false;

    private List<EntrysNew> mEntrysNewList = new ArrayList<>();
    private List<List<Entrys>> mListsSummary = new ArrayList<>();

    /**
     * Rebuilds both adapters on every call, refills the today list from the entry groups, then
     * rebinds the click handlers.
     */
    private void getEntrySucess(List<List<Entrys>> listsEntrys) {
        List<List<Entrys>> lis = new ArrayList<>();
        mOverviewNewTodayAdapter = new OverviewNewTodayAdapter(mEntrysNewList, getActivity());
        mRecyclerViewToday.setAdapter(mOverviewNewTodayAdapter);

        mOverviewNewSummaryAdapter = new OverviewNewSummaryAdapter(mListsSummary, getActivity());
        mRecyclerViewSummary.setAdapter(mOverviewNewSummaryAdapter);

        // Time mode 0 selects the day window, 1 the week window, and any other value the month
        // window.
        if (isRunning) {
            int i = myApplication.getTimeTuModel();
            long time = 0;
            if (i == 0) {
                time = curDayTime;
            } else if (i == 1) {
                time = curWeekTime;
            } else {
                time = curMonthTime;
            }
            initTimeTuList(listsEntrys, time);
        }

        // Resets the today list before the per-group getOvEntry calls below.
        if (mEntrysNewList != null && mEntrysNewList.size() > 0) {
            mEntrysNewList.clear();
        } else {
            mEntrysNewList = new ArrayList<>();
        }
        if (listsEntrys != null && listsEntrys.size() > 0) {
            for (int j = 0; j < listsEntrys.size(); j++) {
                getOvEntry(listsEntrys.get(j));
            }
        } else {
            // With null or empty input, getOvEntry still runs once, on an empty list.
            getOvEntry(new ArrayList<Entrys>());
        }
        Log.e("getEntrySucess", "getEntrySucess");

        if (clockInFile != null) {
            clockInFile.clear();
        } else {
            clockInFile = new ArrayList<>();
        }
        clockInFile = CacheUtils.getFilesAll(multiPath);
        // Divides by 1000 so the current time is passed in seconds.
        mTextViewSumDate.setText(UIUtils.timeStampToString(System.currentTimeMillis() / 1000, "MMMM dd, YYYY"));
        mOverviewNewTodayAdapter.refreshData(mEntrysNewList, getActivity());
        mOverviewNewSummaryAdapter.setOnItemClickListener(new OverviewNewSummaryAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Row position i indexes listchooseidList, so that list must stay in row order
                // with the adapter. commit() writes the id synchronously, before the detail screen
                // starts.
                editor.putString("ovclickid", listchooseidList.get(i)).commit();
                Intent intent = new Intent(getActivity(), OverviewNewDetailActivity.class);
                intent.putExtra("JOB_ID", listchooseidList.get(i));
                // TIME uses the same mode-to-window mapping as above.
                intent.putExtra("TIME", myApplication.getTimeTuModel() == 0
                        ? curDayTime
                        : myApplication.getTimeTuModel() == 1 ? curWeekTime : curMonthTime);
                intent.putExtra("DATA_MODEL", myApplication.getTimeTuModel());
                startActivity(intent);
            }
        });

        mOverviewNewTodayAdapter.setOnItemClickListener(new OverviewNewTodayAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                editor.putString("ovclickid", listchooseidList.get(i)).commit();
                Intent intent = new Intent(getActivity(), OverviewNewDetailActivity.class);
                intent.putExtra("JOB_ID", listchooseidList.get(i));
                // Rows in the today list always open in day mode with curDayTime.
                intent.putExtra("TIME", curDayTime);
                intent.putExtra("DATA_MODEL", 0);
                startActivity(intent);
            }
        });
        updateClockButton();
        // mActivty may be null, so the dialog is dismissed only when it is set.
        if (mActivty != null)
            mActivty.dismissLoadDialog();
    }

}

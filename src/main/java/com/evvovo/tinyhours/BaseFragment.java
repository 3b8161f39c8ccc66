/*
 * Base fragment that inflates the subclass's layout from getLayoutId without attaching it to the
 * container, then hands the root to initView; onAttach caches the host activity and a job file
 * path.
 */
package com.evvovo.tinyhours;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.io.File;

public abstract class BaseFragment extends Fragment {

    protected BaseActivity mActivity;
    public SharedPreferences preferences;
    MyApplication myApplication=MyApplication.getInstance();
    public File jobfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        return rootView;
    }

    protected abstract void initView(View view);

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity extends BaseActivity.
        mActivity = (BaseActivity) activity;
        // Only builds the path; nothing here creates or reads the file.
        jobfile=new File(getActivity().getExternalFilesDir("TinyHours"),"Job.txt");
    }
}

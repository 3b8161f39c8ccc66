/*
 * Presents a summary popup in the entry-created layouts, using the same ids, texts and theme
 * selection as the entry-created dialog. The caller fixes the kind and times with setMessageOne,
 * then shows the dialog. onCreate inflates both theme layouts, installs one and looks up the close
 * icon and text views. It then writes the heading and message and hooks the icon to the optional
 * listener.
 */
package com.evvovo.tinyhours.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.UIUtils;

public class EntryDetailTotalHintDialog extends Dialog {
    private View layoutWhite;
    private View layoutDark;
    private ImageView mImageView;
    private TextView mTextViewTitle;
    private TextView mTextViewMsg;

    private String title;
    private String msg;
    private String yesStr;

    private long startTime;
    private long endTime;

    public boolean changeColor = false;

    private onYesOnclickListener yesOnclickListener;

    private Context mcontext;

    public void setYesOnclickListener(String data, onYesOnclickListener yesOnclickListener) {
        // Only a non-null label overwrites the stored one.
        if (data != null) {
            this.yesStr = data;
        }
        this.yesOnclickListener = yesOnclickListener;
    }

    private MyApplication myApplication = MyApplication.getInstance();


    public EntryDetailTotalHintDialog(Context context) {
        super(context, R.style.MyDialogEntryCreated);
        this.mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.dialog_entry_created, null);
        layoutDark = inflater.inflate(R.layout.dialog_entry_created_dark, null);

        // Sets the content view first, so the lookups in initView find the close icon and both
        // text views.
        initBlackView();

        setCancelable(true);
        initView();
        initData();

        initEvent();
    }

    private void initBlackView() {
        int light_dark = myApplication.light_dark;


        {
            // Mode 1 installs the light layout and mode 2 the dark one; values other than these
            // and 0 install nothing, leaving initView with null views.
            if (light_dark == 1) {
                if (layoutWhite != null) {
                    setContentView(layoutWhite);
                }
            } else if (light_dark == 2) {
                if (layoutDark != null) {
                    setContentView(layoutDark);
                }
            } else if (light_dark == 0) {
                // The night bits of uiMode decide here: only UI_MODE_NIGHT_YES yields the dark
                // layout.
                int currentMode = mcontext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (currentMode != Configuration.UI_MODE_NIGHT_YES) {
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                    }
                } else if (currentMode == Configuration.UI_MODE_NIGHT_YES) {
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                    }
                }
            }
        }
    }

    private void initEvent() {
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the close icon only notifies; with no listener it does nothing, and the
                // dialog stays up.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    private void initData() {
        // title must be set beforehand; CLOCK gives the entry heading, and every other value gives
        // the break heading.
        mTextViewTitle.setText(title.equals("CLOCK") ? "ENTRY CREATED" : "BREAK CREATED");
        boolean is24;
        // getIs12_24tf() == 0 selects 24-hour formatting for UIUtils.Time2Date.
        if (myApplication.getIs12_24tf() == 0) {
            is24 = true;
        } else {
            is24 = false;
        }

        String msg = "";
        // Three kinds are recognised: CLOCK and STOP_BREAK show a start–end range, START_BREAK
        // shows only the start, and any other kind leaves the message blank.
        if (title.equals("CLOCK")) {
            msg = "The entry was created: " + UIUtils.Time2Date(startTime, is24) + " - " + UIUtils.Time2Date(endTime, is24) + ".";
        } else if (title.equals("START_BREAK")) {
            msg = "A new break will start at: " + UIUtils.Time2Date(startTime, is24) + ".";
        } else if (title.equals("STOP_BREAK")) {
            msg = "The break was created: " + UIUtils.Time2Date(startTime, is24) + " - " + UIUtils.Time2Date(endTime, is24) + ".";
        }


        mTextViewMsg.setText(msg);
    }

    private void initView() {

        mImageView = (ImageView) findViewById(R.id.iv_dialog_entry_created_x);

        mTextViewTitle = (TextView) findViewById(R.id.tv_dialog_entry_created_title);
        mTextViewMsg = (TextView) findViewById(R.id.tv_dialog_entry_created_msg);
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public void setMessageOne(String title, long time_1, long time_2) {
        // Only stores the values; call it before the dialog is first shown, since initData reads
        // them during onCreate.
        this.title = title;
        this.startTime = time_1;
        this.endTime = time_2;
    }
}

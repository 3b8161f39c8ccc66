/*
 * Runs a two-pass numeric passcode setup screen. Four typed digits are stored under "passcodeStr",
 * the user is asked to type them again, and only a matching second entry is written under
 * "passCode" before the screen closes. onClick sends each tap to the light or dark variant of a
 * digit or delete routine, chosen by myApplication.light_dark: 1 is light, 2 is dark and 0 follows
 * the system night mode. The variants differ only in the indicator drawables. The routines and
 * mhandler share passcode, count and isConfirm: the fourth digit posts a delayed message, and its
 * handling starts the confirm phase or reports a mismatch, then clears the indicators and resets
 * count and passcode.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.TopWindowUtils;

/**
 * Handles its own keypad. initListener registers this activity as the click listener for the ten
 * digit keys, the delete key and the cancel row, so every tap arrives in onClick and is told apart
 * by view id.
 */
public class PasscodeOnActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Four indicator views, one per typed digit. mimaN takes the filled drawable once count
     * reaches N; the delete routines and the handler reset them after each four-digit pass.
     */
    @BindView(R.id.mima1)                 View mima1;
    @BindView(R.id.mima2)                 View mima2;
    @BindView(R.id.mima3)                 View mima3;
    @BindView(R.id.mima4)                 View mima4;
    /**
     * Digit keys, where shuN appends the character N to passcode. ButterKnife binds them from
     * whichever layout initBlackView set, so both layouts need every id listed here.
     */
    @BindView(R.id.shu0)                ImageView shu0;
    @BindView(R.id.shu1)                ImageView shu1;
    @BindView(R.id.shu2)                ImageView shu2;
    @BindView(R.id.shu3)                ImageView shu3;
    @BindView(R.id.shu4)                ImageView shu4;
    @BindView(R.id.shu5)                ImageView shu5;
    @BindView(R.id.shu6)                ImageView shu6;
    @BindView(R.id.shu7)                ImageView shu7;
    @BindView(R.id.shu8)                ImageView shu8;
    @BindView(R.id.shu9)                ImageView shu9;
    /**
     * Removes the last digit through light10 or dark10.
     */
    @BindView(R.id.shu_delete)          ImageView shu_delete;
    /**
     * Hidden, together with passonTitle, once the first entry has been saved; no other code in
     * this class touches it.
     */
    @BindView(R.id.passon_x)            ImageView passon_x;
    /**
     * Prompt text, switched to R.string.pass_describe_reenter when the confirm phase starts.
     */
    @BindView(R.id.enter_passcode_text) TextView  enter_passcode_text;
    @BindView(R.id.passon_title)        TextView  passonTitle;
    /**
     * Cancel row. A tap goes straight to onBackPressed, and any "passcodeStr" already committed is
     * left in place.
     */
    @BindView(R.id.on_cancle)           LinearLayout on_cancle;
    /**
     * Digits typed in the current pass, oldest first. Its length always equals count, from 0 to 4,
     * because every routine changes the two together.
     */
    String passcode = "";
    /**
     * Number of digits typed in the current pass. The digit routines stop at 4, and the delete
     * routines act only from 1 to 4.
     */
    int count = 0;
    /**
     * what-code of the delayed message that ends the first pass.
     */
    private final static int MSG_UP = 666;
    /**
     * what-code of the delayed message that reports a re-entry that did not match.
     */
    private final static int MSG_CONFIRM = 886;
    /**
     * False during the first pass. MSG_UP handling sets it to true and nothing here clears it, so
     * every later four-digit entry is checked against "passcodeStr".
     */
    private boolean isConfirm = false;
    /**
     * True between onResume and onPause. The mismatch message shows its popup only while this flag
     * is set.
     */
    private boolean  isRunning    = false;
    /**
     * Both layouts are inflated in onCreate, and initBlackView shows one of them.
     */
    private View     layoutWhite;
    private View     layoutDark;

    /**
     * Calls the platform finish, then sets the exit animation: the screen underneath fades in
     * while this one leaves with R.anim.out_to_bottom. Closing through onBackPressed ends here as
     * well.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in,R.anim.out_to_bottom);
    }

    /**
     * Sets the entry animation before super.onCreate, inflates both themed layouts with no parent,
     * then lets initBlackView choose and bind one. initListener has to run after that, because the
     * ButterKnife fields stay null until a bind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent so that either tree can later be passed to setContentView on
        // its own.
        layoutWhite = inflater.inflate(R.layout.activity_passcode_on, null);
        layoutDark = inflater.inflate(R.layout.activity_passcode_on_dark, null);
        initBlackView();
        initListener();
    }

    /**
     * Reads the theme choice from preferences, defaulting to 0, into myApplication.light_dark. It
     * then sets the matching layout as content and binds the annotated fields to it. With 0, the
     * system night bits decide: only UI_MODE_NIGHT_YES gives the dark layout, while NO or
     * UNDEFINED give the light one. Values other than 0, 1 and 2 set no layout and bind nothing.
     */
    private void initBlackView()
    {
        // Stored on myApplication, where onClick and mhandler read it again for every tap and
        // message.
        myApplication.light_dark =preferences.getInt(myApplication.black_theme,0);
        if(myApplication.light_dark  == 1)
        {
            if(layoutWhite != null){
                setContentView(layoutWhite);
                // Binding after setContentView makes ButterKnife look up the ids in the tree that
                // was just shown.
                ButterKnife.bind(this);
            }

        }else if(myApplication.light_dark  == 2){
            if(layoutDark != null){
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }

        }else if(myApplication.light_dark  == 0)
        {
            // Masking uiMode leaves only the night bits, one of UI_MODE_NIGHT_NO,
            // UI_MODE_NIGHT_YES or UI_MODE_NIGHT_UNDEFINED.
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode!=Configuration.UI_MODE_NIGHT_YES)
            {
                if(layoutWhite != null){
                    setContentView(layoutWhite);
                    ButterKnife.bind(this);
                }
            }
            else if (mode==Configuration.UI_MODE_NIGHT_YES)
            {
                if(layoutDark != null){
                    setContentView(layoutDark);
                    ButterKnife.bind(this);
                }

            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Marks the screen as in the foreground for the popup check in MSG_CONFIRM.
        isRunning = true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // From here until the next onResume, a mismatch still resets the entry but shows no popup.
        isRunning = false;
    }

    /**
     * Depends on initBlackView having bound the views. passon_x, the indicators and the text views
     * get no listener.
     */
    private void initListener()
    {
        shu0.setOnClickListener(this);
        shu1.setOnClickListener(this);
        shu2.setOnClickListener(this);
        shu3.setOnClickListener(this);
        shu4.setOnClickListener(this);
        shu5.setOnClickListener(this);
        shu6.setOnClickListener(this);
        shu7.setOnClickListener(this);
        shu8.setOnClickListener(this);
        shu9.setOnClickListener(this);
        shu_delete.setOnClickListener(this);
        on_cancle.setOnClickListener(this);
    }

    /**
     * Keeps the platform behaviour, which finishes the activity and so runs the overridden finish
     * with its exit animation. The digit routines call it after a matching re-entry, and onClick
     * calls it for the cancel row.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Light-theme handler for key 0. It appends "0" and fills the indicator for the new count with
     * R.drawable.layout_yuanjiao_bg8. On the fourth digit it either schedules the end of the first
     * pass or checks the re-entry.
     */
    private void light0()
    {
        // The guard keeps count and passcode at four digits at most. Taps during the 300 ms or 100
        // ms wait after the fourth digit land here and are dropped, because count stays 4 until
        // the handler resets it.
        if(count < 4)
        {
            count ++;
            passcode = passcode+"0";
            // Only one of these four checks can match, since count has just been raised to a value
            // from 1 to 4.
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                // First pass: any MSG_UP still pending is removed so that only one is queued. The
                // 300 ms delay lets the fourth indicator show as filled before the handler clears
                // it.
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu0","count0"+MSG_UP+" = "+count);
                    // Second pass: reads back the first entry that MSG_UP committed.
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        // A match commits the passcode under "passCode" synchronously, before the
                        // screen closes.
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        // A mismatch waits 100 ms, again so the fourth indicator can show, before
                        // the handler reports the error and resets this pass.
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Dark-theme twin of light0. It follows the same passcode, count and message logic, but filled
     * indicators use R.drawable.layout_yuanjiao_bgff50.
     */
    private void dark0()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"0";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                // Same branch as in light0: the first pass queues MSG_UP, and the confirm pass
                // compares against "passcodeStr".
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu0","count0"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Appends "1". For example, after taps 5 and 9, this key moves passcode from "59" to "591" and
     * count from 2 to 3, and mima3 takes the filled drawable while mima4 stays as it was.
     */
    private void light1()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"1";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4)
            {
                // Logs only when the fourth digit is reached, before the branch on isConfirm.
                Log.e("shu1","count1"+MSG_UP+" = "+count);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if(isConfirm == false)
                {
                    // Queuing MSG_UP only starts the 300 ms wait; "passcodeStr" is written later,
                    // in handleMessage.
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu1","count1"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM , 100);
                    }
                }
            }
        }
    }

    /**
     * Dark-theme handler for key 1, with the same flow as light1. A change to the passcode rules
     * has to be made in all twenty digit routines, light and dark alike, because each one repeats
     * the logic.
     */
    private void dark1()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"1";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4)
            {
                Log.e("shu1","count1"+MSG_UP+" = "+count);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                // In the first pass the fourth digit only queues MSG_UP. The save happens in
                // handleMessage, so a delete within 300 ms cancels it.
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu1","count1"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Appends "2". For example, first-pass taps 2, 7, 2, 8 give passcode "2728" and count 4, fill
     * mima1 to mima4, and queue MSG_UP for 300 ms later.
     */
    private void light2()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"2";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu2","count2"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    // The comparison is an exact string match, so a re-entry of "2728" against a
                    // stored "2782" fails even though it uses the same digits.
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Dark-theme version of light2, using R.drawable.layout_yuanjiao_bgff50 for filled indicators.
     */
    private void dark2()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"2";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                // isConfirm is read at the moment the fourth digit lands, so it tells whether
                // MSG_UP has already been handled.
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu2","count2"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Appends "3". Like the other digit routines, it sets only the indicator that matches the new
     * count and leaves the earlier ones alone, relying on the delete routines and handler resets
     * to clear them.
     */
    private void light3()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"3";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu3","count3"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    // Second-pass example: with "3333" stored, a re-entry of "3333" writes
                    // "passCode" and closes the screen. A re-entry of "3336" queues MSG_CONFIRM
                    // instead and leaves "passCode" unchanged.
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Dark-theme handler for key 3, with the same state changes as light3.
     */
    private void dark3()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"3";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                // Four digits are in: the first pass hands off to MSG_UP, and the confirm pass
                // decides right here.
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu3","count3"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Appends "4". onClick calls it when light_dark is 1, or when light_dark is 0 and the night
     * bits read UI_MODE_NIGHT_NO.
     */
    private void light4()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"4";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu4","count4"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        // onBackPressed finishes the screen. "passcodeStr" is not cleared, so it
                        // still holds the first entry afterwards.
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Appends "4" in the dark theme. onClick calls it when light_dark is 2, or when light_dark is
     * 0 and the night bits read UI_MODE_NIGHT_YES.
     */
    private void dark4()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"4";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4)
            {
                // The last indicator is filled before the branch, so it shows during the 300 ms or
                // 100 ms wait.
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu4","count4"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Appends "5". After a mismatch the handler resets count to 0 but leaves isConfirm true, so
     * the next four taps are compared again rather than starting a new first pass.
     */
    private void light5()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"5";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu5","count5"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    // "passcodeStr" is read fresh on each attempt rather than kept in a field, so
                    // this check sees whatever value MSG_UP last committed.
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Dark variant for key 5. The confirm-phase comparison and the preference writes are the same
     * as in light5.
     */
    private void dark5()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"5";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu5","count5"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Appends "6". Timing example: tapping 1, 6, 6, 6 in the first pass queues MSG_UP at the
     * fourth tap, and a fifth tap within 300 ms hits the count guard and is ignored.
     */
    private void light6()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"6";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    // The delayed send is what keeps the fourth indicator visible briefly; without
                    // it the handler would clear the indicators right after they were filled.
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu6","count6"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Dark-theme handler for key 6, following light6 step for step with the dark filled drawable.
     */
    private void dark6()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"6";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu6","count6"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Appends "7", with the same count guard, indicator update and fourth-digit handling as the
     * other light digit routines.
     */
    private void light7()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"7";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu7","count7"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        // This is the only place, among the digit routines, where "passCode" is
                        // written, and it is reached only after a second entry equal to the stored
                        // first one.
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Dark-theme handler for key 7.
     */
    private void dark7()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"7";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu7","count7"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        // The reset after this message clears passcode, so the failed re-entry is
                        // not kept anywhere.
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Appends "8". For count values 1 to 3 it only changes one indicator and returns; only count 4
     * touches the handler or preferences.
     */
    private void light8()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"8";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu8","count8"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Dark-theme handler for key 8, the same as light8 apart from
     * R.drawable.layout_yuanjiao_bgff50.
     */
    private void dark8()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"8";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu8","count8"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Appends "9", the last of the light digit routines, which onClick reaches through R.id.shu9.
     */
    private void light9()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"9";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu9","count9"+MSG_UP+" = "+count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if(passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Appends "9" with the dark filled drawable, the last of the dark digit routines.
     */
    private void dark9()
    {
        if(count < 4)
        {
            count ++;
            passcode = passcode+"9";
            if (count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4)
            {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if(isConfirm == false)
                {
                    mhandler.removeMessages(MSG_UP);
                    mhandler.sendEmptyMessageDelayed(MSG_UP, 300);
                }else {
                    Log.e("shu9", "count9" + MSG_UP + " = " + count);
                    String editor1 = preferences.getString("passcodeStr", "");
                    if (passcode.equals(editor1))
                    {
                        editor.putString("passCode", passcode);
                        editor.commit();
                        // Closing straight after the commit means the handler never sees this
                        // entry.
                        onBackPressed();
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM, 100);
                    }
                }
            }
        }
    }

    /**
     * Light-theme delete. It drops the last digit and redraws the indicators for the new count,
     * using R.drawable.layout_yuanjiao_border3 for empty slots and layout_yuanjiao_bg8 for filled
     * ones. With count 0 it does nothing.
     */
    private void light10()
    {
        int length = passcode.length();
        if(count <= 4 && count >= 1)
        {
            // Removing a pending MSG_UP means a delete within 300 ms of the fourth digit undoes
            // that entry before it can be saved as the first pass.
            mhandler.removeMessages(MSG_UP);
            count--;
            // Example: passcode "4815" with count 4 becomes "481" with count 3; mima3 is set to
            // filled and mima4 back to empty.
            passcode = passcode.substring(0, length -1);
            if(count == 0)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
            if(count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
            // At count 2, mima1 keeps the filled background it already had from the earlier taps.
            if(count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
            if(count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }

        }
    }

    /**
     * Dark-theme delete, with the same steps as light10. Empty slots use
     * R.drawable.layout_yuanjiao_bg2450 and filled ones use layout_yuanjiao_bgff50.
     */
    private void dark10()
    {
        int length = passcode.length();
        if(count <= 4 && count >= 1)
        {
            mhandler.removeMessages(MSG_UP);
            count--;
            // length is read before count changes and equals count, so within the guard
            // substring(0, length - 1) never asks for a negative end.
            passcode = passcode.substring(0, length -1);
            if(count == 0)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
            if(count == 1)
            {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
            if(count == 2)
            {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
            if(count == 3)
            {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }

        }
    }

    /**
     * Dispatches by view id. For the digit and delete keys the theme is resolved on every tap: 1
     * gives light, 2 gives dark, and 0 follows the night bits read at that moment.
     */
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.shu0:
                if(myApplication.light_dark == 1)
                {
                    light0();
                }else if(myApplication.light_dark == 2){
                    dark0();
                }else if(myApplication.light_dark == 0)
                {
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (mode==Configuration.UI_MODE_NIGHT_NO)
                    {
                        light0();
                    }
                    else if (mode==Configuration.UI_MODE_NIGHT_YES)
                    {
                        dark0();
                    }
                }
                // Logs count after the routine has run, so it shows the value the next tap will
                // see; after a fourth digit it stays 4 until the handler resets it.
                Log.e("shu0","count1 = "+count);
                break;
            case R.id.shu1:
                if(myApplication.light_dark == 1)
                {
                    light1();
                }else if(myApplication.light_dark == 2){
                    dark1();
                }else if(myApplication.light_dark == 0)
                {
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (mode==Configuration.UI_MODE_NIGHT_NO)
                    {
                        light1();
                    }
                    else if (mode==Configuration.UI_MODE_NIGHT_YES)
                    {
                        dark1();
                    }
                }
                Log.e("shu1","count1 = "+count);
                break;
            case R.id.shu2:
                if(myApplication.light_dark == 1)
                {
                    light2();
                }else if(myApplication.light_dark == 2){
                    dark2();
                }else if(myApplication.light_dark == 0)
                {
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (mode==Configuration.UI_MODE_NIGHT_NO)
                    {
                        light2();
                    }
                    else if (mode==Configuration.UI_MODE_NIGHT_YES)
                    {
                        dark2();
                    }
                }
                Log.e("shu2","count1 = "+count);
                break;
            case R.id.shu3:
                if(myApplication.light_dark == 1)
                {
                    light3();
                }else if(myApplication.light_dark == 2){
                    dark3();
                }else if(myApplication.light_dark == 0)
                {
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (mode==Configuration.UI_MODE_NIGHT_NO)
                    {
                        light3();
                    }
                    else if (mode==Configuration.UI_MODE_NIGHT_YES)
                    {
                        dark3();
                    }
                }
                Log.e("shu3","count1 = "+count);
                break;
            case R.id.shu4:
                if(myApplication.light_dark == 1)
                {
                    light4();
                }else if(myApplication.light_dark == 2){
                    dark4();
                }else if(myApplication.light_dark == 0)
                {
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (mode==Configuration.UI_MODE_NIGHT_NO)
                    {
                        light4();
                    }
                    else if (mode==Configuration.UI_MODE_NIGHT_YES)
                    {
                        dark4();
                    }
                }
                Log.e("shu4","count1 = "+count);
                break;
            case R.id.shu5:
                if(myApplication.light_dark == 1)
                {
                    light5();
                }else if(myApplication.light_dark == 2){
                    dark5();
                }else if(myApplication.light_dark == 0)
                {
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (mode==Configuration.UI_MODE_NIGHT_NO)
                    {
                        light5();
                    }
                    else if (mode==Configuration.UI_MODE_NIGHT_YES)
                    {
                        dark5();
                    }
                }
                Log.e("shu5","count1 = "+count);
                break;
            case R.id.shu6:
                if(myApplication.light_dark == 1)
                {
                    light6();
                }else if(myApplication.light_dark == 2){
                    dark6();
                }else if(myApplication.light_dark == 0)
                {
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (mode==Configuration.UI_MODE_NIGHT_NO)
                    {
                        light6();
                    }
                    else if (mode==Configuration.UI_MODE_NIGHT_YES)
                    {
                        dark6();
                    }
                }
                Log.e("shu6","count1 = "+count);
                break;
            case R.id.shu7:
                if(myApplication.light_dark == 1)
                {
                    light7();
                }else if(myApplication.light_dark == 2){
                    dark7();
                }else if(myApplication.light_dark == 0)
                {
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (mode==Configuration.UI_MODE_NIGHT_NO)
                    {
                        light7();
                    }
                    else if (mode==Configuration.UI_MODE_NIGHT_YES)
                    {
                        dark7();
                    }
                }
                Log.e("shu7","count1 = "+count);
                break;
            case R.id.shu8:
                if(myApplication.light_dark == 1)
                {
                    light8();
                }else if(myApplication.light_dark == 2){
                    dark8();
                }else if(myApplication.light_dark == 0)
                {
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (mode==Configuration.UI_MODE_NIGHT_NO)
                    {
                        light8();
                    }
                    else if (mode==Configuration.UI_MODE_NIGHT_YES)
                    {
                        dark8();
                    }
                }
                Log.e("shu8","count1 = "+count);
                break;
            case R.id.shu9:
                if(myApplication.light_dark == 1)
                {
                    light9();
                }else if(myApplication.light_dark == 2){
                    dark9();
                }else if(myApplication.light_dark == 0)
                {
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (mode==Configuration.UI_MODE_NIGHT_NO)
                    {
                        light9();
                    }
                    else if (mode==Configuration.UI_MODE_NIGHT_YES)
                    {
                        dark9();
                    }
                }
                Log.e("shu9","count1 = "+count);
                break;
            // Delete goes to light10 or dark10, chosen the same way as for the digit keys.
            case R.id.shu_delete:
                if(myApplication.light_dark == 1)
                {
                    light10();
                }else if(myApplication.light_dark == 2){
                    dark10();
                }else if(myApplication.light_dark == 0)
                {
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (mode==Configuration.UI_MODE_NIGHT_NO)
                    {
                        light10();
                    }
                    else if (mode==Configuration.UI_MODE_NIGHT_YES)
                    {
                        dark10();
                    }
                }
                Log.e("shu_delete","count1 = "+count);
                break;
            // Cancel closes the screen at any point, including during the confirm phase.
            case R.id.on_cancle:
                onBackPressed();
                break;
        }
    }

    /**
     * Shows all four indicators as empty in the light theme. Both message cases in the handler
     * call it after a completed four-digit pass.
     */
    private void msgLight1()
    {
        mima1.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
        mima2.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
        mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
        mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
    }
    /**
     * Dark counterpart of msgLight1, using R.drawable.layout_yuanjiao_bg2450 for every slot.
     */
    private void msgDark1()
    {
        mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
        mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
        mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
        mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
    }

    // MSG_UP: first entry saved, ask for it again; MSG_CONFIRM: re-entry did not match, reset
    private Handler mhandler = new Handler()
    {
        // Runs on the thread whose Looper the no-argument Handler took when the activity was
        // constructed, the main thread here, so it may change views directly.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch(msg.what)
            {
                case MSG_UP:
                    // Set before the reset so that the next four digits take the comparison
                    // branch.
                    isConfirm = true;
                    // The first entry is committed at once. If the screen is closed after this
                    // point, it stays stored even though no re-entry follows.
                    editor.putString("passcodeStr", passcode);
                    editor.commit();
                    enter_passcode_text.setText(R.string.pass_describe_reenter);
                    passon_x.setVisibility(View.GONE);
                    passonTitle.setVisibility(View.GONE);
                    if(myApplication.light_dark == 1)
                    {
                        msgLight1();
                    }else if(myApplication.light_dark == 2){
                        msgDark1();
                    }else if(myApplication.light_dark == 0)
                    {
                        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (mode==Configuration.UI_MODE_NIGHT_NO)
                        {
                            msgLight1();
                        }
                        else if (mode==Configuration.UI_MODE_NIGHT_YES)
                        {
                            msgDark1();
                        }
                    }
                    // Resetting count and passcode here, not in the digit routine, is what keeps
                    // further taps blocked by the count guard during the wait.
                    count=0;
                    passcode="";
                    break;
                case MSG_CONFIRM:
                    // The popup is skipped while the screen is paused, but the reset below still
                    // runs.
                    if(isRunning) {
                        TopWindowUtils.show(PasscodeOnActivity.this, getResources().getString(R.string.passcode_error));
                    }
                    if(myApplication.light_dark == 1)
                    {
                        msgLight1();
                    }else if(myApplication.light_dark == 2){
                        msgDark1();
                    }else if(myApplication.light_dark == 0)
                    {
                        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (mode==Configuration.UI_MODE_NIGHT_NO)
                        {
                            msgLight1();
                        }
                        else if (mode==Configuration.UI_MODE_NIGHT_YES)
                        {
                            msgDark1();
                        }
                    }
                    // isConfirm stays true, so the user retries the re-entry against the same
                    // stored first entry rather than starting over.
                    count = 0;
                    passcode ="";
                    break;
                default:
                    break;
            }
        }
    };
}

/*
 * Shows a four-dot keypad that compares four typed digits with the "passCode" string read from
 * preferences. On a match it overwrites that preference with an empty string and calls
 * onBackPressed. onCreate inflates a light and a dark layout, picks one from a saved theme value
 * or the system night mode, binds the views and registers every key with onClick. onClick sends
 * each press to a light or dark variant of a digit or delete method; these share the count and
 * passcode fields and paint the four dots. A wrong fourth digit posts a delayed message, and the
 * handler shows an error, empties the dots and resets the entry state.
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
 * Listens for twelve views: the ten digit keys, the delete key and the cancel control. All of them
 * are routed through the single onClick switch below.
 */
public class PasscodeOffActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Four progress dots; mima1 is painted by the first digit and mima4 by the fourth. Their
     * background drawable is the only visible record of how many digits have been typed.
     */
    @BindView(R.id.off_mima1) View mima1;
    @BindView(R.id.off_mima2) View mima2;
    @BindView(R.id.off_mima3) View mima3;
    @BindView(R.id.off_mima4) View mima4;
    /**
     * Digit keys; onClick maps each id to the method ending in the same digit, for example
     * off_shu7 to light7 or dark7.
     */
    @BindView(R.id.off_shu1) ImageView shu1;
    @BindView(R.id.off_shu2) ImageView shu2;
    @BindView(R.id.off_shu3) ImageView shu3;
    @BindView(R.id.off_shu4) ImageView shu4;
    @BindView(R.id.off_shu5) ImageView shu5;
    @BindView(R.id.off_shu6) ImageView shu6;
    @BindView(R.id.off_shu7) ImageView shu7;
    @BindView(R.id.off_shu8) ImageView shu8;
    @BindView(R.id.off_shu9) ImageView shu9;
    @BindView(R.id.off_shu0) ImageView shu0;
    /**
     * Delete key, handled by light10 or dark10, which remove the last typed digit.
     */
    @BindView(R.id.off_shu_delete) ImageView shu_delete;
    /**
     * Cancel control; pressing it calls onBackPressed without writing any preference.
     */
    @BindView(R.id.off_cancel) LinearLayout off_cancel;
    @BindView(R.id.off_passcode_text) TextView off_passcode_text;

    /**
     * Stored passcode, reloaded from the "passCode" preference on every onResume. Each fourth
     * digit triggers an equals comparison against it.
     */
    String LocalbasePass = "";
    /**
     * Digits typed so far. Its length always equals count: each digit method appends one character
     * as it increments count, each delete method drops one as it decrements, and the error handler
     * resets both together.
     */
    String passcode = "";
    /**
     * Number of filled dots, kept between 0 and 4. Digit methods act only below 4, and delete
     * methods act only from 1 to 4.
     */
    int count = 0;
    /**
     * Both layouts are inflated in onCreate; initBlackView sets only one of them as the content
     * view.
     */
    private View layoutWhite;
    private View layoutDark;
    /**
     * what value that marks the delayed wrong-passcode message handled by mhandler.
     */
    private static final int MSG_ERROR = 886;
    /**
     * True between onResume and onPause. The handler shows the error popup only while this is
     * true, but it resets the dots and state either way.
     */
    private boolean isRunning = false;

    /**
     * Runs the exit transition after super.finish(): the screen below fades in while this one
     * slides out using out_to_bottom.
     */
    @Override public void finish () {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in , R.anim.out_to_bottom);
    }

    @Override protected void onCreate (Bundle savedInstanceState){
        // Called before super.onCreate so that the enter transition (in_from_bottom, with the
        // previous screen fading out) applies to this screen's opening.
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Both layouts are built up front with no parent, so initBlackView can pick one without
        // inflating again.
        layoutWhite = layoutInflater.inflate(R.layout.activity_passcode_off,null);
        layoutDark = layoutInflater.inflate(R.layout.activity_passcode_off_dark,null);
        // Must run before initListener, because the bound key fields stay unset until
        // initBlackView calls ButterKnife.bind.
        initBlackView();
        initListener();
    }

    private void initBlackView() {
        // Reads the saved theme value, defaulting to 0. The value 1 picks the light layout, 2 the
        // dark one, and 0 follows the system night mode. It is copied into
        // myApplication.light_dark, which onClick and mhandler read later to choose light or dark
        // drawables.
        int theme = preferences.getInt(myApplication.black_theme ,0);
        myApplication.light_dark = theme;
        if (theme == 1){
            if (layoutWhite != null){
                setContentView(layoutWhite);
                // bind runs after setContentView so that every @BindView lookup resolves against
                // the layout just chosen.
                ButterKnife.bind(this);
            }
        }else if (theme == 2){
            if (layoutDark != null){
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        }else if (theme == 0) {
            // 获取当前系统模式（日间模式或夜间模式）
            int currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Masks uiMode down to its night bits. Any value other than UI_MODE_NIGHT_YES,
            // including undefined, gets the light layout.
            if (currentUiMode != Configuration.UI_MODE_NIGHT_YES) {
                if (layoutWhite != null){
                    setContentView(layoutWhite);
                    ButterKnife.bind(this);
                }
            }else if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                if (layoutDark != null){
                    setContentView(layoutDark);
                    ButterKnife.bind(this);
                }
            }
        }
    }
    @Override public void onResume (){
        super.onResume();
        // Marks the screen as in front, which lets a pending wrong-passcode message show its
        // popup.
        isRunning = true;
        // Reloaded on each resume, so a passcode changed while this screen was paused is the one
        // compared.
        LocalbasePass = preferences.getString("passCode","");
    }
    @Override public void onPause (){
        super.onPause();
        // Cleared here so that an error message delivered while paused skips the popup but still
        // resets the dots.
        isRunning = false;
    }
    @Override public void onDestroy (){
        super.onDestroy();
    }

    private void initListener(){
        // Each key registers this activity as its listener. This relies on the fields bound by
        // initBlackView being non-null.
        shu1.setOnClickListener(this);
        shu2.setOnClickListener(this);
        shu3.setOnClickListener(this);
        shu4.setOnClickListener(this);
        shu5.setOnClickListener(this);
        shu6.setOnClickListener(this);
        shu7.setOnClickListener(this);
        shu8.setOnClickListener(this);
        shu9.setOnClickListener(this);
        shu0.setOnClickListener(this);
        shu_delete.setOnClickListener(this);
        off_cancel.setOnClickListener(this);
    }

    /**
     * Appends 0 and fills the dot whose index equals the new count, using the light filled
     * drawable. Example: with count 2 and passcode "57", a press gives count 3 and "570" and fills
     * mima3.
     */
    private void light0(){
        // Once four digits are in, further presses are ignored until the handler resets count or a
        // delete lowers it. This also covers the 100 ms before the error message runs.
        if (count < 4) {
            count++;
            passcode = passcode + "0";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                // Checked only at the fourth digit, so a stored passcode is compared against
                // exactly four typed characters.
                if (passcode.equals(LocalbasePass)) {
                    // The stored passcode is replaced by an empty string and committed before
                    // onBackPressed, so the write is issued before the screen leaves.
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    // The 100 ms delay lets the fourth dot show as filled before the handler
                    // empties all four. During the delay count stays 4, so digit keys do nothing.
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Same flow as light0 but paints dots with the dark filled drawable bgff50. Example: from
     * count 0, a press gives passcode "0" and fills mima1.
     */
    private void dark0(){
        if (count < 4) {
            count++;
            passcode = passcode + "0";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                // Success path, identical to the light variant: clear, commit, then onBackPressed.
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    // Wrong code, so the reset is handed to mhandler after 100 ms instead of
                    // running here.
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Example: the stored passCode is "3141" and 3, 1, 4 are already in (count 3). Pressing 1
     * gives count 4 and "3141", fills mima4 and matches, so the preference is cleared and
     * onBackPressed runs.
     */
    private void light1(){
        if (count < 4) {
            count++;
            passcode = passcode + "1";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4) {
                // Logs at error level; count is always 4 at this point.
                Log.e("shu1", "count1666 = " + count);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Failure example: the stored value is "1111" and "222" is already typed. Pressing 1 gives
     * "2221", which does not match, so MSG_ERROR is posted while all four dark dots stay filled.
     */
    private void dark1(){
        if (count < 4) {
            count++;
            passcode = passcode + "1";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4) {
                // Same log as light1; count here is always 4.
                Log.e("shu1", "count1666 = " + count);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * First-press example: count 0 becomes 1, passcode becomes "2", and only mima1 changes to the
     * light filled drawable.
     */
    private void light2(){
        if (count < 4) {
            count++;
            passcode = passcode + "2";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                // Comparison with equals, so leading zeros count; "0042" matches only a stored
                // "0042".
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Dark counterpart of light2. Each call fills at most one dot, the one at the new count.
     */
    private void dark2(){
        if (count < 4) {
            count++;
            passcode = passcode + "2";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Second-press example: count 1 with "9" becomes count 2 with "93", and mima2 is filled.
     */
    private void light3(){
        if (count < 4) {
            count++;
            passcode = passcode + "3";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                // A match leaves count at 4 and passcode full, because the screen is left instead
                // of reset.
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Dark counterpart of light3; the count and passcode updates are identical and only the
     * drawable differs.
     */
    private void dark3(){
        if (count < 4) {
            count++;
            passcode = passcode + "3";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Appends 4. With a stored "4444", four presses fill mima1 to mima4 in order, and the last one
     * matches.
     */
    private void light4(){
        if (count < 4) {
            count++;
            passcode = passcode + "4";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    // Posting with a delay instead of resetting inline keeps the current click
                    // handler from clearing the dots in the same frame that filled mima4.
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Dark counterpart of light4, painting with bgff50.
     */
    private void dark4(){
        if (count < 4) {
            count++;
            passcode = passcode + "4";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Appends 5. Example: "12" at count 2 becomes "125" at count 3, and mima3 is filled.
     */
    private void light5(){
        if (count < 4) {
            count++;
            passcode = passcode + "5";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Dark counterpart of light5.
     */
    private void dark5(){
        if (count < 4) {
            count++;
            passcode = passcode + "5";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Appends 6; the sixth key of the keypad follows the same guard, fill and fourth-digit check
     * as every other digit method.
     */
    private void light6(){
        if (count < 4) {
            count++;
            passcode = passcode + "6";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    // Mismatch, so MSG_ERROR is queued on mhandler and handled later on the same
                    // looper.
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Dark counterpart of light6.
     */
    private void dark6(){
        if (count < 4) {
            count++;
            passcode = passcode + "6";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Appends 7. Example: the stored value is "7000" and "700" is typed; a press gives "7007",
     * which does not match, so the error path follows.
     */
    private void light7(){
        if (count < 4) {
            count++;
            passcode = passcode + "7";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Dark counterpart of light7.
     */
    private void dark7(){
        if (count < 4) {
            count++;
            passcode = passcode + "7";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Appends 8 and fills the dot at the new count with the light filled drawable.
     */
    private void light8(){
        if (count < 4) {
            count++;
            passcode = passcode + "8";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Returns early once four digits are in, which has the same effect as the enclosing count < 4
     * check in the other digit methods.
     */
    private void dark8(){
        if (count >= 4) return;
        count++;
        passcode = passcode + "8";
        if (count == 1) {
            mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
        }
        if (count == 2) {
            mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
        }
        if (count == 3) {
            mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
        }
        if (count == 4) {
            mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (passcode.equals(LocalbasePass)) {
                editor.putString("passCode", "");
                editor.commit();
                onBackPressed();
            } else {
                mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
            }
        }
    }

    /**
     * Appends 9. Example: from "88" at count 2, a press gives "889" at count 3 and fills mima3.
     */
    private void light9(){
        if (count < 4) {
            count++;
            passcode = passcode + "9";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Dark counterpart of light9.
     */
    private void dark9(){
        if (count < 4) {
            count++;
            passcode = passcode + "9";
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(LocalbasePass)) {
                    editor.putString("passCode", "");
                    editor.commit();
                    onBackPressed();
                } else {
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Removes the last typed digit and repaints the dots for the light theme, with border3 as
     * empty and bg8 as filled. Example: "123" at count 3 becomes "12" at count 2; mima2 is filled
     * and mima3 and mima4 are emptied.
     */
    private void light10(){
        int length = passcode.length();
        // Count of at least 1 guarantees the passcode has at least one character, so substring(0,
        // length - 1) cannot go negative. At count 0 a delete does nothing.
        if (count <= 4 && count >= 1) {
            count--;
            passcode = passcode.substring(0, length - 1);
            // Each branch refills the dot at the new count and empties every dot after it, so the
            // display matches count whatever was painted before.
            if (count == 0) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
        }
    }

    /**
     * Dark variant of the delete: bg2450 is the empty drawable and bgff50 the filled one. The dot
     * rules are the same as in light10.
     */
    private void dark10(){
        int length = passcode.length();
        if (count <= 4 && count >= 1) {
            count--;
            // length was read before count changed; it still equals the old count, so one
            // character is dropped.
            passcode = passcode.substring(0, length - 1);
            if (count == 0) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
        }
    }

    /**
     * Routes each click by view id; digit and delete keys choose a light or dark painter from
     * myApplication.light_dark.
     */
    @Override public void onClick (View v){
        switch (v.getId()){
            // Leaves without comparing or clearing anything.
            case R.id.off_cancel:
                onBackPressed();
                break;
            case R.id.off_shu7:
                // A light_dark of 1 always uses the light painter and 2 the dark one. With 0, the
                // current night mode is read on each press.
                if (myApplication.light_dark == 1){
                    light7();
                } else if (myApplication.light_dark == 2){
                    dark7();
                } else if (myApplication.light_dark == 0){
                    int currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    // Only exactly UI_MODE_NIGHT_NO or UI_MODE_NIGHT_YES dispatches; any other
                    // night value leaves the press unhandled.
                    if (currentUiMode == Configuration.UI_MODE_NIGHT_NO) {
                        light7();
                    }else if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                        dark7();
                    }
                }
                // Logs count after the press; it stays 4 while a wrong-code reset is pending.
                Log.e("shu7", "count1 = " + count);
                break;
            case R.id.off_shu8:
                // Key 8 uses the same three-way choice, with dark8 under light_dark 2 or under 0
                // with night mode on.
                if (myApplication.light_dark == 1){
                    light8();
                } else if (myApplication.light_dark == 2){
                    dark8();
                } else if (myApplication.light_dark == 0){
                    int currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (currentUiMode == Configuration.UI_MODE_NIGHT_NO) {
                        light8();
                    }else if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                        dark8();
                    }
                }
                Log.e("shu8", "count1 = " + count);
                break;
            case R.id.off_shu9:
                if (myApplication.light_dark == 1){
                    light9();
                } else if (myApplication.light_dark == 2){
                    dark9();
                } else if (myApplication.light_dark == 0){
                    int currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (currentUiMode == Configuration.UI_MODE_NIGHT_NO) {
                        light9();
                    }else if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                        dark9();
                    }
                }
                Log.e("shu9", "count1 = " + count);
                break;
            case R.id.off_shu4:
                // Key 4 uses the same choice; the digit methods, not onClick, change count and
                // passcode.
                if (myApplication.light_dark == 1){
                    light4();
                } else if (myApplication.light_dark == 2){
                    dark4();
                } else if (myApplication.light_dark == 0){
                    int currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (currentUiMode == Configuration.UI_MODE_NIGHT_NO) {
                        light4();
                    }else if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                        dark4();
                    }
                }
                Log.e("shu4", "count1 = " + count);
                break;
            case R.id.off_shu5:
                if (myApplication.light_dark == 1){
                    light5();
                } else if (myApplication.light_dark == 2){
                    dark5();
                } else if (myApplication.light_dark == 0){
                    int currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (currentUiMode == Configuration.UI_MODE_NIGHT_NO) {
                        light5();
                    }else if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                        dark5();
                    }
                }
                Log.e("shu5", "count1 = " + count);
                break;
            case R.id.off_shu6:
                if (myApplication.light_dark == 1){
                    light6();
                } else if (myApplication.light_dark == 2){
                    dark6();
                } else if (myApplication.light_dark == 0){
                    int currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (currentUiMode == Configuration.UI_MODE_NIGHT_NO) {
                        light6();
                    }else if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                        dark6();
                    }
                }
                Log.e("shu6", "count1 = " + count);
                break;
            case R.id.off_shu1:
                // Key 1 uses the same choice; light1 and dark1 also log again when they reach the
                // fourth digit.
                if (myApplication.light_dark == 1){
                    light1();
                } else if (myApplication.light_dark == 2){
                    dark1();
                } else if (myApplication.light_dark == 0){
                    int currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (currentUiMode == Configuration.UI_MODE_NIGHT_NO) {
                        light1();
                    }else if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                        dark1();
                    }
                }
                Log.e("shu1", "count1 = " + count);
                break;
            case R.id.off_shu2:
                if (myApplication.light_dark == 1){
                    light2();
                } else if (myApplication.light_dark == 2){
                    dark2();
                } else if (myApplication.light_dark == 0){
                    int currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (currentUiMode == Configuration.UI_MODE_NIGHT_NO) {
                        light2();
                    }else if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                        dark2();
                    }
                }
                Log.e("shu2", "count1 = " + count);
                break;
            case R.id.off_shu3:
                if (myApplication.light_dark == 1){
                    light3();
                } else if (myApplication.light_dark == 2){
                    dark3();
                } else if (myApplication.light_dark == 0){
                    int currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (currentUiMode == Configuration.UI_MODE_NIGHT_NO) {
                        light3();
                    }else if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                        dark3();
                    }
                }
                Log.e("shu3", "count1 = " + count);
                break;
            // Key 0 uses the same choice, so 0 is appended as the character "0", like any other
            // digit.
            case R.id.off_shu0:
                if (myApplication.light_dark == 1){
                    light0();
                } else if (myApplication.light_dark == 2){
                    dark0();
                } else if (myApplication.light_dark == 0){
                    int currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (currentUiMode == Configuration.UI_MODE_NIGHT_NO) {
                        light0();
                    }else if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                        dark0();
                    }
                }
                Log.e("shu0", "count1 = " + count);
                break;
            // The delete key uses the same theme choice, calling light10 or dark10 so that emptied
            // dots use the drawable that matches the filled ones.
            case R.id.off_shu_delete:
                if (myApplication.light_dark == 1){
                    light10();
                } else if (myApplication.light_dark == 2){
                    dark10();
                } else if (myApplication.light_dark == 0){
                    int currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (currentUiMode == Configuration.UI_MODE_NIGHT_NO) {
                        light10();
                    }else if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                        dark10();
                    }
                }
                // Logs the count after the delete: one less than before, or unchanged at 0.
                Log.e("shu_delete", "count1 = " + count);
                break;

        }
    }



    /**
     * Anonymous Handler built with the no-argument constructor, so it uses the looper of the
     * thread that creates the activity. handleMessage therefore runs on that thread and can change
     * views.
     */
    private Handler mhandler = new Handler(){
        @Override public void handleMessage (Message msg){
            super.handleMessage(msg);
            // Only MSG_ERROR is acted on; any other what value passes through without effect.
            switch (msg.what) {
                case MSG_ERROR:
                    if (isRunning){
                        // Shows the passcode_error text through TopWindowUtils only while the
                        // screen is resumed.
                        TopWindowUtils.show(PasscodeOffActivity.this , getResources().getString(R.string.passcode_error));
                    }
                    // Empties all four dots with the drawable that matches the theme, using the
                    // same light_dark and night-mode choice as onClick.
                    if (myApplication.light_dark == 1){
                        msgLight1();
                    } else if (myApplication.light_dark == 2){
                        msgDark1();
                    } else if (myApplication.light_dark == 0){
                        int currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (currentUiMode == Configuration.UI_MODE_NIGHT_NO) {
                            msgLight1();
                        }else if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                            msgDark1();
                        }
                    }
                    // Reset after the repaint. Count 0 lets the digit methods accept input again,
                    // and the empty passcode keeps its length equal to count.
                    count = 0;
                    passcode= "";
                    break;
            }
        }
    };

    /**
     * Paints all four dots with the light empty drawable, the same state light10 leaves at count
     * 0.
     */
    private void msgLight1() {
        mima1.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
        mima2.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
        mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
        mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);

    }

    /**
     * Paints all four dots with the dark empty drawable bg2450, the same state dark10 leaves at
     * count 0.
     */
    private void msgDark1() {
        mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
        mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
        mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
        mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);

    }
}

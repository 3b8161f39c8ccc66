/*
 * Runs a four-digit passcode change screen in three stages: the current code must be typed, then a
 * new code, then the new code again, after which the new code is saved under the passCode
 * preference and the screen is left. Each keypad tap goes through onClick, which picks a light or
 * dark handler from the stored theme setting or the system night flag. That handler appends the
 * digit, fills one of four dot views and, on the fourth digit, checks the entry for the current
 * stage. Results are posted to mhandler with a short delay, so the fourth dot shows before the
 * dots, count and passcode are cleared. The flags isQueRen and isConfirm carry the stage from one
 * entry to the next, and the first new code waits in the passcodeStr preference until the repeat
 * is compared with it.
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

/** 修改密码界面
 */
public class ChangePassCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Prompt line. mhandler sets it to pass_describe once the current code is accepted and to
     * pass_describe_reenter once the first new code is stored.
     */
    @BindView(R.id.change_passcode_text) TextView change_passcode_text;
    /**
     * Four dot views, one per entered digit. With count n, the dots up to mima(n) show the filled
     * drawable for the theme and the rest show the empty one.
     */
    @BindView(R.id.change_mima1)
    View mima1;
    @BindView(R.id.change_mima2)
    View mima2;
    @BindView(R.id.change_mima3)
    View mima3;
    @BindView(R.id.change_mima4)
    View mima4;
    /**
     * Digit keys 0 to 9. onClick tells them apart by view id, so the field names only matter for
     * binding and for setting listeners.
     */
    @BindView(R.id.change_shu0)
    ImageView shu0;
    @BindView(R.id.change_shu1)
    ImageView shu1;
    @BindView(R.id.change_shu2)
    ImageView shu2;
    @BindView(R.id.change_shu3)
    ImageView shu3;
    @BindView(R.id.change_shu4)
    ImageView shu4;
    @BindView(R.id.change_shu5)
    ImageView shu5;
    @BindView(R.id.change_shu6)
    ImageView shu6;
    @BindView(R.id.change_shu7)
    ImageView shu7;
    @BindView(R.id.change_shu8)
    ImageView shu8;
    @BindView(R.id.change_shu9)
    ImageView shu9;
    /**
     * Delete key, routed to light10 or dark10 by the same theme choice as the digits.
     */
    @BindView(R.id.change_shu_delete)
    ImageView shu_delete;
    /**
     * Cancel area. It leaves through onBackPressed at any stage without writing passCode.
     */
    @BindView(R.id.change_cancel)
    LinearLayout change_cancel;
    /**
     * Both layouts are inflated in onCreate, and only the one chosen by initBlackView becomes the
     * content view. The other stays unattached.
     */
    private View layoutDark;
    private View layoutWhite;

    /**
     * Digits typed so far in the current entry. Its length always equals count, because every path
     * that changes one changes the other in step: append with increment, cut with decrement, or
     * reset both to empty and 0.
     */
    String passcode = "";
    /**
     * Current code, read from the passCode preference on every onResume. When none is stored it is
     * empty, and then no four-digit entry can match it in the first stage.
     */
    String passcodeLocal = "";
    /**
     * Number of digits entered, from 0 to 4. Digit handlers accept a tap only while it is below 4,
     * so digit taps made while a result waits in mhandler are dropped.
     */
    int count = 0;
    /**
     * Set when mhandler stores the first new code. From then on a full entry is compared with
     * passcodeStr. Nothing in this class clears it, so a mismatched repeat keeps the user in the
     * third stage.
     */
    private boolean isConfirm = false;
    /**
     * Set as soon as a full entry matches passcodeLocal, before the delayed MSG_CONFIRM1 runs.
     * While it is true and isConfirm is false, a full entry is taken as the first new code.
     */
    private boolean isQueRen = false;
    /**
     * The three constants are used only as msg.what ids for mhandler and only need to differ from
     * one another.
     */
    private static final int MSG_UPDATE = 777;
    private static final int MSG_CONFIRM1 = 444;
    private static final int MSG_ERROR = 888;
    /**
     * True between onResume and onPause. MSG_ERROR shows its notice only while this is set, but it
     * resets the entry either way.
     */
    private boolean isRunning = false;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that this launch uses in_from_bottom for this screen and
        // fade_out for the screen it covers.
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Both theme layouts are inflated with no parent, so initBlackView only has to pick one
        // and set it.
        layoutWhite = layoutInflater.inflate(R.layout.activity_change_pass_code,null);
        layoutDark = layoutInflater.inflate(R.layout.activity_change_pass_code_dark,null);

        // Order matters here. initBlackView sets the content view and binds the @BindView fields,
        // and initListener then dereferences those fields.
        initBlackView();
        initListener();
    }

    /** 黑白主题界面的加载
     */
    private void initBlackView() {
        // Stores the theme setting in the shared application field that onClick and mhandler check
        // later. Per the comments below, 1 is the light theme and 2 the dark theme, while 0, also
        // the default when the key is unset, follows the system.
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1){ //日间主题
            if (layoutWhite !=null ){
                setContentView(layoutWhite);
                // Binding comes after setContentView, so the annotated fields point at views of
                // the layout just shown.
                ButterKnife.bind(this);
            }
        }else if (myApplication.light_dark == 2){ //夜间主题
            if (layoutDark !=null ){
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        }else if (myApplication.light_dark == 0){ //跟随系统主题
            // Keeps only the night bits of uiMode. Any value other than YES, such as undefined,
            // takes the light layout.
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    //日间主题
                    if (layoutWhite !=null ){
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    //夜间主题
                    if (layoutDark !=null ){
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the screen as in front so that a wrong code can raise the notice in MSG_ERROR.
        isRunning = true;
        // Reloaded on every resume, so the first-stage check uses the stored code as it stands
        // when the user comes back to this screen.
        passcodeLocal = preferences.getString("passCode", "");
    }
    @Override
    public void onPause() {
        super.onPause();
        // From here until the next onResume, failed checks still reset the dots, but no notice is
        // shown.
        isRunning = false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initListener() {
        // Every key reports to this activity's onClick, which tells keys apart by view id.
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
        change_cancel.setOnClickListener(this);
    }

    //返回
    @Override
    public void onBackPressed() {
        // Used for the back key, for cancel and for leaving after a successful save. All of these
        // pass to the superclass handling only.
        super.onBackPressed();
    }

    /** 日间主题界面的点击效果
     */
    private void light0(){
        // Digit 0, light theme. A tap counts only while fewer than 4 digits are entered. The digit
        // is appended, the dot for the new count is filled with bg8, and the fourth digit runs the
        // check for the current stage.
        if (count < 4){
            count++;
            passcode = passcode + "0";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                // First stage: the entry must equal the stored current code. Example: with 1234
                // stored, taps 1, 2, 3, 4 give passcode 1234, so isQueRen becomes true at once and
                // MSG_CONFIRM1 clears the entry 100 ms later. Taps 1, 2, 3, 5 post MSG_ERROR
                // instead, and the stage stays the same.
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    // Second stage: the entry is the first new code. Any queued MSG_UPDATE is
                    // removed first, so only one store is pending. After 300 ms, mhandler saves
                    // passcode to passcodeStr and moves on to the repeat.
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        // Third stage: the repeat is compared with the first new code read back
                        // from passcodeStr. The local variable is named editor, so the preference
                        // editor field must be reached as this.editor below.
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            // On a match, the new code replaces passCode and the screen is left.
                            // On a mismatch, MSG_ERROR clears the entry while isConfirm stays
                            // true, so the user repeats this stage against the same stored first
                            // code.
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }
    /** 夜间主题界面的点击效果
     */
    private void dark0(){
        // Digit 0, dark theme. Same flow as light0, but filled dots use bgff50, the dark drawable
        // that dark10 and msgDark later replace with bg2450 when a dot is emptied.
        if (count < 4){
            count++;
            passcode = passcode + "0";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                // Same three-stage check as in light0, reached only on the tap that makes count 4.
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }

    /** 日间主题界面的点击效果
     */
    private void light1(){
        // Digit 1, light theme, with the same stages as light0. Example: with passcode 999 and
        // count 3, a tap makes count 4 and passcode 9991, fills mima4 and runs the check.
        if (count < 4){
            count++;
            passcode = passcode + "1";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4){
                // This extra log line is written only when the fourth digit is 1, in this method
                // and in dark1.
                Log.e("shu1","count1666 = "+count);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    // A second full entry cannot be posted before the first MSG_UPDATE runs,
                    // because count stays 4 and digit taps are ignored until mhandler resets it.
                    // Only a delete lowers count in that window.
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        // The comparison uses the value stored by mhandler, not a field, so it
                        // sees exactly what the second stage wrote.
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }

                }
            }
        }
    }
    /** 夜间主题界面的点击效果
     */
    private void dark1(){
        // Digit 1, dark theme. Mirrors light1, including the fourth-digit log, with bgff50 as the
        // filled dot.
        if (count < 4){
            count++;
            passcode = passcode + "1";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4){
                Log.e("shu1","count1666 = "+count);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                // The first stage compares with passcodeLocal as loaded in the last onResume, not
                // with a fresh read of the preference.
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        // passcodeStr was written by the MSG_UPDATE branch of mhandler when the
                        // second stage ended.
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }

    /** 日间主题界面的点击效果
     */
    private void light2(){
        // Digit 2, light theme. Example: count 0 with an empty passcode becomes count 1 with
        // passcode 2, and only mima1 is filled.
        if (count < 4){
            count++;
            passcode = passcode + "2";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                // The stage is read from two flags. isQueRen false means the current code,
                // isQueRen true with isConfirm false means the first new code, and both true means
                // the repeat.
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }
    /** 夜间主题界面的点击效果
     */
    private void dark2(){
        // Digit 2, dark theme. Same path as light2, with bgff50 for filled dots.
        if (count < 4){
            count++;
            passcode = passcode + "2";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (!isQueRen){
                    // A match sets isQueRen before the delayed reset runs, so the flag already
                    // shows the second stage while MSG_CONFIRM1 is still queued.
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }

    /** 日间主题界面的点击效果
     */
    private void light3(){
        // Digit 3, light theme. Example: count 1 becomes 2 and mima2 is filled, while mima1 keeps
        // the fill from the earlier tap.
        if (count < 4){
            count++;
            passcode = passcode + "3";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                // Stage-one results and errors wait 100 ms, and storing the first new code waits
                // 300 ms. During each delay, the four filled dots stay visible.
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }
    /** 夜间主题界面的点击效果
     */
    private void dark3(){
        // Digit 3, dark theme. Same path as light3, with bgff50 for filled dots.
        if (count < 4){
            count++;
            passcode = passcode + "3";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                // On the error path, MSG_ERROR resets the dots, count and passcode and leaves
                // isQueRen false, so the current code is asked for again.
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }

    /** 日间主题界面的点击效果
     */
    private void light4(){
        // Digit 4, light theme. Example: count 2 becomes 3 and mima3 is filled, and nothing is
        // checked until the fourth digit.
        if (count < 4){
            count++;
            passcode = passcode + "4";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    // Calling removeMessages before sending keeps at most one MSG_UPDATE in the
                    // queue.
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }
    /** 夜间主题界面的点击效果
     */
    private void dark4(){
        // Digit 4, dark theme. Same path as light4, with bgff50 for filled dots.
        if (count < 4){
            count++;
            passcode = passcode + "4";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    // Reached only after isQueRen was set by a matching current code earlier in
                    // this screen's life.
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }

    /** 日间主题界面的点击效果
     */
    private void light5(){
        // Digit 5, light theme. It appends 5 and fills the next dot with bg8, like every other
        // light digit handler.
        if (count < 4){
            count++;
            passcode = passcode + "5";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        // equals compares whole strings, so leading zeros count: 0123 and 1234 are
                        // different codes, and both strings here hold four characters.
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }
    /** 夜间主题界面的点击效果
     */
    private void dark5(){
        // Digit 5, dark theme. Same path as light5, with bgff50 for filled dots.
        if (count < 4){
            count++;
            passcode = passcode + "5";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                // A passCode value that is not exactly four characters long can never match here,
                // because passcode holds four characters at this point.
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }

    /** 日间主题界面的点击效果
     */
    private void light6(){
        // Digit 6, light theme, with the same stage handling as light0.
        if (count < 4){
            count++;
            passcode = passcode + "6";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (!isQueRen){
                    // A wrong current code posts MSG_ERROR without changing any flag, so the user
                    // can retry stage one any number of times.
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }
    /** 夜间主题界面的点击效果
     */
    private void dark6(){
        // Digit 6, dark theme. Same path as light6, with bgff50 for filled dots.
        if (count < 4){
            count++;
            passcode = passcode + "6";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (!isQueRen){
                    // The match and error branches differ only in the message posted. Both reset
                    // the entry after 100 ms.
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }

    /** 日间主题界面的点击效果
     */
    private void light7(){
        // Digit 7, light theme. Example: count 3 with passcode 120 becomes count 4 with passcode
        // 1207, and the stage check runs.
        if (count < 4){
            count++;
            passcode = passcode + "7";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        // The flag is set here, not in mhandler, so the stage advances even if the
                        // screen pauses before MSG_CONFIRM1 runs.
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }
    /** 夜间主题界面的点击效果
     */
    private void dark7(){
        // Digit 7, dark theme. Same path as light7, with bgff50 for filled dots.
        if (count < 4){
            count++;
            passcode = passcode + "7";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        // The prompt update for the next stage happens in mhandler, 100 ms after
                        // this post.
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }

    /** 日间主题界面的点击效果
     */
    private void light8(){
        // Digit 8, light theme, with the same stage handling as light0.
        if (count < 4){
            count++;
            passcode = passcode + "8";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (!isQueRen){
                    // passcodeLocal may have been reloaded by onResume between taps, and the
                    // comparison uses its value at the moment of the fourth tap.
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }
    /** 夜间主题界面的点击效果
     */
    private void dark8(){
        // Digit 8, dark theme. Same path as light8, with bgff50 for filled dots.
        if (count < 4){
            count++;
            passcode = passcode + "8";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    // Second stage: any four digits are accepted as the new code, including the
                    // current one. Nothing here compares them with passcodeLocal.
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }

    /** 日间主题界面的点击效果
     */
    private void light9(){
        // Digit 9, light theme, with the same stage handling as light0.
        if (count < 4){
            count++;
            passcode = passcode + "9";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    // Example: during the second stage, taps 5, 5, 5, 5 post MSG_UPDATE, which 300
                    // ms later stores 5555 under passcodeStr and shows the re-enter prompt.
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }
    /** 夜间主题界面的点击效果
     */
    private void dark9(){
        // Digit 9, dark theme. Same path as light9, with bgff50 for filled dots.
        if (count < 4){
            count++;
            passcode = passcode + "9";
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            }
            if (count == 4){
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (!isQueRen){
                    if (passcode.equals(passcodeLocal)){
                        isQueRen = true;
                        mhandler.sendEmptyMessageDelayed(MSG_CONFIRM1, 100);
                    }else {
                        mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                    }
                }else {
                    if (!isConfirm){
                        mhandler.removeMessages(MSG_UPDATE);
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, 300);
                    }else {
                        Log.e("shu0","count0666 = "+count);
                        String editor = preferences.getString("passcodeStr", "");
                        // Example: with 5555 stored under passcodeStr, a repeat of 5555 saves it
                        // as passCode and leaves, while 5556 posts MSG_ERROR and stays in this
                        // stage.
                        if (passcode.equals(editor)){
                            this.editor.putString("passCode", passcode);
                            this.editor.commit();
                            onBackPressed();
                        }else {
                            mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                        }
                    }
                }
            }
        }
    }

    /** 日间主题界面的点击效果
     */
    private void light10(){
        // Delete key, light theme. Because length equals count, the last digit is cut with
        // substring(0, length - 1).
        int length = passcode.length();
        // Delete does nothing when no digits are entered. At count 4 it also drops a pending save
        // of the first new code.
        if (count <= 4 && count >= 1){
            // Only MSG_UPDATE is cancelled. A queued MSG_ERROR or MSG_CONFIRM1 still fires and
            // clears count and passcode after this delete.
            mhandler.removeMessages(MSG_UPDATE);
            count--;
            // The guard keeps length at 1 or more here, so substring never gets a negative end
            // index.
            passcode = passcode.substring(0, length-1);
            // Dots are redrawn from the new count. Example: count 3 with passcode 123 becomes
            // count 2 with 12, so mima2 stays filled and mima3 and mima4 show border3 again, while
            // mima1 is left as it is.
            if (count == 0){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
        }
    }
    /** 夜间主题界面的点击效果
     */
    private void dark10(){
        // Delete key, dark theme. Same rules as light10, with bgff50 for filled dots and bg2450
        // for empty ones, the drawable msgDark also uses.
        int length = passcode.length();
        // Taps with no digits entered do nothing. At count 4, a pending MSG_UPDATE is dropped
        // here, as in light10.
        if (count <= 4 && count >= 1){
            mhandler.removeMessages(MSG_UPDATE);
            count--;
            passcode = passcode.substring(0, length-1);
            // Example: count 1 with passcode 7 becomes count 0 with an empty passcode, and all
            // four dots are set to bg2450.
            if (count == 0){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
            if (count == 1){
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
            if (count == 2){
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
            if (count == 3){
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
        }
    }

    /**
     * Receives the delayed results posted by the digit handlers and runs them on the looper of the
     * thread that creates the activity. Each branch redraws the dots as empty for the current
     * theme, then sets count to 0 and passcode to empty, so a new entry starts after every result.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Covers a wrong code in stage one and a mismatched repeat in stage three. No flag
                // is changed, so the same stage is asked again.
                case MSG_ERROR:
                    //密码不正确在前台才提醒
                    if (isRunning) {
                        TopWindowUtils.show(ChangePassCodeActivity.this,getResources().getString(R.string.passcode_error));
                    }
                    // Same theme rule as initBlackView. With any other value the dots keep
                    // their look while count and passcode are still cleared.
                    if (myApplication.light_dark == 1){
                        msgLight();
                    }else if (myApplication.light_dark == 2){
                        msgDark();
                    }else if (myApplication.light_dark == 0){
                        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        switch (mode) {
                            default:
                            case Configuration.UI_MODE_NIGHT_NO:
                                //日间主题
                                msgLight();
                                break;
                            case Configuration.UI_MODE_NIGHT_YES:
                                //夜间主题
                                msgDark();
                                break;
                        }
                    }
                    // Cleared after the dots are redrawn, so the next digit starts again at mima1.
                    count = 0;
                    passcode = "";
                    break;
                // Reached 300 ms after the fourth digit of the first new code, unless a delete
                // removed it first.
                case MSG_UPDATE://第一次输入新密码完成
                    // isConfirm is set here, not at the tap, so the stage changes only once the
                    // store actually runs.
                    isConfirm = true;

                    // The first new code is kept in preferences under passcodeStr, which the
                    // third-stage check reads back.
                    editor.putString("passcodeStr", passcode);
                    editor.commit();
                    // The prompt switches to pass_describe_reenter for the repeat.
                    change_passcode_text.setText(R.string.pass_describe_reenter);
                    if (myApplication.light_dark == 1){
                        msgLight();
                    }else if (myApplication.light_dark == 2){
                        msgDark();
                    }else if (myApplication.light_dark == 0){
                        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        switch (mode) {
                            default:
                            case Configuration.UI_MODE_NIGHT_NO:
                                //日间主题
                                msgLight();
                                break;
                            case Configuration.UI_MODE_NIGHT_YES:
                                //夜间主题
                                msgDark();
                                break;
                        }
                    }
                    count = 0;
                    passcode = "";
                    break;
                // Reached 100 ms after the current code matched. isQueRen is already true, so this
                // branch only updates the prompt and clears the entry for the first new code.
                case MSG_CONFIRM1:
                    change_passcode_text.setText(R.string.pass_describe);
                    if (myApplication.light_dark == 1){
                        msgLight();
                    }else if (myApplication.light_dark == 2){
                        msgDark();
                    }else if (myApplication.light_dark == 0){
                        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        switch (mode) {
                            default:
                            case Configuration.UI_MODE_NIGHT_NO:
                                //日间主题
                                msgLight();
                                break;
                            case Configuration.UI_MODE_NIGHT_YES:
                                //夜间主题
                                msgDark();
                                break;
                        }
                    }
                    count = 0;
                    passcode = "";
                    break;
            }
        }
    };

    /**
     * Shows all four dots empty in the light layout, with the same border3 drawable that light10
     * uses for unfilled dots.
     */
    private void msgLight() {
        mima1.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
        mima2.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
        mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
        mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
    }
    /**
     * Dark counterpart of msgLight, using bg2450 as dark10 does.
     */
    private void msgDark() {
        mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
        mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
        mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
        mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
    }

    /**
     * Dispatches each key by view id. For digits and delete, the handler is picked from
     * myApplication.light_dark as set in initBlackView: 1 light, 2 dark, 0 the system night flag.
     * With any other value, no handler runs and only the log line is written.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_cancel:
                // Cancel leaves at any stage. A first new code already stored under passcodeStr
                // stays there, while passCode keeps its earlier value.
                onBackPressed();
                break;
            case R.id.change_shu0:
                if (myApplication.light_dark == 1){
                    light0();
                }else if (myApplication.light_dark == 2){
                    dark0();
                }else if (myApplication.light_dark == 0){
                    // In follow-system mode the night flag is read again on each tap; any flag
                    // but YES takes the light handler.
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (mode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            //日间主题
                            light0();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            //夜间主题
                            dark0();
                            break;
                    }
                }
                // Logged after the handler, so it shows count after this tap.
                Log.e("shu0","count1 = "+ count);
                break;
            case R.id.change_shu1:
                if (myApplication.light_dark == 1){
                    light1();
                }else if (myApplication.light_dark == 2){
                    dark1();
                }else if (myApplication.light_dark == 0){
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (mode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            //日间主题
                            light1();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            //夜间主题
                            dark1();
                            break;
                    }
                }
                Log.e("shu1","count1 = "+ count);
                break; 
            // Each digit case repeats the same theme choice, and only the called light and dark
            // pair differs.
            case R.id.change_shu2:
                if (myApplication.light_dark == 1){
                    light2();
                }else if (myApplication.light_dark == 2){
                    dark2();
                }else if (myApplication.light_dark == 0){
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (mode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            //日间主题
                            light2();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            //夜间主题
                            dark2();
                            break;
                    }
                }
                Log.e("shu2","count1 = "+ count);
                break;
            case R.id.change_shu3:
                if (myApplication.light_dark == 1){
                    light3();
                }else if (myApplication.light_dark == 2){
                    dark3();
                }else if (myApplication.light_dark == 0){
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (mode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            //日间主题
                            light3();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            //夜间主题
                            dark3();
                            break;
                    }
                }
                Log.e("shu3","count1 = "+ count);
                break;
            case R.id.change_shu4:
                if (myApplication.light_dark == 1){
                    light4();
                }else if (myApplication.light_dark == 2){
                    dark4();
                }else if (myApplication.light_dark == 0){
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (mode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            //日间主题
                            light4();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            //夜间主题
                            dark4();
                            break;
                    }
                }
                Log.e("shu4","count1 = "+ count);
                break;
            case R.id.change_shu5:
                if (myApplication.light_dark == 1){
                    light5();
                }else if (myApplication.light_dark == 2){
                    dark5();
                }else if (myApplication.light_dark == 0){
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (mode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            //日间主题
                            light5();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            //夜间主题
                            dark5();
                            break;
                    }
                }
                Log.e("shu5","count1 = "+ count);
                break;
            case R.id.change_shu6:
                if (myApplication.light_dark == 1){
                    light6();
                }else if (myApplication.light_dark == 2){
                    dark6();
                }else if (myApplication.light_dark == 0){
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (mode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            //日间主题
                            light6();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            //夜间主题
                            dark6();
                            break;
                    }
                }
                Log.e("shu6","count1 = "+ count);
                break;
            case R.id.change_shu7:
                if (myApplication.light_dark == 1){
                    light7();
                }else if (myApplication.light_dark == 2){
                    dark7();
                }else if (myApplication.light_dark == 0){
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (mode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            //日间主题
                            light7();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            //夜间主题
                            dark7();
                            break;
                    }
                }
                Log.e("shu7","count1 = "+ count);
                break;
            case R.id.change_shu8:
                if (myApplication.light_dark == 1){
                    light8();
                }else if (myApplication.light_dark == 2){
                    dark8();
                }else if (myApplication.light_dark == 0){
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (mode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            //日间主题
                            light8();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            //夜间主题
                            dark8();
                            break;
                    }
                }
                Log.e("shu8","count1 = "+ count);
                break;
            case R.id.change_shu9:
                if (myApplication.light_dark == 1){
                    light9();
                }else if (myApplication.light_dark == 2){
                    dark9();
                }else if (myApplication.light_dark == 0){
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (mode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            //日间主题
                            light9();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            //夜间主题
                            dark9();
                            break;
                    }
                }
                Log.e("shu9","count1 = "+ count);
                break;
            // Delete uses the same theme choice, so the dots are redrawn with the drawables of the
            // layout the digit handlers filled.
            case R.id.change_shu_delete:
                if (myApplication.light_dark == 1){
                    light10();
                }else if (myApplication.light_dark == 2){
                    dark10();
                }else if (myApplication.light_dark == 0){
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (mode) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO:
                            //日间主题
                            light10();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            //夜间主题
                            dark10();
                            break;
                    }
                }
                // Shows count after the delete, from 0 to 3 when a digit was removed.
                Log.e("shu_delete","count1 = "+ count);
                break;
        }
    }
}

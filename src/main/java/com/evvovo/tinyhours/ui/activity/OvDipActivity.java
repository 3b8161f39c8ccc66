/*
 * Shows a screen in one of two inflated layouts and sizes its bars and labels from the display
 * width. onCreate inflates both layouts, then initBlackView picks one from the stored theme value
 * and binds the annotated fields to it. setWithSm reads those fields, so it has to run after
 * binding. Each onResume restyles three text blocks with bold and color spans placed at character
 * positions found in their current text, choosing colors by the same theme rule. Tapping od_x
 * finishes the screen with a slide-out animation.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.UIUtils;

/**
 * Fields are filled by ButterKnife, so each annotated field is null until ButterKnife.bind runs in
 * initBlackView. They keep package access because the binding class in the same package assigns
 * them directly.
 */
public class OvDipActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Close control; onCreate sets this activity as its click listener, which routes to onClick.
     */
    @BindView(R.id.od_x)
    LinearLayout od_x;

    @BindView(R.id.tf1)
    ImageView tf1;

    @BindView(R.id.tf2)
    ImageView tf2;

    @BindView(R.id.tf3)
    ImageView tf3;

    @BindView(R.id.tr0)
    TextView tr0;
    @BindView(R.id.tr1)
    TextView tr1;
    @BindView(R.id.tr11)
    TextView tr11;

    @BindView(R.id.tr2)
    TextView tr2;
    @BindView(R.id.tr22)
    TextView tr22;

    @BindView(R.id.relay1)
    RelativeLayout relay1;

    @BindView(R.id.relay2)
    RelativeLayout relay2;
    @BindView(R.id.relay22)
    RelativeLayout relay22;

    @BindView(R.id.relay3)
    RelativeLayout relay3;
    @BindView(R.id.relay33)
    RelativeLayout relay33;

    @BindView(R.id.relay01)
    RelativeLayout relay01;

    @BindView(R.id.relay02)
    RelativeLayout relay02;
    @BindView(R.id.relay022)
    RelativeLayout relay022;

    @BindView(R.id.relay03)
    RelativeLayout relay03;
    @BindView(R.id.relay033)
    RelativeLayout relay033;

    @BindView(R.id.off1)
    ImageView off1;
    @BindView(R.id.off2)
    ImageView off2;
    @BindView(R.id.off3)
    ImageView off3;
    @BindView(R.id.off11)
    TextView off11;
    @BindView(R.id.off22)
    TextView off22;
    @BindView(R.id.off33)
    TextView off33;

    @BindView(R.id.off01)
    ImageView off01;
    @BindView(R.id.off02)
    ImageView off02;
    @BindView(R.id.off03)
    ImageView off03;
    @BindView(R.id.off011)
    TextView off011;
    @BindView(R.id.off022)
    TextView off022;
    @BindView(R.id.off033)
    TextView off033;

    /**
     * Bound to the view with id ov_03, not ov_dip3; its text is styled as the third block in light
     * and dark.
     */
    @BindView(R.id.ov_03)
    TextView ov_dip3;

    @BindView(R.id.ov_dip1)
    TextView ov_dip1;

    @BindView(R.id.ov_dip2)
    TextView ov_dip2;

    /**
     * lan01 to lan03 get their widths at the end of setWithSm.
     */
    @BindView(R.id.lan01)
    ImageView lan01;
    @BindView(R.id.lan02)
    ImageView lan02;
    @BindView(R.id.lan03)
    ImageView lan03;
    @BindView(R.id.lan04)
    ImageView lan04;

    /**
     * Both are inflated in onCreate without a parent; only the one passed to setContentView in
     * initBlackView is shown, and the other is kept unattached.
     */
    private View layoutWhite;
    private View layoutDark;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade in and slide to the bottom replace the default
        // closing animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the slide in from the bottom replaces the default opening
        // animation.
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.activity_ov_dip, null);
        layoutDark = inflater.inflate(R.layout.activity_ov_dip_dark, null);

        // Must come before setOnClickListener and setWithSm, because both read bound fields. With
        // a stored theme value other than 0, 1 or 2 no layout is set, and those fields stay null.
        initBlackView();
        od_x.setOnClickListener(this);

        setWithSm();
    }

    /**
     * Picks the layout from the stored theme value and binds views to it. A layout is set only for
     * values 0, 1 and 2. For 0 the dark layout is set only when the system night flag is yes;
     * otherwise the light one is.
     */
    private void initBlackView() {
        // 0:跟随系统 ; 1:日间模式 ; 2: 夜间模式 ;
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1) {
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                // bind runs after setContentView because the binding searches the window's decor
                // view, which holds these views only once content is set.
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 2) {
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 0) {
            // Masking keeps only the night bits of uiMode. The undefined value gets the light
            // layout.
            int nowThemeValue = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nowThemeValue != Configuration.UI_MODE_NIGHT_YES) {
                if (layoutWhite != null) {
                    setContentView(layoutWhite);
                    ButterKnife.bind(this);
                }
            } else if (nowThemeValue == Configuration.UI_MODE_NIGHT_YES) {
                if (layoutDark != null) {
                    setContentView(layoutDark);
                    ButterKnife.bind(this);
                }
            }
        }
    }

    /**
     * Sizes bars and places labels as fractions of the default display's width in pixels. Integer
     * division runs left to right, so width / 6 * 3 rounds before it multiplies: for width 1080,
     * w1 = 180 and w2 = 540, and width 1081 gives the same values. Labels and inner containers get
     * a left margin of their bar's width plus a fixed dp gap, so they start past the bar's end.
     */
    private void setWithSm() {
        Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = d.getWidth();
        int w1 = width / 6;
        int w2 = width / 6 * 3;
        ViewGroup.LayoutParams params = tf1.getLayoutParams();
        params.width = w1;
        tf1.setLayoutParams(params);
        params = tf2.getLayoutParams();
        params.width = w2;
        tf2.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tr1.getLayoutParams();
        // Labels start 16dp past the end of their bar. At density 3 and width 1080 that is 180 +
        // 48 = 228. tr1Margin keeps this value.
        int tr1Margin = params1.leftMargin = w1 + UIUtils.dp2Px(this, 16);
        tr1.setLayoutParams(params1);
        params1 = (RelativeLayout.LayoutParams) tr11.getLayoutParams();
        params1.leftMargin = w1 + UIUtils.dp2Px(this, 16);
        tr11.setLayoutParams(params1);
        params1 = (RelativeLayout.LayoutParams) tr2.getLayoutParams();
        params1.leftMargin = w2 + UIUtils.dp2Px(this, 16);
        tr2.setLayoutParams(params1);
        params1 = (RelativeLayout.LayoutParams) tr22.getLayoutParams();
        params1.leftMargin = w2 + UIUtils.dp2Px(this, 16);
        tr22.setLayoutParams(params1);
        // Second scale for the off rows: at width 1080, wx1 = 216 and wx2 = 1080 / 12 * 4 = 360.
        // Their labels start exactly at the bar's end, with no dp gap.
        int wx1 = width / 5;
        int wx2 = width / 12 * 4;
        params = off1.getLayoutParams();
        params.width = wx1;
        off1.setLayoutParams(params);
        params = off2.getLayoutParams();
        params.width = wx2;
        off2.setLayoutParams(params);
        params1 = (RelativeLayout.LayoutParams) off22.getLayoutParams();
        params1.leftMargin = wx1;
        off22.setLayoutParams(params1);
        params1 = (RelativeLayout.LayoutParams) off33.getLayoutParams();
        params1.leftMargin = wx2;
        off33.setLayoutParams(params1);
        params = off01.getLayoutParams();
        params.width = wx1;
        off01.setLayoutParams(params);
        params = off02.getLayoutParams();
        params.width = wx2;
        off02.setLayoutParams(params);
        params1 = (RelativeLayout.LayoutParams) off022.getLayoutParams();
        params1.leftMargin = wx1;
        off022.setLayoutParams(params1);
        params1 = (RelativeLayout.LayoutParams) off033.getLayoutParams();
        params1.leftMargin = wx2;
        off033.setLayoutParams(params1);
        params = relay1.getLayoutParams();
        params.width = w1;
        relay1.setLayoutParams(params);
        params = relay2.getLayoutParams();
        params.width = w2;
        relay2.setLayoutParams(params);
        params1 = (RelativeLayout.LayoutParams) relay22.getLayoutParams();
        UIUtils.dp2Px(this, 8);
        // same margin as relay022
        params1.leftMargin = w1 + UIUtils.dp2Px(this, 8);
        relay22.setLayoutParams(params1);
        params1 = (RelativeLayout.LayoutParams) relay33.getLayoutParams();
        params1.leftMargin = w2 + UIUtils.dp2Px(this, 8);
        relay33.setLayoutParams(params1);
        // Full width minus 64dp; only relay03 uses it before w3 is reused below.
        int w3 = width - UIUtils.dp2Px(this, 64);
        params = relay01.getLayoutParams();
        params.width = w1;
        relay01.setLayoutParams(params);
        params = relay02.getLayoutParams();
        params.width = w2;
        relay02.setLayoutParams(params);
        params = relay03.getLayoutParams();
        params.width = w3;
        relay03.setLayoutParams(params);
        params1 = (RelativeLayout.LayoutParams) relay022.getLayoutParams();
        params1.leftMargin = w1 + UIUtils.dp2Px(this, 8);
        relay022.setLayoutParams(params1);
        params1 = (RelativeLayout.LayoutParams) relay033.getLayoutParams();
        params1.leftMargin = w2 + UIUtils.dp2Px(this, 8);
        relay033.setLayoutParams(params1);
        int w4 = width - UIUtils.dp2Px(this, 64);
        // w3 now holds a quarter of w4 for lan01 and lan02, while lan03 takes 15 percent with the
        // cast truncating. If w4 were 888, lan01 and lan02 would get 222 and lan03 would get (int)
        // 133.2 = 133.
        w3 = w4 / 4;
        params = lan01.getLayoutParams();
        params.width = w3;
        lan01.setLayoutParams(params);
        params = lan02.getLayoutParams();
        params.width = w3;
        lan02.setLayoutParams(params);
        params = lan03.getLayoutParams();
        params.width = (int) (w4 * 0.15);
        lan03.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reuses the light_dark value read in initBlackView. Under 0, styling follows only
        // NIGHT_NO or NIGHT_YES, so an undefined night mode leaves plain text although
        // initBlackView showed the light layout.
        if (myApplication.light_dark == 1) {
            light();
        } else if (myApplication.light_dark == 2) {
            dark();
        } else if (myApplication.light_dark == 0) {
            int nowThemeValue = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nowThemeValue == Configuration.UI_MODE_NIGHT_NO) {
                light();
            } else if (nowThemeValue == Configuration.UI_MODE_NIGHT_YES) {
                dark();
            }
        }
    }

    /**
     * Restyles ov_dip1, ov_dip2 and ov_dip3 on API levels above M (23), and only for text that
     * isn't empty. getText().toString() drops spans set on an earlier resume, so each resume
     * replaces the styling instead of stacking it. Each bound is the first index of a letter in
     * the current text or a fixed offset from its end. The text must therefore contain those
     * letters in that order and be long enough, since setSpan throws when a bound is negative,
     * past the end, or when start exceeds end.
     */
    private void light() {
        String dip1 = ov_dip1.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && dip1.length() > 0) {
            SpannableString spannableString = new SpannableString(dip1);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip1.indexOf("W"), dip1.indexOf(",") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A 15-character run from the first 'w' gets both color and bold; the span before it
            // bolds from the first 'W' through the first ','.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00598A")), dip1.indexOf("w"), dip1.indexOf("w") + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip1.indexOf("w"), dip1.indexOf("w") + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Starts two characters after the first 'f' and stops 7 before the end: for length 60
            // with 'f' at 30, indexes 32 to 52 are styled.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008CD8")), dip1.indexOf("f")+2, dip1.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip1.indexOf("f")+2, dip1.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ov_dip1.setText(spannableString);
        }
        String dip2 = ov_dip2.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && dip2.length() > 0) {
            SpannableString spannableString = new SpannableString(dip2);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip2.indexOf("W"), dip2.indexOf("g") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00598A")), dip2.indexOf("w"), dip2.indexOf("w") + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip2.indexOf("w"), dip2.indexOf("w") + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Bold from the first 'N' through the first 'T', inclusive.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip2.indexOf("N"), dip2.indexOf("T") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A fixed 15-character window counted from the end: for length 100 it covers indexes
            // 74 to 88.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008CD8")), dip2.length() - 26, dip2.length() - 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip2.length() - 26, dip2.length() - 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ov_dip2.setText(spannableString);
        }
        String dip3 = ov_dip3.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && dip3.length() > 0) {
            SpannableString spannableString = new SpannableString(dip3);
            // Bold from two characters after the first 'e' through the first 's'; the next two
            // spans color and bold the text's last 22 characters.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip3.indexOf("e")+2, dip3.indexOf("s") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008CD8")), dip3.length() - 22, dip3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip3.length() - 22, dip3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ov_dip3.setText(spannableString);
        }
    }

    /**
     * Uses the same span bounds as light and changes only the colors. dip1 uses one color for both
     * runs, while dip2 and dip3 use a second color for their trailing run. A range changed in
     * either method has to be changed in the other too.
     */
    private void dark() {
        String dip1 = ov_dip1.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && dip1.length() > 0) {
            SpannableString spannableString = new SpannableString(dip1);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip1.indexOf("W"), dip1.indexOf(",") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0B79AB")), dip1.indexOf("w"), dip1.indexOf("w") + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip1.indexOf("w"), dip1.indexOf("w") + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0B79AB")), dip1.indexOf("f")+2, dip1.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip1.indexOf("f")+2, dip1.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ov_dip1.setText(spannableString);
        }
        String dip2 = ov_dip2.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && dip2.length() > 0) {
            SpannableString spannableString = new SpannableString(dip2);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip2.indexOf("W"), dip2.indexOf("g") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0B79AB")), dip2.indexOf("w"), dip2.indexOf("w") + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip2.indexOf("w"), dip2.indexOf("w") + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip2.indexOf("N"), dip2.indexOf("T") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28BAFC")), dip2.length() - 26, dip2.length() - 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip2.length() - 26, dip2.length() - 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ov_dip2.setText(spannableString);
        }
        String dip3 = ov_dip3.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && dip3.length() > 0) {
            SpannableString spannableString = new SpannableString(dip3);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip3.indexOf("e")+2, dip3.indexOf("s") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28BAFC")), dip3.length() - 22, dip3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dip3.length() - 22, dip3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ov_dip3.setText(spannableString);
        }
    }

    @Override
    public void onClick(View v) {
        // Only od_x is matched; clicks from any other id fall through with no effect.
        switch (v.getId()) {
            case R.id.od_x:
                finish();
                break;
        }
    }
}

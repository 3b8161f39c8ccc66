/*
 * Presents a closable screen that slides in from the bottom, shows a light or dark layout, sizes
 * several rows and images relative to the screen width, and emphasizes parts of three text views.
 * onCreate inflates both layouts and lets initBlackView choose and bind one. It then wires the
 * close view and calls setWithSm, both of which need the bound fields. initBlackView stores the
 * chosen theme in myApplication.light_dark, and onResume reads that value to run light or dark,
 * restyling the texts every time the screen resumes. Tapping otfree_x calls finish, which plays
 * the exit animation.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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

public class OtFreeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind through OtFreeActivity_ViewBinding. The fields are
     * package-private so that class, in the same package, can assign and clear them.
     */
    @BindView(R.id.otfree_x)
    LinearLayout otfree_x;
    @BindView(R.id.relay01_ot)
    RelativeLayout relay01;
    @BindView(R.id.relay02_ot)
    RelativeLayout relay02;
    @BindView(R.id.relay022_ot)
    RelativeLayout relay022;
    @BindView(R.id.relay03_ot)
    RelativeLayout relay03;
    @BindView(R.id.relay033_ot)
    RelativeLayout relay033;

    @BindView(R.id.otfree_1)
    TextView otfree_1;
    @BindView(R.id.otfree_2)
    TextView otfree_2;
    @BindView(R.id.otfree_3)
    TextView otfree_3;

    @BindView(R.id.lan01_ot)
    ImageView lan01;
    @BindView(R.id.lan02_ot)
    ImageView lan02;
    @BindView(R.id.lan03_ot)
    ImageView lan03;
    @BindView(R.id.lan04_ot)
    ImageView lan04;

    /**
     * Both layouts are inflated once in onCreate, but only one becomes the content view. The other
     * is kept unattached.
     */
    private View layoutWhite;
    private View layoutDark;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the override applies to this closing transition: the
        // returning screen fades in while this one leaves toward the bottom.
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the entering transition slides this screen in from the
        // bottom.
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because neither layout is attached yet; setContentView
        // attaches whichever one initBlackView picks.
        layoutWhite = inflater.inflate(R.layout.activity_ot_free, null);
        layoutDark = inflater.inflate(R.layout.activity_ot_free_dark, null);

        initBlackView();

        // Relies on initBlackView having bound the views. For a saved value other than 0, 1 or 2
        // nothing is bound, and otfree_x is null at this point.
        otfree_x.setOnClickListener(this);

        setWithSm();
    }

    /**
     * Saved preference 1 picks light, 2 picks dark, 0 follows the system night mode (undefined
     * counts as light). Any other value sets no layout. The value is copied into
     * myApplication.light_dark so onResume styles for the same choice.
     */
    private void initBlackView() {
        // Defaults to 0 when nothing has been saved, so a fresh install follows the system night
        // mode.
        int i = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = i;


        if (i == 1) {//白天
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                // Binding must follow setContentView, because ButterKnife searches the window's
                // decor view. Before the layout is attached, the required lookups would fail.
                ButterKnife.bind(this);
            }
        } else if (i == 2) {//夜晚
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        } else if (i == 0) {
            // Masks uiMode down to its night bits, so the comparisons below ignore the other mode
            // flags.
            int t = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (t == Configuration.UI_MODE_NIGHT_YES) {//夜晚
                if (layoutDark != null) {
                    setContentView(layoutDark);
                    ButterKnife.bind(this);
                }
            } else if (t != Configuration.UI_MODE_NIGHT_YES) {//白天
                if (layoutWhite != null) {
                    setContentView(layoutWhite);
                    ButterKnife.bind(this);
                }
            }
        }
    }

    /**
     * Sizes rows and images from the display width in pixels. relay01 gets a sixth of the width
     * and relay02 half of it (three sixths). relay03 gets the width minus dp2Px(64). relay022 and
     * relay033 are offset by those first two widths plus dp2Px(8). For a 1080 px display, r01 =
     * 180 and r02 = 540, so relay022's left margin is 180 + dp2Px(8).
     */
    private void setWithSm() {

        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        int r01 = width / 6;
        int r02 = r01 * 3;
        int r03 = width - UIUtils.dp2Px(this, 64);

        ViewGroup.LayoutParams re01LayoutParams = relay01.getLayoutParams();
        re01LayoutParams.width = r01;
        relay01.setLayoutParams(re01LayoutParams);

        ViewGroup.LayoutParams re02LayoutParams = relay02.getLayoutParams();
        re02LayoutParams.width = r02;
        relay02.setLayoutParams(re02LayoutParams);

        ViewGroup.LayoutParams re03LayoutParams = relay03.getLayoutParams();
        re03LayoutParams.width = r03;
        relay03.setLayoutParams(re03LayoutParams);

        // The casts require relay022 and relay033 to sit directly inside a RelativeLayout, since a
        // view's layout params type comes from its parent.
        RelativeLayout.LayoutParams re022LayoutParams = (RelativeLayout.LayoutParams) relay022.getLayoutParams();
        re022LayoutParams.leftMargin = r01 + UIUtils.dp2Px(this, 8);
        relay022.setLayoutParams(re022LayoutParams);

        RelativeLayout.LayoutParams re033LayoutParams = (RelativeLayout.LayoutParams) relay033.getLayoutParams();
        re033LayoutParams.leftMargin = r02 + UIUtils.dp2Px(this, 8);
        relay033.setLayoutParams(re033LayoutParams);

        // Quarter and 15% shares of the width left after removing dp2Px(64). If that span is 888
        // px, r_4 = 222 and r_15 = (int) 133.2 = 133, truncated by the cast. lan04 is not resized
        // here and keeps its layout width.
        int r_4 = (width - UIUtils.dp2Px(this, 64)) / 4;
        int r_15 = (int) ((width - UIUtils.dp2Px(this, 64)) * 0.15);

        ViewGroup.LayoutParams i01 = lan01.getLayoutParams();
        i01.width = r_4;
        lan01.setLayoutParams(i01);
        ViewGroup.LayoutParams i02 = lan02.getLayoutParams();
        i02.width = r_4;
        lan02.setLayoutParams(i02);
        ViewGroup.LayoutParams i03 = lan03.getLayoutParams();
        i03.width = r_15;
        lan03.setLayoutParams(i03);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike initBlackView, the system-mode branch styles only on an explicit NIGHT_NO or
        // NIGHT_YES. An undefined night mode gets neither light nor dark here.
        if (myApplication.light_dark == 1) {//白天
            light();
        } else if (myApplication.light_dark == 2) {//夜晚
            dark();
        } else if (myApplication.light_dark == 0) {
            int t = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (t == Configuration.UI_MODE_NIGHT_YES) {//夜晚
                dark();
            } else if (t == Configuration.UI_MODE_NIGHT_NO) {//白天
                light();
            }
        }
    }

    /**
     * Rebuilds each text from getText().toString(), which drops any earlier spans, so repeated
     * resumes re-apply the same styling instead of stacking it. Styling runs only on API levels
     * above M; below that the texts stay plain.
     */
    private void light() {
        String string1 = otfree_1.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (string1.length() > 0) {
                // Bolds from two characters after the first "e" up to, but not including, one
                // character before the first "f". For "one two fix", "e" is at 2 and "f" at 8, so
                // indices 4 to 7 bold "two". If either letter is missing, indexOf gives -1 and the
                // resulting range is rejected by setSpan with an exception.
                SpannableString spannableStringBuilder = new SpannableString(string1);
                //字体加粗
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                        string1.indexOf("e") + 2, (string1.indexOf("f") - 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                otfree_1.setText(spannableStringBuilder);
            }
        }

        String string2 = otfree_2.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (string2.length() > 0) {
                // Bolds from the first "O" through the first "s" inclusive. The +1 is needed
                // because the span end is exclusive.
                SpannableString spannableStringBuilder = new SpannableString(string2);
                //字体加粗
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                        (string2.indexOf("O")), (string2.indexOf("s") + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                otfree_2.setText(spannableStringBuilder);
            }
        }

        String string3 = otfree_3.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (string3.length() > 0) {
                // Bolds from the first "n" through the first "s", then colors and bolds everything
                // from the first "w" to the end of the text. All three spans index the same
                // unmodified string.
                SpannableString spannableStringBuilder = new SpannableString(string3);
                //字体加粗
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                        (string3.indexOf("n")), (string3.indexOf("s") + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00A5FF")),
                        (string3.indexOf("w")), string3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                        (string3.indexOf("w")), string3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                otfree_3.setText(spannableStringBuilder);
            }
        }
    }

    /**
     * Applies exactly the same spans and the same fixed color as light(), so both themes get
     * identical emphasis on the three texts.
     */
    private void dark() {
        String string1 = otfree_1.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (string1.length() > 0) {
                SpannableString spannableStringBuilder = new SpannableString(string1);
                //字体加粗
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                        string1.indexOf("e") + 2, (string1.indexOf("f") - 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                otfree_1.setText(spannableStringBuilder);
            }
        }

        String string2 = otfree_2.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (string2.length() > 0) {
                SpannableString spannableStringBuilder = new SpannableString(string2);
                //字体加粗
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                        (string2.indexOf("O")), (string2.indexOf("s") + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                otfree_2.setText(spannableStringBuilder);
            }
        }

        String string3 = otfree_3.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (string3.length() > 0) {
                SpannableString spannableStringBuilder = new SpannableString(string3);
                //字体加粗
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                        (string3.indexOf("n")), (string3.indexOf("s") + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00A5FF")),
                        (string3.indexOf("w")), string3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                        (string3.indexOf("w")), string3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                otfree_3.setText(spannableStringBuilder);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only otfree_x is handled; any other view id falls through without effect. finish()
            // here runs the overridden finish with its slide-out animation.
            case R.id.otfree_x:

                finish();

                break;
        }
    }
}

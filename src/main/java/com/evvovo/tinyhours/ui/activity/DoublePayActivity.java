/*
 * Shows a screen of ten explanatory text lines and a close control, in a light or dark layout
 * picked from a stored theme setting, then recolours and bolds parts of each line. onCreate sets
 * the enter animation, inflates both layout variants and lets initBlackView choose one (1 light, 2
 * dark, 0 follow the system night mode), bind the views and store the choice in
 * myApplication.light_dark. onResume reads that shared value back and calls light() or dark().
 * Each of those rebuilds every TextView's text as a SpannableString, with spans placed by
 * character search or by fixed offsets.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;

/**
 * 提示双重支付页面
 */
public class DoublePayActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Close control; the only view given a click listener, and tapping it finishes the activity.
     */
    @BindView(R.id.dp_x)
    LinearLayout dp_x;
    /**
     * double_1 to double_10 are read back and restyled in light() and dark(), so their span
     * positions depend on the exact wording of the strings in the layout.
     */
    @BindView(R.id.double_1)
    TextView double_1;
    @BindView(R.id.double_2)
    TextView double_2;
    @BindView(R.id.double_3)
    TextView double_3;
    @BindView(R.id.double_4)
    TextView double_4;
    @BindView(R.id.double_5)
    TextView double_5;
    @BindView(R.id.double_6)
    TextView double_6;
    @BindView(R.id.double_7)
    TextView double_7;
    @BindView(R.id.double_8)
    TextView double_8;
    @BindView(R.id.double_9)
    TextView double_9;
    @BindView(R.id.double_10)
    TextView double_10;

    /**
     * Root of the light layout variant, inflated in onCreate before the theme is known so that
     * initBlackView only has to choose between two ready views.
     */
    private View layoutWhite;
    /**
     * Root of the dark layout variant; it has the same view ids as the light one, so one set of
     * bound fields serves either.
     */
    private View layoutDark;

    /**
     * Overridden so that every exit from this screen, including the dp_x tap, plays the same exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        // This must come right after finish() to replace the default exit transition: the previous
        // screen fades in while this one slides out toward the bottom.
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the screen enters from the bottom while the previous one
        // fades out.
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);

        // Both layouts are inflated with no parent, so neither is attached to anything until
        // setContentView is called with one of them.
        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.activity_double_pay, null);
        layoutDark = inflater.inflate(R.layout.activity_double_pay_dark, null);
        //根据白天黑夜模式设置布局颜色
        initBlackView();
        // Only safe after initBlackView, because dp_x is assigned by ButterKnife.bind inside it;
        // before that the field is still null.
        dp_x.setOnClickListener(this);
    }

    //根据白天黑夜模式设置布局颜色
    private void initBlackView() {
        // Theme choice from shared preferences under the key myApplication.black_theme; it
        // defaults to 0 (follow the system) when nothing is stored.
        int black = preferences.getInt(myApplication.black_theme, 0);
        // Saved in the shared application object so onResume can style the text to match the
        // layout chosen here without reading the preference again.
        myApplication.light_dark=black;
        // Value 1 forces the light layout whatever the system night mode is.
        if (black == 1) {
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                // Binding must follow setContentView, because the generated binder looks views up
                // in the window's decor view; bound any earlier, the fields would stay null.
                ButterKnife.bind(this);
            }

        } else if (black == 2) {
            // Value 2 forces the dark layout.
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }

        } else if (black == 0) {
            // Masking uiMode keeps only the night-mode bits, so the switch below compares against
            // NIGHT_NO and NIGHT_YES and ignores other flags such as screen size.
            int currentNightMode =
                    getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                // default is grouped with NIGHT_NO, so UI_MODE_NIGHT_UNDEFINED or any other value
                // also gets the light layout.
                default:
                case Configuration.UI_MODE_NIGHT_NO:{
                    // Night mode is not active,
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }
                }
                break;
                case Configuration.UI_MODE_NIGHT_YES:{
                    // Night mode is active,
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }
                }
                break;
            }
        }


    }

    /**
     * Styling is reapplied on each resume rather than once in onCreate; the text is rebuilt from
     * plain strings each time, so spans do not pile up.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Mirrors the choice made in initBlackView, so the span colours match the layout variant
        // shown.
        if (myApplication.light_dark == 1) {
            light();
        } else if (myApplication.light_dark == 2) {
            dark();
        } else if (myApplication.light_dark == 0) {
            int currentNightMode =
                    getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Unlike initBlackView, this switch has no default branch, so with
            // UI_MODE_NIGHT_UNDEFINED the layout is light but no spans are applied.
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active,
                    light();
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active,
                    dark();
                    break;
            }
        }

    }


    private void light() {

        // toString() returns the plain characters without any earlier spans, which is why calling
        // this on every resume does not stack styles.
        String str_1 = double_1.getText().toString();
        // Every block here applies spans only on releases after M (API 23) and only when the text
        // is non-empty; otherwise the text is left unstyled.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_1.length() > 0) {
            SpannableString spannableString = new SpannableString(str_1);
            // Colours from the first '8' up to, but not including, the first ','; for example, '8'
            // at 12 and ',' at 20 colours indices 12 to 19. If either character is missing, or the
            // comma comes first, setSpan throws IndexOutOfBoundsException.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008CD8")), str_1.indexOf("8"), str_1.indexOf(","), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span runs from the first '0' to the end of the string, because
            // SPAN_EXCLUSIVE_EXCLUSIVE ends it before index length().
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008CD8")), str_1.indexOf("0"), str_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_1.setText(spannableString);
        }
        String str_2 = double_2.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_2.length() > 0) {
            SpannableString spannableString = new SpannableString(str_2);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00598A")), str_2.indexOf("1"), str_2.indexOf(","), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Starts one character before the first '.'; for example, '.' at 30 colours from 29 to
            // the end, which takes in the character just before the dot.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00598A")), str_2
                            .indexOf(".") - 1,
                    str_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_2.setText(spannableString);
        }
        String str_3 = double_3.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_3.length() > 0) {
            SpannableString spannableString = new SpannableString(str_3);
            // The +1 makes the bold range include the first 'y' itself; 'W' at 0 and 'y' at 6
            // bolds indices 0 to 6.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_3.indexOf("W"), str_3
                    .indexOf("y") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_3.indexOf("T"), str_3
                    .indexOf("S") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_3.setText(spannableString);
        }
        String str_4 = double_4.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_4.length() > 0) {
            SpannableString spannableString = new SpannableString(str_4);
            // The end is one before the first 'a', and SPAN_EXCLUSIVE_EXCLUSIVE stops before that
            // end index; for example, 'a' at 30 gives end 29, so indices up to 28 are styled. The
            // colour and bold spans below cover the same range.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008CD8")), str_4
                    .indexOf("b"), str_4.indexOf("a") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_4.indexOf("b"), str_4
                    .indexOf("a") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Fixed offsets 44 to 58 style 14 characters (indices 44 to 57); the text must be at
            // least 58 characters long or setSpan throws.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008CD8")), 44, 58,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 44, 58, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            // From the first 'D' through the end of the string, in colour and bold alike.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008CD8")), str_4
                    .indexOf("D"), str_4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_4.indexOf("D"), str_4
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_4.setText(spannableString);
        }

        String str_5 = double_5.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_5.length() > 0) {
            SpannableString spannableString = new SpannableString(str_5);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00598A")), str_5
                    .indexOf("b"), str_5.indexOf("a") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_5.indexOf("b"), str_5
                    .indexOf("a") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Fixed offsets 45 to 58 style 13 characters; they differ from double_4's 44 to 58, so
            // each line needs its own offsets.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00598A")), 45, 58,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 45, 58, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00598A")), str_5
                    .indexOf("D"), str_5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_5.indexOf("D"), str_5
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_5.setText(spannableString);
        }

        String str_6 = double_6.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_6.length() > 0) {
            SpannableString spannableString = new SpannableString(str_6);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_6.indexOf("W"), str_6
                    .indexOf("y") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Second bold range runs from the first 'O' through the first 'E' inclusive.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_6.indexOf("O"), str_6
                    .indexOf("E") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_6.setText(spannableString);
        }
        String str_7 = double_7.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_7.length() > 0) {
            SpannableString spannableString = new SpannableString(str_7);
            // Ends nine characters after the first '0', so the '0' and the next eight characters
            // are included; for example, 'b' at 5 and '0' at 20 styles indices 5 to 28.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008CD8")), str_7
                    .indexOf("b"), str_7.indexOf("0") + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_7.indexOf("b"), str_7
                    .indexOf("0") + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Fixed offsets 60 to 73 style 13 characters, so double_7's text must be at least 73
            // characters long.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008CD8")), 60, 73,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 60, 73, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008CD8")), str_7
                    .indexOf("D"), str_7.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_7.indexOf("D"), str_7
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_7.setText(spannableString);
        }
        String str_8 = double_8.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_8.length() > 0) {
            SpannableString spannableString = new SpannableString(str_8);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00598A")), str_8
                    .indexOf("b"), str_8.indexOf("a") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_8.indexOf("b"), str_8
                    .indexOf("a") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Fixed offsets 46 to 60 style 14 characters in double_8.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00598A")), 46, 60,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 46, 60, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00598A")), str_8
                    .indexOf("D"), str_8.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_8.indexOf("D"), str_8
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_8.setText(spannableString);
        }
        String str_9 = double_9.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_9.length() > 0) {
            SpannableString spannableString = new SpannableString(str_9);
            // Bolds from the first 'A' through the first 's' inclusive.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_9.indexOf("A"), str_9
                    .indexOf("s") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Fixed offsets 42 to 47 bold five characters, and the next span bolds everything from
            // index 54 to the end, so the text must be at least 54 characters long.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 42, 47, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 54, str_9.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            double_9.setText(spannableString);
        }
        String str_10 = double_10.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_10.length() > 0) {
            SpannableString spannableString = new SpannableString(str_10);
            // double_10 uses exactly the same ranges as double_9, so the two strings must have
            // matching lengths and character positions.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_10.indexOf("A"), str_10
                    .indexOf("s") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 42, 47, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 54, str_10.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            double_10.setText(spannableString);
        }


    }


    /**
     * Same ranges as light(), with a different pair of accent colours for the dark layout; a
     * change to a range in one method must be copied to the other or the two themes will highlight
     * different text.
     */
    private void dark() {
        String str_1 = double_1.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_1.length() > 0) {
            SpannableString spannableString = new SpannableString(str_1);
            // Dark counterpart of double_1's colour, applied over the same '8'-to-',' range and
            // the '0'-to-end range.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28BAFC")), str_1.indexOf("8"), str_1.indexOf(","), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28BAFC")), str_1.indexOf("0"), str_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_1.setText(spannableString);
        }
        String str_2 = double_2.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_2.length() > 0) {
            SpannableString spannableString = new SpannableString(str_2);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0B79AB")), str_2.indexOf("1"), str_2.indexOf(","), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0B79AB")), str_2
                            .indexOf(".") - 1,
                    str_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_2.setText(spannableString);
        }
        String str_3 = double_3.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_3.length() > 0) {
            SpannableString spannableString = new SpannableString(str_3);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_3.indexOf("W"), str_3
                    .indexOf("y") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_3.indexOf("T"), str_3
                    .indexOf("S") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_3.setText(spannableString);
        }
        String str_4 = double_4.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_4.length() > 0) {
            SpannableString spannableString = new SpannableString(str_4);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28BAFC")), str_4
                    .indexOf("b"), str_4.indexOf("a") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_4.indexOf("b"), str_4
                    .indexOf("a") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Same fixed 44 to 58 offsets as in light(); they depend on both layout variants
            // holding identical text.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28BAFC")), 44, 58,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 44, 58, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28BAFC")), str_4
                    .indexOf("D"), str_4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_4.indexOf("D"), str_4
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_4.setText(spannableString);
        }

        String str_5 = double_5.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_5.length() > 0) {
            SpannableString spannableString = new SpannableString(str_5);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0B79AB")), str_5
                    .indexOf("b"), str_5.indexOf("a") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_5.indexOf("b"), str_5
                    .indexOf("a") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0B79AB")), 45, 58,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 45, 58, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0B79AB")), str_5
                    .indexOf("D"), str_5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_5.indexOf("D"), str_5
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_5.setText(spannableString);
        }

        String str_6 = double_6.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_6.length() > 0) {
            SpannableString spannableString = new SpannableString(str_6);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_6.indexOf("W"), str_6
                    .indexOf("y") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_6.indexOf("O"), str_6
                    .indexOf("E") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_6.setText(spannableString);
        }
        String str_7 = double_7.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_7.length() > 0) {
            SpannableString spannableString = new SpannableString(str_7);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28BAFC")), str_7
                    .indexOf("b"), str_7.indexOf("0") + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_7.indexOf("b"), str_7
                    .indexOf("0") + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28BAFC")), 60, 73,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 60, 73, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28BAFC")), str_7
                    .indexOf("D"), str_7.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_7.indexOf("D"), str_7
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_7.setText(spannableString);
        }
        String str_8 = double_8.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_8.length() > 0) {
            SpannableString spannableString = new SpannableString(str_8);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0B79AB")), str_8
                    .indexOf("b"), str_8.indexOf("a") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_8.indexOf("b"), str_8
                    .indexOf("a") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0B79AB")), 46, 60,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 46, 60, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0B79AB")), str_8
                    .indexOf("D"), str_8.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_8.indexOf("D"), str_8
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            double_8.setText(spannableString);
        }
        String str_9 = double_9.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_9.length() > 0) {
            SpannableString spannableString = new SpannableString(str_9);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_9.indexOf("A"), str_9
                    .indexOf("s") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 42, 47, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 54, str_9.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            double_9.setText(spannableString);
        }
        String str_10 = double_10.getText().toString();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && str_10.length() > 0) {
            SpannableString spannableString = new SpannableString(str_10);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str_10.indexOf("A"), str_10
                    .indexOf("s") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 42, 47, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 54, str_10.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            double_10.setText(spannableString);
        }
    }


    /**
     * Handles taps on the views that use this activity as their listener; only dp_x is registered.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dp_x:
                // Goes through the overridden finish(), so the exit animation plays.
                finish();

                break;
        }

    }
}

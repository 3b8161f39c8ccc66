/*
 * Keeps at most one banner, in a static field. show dismisses any previous banner and adds a new
 * TextView over the activity's content frame. It then posts the shared HIDE runnable to remove the
 * banner after two seconds, and a tap removes it early.
 */
package com.evvovo.tinyhours.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a short notice banner at the top of the current screen, in place of a Toast.
 */
public class TopWindowUtils {
    private static final long SHOW_MS = 2000;
    private static TextView banner;
    /**
     * A single shared runnable lets dismiss cancel the current banner's pending hide by identity.
     */
    private static final Runnable HIDE = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public static void show(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // This also cancels the old banner's timer; otherwise that timer would fire later and
        // remove the new banner early.
        dismiss();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setTextSize(15);
        view.setBackgroundColor(Color.parseColor("#D32F2F"));
        // The padding is 12dp, doubled at the top. At density 3 that gives 36 px on the sides and
        // bottom and 72 px on top.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad * 2, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The content view is a FrameLayout, so Gravity.TOP pins the banner to the top edge, drawn
        // over the screen's views.
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner = view;
        view.postDelayed(HIDE, SHOW_MS);
    }

    public static void dismiss() {
        if (banner != null) {
            banner.removeCallbacks(HIDE);
            ViewGroup parent = (ViewGroup) banner.getParent();
            if (parent != null) {
                parent.removeView(banner);
            }
            // With the field cleared, a second dismiss from the timer or a tap does nothing.
            banner = null;
        }
    }
}

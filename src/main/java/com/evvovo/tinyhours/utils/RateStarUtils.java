package com.evvovo.tinyhours.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evvovo.tinyhours.beans.response.Entrys;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Calendar;
import java.util.List;

/**
 * The in-app rating prompt. "RateStar" (timeRound preferences, seconds) is when the prompt last
 * showed, or the first start; these checks raise "RateStarShow", and MainActivity calls judgeStar
 * on the next overview tab and clears the flag.
 */
public class RateStarUtils {

    /** Seven days, as in JobListFragment's rating check. */
    private static final long RATE_INTERVAL = 7 * 24 * 60 * 60;
    /** Entries created since the last prompt before it is raised again. */
    private static final int RATE_ENTRIES = 5;

    /** After a new entry: enough entries created since RateStar, and seven days gone. */
    public static void entryJudgeTime(Context context, List<Entrys> entries, SharedPreferences.Editor editor) {
        if (context == null || entries == null) {
            return;
        }
        long lastRate = context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).getLong("RateStar", 0);
        int newEntries = 0;
        for (Entrys entry : entries) {
            if (entry.createTime > lastRate) {
                newEntries++;
            }
        }
        if (newEntries >= RATE_ENTRIES && intervalPassed(lastRate)) {
            editor.putBoolean("RateStarShow", true);
            editor.commit();
        }
    }

    /** After a PDF export: seven days gone since RateStar. */
    public static void entryJudgeTime2(Context context, SharedPreferences.Editor editor) {
        if (context == null) {
            return;
        }
        long lastRate = context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).getLong("RateStar", 0);
        if (intervalPassed(lastRate)) {
            editor.putBoolean("RateStarShow", true);
            editor.commit();
        }
    }

    /** Asks Play for the review card; without the Play Store the request fails and nothing shows. */
    public static void judgeStar(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                manager.launchReviewFlow(activity, task.getResult());
            } else {
                Log.e("RateStarUtils", "review not available: " + task.getException());
            }
        });
    }

    private static boolean intervalPassed(long lastRate) {
        return Calendar.getInstance().getTimeInMillis() / 1000 - lastRate > RATE_INTERVAL;
    }
}

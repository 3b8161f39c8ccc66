/*
 * Static helpers that drive Robolectric activities the way a user would. `settle` advances the
 * paused main looper one second at a time and sleeps in real time so worker threads can progress.
 * `follow` and `dialog` build on `settle` to wait for a started activity or a tagged fragment's
 * view. The `click` overloads and `find` act on views and leave posted work time to run. All
 * waiting moves the main looper's clock, so looper time runs well ahead of wall time.
 */
package com.evvovo.tinyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Steps through the app's screens as a user would, shared by JobsTest and ExportTest. */
final class Screens {

    private Screens() {
    }

    /**
     * Runs every main-looper task that falls due within the next `seconds` of looper time.
     */
    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** Lets the main looper and the app's worker threads run until done holds, for up to 5 s. */
    static boolean settle(BooleanSupplier done) throws InterruptedException {
        // Each round advances looper time by 1 s and sleeps 50 ms of real time. The 5 s limit is
        // therefore wall time, while the looper clock can move up to 100 s.
        for (int i = 0; i < 100; i++) {
            idleFor(1);
            if (done.getAsBoolean()) {
                return true;
            }
            // `idleFor` only runs main-looper tasks, so the real sleep is what gives other threads
            // time to finish.
            Thread.sleep(50);
        }
        // Reached after 100 failed checks; callers wrap the result in `assertTrue`, so the test
        // fails at the call site.
        return false;
    }

    /**
     * Builds the next activity from the very intent that was started, so its extras reach the new
     * screen. `setup` takes it through create, start and resume.
     */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) throws Exception {
        assertTrue(settle(() -> shadowOf(from).peekNextStartedActivity() != null));
        // Unlike `peek`, this removes the intent from the queue, so a second `follow` from the
        // same activity waits for a newer start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        idleFor(1);
        return c;
    }

    static View dialog(Activity a, String tag) throws Exception {
        // The tag doubles as the failure message. The fragment's view must be checked as well,
        // because a fragment can be found by tag before its view exists.
        assertTrue(tag, settle(() -> fragment(a, tag) != null && fragment(a, tag).getView() != null));
        return fragment(a, tag).getView();
    }

    static Fragment fragment(Activity a, String tag) {
        // Throws `ClassCastException` if the activity is not a `FragmentActivity`; returns null
        // when no fragment carries the tag.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void click(Activity a, int id) throws Exception {
        click(a.findViewById(id));
    }

    static void click(View root, int id) throws Exception {
        click(root.findViewById(id));
    }

    static void click(View v) throws Exception {
        // A missing id then fails as an assertion instead of a `NullPointerException` in
        // `performClick`.
        assertNotNull(v);
        v.performClick();
        idleFor(1);
    }

    /**
     * Depth-first, parent before children; returns the first `TextView` (or subclass, such as
     * `Button`) whose characters equal `shown` exactly. Returns null if nothing matches.
     */
    static View find(View v, String shown) {
        if (v instanceof TextView && shown.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

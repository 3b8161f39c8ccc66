/*
 * Drives the real activities under Robolectric and advances the main looper's fake clock with
 * idle(), so delayed posts such as the splash fire. Each test then inspects which activity a
 * screen asks to start next. Tests seed the app's "timeRound" shared preferences and the DBManager
 * database before building the activity under test. shownTab identifies the visible tab as the
 * single added, unhidden fragment in the fg_contain container.
 */
package com.evvovo.tinyhours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.ui.activity.LoginPasscodeActivity;
import com.evvovo.tinyhours.ui.activity.StartActivity;
import com.evvovo.tinyhours.ui.fragment.EntriesFragment;
import com.evvovo.tinyhours.ui.fragment.JobListFragment;
import com.evvovo.tinyhours.ui.fragment.MoreFragment;
import com.evvovo.tinyhours.ui.fragment.OverViewFragment;
import com.evvovo.tinyhours.ui.fragment.OverViewFragmentNew;
import com.evvovo.tinyhours.utils.DBManager;
import com.jkb.slidemenu.SlideMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** Jobs 1-3: the start screen, the passcode lock and the main screen with its tabs and slide menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Advances the paused main looper's clock and runs every task that falls due, so delays pass
     * without real waiting.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** Runs StartActivity and returns the activity it opens after its 500 ms splash. */
    private static Intent startFromLauncher() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // One second of fake time outlasts the splash delay. After it, StartActivity must have
        // finished and queued the activity it opens.
        idle(1);
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Fails if more than one fragment is visible in the tab container, and returns null when none
     * is.
     */
    private static Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fg_contain) {
                assertNull("one tab page at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void launcherReachesMainActivityOnTheNewOverview() {
        Intent next = startFromLauncher();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the defaults are written on the first start
        assertTrue(new java.io.File(app().getExternalFilesDir("TinyHours"), "Prefer.txt").exists());
        assertTrue(new java.io.File(app().getExternalFilesDir("TinyHours"), "Subscribe.txt").exists());

        // The launcher's intent is passed in, so MainActivity starts exactly as it would after the
        // splash.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1);
        assertTrue(shownTab(main) instanceof OverViewFragmentNew);
    }

    @Test
    public void anUpgradingSignedInUserWithNoCloudPreferenceGetsPastTheSplash() {
        // A stored previous version code and user id stand for a signed-in user upgrading. The
        // test passes if the splash still reaches its next activity when no cloud preference
        // exists for that id.
        app().getSharedPreferences("timeRound", Context.MODE_PRIVATE).edit()
                .putLong("PreVersionCode", 2150).putString("userId", "no-cloud-preference").commit();
        startFromLauncher();
    }

    private LoginPasscodeActivity lockScreen() {
        // A stored passCode makes the launcher route to the lock screen instead of MainActivity.
        app().getSharedPreferences("timeRound", Context.MODE_PRIVATE).edit().putString("passCode", "2468").commit();
        Intent next = startFromLauncher();
        assertEquals(LoginPasscodeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginPasscodeActivity.class, next).setup().get();
    }

    /**
     * Clicks each digit key in turn, then idles a second so any delayed reaction to the last digit
     * has run.
     */
    private static void type(Activity lock, int... keys) {
        for (int key : keys) {
            lock.findViewById(key).performClick();
        }
        idle(1);
    }

    @Test
    public void passcodeLockOpensMainOnlyForTheRightCode() {
        LoginPasscodeActivity lock = lockScreen();
        // 1357 does not match the stored code: the lock stays open and starts nothing.
        type(lock, R.id.loginP_shu1, R.id.loginP_shu3, R.id.loginP_shu5, R.id.loginP_shu7);
        assertFalse(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());

        // 2468 matches the stored passCode, so the lock finishes and starts MainActivity.
        type(lock, R.id.loginP_shu2, R.id.loginP_shu4, R.id.loginP_shu6, R.id.loginP_shu8);
        assertTrue(lock.isFinishing());
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passcodeLockExitsOnTheSecondBack() {
        LoginPasscodeActivity lock = lockScreen();
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        lock.onBackPressed();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void homePressLocksTheScreenOnReturn() {
        // With a passcode set, the test sends the ACTION_CLOSE_SYSTEM_DIALOGS broadcast with
        // reason "homekey" and then runs a full pause-to-resume cycle. After that, some started
        // activity must be the lock screen.
        app().getSharedPreferences("timeRound", Context.MODE_PRIVATE).edit().putString("passCode", "2468").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1);
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(1);
        controller.pause().stop().restart().start().resume();
        idle(1);
        boolean locked = false;
        // Drains every queued start intent, because other activities may be started as well. Only
        // the presence of the lock screen is asserted.
        for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            locked |= LoginPasscodeActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(locked);
    }

    @Test
    public void eachTabShowsItsPageAndARecreatedScreenKeepsIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle(1);
        // Each row pairs a tab button id with the fragment class its click must show.
        Object[][] tabs = {{R.id.entries, EntriesFragment.class}, {R.id.jobsLis, JobListFragment.class},
                {R.id.more, MoreFragment.class}, {R.id.overview, OverViewFragment.class},
                {R.id.overview_new, OverViewFragmentNew.class}};
        for (Object[] tab : tabs) {
            main.findViewById((Integer) tab[0]).performClick();
            idle(1);
            Fragment shown = shownTab(main);
            assertTrue(app().getResources().getResourceEntryName((Integer) tab[0]) + " shows " + shown,
                    ((Class<?>) tab[1]).isInstance(shown));
        }
        main.findViewById(R.id.entries).performClick();
        idle(1);
        // recreate() goes through destruction and state restore, so the Entries tab picked just
        // before must be the one shown again.
        main = controller.recreate().get();
        idle(1);
        assertTrue(shownTab(main) instanceof EntriesFragment);
    }

    /**
     * Inserts a job row straight into the "job" table, with empty pay-period and week arrays and a
     * zeroed location JSON. This bypasses the app's own job creation.
     */
    private static void addJob(String id, String name) {
        SQLiteDatabase db = DBManager.getIntance(app()).openDb();
        ContentValues v = new ContentValues();
        v.put("jobId", id);
        v.put("jobName", name);
        v.put("rate", 20.0);
        v.put("pe", "[]");
        v.put("week", "[]");
        v.put("location", "{\"placeName\":\"\",\"range\":0.5,\"latitude\":0,\"longitude\":0,\"leave\":0,\"arrive\":0}");
        v.put("deleted", 0);
        db.insert("job", null, v);
    }

    @Test
    public void slideMenuListsTheJobsAndStoresTheChoice() throws Exception {
        // Empties the job table first, so only the two seeded jobs exist.
        DBManager.getIntance(app()).openDb().delete("job", null, null);
        addJob("job-a", "Alpha");
        addJob("job-b", "Bravo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView offClock = main.findViewById(R.id.rv_main_slide_off_clock);
        // The adapter may be filled after setup returns. This waits up to 50 rounds, using fake
        // looper time plus 20 ms real sleeps, until it holds two items.
        for (int i = 0; i < 50 && (offClock.getAdapter() == null || offClock.getAdapter().getItemCount() < 2); i++) {
            idle(1);
            Thread.sleep(20);
        }
        assertEquals(2, offClock.getAdapter().getItemCount());

        main.openSlideMenu();
        idle(1);
        assertTrue(((SlideMenuLayout) main.findViewById(R.id.sl_main)).isLeftSlideOpen());
        // The slide list is measured and laid out by hand at 600 px wide, so a view holder exists
        // at position 1 to click.
        offClock.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        offClock.layout(0, 0, 600, offClock.getMeasuredHeight());
        offClock.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(1);
        // After clicking the second job, both job ids must appear under ovclickids. The value is
        // read before the cleanup below empties the table.
        String ids = app().getSharedPreferences("timeRound", Context.MODE_PRIVATE).getString("ovclickids", "");
        // the database outlives the test (DBManager is a process-wide singleton), so leave it empty
        DBManager.getIntance(app()).openDb().delete("job", null, null);
        assertTrue(ids, ids.contains("job-a") && ids.contains("job-b"));
    }
}

/*
 * Drives the settings screens under Robolectric and checks each choice in up to three places: the
 * views, `Prefer.txt` read back through `stored()`, and the fields of the shared `MyApplication`.
 * Because that object outlives each test, `keep` snapshots the fields these tests change and
 * `restore` writes them back afterwards. Sheets are reached by clicking a row and then looking up
 * the fragment by tag. Most steps idle the main looper so posted work and dismissals finish before
 * the asserts run.
 */
package com.evvovo.tinyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.activity.ChangePassCodeActivity;
import com.evvovo.tinyhours.ui.activity.CurrencyActivity;
import com.evvovo.tinyhours.ui.activity.LoginChangeActivity;
import com.evvovo.tinyhours.ui.activity.LoginPasscodeActivity;
import com.evvovo.tinyhours.ui.activity.LoginRegisterActivity;
import com.evvovo.tinyhours.ui.activity.PassCodeActivity;
import com.evvovo.tinyhours.ui.activity.PasscodeOffActivity;
import com.evvovo.tinyhours.ui.activity.PasscodeOnActivity;
import com.evvovo.tinyhours.ui.activity.PdfActivity;
import com.evvovo.tinyhours.ui.activity.PreferenceActivity;
import com.evvovo.tinyhours.ui.activity.StartActivity;
import com.evvovo.tinyhours.ui.activity.SubscribeActivity;
import com.evvovo.tinyhours.ui.activity.TemplateListActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.UIUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.Reader;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** Jobs 19-21: preferences, currency, app icon, passcode on / change / off, the More screen's rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private SharedPreferences sp;
    /**
     * Taken once per test instance, but it is the same object every test sees, which is why
     * `restore` must undo every change.
     */
    private final MyApplication my = MyApplication.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The "timeRound" preferences file holds the passcode and theme values asserted below.
        sp = app.getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        try {
            // A second `initialize` in the same process throws `IllegalStateException`, which the
            // catch absorbs.
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyDone) {
            // one WorkManager per test JVM
        }
    }

    /**
     * Index order must match both the array in `keep` and the casts in `restore`. Reordering one
     * of them swaps values or throws `ClassCastException`.
     */
    private Object[] before;

    /** MyApplication is one object for the whole test JVM: put back what these tests change. */
    @Before
    public void keep() {
        // `int` getters are boxed to `Integer` here, and `restore` unboxes them with `(int)`
        // casts.
        before = new Object[]{my.doublePayd, my.ovdip, my.single_clock, my.hrs_zhidu, my.getBadge(), my.getTimeR(),
                my.getDefwPo(), my.getDefws(), my.getTfPo(), my.getTfStr(), my.getIs12_24tf(), my.getCurrencyPo(),
                my.getCurrencyString(), my.light_dark};
    }

    @After
    public void restore() {
        my.doublePayd = (int) before[0];
        my.ovdip = (int) before[1];
        my.single_clock = (int) before[2];
        my.hrs_zhidu = (int) before[3];
        my.setBadge((int) before[4]);
        my.setTimeR((int) before[5]);
        my.setDefwPo((int) before[6]);
        my.setDefws((String) before[7]);
        my.setTfPo((int) before[8]);
        my.setTfStr((String) before[9]);
        // The setter for this value is named `set12_24timeFormat`, while its getter is
        // `getIs12_24tf`.
        my.set12_24timeFormat((int) before[10]);
        my.setCurrencyPo((int) before[11]);
        my.setCurrencyString((String) before[12]);
        my.light_dark = (int) before[13];
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    private LocalPreference stored() throws Exception {
        // Reads what the screen last wrote under the external files dir "TinyHours", so the checks
        // cover persistence and not just memory. Try-with-resources closes the reader.
        try (Reader r = CacheUtils.getInstance().readItems(new File(app.getExternalFilesDir("TinyHours"), "Prefer.txt"))) {
            return GsonUtils.getInstance().fromJson(r, LocalPreference.class);
        }
    }

    private static PreferenceActivity preferences() {
        // One second of idling after `setup` lets work posted during start-up run before the test
        // touches the views.
        PreferenceActivity a = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        idle(1);
        return a;
    }

    /** Taps a preference row that opens a bottom sheet and returns the sheet's view. */
    private static View sheet(PreferenceActivity a, int row, String tag) {
        a.findViewById(row).performClick();
        idle(1);
        // There is no wait loop here: if the sheet is not added within that one second, or the tag
        // differs, `f` is null and `getView` throws.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f.getView();
    }

    /** Picks a list row in a sheet and closes it with Done. */
    private static void pickInList(View sheet, int list, int position, int done) {
        ListView lv = sheet.findViewById(list);
        // Builds the row view straight from the adapter, so the click works even if the list has
        // not been laid out. The position also serves as the row id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        sheet.findViewById(done).performClick();
        // Two seconds cover the sheet's dismissal and the preference screen's refresh.
        idle(2);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eachPreferenceSwitchLandsInPreferTxtAndMyApplication() throws Exception {
        PreferenceActivity a = preferences();
        int[] switches = {R.id.prefer_switch, R.id.ovd_switch, R.id.singleC_switch, R.id.hrs_switch,
                R.id.badges_switch, R.id.pyh_switch};
        for (int id : switches) {
            Switch sw = a.findViewById(id);
            // Captured before the click, as a 0/1 int: a switch that starts checked is expected to
            // store 0.
            int expected = sw.isChecked() ? 0 : 1;
            sw.performClick();
            LocalPreference p = stored();
            // Both arrays list their slots in the same order as `switches`, so index `i` lines up
            // across all three.
            int[] file = {p.doublepay, p.ovdip, p.singleClockIn, p.allInHrs, p.badge, p.timeRound};
            int[] live = {my.doublePayd, my.ovdip, my.single_clock, my.hrs_zhidu, my.getBadge(), my.getTimeR()};
            // Only the slot of the switch just clicked is asserted; the other slots are not
            // checked on this pass.
            for (int i = 0; i < switches.length; i++) {
                if (switches[i] == id) {
                    // The resource entry name makes a failure report which switch was wrong.
                    String name = app.getResources().getResourceEntryName(id);
                    assertEquals(name + " in Prefer.txt", expected, file[i]);
                    assertEquals(name + " in MyApplication", expected, live[i]);
                }
            }
        }
    }

    @Test
    public void darkThemeApplies() {
        PreferenceActivity a = preferences();
        View sheet = sheet(a, R.id.black_theme, "blackDialogFragment");
        sheet.findViewById(R.id.dark_layout).performClick();
        sheet.findViewById(R.id.black_x).performClick();
        idle(2);
        // Choosing the dark row and closing the sheet is expected to store 2 under the key in
        // `my.black_theme`; an absent key would read as 0.
        assertEquals(2, sp.getInt(my.black_theme, 0));
        assertEquals("Dark", text(a, R.id.black_theme_text));
        // The first child of the content frame is the screen's root layout. Its background must be
        // a `ColorDrawable` of exactly this color, or the cast fails.
        View root = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0xFF1C1C1E, ((ColorDrawable) root.getBackground()).getColor());
    }

    @Test
    public void firstDayOfWeekMovesTheWeekBounds() throws Exception {
        PreferenceActivity a = preferences();
        Calendar wed = Calendar.getInstance();
        // Noon in the middle of the week, so the day is the same whatever the local time zone.
        wed.set(2024, Calendar.MAY, 15, 12, 0, 0); // a Wednesday
        // Converted to seconds because `getWeekBegin` is given epoch seconds here.
        long secs = wed.getTimeInMillis() / 1000;
        // Row 0 is picked first to record a baseline week start. Row 1 is then confirmed as Monday
        // by its label and must move the start by exactly 86400 s, one day.
        pickInList(sheet(a, R.id.canlendar_lay, "DefWeekDialogFragment"), R.id.defw_list, 0, R.id.defw_x);
        long sundayStart = UIUtils.getWeekBegin(secs, my.getDefwPo());
        pickInList(sheet(a, R.id.canlendar_lay, "DefWeekDialogFragment"), R.id.defw_list, 1, R.id.defw_x);
        assertEquals(1, stored().CalendarWeeks);
        assertEquals(app.getString(R.string.monday), text(a, R.id.canlendar_status));
        assertEquals(sundayStart + 86400, UIUtils.getWeekBegin(secs, my.getDefwPo()));
    }

    @Test
    public void timeFormatSwitchesBetween12And24Hours() throws Exception {
        PreferenceActivity a = preferences();
        // Row 2 is expected to set the stored flag to 0 and show the 24-hour label; row 1 sets it
        // to 1. Only the value 1 is also checked in the file.
        pickInList(sheet(a, R.id.time_format_lay, "TimeFormatDialogFragment"), R.id.tf_list, 2, R.id.tf_x);
        assertEquals(0, my.getIs12_24tf());
        assertEquals(app.getString(R.string.hour_24), text(a, R.id.time_format_status));
        pickInList(sheet(a, R.id.time_format_lay, "TimeFormatDialogFragment"), R.id.tf_list, 1, R.id.tf_x);
        assertEquals(1, my.getIs12_24tf());
        assertEquals(1, stored().timeFormat);
    }

    @Test
    public void aCurrencyChoiceShowsItsSymbol() throws Exception {
        // The controller is kept so the screen can be paused and stopped, then restarted and
        // resumed, like returning from the currency screen.
        ActivityController<PreferenceActivity> prefs = Robolectric.buildActivity(PreferenceActivity.class).setup();
        PreferenceActivity pref = prefs.get();
        pref.findViewById(R.id.currency1_lay).performClick();
        prefs.pause().stop();
        Intent next = shadowOf(pref).getNextStartedActivity();
        CurrencyActivity a = Robolectric.buildActivity(CurrencyActivity.class, next).setup().get();
        RecyclerView rv = a.findViewById(R.id.currency_rv);
        rv.scrollToPosition(0);
        // Measuring 600 px wide and up to 2000 px tall, then laying out by hand, creates the view
        // holders. Without this, `findViewHolderForAdapterPosition(1)` can return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 600, rv.getMeasuredHeight());
        // Position 1 is expected to store currency 1 and show the symbol "Kz" once the preference
        // screen resumes.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        a.findViewById(R.id.currency_back).performClick();
        assertEquals(1, stored().currency);
        // The status text is only checked after `restart().resume()`, so the screen must refresh
        // it on its way back to the front.
        prefs.restart().resume();
        assertEquals("Kz", text(pref, R.id.currency1_status));
        // a later switch keeps the currency in the file
        pref.findViewById(R.id.hrs_switch).performClick();
        assertEquals(1, stored().currency);
    }

    /**
     * The `DEFAULT` and `ENABLED` states both count as enabled; only an explicit `DISABLED`
     * returns false. The alias is looked up as the package name plus "." plus `alias`.
     */
    private boolean enabled(String alias) {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, app.getPackageName() + "." + alias))
                != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    @Test
    public void choosingAnAppIconEnablesOnlyItsLauncherAlias() {
        PreferenceActivity a = preferences();
        View sheet = sheet(a, R.id.app_icon, "appIconDialogFragment");
        sheet.findViewById(R.id.rl_dialog_app_icon_modern).performClick();
        assertTrue(enabled("modern"));
        // Picking one icon must disable both other aliases, not merely enable the chosen one.
        assertTrue(!enabled("classic") && !enabled("minimal"));
        sheet.findViewById(R.id.rl_dialog_app_icon_x).performClick();
        idle(2);
        assertEquals(app.getString(R.string.MSG_MODERN), text(a, R.id.app_icon_name));
        sheet = sheet(a, R.id.app_icon, "appIconDialogFragment");
        sheet.findViewById(R.id.rl_dialog_app_icon_classic).performClick();
        assertTrue(enabled("classic") && !enabled("modern"));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Exactly one launcher activity in the package proves only the chosen alias is still a
        // launcher entry.
        assertEquals(1, app.getPackageManager().queryIntentActivities(launcher, 0).size());
    }

    /**
     * For each digit, clicks the view whose id name is prefix + "shu" + digit, e.g. "change_" and
     * '1' give "change_shu1". An unknown name yields id 0, so `findViewById` returns null and the
     * click throws.
     */
    private static void type(Activity a, String code, String prefix) {
        for (char c : code.toCharArray()) {
            String name = prefix + "shu" + c;
            a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName())).performClick();
        }
        idle(1);
    }

    @Test
    public void passcodeOnLocksTheStartThenChangeThenOff() {
        // An empty `passCode` string is the state with no passcode set.
        sp.edit().putString("passCode", "").commit();
        PassCodeActivity settings = Robolectric.buildActivity(PassCodeActivity.class).setup().get();
        settings.findViewById(R.id.passcode_switch).performClick();
        Intent on = shadowOf(settings).getNextStartedActivity();
        assertEquals(PasscodeOnActivity.class.getName(), on.getComponent().getClassName());
        PasscodeOnActivity turnOn = Robolectric.buildActivity(PasscodeOnActivity.class, on).setup().get();
        // Entered twice, once to set and once to confirm; only after the second entry is the code
        // saved and the screen finishing.
        type(turnOn, "1357", "");
        type(turnOn, "1357", "");
        assertEquals("1357", sp.getString("passCode", ""));
        assertTrue(turnOn.isFinishing());

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle(1);
        // With a passcode saved, the start screen is expected to open the passcode login next.
        assertEquals(LoginPasscodeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        ChangePassCodeActivity change = Robolectric.buildActivity(ChangePassCodeActivity.class).setup().get();
        // A wrong current code (0000) followed by 2468 must leave 1357 in place. The accepted
        // sequence is current code, then the new code twice.
        type(change, "0000", "change_");
        type(change, "2468", "change_");
        assertEquals("1357", sp.getString("passCode", ""));
        type(change, "1357", "change_");
        type(change, "2468", "change_");
        type(change, "2468", "change_");
        assertEquals("2468", sp.getString("passCode", ""));

        PasscodeOffActivity off = Robolectric.buildActivity(PasscodeOffActivity.class).setup().get();
        // Turning the passcode off needs the current code: the old 1357 is refused, while 2468
        // clears the value to an empty string.
        type(off, "1357", "off_");
        assertEquals("2468", sp.getString("passCode", ""));
        type(off, "2468", "off_");
        assertEquals("", sp.getString("passCode", ""));
    }

    @Test
    public void aFourthDigitDeletedAtOnceIsNotKeptAsTheNewPasscode() {
        sp.edit().putString("passCode", "").commit();
        PasscodeOnActivity turnOn = Robolectric.buildActivity(PasscodeOnActivity.class).setup().get();
        // Three digits, then 7, then an immediate delete; entering 8 must make 1358. The later
        // confirmation with 1358 only saves if the deleted 7 was not kept.
        type(turnOn, "135", "");
        turnOn.findViewById(R.id.shu7).performClick();
        turnOn.findViewById(R.id.shu_delete).performClick();
        idle(1);
        type(turnOn, "8", "");
        type(turnOn, "1358", "");
        assertEquals("1358", sp.getString("passCode", ""));
    }

    @Test
    public void eachMoreRowOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        main.findViewById(R.id.more).performClick();
        idle(1);
        // Pairs each row id with the activity it must open. The sync row's target depends on
        // `my.getLogin()` at the time this array is built.
        Object[][] rows = {{R.id.ll_more_subscribe, SubscribeActivity.class},
                {R.id.ll_more_me_sync, my.getLogin() ? LoginChangeActivity.class : LoginRegisterActivity.class},
                {R.id.ll_more_entry_template, TemplateListActivity.class}, {R.id.ll_more_entry_export, PdfActivity.class},
                {R.id.ll_more_settings_passcode, PassCodeActivity.class},
                {R.id.ll_more_settings_preference, PreferenceActivity.class}};
        for (Object[] row : rows) {
            // Clearing first stops a leftover intent from an earlier row from satisfying this
            // row's check.
            shadowOf(main).clearNextStartedActivities();
            main.findViewById((Integer) row[0]).performClick();
            idle(1);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
        // For these two rows the target class is not checked, only that some intent was started.
        for (int row : new int[]{R.id.contact_layout, R.id.privacy_policy}) {
            shadowOf(main).clearNextStartedActivities();
            main.findViewById(row).performClick();
            idle(1);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotEquals(null, next);
        }
    }
}

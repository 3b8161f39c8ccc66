/*
 * Drives the app's account, cloud sync, paywall and subscription screens as a person would, under
 * Robolectric, then checks the local SQLite tables, the timeRound preferences, the cached files
 * and the Firestore documents. setUp prepares WorkManager, calls resetForTests on FirebaseAuth and
 * FirebaseFirestore, and empties the tables, preferences and files each test reads. Tests seed
 * rows with job and entry, create the account through register, and reach screens with open, start
 * and next. Clicks go through click, which calls settle to pump the main looper so queued work
 * finishes before assertions; tearDown destroys every activity kept in opened.
 */
package com.evvovo.tinyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Transaction;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.activity.LoginActivity;
import com.evvovo.tinyhours.ui.activity.LoginChangeActivity;
import com.evvovo.tinyhours.ui.activity.LoginRegisterActivity;
import com.evvovo.tinyhours.ui.activity.RegisterAccountActivity;
import com.evvovo.tinyhours.ui.activity.ResetPWActivity;
import com.evvovo.tinyhours.ui.activity.SubscribeActivity;
import com.evvovo.tinyhours.ui.customView.GiftLetterDialog;
import com.evvovo.tinyhours.ui.fragment.EntriesFragment;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Account, sync and subscription jobs, used as a person uses them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String EMAIL = "ann@example.com";
    /**
     * The same credentials are used to register and to log in again, so login tests expect this
     * pair to succeed and any other password to fail.
     */
    private static final String PASSWORD = "secret1";
    /**
     * Seconds in an hour; stamps in the tables are seconds since the epoch, the same unit now()
     * returns.
     */
    private static final long H = 3600;
    private Context app;
    private SharedPreferences prefs;
    /**
     * Every controller built by open or next is added here, so tearDown can take each one through
     * pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        try {
            // WorkManager.initialize throws IllegalStateException on a second call in one process,
            // so the catch lets every test after the first reuse the existing instance.
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyDone) {
            // one WorkManager per test JVM
        }
        FirebaseAuth.resetForTests();
        FirebaseFirestore.resetForTests();
        // Rows left by an earlier test in entrys, job or template would change the counts that
        // count() returns, so all three are emptied first.
        SQLiteDatabase db = DBManager.getIntance(app).openDb();
        for (String t : new String[]{"entrys", "job", "template"}) {
            db.delete(t, null, null);
        }
        prefs = app.getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        // commit writes synchronously, so the cleared file with only tipGone set is in place
        // before any activity reads it.
        prefs.edit().clear().putBoolean("tipGone", true).commit();
        // Deleting both cached files means each test starts without a stored subscription or
        // preference, whatever an earlier test wrote.
        for (String f : new String[]{"Subscribe.txt", "Prefer.txt"}) {
            new File(app.getExternalFilesDir("TinyHours"), f).delete();
        }
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Only activities that are not yet destroyed are taken through pause, stop and
            // destroy; settle then runs their queued work before the next setUp.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        settle();
    }

    @Test
    public void registerPutsLocalJobsAndEntriesInTheCloud() {
        job("j1", "Cafe");
        entry("e1", "j1", now() - 5 * H, now() - 2 * H, "");
        // The job and entry exist locally before the account does, so registering must upload both
        // and also create one preferences document under users/<uid>.
        String uid = register();
        assertEquals(uid, prefs.getString("userId", ""));
        assertEquals(1, docs(uid, "job").size());
        List<QueryDocumentSnapshot> entries = docs(uid, "entry");
        assertEquals(1, entries.size());
        assertEquals("e1", entries.get(0).getData().get("entryId"));
        assertEquals(1, docs(uid, "preferences").size());
    }

    @Test
    public void logInOnAnEmptiedAppBringsTheDataBack() {
        job("j1", "Cafe");
        // 09:00-17:00 with a 30 min break, queued before an entry without one
        long nine = LocalDate.now().minusDays(1).atTime(9, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        entry("e0", "j1", nine, nine + 8 * H, "day shift");
        ContentValues brk = new ContentValues();
        // The break is stored as a JSON array in breakTime, the same form the login later reads
        // back and parses into BreakItem[].
        brk.put("breakTime", GsonUtils.getInstance().toJson(new BreakItem[]{new BreakItem(nine + 3 * H, nine + 3 * H + 1800, 0, 30)}));
        DBManager.getIntance(app).openDb().update("entrys", brk, "localEntryId=?", new String[]{"e0"});
        entry("e1", "j1", now() - 5 * H, now() - 2 * H, "late shift");
        String uid = register();
        // emptyApp removes local rows and the user but leaves the Firestore documents, so the
        // login below must bring both entries and the job back from the cloud.
        emptyApp();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_email_edt, EMAIL);
        type(login, R.id.login_password_edt, PASSWORD);
        click(login, R.id.login_confirm_button);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(uid, prefs.getString("userId", ""));
        assertEquals(1, count("SELECT * FROM job WHERE jobName='Cafe' AND deleted=0"));
        assertEquals(1, count("SELECT * FROM entrys WHERE notes='late shift' AND deleted=0"));
        try (Cursor c = DBManager.getIntance(app).openDb().rawQuery(
                "SELECT startStamp, endStamp, breakTime FROM entrys WHERE notes=?", new String[]{"day shift"})) {
            assertTrue(c.moveToFirst());
            BreakItem[] b = GsonUtils.getInstance().fromJson(c.getString(2), BreakItem[].class);
            assertEquals(1, b.length);
            assertEquals(30, b[0].durM);
            // Worked value: 8 h shift is 28800 s, minus the 1800 s break gives 27000 s, divided by
            // 3600 gives 7.5; it holds only if stamps and break both came back unchanged.
            assertEquals(7.5, (c.getLong(1) - c.getLong(0) - (b[0].btEndStamp - b[0].btStartStamp)) / 3600.0, 1e-9);
        }
    }

    @Test
    public void logInToAnAccountWithoutCloudPreferencesReachesTheMainScreen() {
        String uid = register();
        // Every preferences document of the new user is deleted, so the login meets an account
        // that has none in the cloud.
        for (QueryDocumentSnapshot d : docs(uid, "preferences")) {
            await(FirebaseFirestore.getInstance().collection("users").document(uid)
                    .collection("preferences").document(d.getId()).delete());
        }
        emptyApp();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_email_edt, EMAIL);
        type(login, R.id.login_password_edt, PASSWORD);
        click(login, R.id.login_confirm_button);
        Intent started = shadowOf(login).getNextStartedActivity();
        // A null here means the login flow stopped without starting any activity, for example
        // waiting on preferences that never arrive.
        assertNotNull("the login never finished", started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void registerKeepsTheSavedPreferenceWhenOnlyJobsGetNewIds() {
        LocalPreference saved = new LocalPreference();
        saved.fireId = "pref-1";
        saved.currency = 3;
        File file = new File(app.getExternalFilesDir("TinyHours"), "Prefer.txt");
        // The preference file holds fireId pref-1 and currency 3 before register runs; register
        // uploads the job, and the file must read the same afterwards.
        CacheUtils.getInstance().writeItems(GsonUtils.getInstance().toJson(saved), file);
        job("j1", "Cafe");
        register();
        LocalPreference after = GsonUtils.getInstance().fromJson(CacheUtils.getInstance().readItems(file), LocalPreference.class);
        assertEquals("pref-1", after.fireId);
        assertEquals(3, after.currency);
    }

    @Test
    public void aWrongPasswordShowsTheErrorText() {
        register();
        emptyApp();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_email_edt, EMAIL);
        type(login, R.id.login_password_edt, "wrong-one");
        // performClick followed by one idle runs only work already queued, without advancing the
        // clock the five seconds that settle does.
        login.findViewById(R.id.login_confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // texts joins every visible text with " | ", so a failed check prints the whole screen as
        // its message.
        String shown = texts(login.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains(login.getString(R.string.pw_user_wrong)));
        // A failed login must leave userId empty and start no activity.
        assertEquals("", prefs.getString("userId", ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void resetPasswordSendsTheMailAndReturns() {
        register();
        emptyApp();
        prefs.edit().remove("userEmail").commit();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forget_password);
        ResetPWActivity reset = next(login, ResetPWActivity.class);
        type(reset, R.id.reset_pw_edt, EMAIL);
        click(reset, R.id.reset_pw_button);
        assertTrue(reset.isFinishing());
        // The reset screen is expected to finish itself with result code 1 once the mail is sent.
        assertEquals(1, shadowOf(reset).getResultCode());
    }

    @Test
    public void pullToRefreshTakesNewerCloudEntryAndUploadsLocalChange() {
        job("j1", "Cafe");
        // Both entries lie about 30 h back, before the registration uploads them; afterwards e1
        // changes only in the cloud and e2 only on the phone.
        long start = now() - 30 * H;
        entry("e1", "j1", start, start + 2 * H, "old");
        entry("e2", "j1", start + 3 * H, start + 5 * H, "old");
        String uid = register();
        String e1Doc = fireId("e1");
        String e2Doc = fireId("e2");
        Map<String, Object> newer = new HashMap<>();
        newer.put("notes", "from cloud");
        // editTime 60 s ahead makes the cloud copy of e1 newer than the local row, whose editTime
        // is its end stamp.
        newer.put("editTime", now() + 60);
        await(FirebaseFirestore.getInstance().collection("users").document(uid).collection("entry")
                .document(e1Doc).set(newer, SetOptions.merge()));
        ContentValues local = new ContentValues();
        local.put("notes", "from phone");
        // editTime 120 s ahead makes the phone's e2 newer than its cloud copy, so the sync should
        // upload it.
        local.put("editTime", now() + 120);
        DBManager.getIntance(app).openDb().update("entrys", local, "localEntryId=?", new String[]{"e2"});

        ActivityController<MainActivity> main = open(MainActivity.class);
        click(main.get(), R.id.entries);
        // onRefresh is called on the fragment directly, as a pull gesture would trigger it.
        entriesFragment(main.get()).onRefresh();
        // Three settle calls give about 15 s of looper time, room for the download, the merge and
        // the upload to run one after another.
        settle();
        settle();
        settle();

        // The newer side wins in each direction: e1 takes the cloud note locally, and e2's cloud
        // document takes the phone's note.
        assertEquals(1, count("SELECT * FROM entrys WHERE localEntryId='e1' AND notes='from cloud'"));
        assertEquals("from phone", doc(uid, "entry", e2Doc).get("notes"));
    }

    @Test
    public void signOutClearsLocalData() {
        job("j1", "Cafe");
        entry("e1", "j1", now() - 5 * H, now() - 2 * H, "");
        register();
        LoginChangeActivity account = start(LoginChangeActivity.class);
        assertEquals(EMAIL, ((TextView) account.findViewById(R.id.cc_email)).getText().toString());
        click(account, R.id.cc_login_out_layout);
        // getLatestDialog returns the most recent dialog shown, here the sign-out confirmation
        // whose yes button is pressed.
        Dialog sure = ShadowDialog.getLatestDialog();
        assertNotNull("no sign-out dialog", sure);
        sure.findViewById(R.id.yes_button).performClick();
        settle();
        // After confirming, both tables are empty, userId is cleared and FirebaseAuth has no
        // current user.
        assertEquals(0, count("SELECT * FROM entrys"));
        assertEquals(0, count("SELECT * FROM job"));
        assertEquals("", prefs.getString("userId", ""));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void deleteAccountRemovesTheUserAndLocalData() {
        job("j1", "Cafe");
        entry("e1", "j1", now() - 5 * H, now() - 2 * H, "");
        String uid = register();
        LoginChangeActivity account = start(LoginChangeActivity.class);
        click(account, R.id.cc_delet_account_layout);
        View panel = dialogView(account);
        // The same button is pressed twice: once before the password field is filled and once
        // after, matching the dialog's two steps.
        click(panel, R.id.delete_user_btn1);
        ((EditText) panel.findViewById(R.id.del_user_pw)).setText(PASSWORD);
        click(panel, R.id.delete_user_btn1);
        settle();
        // The preferences document stays with deleted set to 1 rather than being removed, while
        // the auth user is gone, so signing in again must fail.
        assertEquals(1L, ((Number) docs(uid, "preferences").get(0).getData().get("deleted")).longValue());
        Task<AuthResult> again = FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, PASSWORD);
        settle();
        assertFalse(again.isSuccessful());
        assertEquals(0, count("SELECT * FROM entrys"));
        assertEquals("", prefs.getString("userId", ""));
    }

    @Test
    public void closingTheDeleteDialogWhileThePasswordIsCheckedKeepsTheAccount() {
        register();
        LoginChangeActivity account = start(LoginChangeActivity.class);
        click(account, R.id.cc_delet_account_layout);
        View panel = dialogView(account);
        click(panel, R.id.delete_user_btn1);
        ((EditText) panel.findViewById(R.id.del_user_pw)).setText("wrong12");
        // performClick without settle, so the password check is still pending when the dialog is
        // dismissed on the next line.
        panel.findViewById(R.id.delete_user_btn1).performClick();
        ((DialogFragment) account.getSupportFragmentManager().findFragmentByTag("deleteUserDialogFragment1")).dismiss();
        // executePendingTransactions applies the dismissal at once, before settle lets the pending
        // check finish.
        account.getSupportFragmentManager().executePendingTransactions();
        settle();
        // Dismissing mid-check must leave the user signed in.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aFailedPreferenceLookupWhileDeletingShowsTheNetworkError() {
        register();
        LoginChangeActivity account = start(LoginChangeActivity.class);
        click(account, R.id.cc_delet_account_layout);
        View panel = dialogView(account);
        ((PreferenceView) account.getSupportFragmentManager().findFragmentByTag("deleteUserDialogFragment1"))
                .onGetPreferFail("unavailable");
        TextView tip = panel.findViewById(R.id.del_user_wrong_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The callback must reveal the tip with the network error text.
        assertEquals(app.getString(R.string.net_error), tip.getText().toString());
    }

    @Test
    public void sixthEntryInAWeekOpensThePaywallForAFreeUser() {
        job("j1", "Cafe");
        // Five one-hour entries: i=0 spans now-2h to now-1h, i=4 spans now-6h to now-5h, so the
        // press on enf_entry asks for a sixth.
        for (int i = 0; i < 5; i++) {
            entry("e" + i, "j1", now() - (i + 2) * H, now() - (i + 1) * H, "");
        }
        ActivityController<MainActivity> main = open(MainActivity.class);
        click(main.get(), R.id.entries);
        click(main.get(), R.id.enf_entry);
        // For a user without a subscription the add button starts SubscribeActivity instead of an
        // entry screen.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SubscribeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void purchaseEndsUnpaidAndTheLimitStays() {
        job("j1", "Cafe");
        for (int i = 0; i < 5; i++) {
            entry("e" + i, "j1", now() - (i + 2) * H, now() - (i + 1) * H, "");
        }
        String uid = register();
        SubscribeActivity pay = start(SubscribeActivity.class);
        // Pressing upgrade completes no purchase here, so isSubscribe and checkEntryCount must
        // both return false and no transaction document may be written.
        click(pay, R.id.tv_subscribe_upgrade_now);
        File file = new File(app.getExternalFilesDir("TinyHours"), "Subscribe.txt");
        assertFalse(BillingConstants.isSubscribe(uid, file));
        assertFalse(BillingConstants.checkEntryCount(pay, uid, null, null, file));
        assertEquals(0, docs(uid, "transaction").size());
    }

    @Test
    public void restoreFindsNothing() {
        String uid = register();
        SubscribeActivity pay = start(SubscribeActivity.class);
        click(pay, R.id.tv_subscribe_restore_purchase);
        Dialog loading = ShadowDialog.getLatestDialog();
        // After restore, a loading dialog may have appeared but must be closed once settle has
        // run, and no subscription is recorded.
        assertTrue(loading == null || !loading.isShowing());
        assertFalse(BillingConstants.isSubscribe(uid, new File(app.getExternalFilesDir("TinyHours"), "Subscribe.txt")));
    }

    @Test
    public void periodicSyncUploadsALocalChangeWithoutPullToRefresh() {
        job("j1", "Cafe");
        entry("e1", "j1", now() - 30 * H, now() - 28 * H, "old");
        String uid = register();
        String e1Doc = fireId("e1");
        ContentValues local = new ContentValues();
        local.put("notes", "from phone");
        local.put("editTime", now() + 120);
        DBManager.getIntance(app).openDb().update("entrys", local, "localEntryId=?", new String[]{"e1"});
        // the last sync was more than half an hour ago
        prefs.edit().putLong("syncTime", now() - 31 * 60).commit();

        // No refresh is triggered; opening MainActivity with syncTime 31 minutes old must by
        // itself upload the phone's edit.
        open(MainActivity.class);
        settle();
        settle();

        assertEquals("from phone", doc(uid, "entry", e1Doc).get("notes"));
    }

    @Test
    public void syncKeepsTheSecondDayBreakOfACrossDayTemplate() {
        job("j1", "Cafe");
        register();
        ContentValues t = new ContentValues();
        t.put("templateId", "t1");
        t.put("jobId", "j1");
        t.put("rate", 20.0);
        // 22*H = 79200 and 30*H = 108000 are eight hours apart, 22:00 to 06:00 counted from the
        // start of a first day, so the shift crosses midnight.
        t.put("startStamp", 22 * H);
        t.put("endStamp", 30 * H);
        // a break from 01:00 to 02:00 on the second day
        t.put("breakTime", "[{\"btStartStamp\":" + 25 * H + ",\"btEndStamp\":" + 26 * H
                + ",\"durH\":1,\"durM\":0,\"btStartNumberDay\":2,\"btEndNumberDay\":2}]");
        t.put("notes", "");
        t.put("switchs", 0);
        t.put("crossDay", 1);
        t.put("isCrossDay", 1);
        t.put("isTop", 0);
        t.put("deleted", 0);
        // needSync 1 marks the row for upload; the check below expects 0 once the sync has handled
        // it.
        t.put("needSync", 1);
        t.put("editTime", now() + 120);
        t.put("createTime", now());
        DBManager.getIntance(app).openDb().insert("template", null, t);
        prefs.edit().putLong("syncTime", now() - 31 * 60).commit();

        open(MainActivity.class);
        settle();
        settle();

        try (Cursor c = DBManager.getIntance(app).openDb().rawQuery(
                "SELECT breakTime, needSync FROM template WHERE templateId='t1'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("the sync ran", 0, c.getInt(1));
            // The break stamps must still read 25*H = 90000 and 26*H = 93600 after the sync.
            assertTrue(c.getString(0), c.getString(0).contains("\"btStartStamp\":" + 25 * H));
            assertTrue(c.getString(0), c.getString(0).contains("\"btEndStamp\":" + 26 * H));
        }
    }

    @Test
    public void syncUploadsALocalJobDeletionWhenTheCloudJobHasNoReminder() {
        job("j1", "Cafe");
        String uid = register();
        String fire;
        try (Cursor c = DBManager.getIntance(app).openDb().rawQuery("SELECT fireid FROM job WHERE jobId='j1'", null)) {
            assertTrue(c.moveToFirst());
            fire = c.getString(0);
        }
        // The cloud job is copied, timeReminder is removed and editTime is set 120 s ahead before
        // writing it back.
        Map<String, Object> cloud = new HashMap<>(doc(uid, "job", fire));
        cloud.remove("timeReminder");
        cloud.put("editTime", now() + 120);
        // set without merge replaces the whole document, so the cloud job no longer has a
        // timeReminder field.
        await(FirebaseFirestore.getInstance().collection("users").document(uid).collection("job").document(fire).set(cloud));
        ContentValues local = new ContentValues();
        local.put("deleted", 1);
        // The local deletion's editTime is now, older than the cloud's now+120, yet the test
        // expects deleted to reach the cloud.
        local.put("editTime", now());
        DBManager.getIntance(app).openDb().update("job", local, "jobId=?", new String[]{"j1"});
        prefs.edit().putLong("syncTime", now() - 31 * 60).commit();

        open(MainActivity.class);
        settle();
        settle();

        // The cloud job must end with deleted equal to 1.
        assertEquals(1, ((Number) doc(uid, "job", fire).get("deleted")).intValue());
    }

    @Test
    public void aFreeUserSeesTheAppsOwnBannerAndASubscriberNone() {
        String uid = register();
        ActivityController<MainActivity> main = open(MainActivity.class);
        click(main.get(), R.id.more);
        View more = main.get().getWindow().getDecorView();
        // the ad service has no ad to show, so the app's own banner takes its place
        assertEquals(View.GONE, more.findViewById(R.id.adView_more).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.ba_layout).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.rl_more_banner_local).getVisibility());

        Transaction paid = new Transaction();
        paid.setProductId(0);
        // 30 days in milliseconds is 30*24*3600*1000 = 2,592,000,000, beyond int range, so the
        // long literal 30L keeps the product from overflowing.
        paid.setExpiresDate(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        File file = new File(app.getExternalFilesDir("TinyHours"), "Subscribe.txt");
        CacheUtils.getInstance().writeItems(GsonUtils.getInstance().toJson(paid), file);
        assertTrue(BillingConstants.isSubscribe(uid, file));
        // Pausing and resuming gives the screen a chance to read the new subscription file; then
        // the banner must be gone and the subscriber panel shown.
        main.pause().resume();
        settle();
        assertEquals(View.GONE, more.findViewById(R.id.ba_layout).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.ll_more_me_subscribe).getVisibility());
    }

    @Test
    public void theRefusedFreeTrialLeavesASignedInUserUnpaid() {
        String uid = register();
        ActivityController<MainActivity> main = open(MainActivity.class);
        settle();
        File file = new File(app.getExternalFilesDir("TinyHours"), "Subscribe.txt");
        // A signed-in user opening MainActivity gets a Subscribe.txt with no expiry date, so
        // isSubscribe stays false and no GiftLetterDialog is the latest dialog.
        assertTrue(file.exists());
        assertNull(BillingConstants.getLocalTransactionData(file).getExpiresDate());
        assertFalse(BillingConstants.isSubscribe(uid, file));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse(shown instanceof GiftLetterDialog);
        assertFalse(main.get().isFinishing());
    }

    // ---- the user's hands ----

    /** Creates the account from the account chooser, as a person does; returns the new uid. */
    private String register() {
        LoginRegisterActivity chooser = start(LoginRegisterActivity.class);
        click(chooser, R.id.register_button);
        RegisterAccountActivity form = next(chooser, RegisterAccountActivity.class);
        type(form, R.id.register_email_edt, EMAIL);
        type(form, R.id.register_password_edt, PASSWORD);
        click(form, R.id.register_confirm_button);
        // isFinishing shows the form closed itself; getCurrentUser is null if sign-up failed, and
        // the return line would then throw NullPointerException.
        assertTrue("registration did not finish", form.isFinishing());
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** The app as on a new phone: no local rows, no user. */
    private void emptyApp() {
        SQLiteDatabase db = DBManager.getIntance(app).openDb();
        for (String t : new String[]{"entrys", "job", "template"}) {
            db.delete(t, null, null);
        }
        // Only userId is removed, so other values such as userEmail stay;
        // resetPasswordSendsTheMailAndReturns removes userEmail itself. Cloud documents are left
        // untouched.
        prefs.edit().remove("userId").commit();
        FirebaseAuth.getInstance().signOut();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        // buildActivity without an intent gets a default one; setup resumes the activity, the
        // controller is kept for tearDown, and settle runs its start-up work.
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        opened.add(c);
        settle();
        return c;
    }

    private <T extends Activity> T start(Class<T> type) {
        // Only the activity is returned; the controller is still kept in opened and destroyed in
        // tearDown.
        return open(type).get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue; the intent is then passed to
        // buildActivity so its extras reach the new activity.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Searches the activity's window decor view, so views in separate dialog windows are not
        // found this way; those use the View overload with a dialog's view.
        click(a.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        View v = root.findViewById(id);
        // getResourceEntryName turns the id into its resource name for the failure message.
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        v.performClick();
        // Every click is followed by settle, so work the click starts has run before the next
        // step.
        settle();
    }

    private static View dialogView(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The first DialogFragment that is added and has a view is used; fail throws, so the
            // null return is never reached.
            if (f instanceof DialogFragment && f.isAdded() && f.getView() != null) {
                return f.getView();
            }
        }
        fail("no dialog is showing on " + a.getClass().getSimpleName());
        return null;
    }

    private static EntriesFragment entriesFragment(FragmentActivity a) {
        // Looks only at fragments directly in the activity's support fragment manager; fail throws
        // if none is an EntriesFragment.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof EntriesFragment) {
                return (EntriesFragment) f;
            }
        }
        fail("the entries tab is not showing");
        return null;
    }

    private static String texts(View v) {
        // A TextView yields only its own text followed by " | "; other visible views yield the
        // joined texts of their children, and hidden or null views yield nothing.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " | ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static void settle() {
        // 25 passes of 200 ms looper time, 5 s in all, each followed by a 20 ms real sleep so work
        // finished on other threads can post its result to the main looper.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the sleep is turned into a test failure.
                throw new AssertionError(e);
            }
        }
    }

    // ---- the app's data ----

    private void job(String id, String name) {
        ContentValues v = new ContentValues();
        v.put("jobId", id);
        v.put("jobName", name);
        v.put("rate", 20.0);
        v.put("pps", 0);
        v.put("pe", "[]");
        v.put("week", "[]");
        v.put("location", "{\"placeName\":\"\",\"range\":100.0,\"latitude\":0.0,\"longitude\":0.0,\"leave\":0,\"arrive\":0}");
        v.put("deleted", 0);
        // editTime and createTime are 40 h back, older than any entry the tests seed or any edit
        // they make.
        v.put("editTime", now() - 40 * H);
        v.put("createTime", now() - 40 * H);
        DBManager.getIntance(app).openDb().insert("job", null, v);
    }

    private void entry(String id, String jobId, long start, long end, String notes) {
        ContentValues v = new ContentValues();
        v.put("localEntryId", id);
        v.put("localJobId", jobId);
        v.put("rate", 20.0);
        v.put("startStamp", start);
        v.put("endStamp", end);
        v.put("breakTime", "[]");
        v.put("notes", notes);
        v.put("switchs", 0);
        v.put("pps", 0);
        v.put("pe", "[]");
        v.put("deleted", 0);
        // editTime equals the end stamp, so a later edit stamped now plus some seconds counts as
        // newer.
        v.put("editTime", end);
        v.put("createTime", now());
        DBManager.getIntance(app).openDb().insert("entrys", null, v);
    }

    private String fireId(String localEntryId) {
        try (Cursor c = DBManager.getIntance(app).openDb().rawQuery(
                "SELECT fireid FROM entrys WHERE localEntryId=?", new String[]{localEntryId})) {
            // Fails if no row has this localEntryId; fireid is the cloud document id the upload
            // stored on the row.
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    private int count(String sql) {
        try (Cursor c = DBManager.getIntance(app).openDb().rawQuery(sql, null)) {
            // Returns the number of rows the query yields; the tests pass SELECT * only to count.
            return c.getCount();
        }
    }

    private static long now() {
        // Whole seconds since the epoch, the unit of every stamp in the tables.
        return System.currentTimeMillis() / 1000;
    }

    private static List<QueryDocumentSnapshot> docs(String uid, String collection) {
        // Reads users/<uid>/<collection> and copies the snapshot into a list so callers can use
        // size and get.
        QuerySnapshot s = await(FirebaseFirestore.getInstance().collection("users").document(uid)
                .collection(collection).get());
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        for (QueryDocumentSnapshot d : s) {
            out.add(d);
        }
        return out;
    }

    private static Map<String, Object> doc(String uid, String collection, String id) {
        // Scans the whole collection for the matching document id; fail throws when none matches.
        for (QueryDocumentSnapshot d : docs(uid, collection)) {
            if (d.getId().equals(id)) {
                return d.getData();
            }
        }
        fail("no " + collection + " document " + id);
        return null;
    }

    private static <T> T await(Task<T> task) {
        // Idles the main looper once and requires the task to be complete, so an unfinished task
        // fails the test instead of blocking; getResult rethrows a task failure.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isComplete());
        return task.getResult();
    }
}

/*
 * Exercises the SQLite store through `DBManager` and the cached JSON files through `CacheUtils`
 * and `GsonUtils`. It runs under a plain `Application` instead of the app's own class. Rows for a
 * job, its entry and its template are inserted with the keys the edit screens use, then read back
 * with list-style and sync-style queries. Each test takes a database from `DBManager`, closes it
 * with `CloseDb` and opens it again to check what persisted, in one case alongside a second
 * thread.
 */
package com.evvovo.tinyhours.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Transaction;
import com.google.gson.reflect.TypeToken;

import com.evvovo.tinyhours.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The local store: SQLite rows written and read as the screens do, and the cached JSON files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppState.reset();
    }

    /** The keys NewJobActivity, NewEntryActivity and NewTemplateActivity insert. */
    private static void putPay(ContentValues v) {
        // The pay-rule columns shared by job, entry and template rows. Several are read back
        // later: left 15, right 2, wh1 40.0.
        v.put("type", 0); v.put("left", 15); v.put("right", 2);
        v.put("d_switch1", 1); v.put("h1", 8.0); v.put("rate11", 0.5);
        v.put("d_switch2", 0); v.put("h2", 12.0); v.put("rate22", 1.0);
        v.put("w_switch1", 1); v.put("wh1", 40.0); v.put("wrate11", 0.5);
        v.put("w_switch2", 0); v.put("wh2", 60.0); v.put("wrate22", 1.0);
        // "pe" holds JSON array text, not a number.
        v.put("pps", 0); v.put("pe", "[5]");
    }

    private static void insertJobEntryTemplate(SQLiteDatabase db, String jobId, long now, String breaks) {
        ContentValues job = new ContentValues();
        // Ids and fire ids are derived from `jobId`, so calls with different ids insert distinct
        // rows.
        job.put("jobId", jobId); job.put("jobName", "Cafe"); job.put("rate", 12.5); putPay(job);
        job.put("deleted", 0); job.put("editTime", now); job.put("needSync", 1); job.put("fireid", "f-" + jobId);
        // `week` is stored as JSON text "[1,3]" and later parsed back into a list of longs.
        job.put("location", ""); job.put("createTime", now); job.put("atTime", 3600L); job.put("week", "[1,3]");
        db.insert("job", null, job);

        ContentValues entry = new ContentValues();
        entry.put("localEntryId", "e-" + jobId); entry.put("localJobId", jobId);
        // The entry starts 8 hours (28800 s) before `now`.
        entry.put("startStamp", now - 8 * 3600); entry.put("endStamp", now); entry.put("notes", "n");
        // `rate` is stored as SQL NULL; the `breaks` JSON text is stored as given.
        entry.put("switchs", 1); entry.put("breakTime", breaks); entry.put("rate", (Double) null); putPay(entry);
        entry.put("editTime", now); entry.put("createTime", now); entry.put("deleted", 0); entry.put("needSync", 1);
        entry.put("fireid", "fe-" + jobId);
        db.insert("entrys", null, entry);

        ContentValues tem = new ContentValues();
        tem.put("templateId", "t-" + jobId); tem.put("jobId", jobId); tem.put("createTime", now);
        // Template times are plain second counts; `endStamp` must read back as 61200.
        tem.put("rate", 9.0); tem.put("startStamp", 9 * 3600L); tem.put("endStamp", 17 * 3600L);
        tem.put("isTop", 0); tem.put("lastUsedTime", now); tem.put("notes", ""); tem.put("switchs", 1);
        tem.put("breakTime", breaks); tem.put("templateFireId", "ft-" + jobId); tem.put("editTime", now);
        tem.put("deleted", 0); tem.put("needSync", 1); tem.put("isCrossDay", 0); tem.put("crossDay", 0);
        db.insert("template", null, tem);
    }

    private static int count(SQLiteDatabase db, String table) {
        // Counts only rows with `deleted` = 0, so soft-deleted rows drop out; the cursor is closed
        // before returning.
        Cursor c = db.query(table, null, "deleted=?", new String[]{"0"}, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void rowsReadBackAsTheListsReadThem() {
        DBManager manager = DBManager.getIntance(app);
        SQLiteDatabase db = manager.openDb();
        List<BreakItem> breaks = Arrays.asList(new BreakItem(100L, 200L, 0, 1));
        insertJobEntryTemplate(db, "j1", 1_700_000_000L, GsonUtils.getInstance().toJson(breaks));
        // Closing and reopening makes the reads below go through a fresh `openDb`.
        manager.CloseDb(db);

        db = DBManager.getIntance(app).openDb();
        Cursor job = db.query("job", null, "deleted=? and jobId=?", new String[]{"0", "j1"}, null, null, null);
        // The `moveToFirst` result is not checked, so a missing row shows up as an exception from
        // the getters.
        job.moveToFirst();
        assertEquals("Cafe", job.getString(job.getColumnIndex("jobName")));
        assertEquals(12.5, job.getDouble(job.getColumnIndex("rate")), 0);
        assertEquals(15, job.getInt(job.getColumnIndex("left")));
        assertEquals(2, job.getInt(job.getColumnIndex("right")));
        assertEquals(40.0, job.getDouble(job.getColumnIndex("wh1")), 0);
        assertEquals(3600L, job.getLong(job.getColumnIndex("atTime")));
        // The `TypeToken` tells Gson the element type; without it, Gson reads JSON numbers as
        // `Double`, not `Long`.
        List<Long> week = GsonUtils.getInstance().fromJson(job.getString(job.getColumnIndex("week")),
                new TypeToken<ArrayList<Long>>() {}.getType());
        assertEquals(Arrays.asList(1L, 3L), week);
        job.close();

        Cursor entry = db.query("entrys", null, "localJobId=? and deleted=?", new String[]{"j1", "0"}, null, null, null);
        entry.moveToFirst();
        assertEquals(1_700_000_000L - 8 * 3600, entry.getLong(entry.getColumnIndex("startStamp")));
        // The NULL `rate` written above reads back as 0.0 through `getDouble`.
        assertEquals(0.0, entry.getDouble(entry.getColumnIndex("rate")), 0);
        List<BreakItem> read = GsonUtils.getInstance().fromJson(entry.getString(entry.getColumnIndex("breakTime")),
                new TypeToken<ArrayList<BreakItem>>() {}.getType());
        assertEquals(200L, read.get(0).btEndStamp);
        entry.close();

        // TemplateListActivity: the templates, then their jobs through bound "in (?)" arguments.
        Cursor tem = db.query("template", null, "deleted=? and jobId=?", new String[]{"0", "j1"}, null, null, null);
        tem.moveToFirst();
        assertEquals(17 * 3600L, tem.getLong(tem.getColumnIndex("endStamp")));
        String jobId = tem.getString(tem.getColumnIndex("jobId"));
        tem.close();
        // One bound "?" carries a single id, so "in (?)" matches that one value and not a
        // comma-joined list.
        Cursor jobs = db.rawQuery("select * from  job  where jobId  in (?) and deleted=0", new String[]{jobId});
        assertEquals(1, jobs.getCount());
        jobs.close();
        DBManager.getIntance(app).CloseDb(db);
    }

    @Test
    public void softDeletedJobLeavesTheLists() {
        DBManager manager = DBManager.getIntance(app);
        SQLiteDatabase db = manager.openDb();
        // Counts are taken before inserting, so the asserts compare differences rather than
        // absolute totals.
        int jobs = count(db, "job"), entries = count(db, "entrys"), templates = count(db, "template");
        insertJobEntryTemplate(db, "j2", 1_700_000_000L, "[]");
        assertEquals(jobs + 1, count(db, "job"));
        // JobDetailActivity's delete: entries, job and templates marked deleted and to be synced.
        ContentValues cv = new ContentValues();
        cv.put("deleted", 1); cv.put("editTime", 1_700_000_100L); cv.put("needSync", 1);
        // The three updates commit together; leaving without `setTransactionSuccessful` rolls all
        // of them back in `endTransaction`.
        db.beginTransaction();
        try {
            db.update("entrys", cv, "localJobId = ?", new String[]{"j2"});
            db.update("job", cv, "jobId = ?", new String[]{"j2"});
            db.update("template", cv, "jobId = ?", new String[]{"j2"});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Closed in the finally block so the connection is released even if an update throws.
            manager.CloseDb(db);
        }
        db = manager.openDb();
        assertEquals(jobs, count(db, "job"));
        assertEquals(entries, count(db, "entrys"));
        assertEquals(templates, count(db, "template"));
        // LoginChangeActivity's upload query still finds the deleted row.
        Cursor sync = db.query("entrys", new String[]{"editTime", "needSync"}, "editTime>=? and needSync=?",
                new String[]{"1700000050", "1"}, null, null, null);
        assertEquals(1, sync.getCount());
        sync.close();
        manager.CloseDb(db);
    }

    @Test
    public void databaseStaysUsableAcrossThreadsAfterCloseDb() throws Exception {
        DBManager manager = DBManager.getIntance(app);
        SQLiteDatabase first = manager.openDb();
        int before = count(first, "job");
        manager.CloseDb(first);
        // A one-element array lets the lambda hand back a failure; an exception thrown on the
        // worker thread would otherwise not fail the test.
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                for (int i = 0; i < 20; i++) {
                    SQLiteDatabase wdb = DBManager.getIntance(app).openDb();
                    // Ids w0 to w19 are all distinct, so each pass adds one new job.
                    insertJobEntryTemplate(wdb, "w" + i, 1_700_000_000L + i, "[]");
                    DBManager.getIntance(app).CloseDb(wdb);
                }
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        worker.start();
        for (int i = 0; i < 20; i++) {
            SQLiteDatabase db = manager.openDb();
            count(db, "job");
            manager.CloseDb(db);
        }
        // `join` makes the worker's inserts and any stored failure visible before the asserts.
        worker.join();
        assertNull(failure[0]);
        SQLiteDatabase db = manager.openDb();
        // Exactly 20 more non-deleted jobs are expected, one per worker pass.
        assertEquals(before + 20, count(db, "job"));
        manager.CloseDb(db);
    }

    @Test
    public void preferAndSubscribeFilesRoundTrip() {
        File dir = app.getExternalFilesDir("TinyHours");
        File preferfile = new File(dir, "Prefer.txt");
        // Positional constructor arguments; of these, only `currency`, `weekTotalTime` and
        // `fireId` are checked after reading back.
        LocalPreference prefer = new LocalPreference(1, 0.2, 0.5, 0, 148, 0, 1_700_000_000L, 0, 8.0F, 40.0F,
                1, 1, "key", 1_700_000_000L, 0, 0, 1, 0, 0);
        CacheUtils.getInstance().writeItems(GsonUtils.getInstance().toJson(prefer), preferfile);
        LocalPreference read = GsonUtils.getInstance().fromJson(CacheUtils.getInstance().readItems(preferfile),
                new TypeToken<LocalPreference>() {}.getType());
        assertEquals(148, read.currency);
        assertEquals(40.0F, read.weekTotalTime, 0);
        assertEquals("key", read.fireId);

        File transactionFile = new File(dir, "Subscribe.txt");
        // Writes the default transaction, which is expected to read back with product id -1 and no
        // expiry date.
        CacheUtils.getInstance().writeTransactionItems(transactionFile);
        Transaction empty = GsonUtils.getInstance().fromJson(CacheUtils.getInstance().readItems(transactionFile),
                new TypeToken<Transaction>() {}.getType());
        assertEquals(-1, empty.getProductId());
        assertNull(empty.getExpiresDate());

        Transaction paid = new Transaction();
        paid.setProductId(6);
        // The millisecond parts make the assertions below prove that `Date` values survive the
        // JSON round trip to the exact millisecond.
        paid.setPurchaseDate(new Date(1_700_000_000_123L));
        paid.setExpiresDate(new Date(1_731_536_000_456L));
        CacheUtils.getInstance().writeItems(GsonUtils.getInstance().toJson(paid), transactionFile);
        Transaction back = GsonUtils.getInstance().fromJson(CacheUtils.getInstance().readItems(transactionFile),
                new TypeToken<Transaction>() {}.getType());
        assertEquals(6, back.getProductId());
        assertEquals(paid.getPurchaseDate(), back.getPurchaseDate());
        assertEquals(paid.getExpiresDate(), back.getExpiresDate());
    }
}

/*
 * Drives the PDF and CSV export end to end through the app's own screens and checks what the
 * exported files contain. Each test gets a fresh database and three jobs, each at rate 10, with
 * 4-hour entries placed 2 to 60 days back. openExport opens the export screen and sets the date
 * range, and chooseJobsWithout can leave one job out. exportPdf or a CSV button click then writes
 * into the app's TinyHours folder. Each export is confirmed by finding a share chooser whose
 * stream Uri comes from the app's FileProvider. The file on disk is then read back and searched
 * for notes that must be present or absent.
 */
package com.evvovo.tinyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.evvovo.tinyhours.ui.Screens.click;
import static com.evvovo.tinyhours.ui.Screens.dialog;
import static com.evvovo.tinyhours.ui.Screens.find;
import static com.evvovo.tinyhours.ui.Screens.follow;
import static com.evvovo.tinyhours.ui.Screens.fragment;
import static com.evvovo.tinyhours.ui.Screens.idleFor;
import static com.evvovo.tinyhours.ui.Screens.settle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.PdfActivity;
import com.evvovo.tinyhours.ui.activity.StartActivity;
import com.evvovo.tinyhours.ui.activity.SubscribeActivity;
import com.evvovo.tinyhours.utils.DBManager;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.function.Consumer;

/**
 * PDF and CSV export, opened from the More screen's export row as a user does it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    /**
     * One day in seconds (86,400), matching the second-based startStamp values written by entry.
     */
    private static final long DAY = 24 * 3600;
    private Application app;
    /**
     * Controllers are kept so closeApp can pause, stop and destroy the activities each test
     * opened.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<PdfActivity> pdf;

    @Before
    public void startApp() throws Exception {
        // Nulls DBManager's static instance so this test does not reuse a manager kept from an
        // earlier test's application.
        Field f = DBManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // The flag is static and the combined-table test switches it off, so it is set back to
        // true before every test.
        PdfActivity.isSeprate = true;
        // FileProvider keeps its roots in a static cache; each test has its own storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        try {
            // WorkManager is initialised with a default configuration; a second call in the same
            // JVM throws IllegalStateException, which is swallowed below.
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyDone) {
            // one WorkManager per test JVM
        }
        // Notification permission is granted up front so no permission prompt interrupts the
        // export flow.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Something that takes a shared PDF or CSV, so the chooser is started.
        for (String type : new String[]{"application/pdf", "application/csv"}) {
            // A ResolveInfo with a package and activity name is enough for the package manager to
            // report a handler for an ACTION_SEND of this type.
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = "org.example.mail";
            ri.activityInfo.name = "org.example.mail.Send";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), ri);
        }
        // setup() takes StartActivity through create, start and resume, and follow then picks up
        // the MainActivity it launches.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        main = follow(start, MainActivity.class);
        // Wall-clock time in seconds, the unit the entrys table's startStamp column uses here.
        long now = System.currentTimeMillis() / 1000;
        job("jA", "Alpha");
        job("jB", "Beta");
        job("jC", "Gamma");
        // With the last-30-days range, a1 (2 days), a2 (20), b1 (3) and c1 (2) fall inside and a3
        // (60) falls outside; chooseJobsWithout then drops Gamma's c1.
        entry("a1", "jA", now - 2 * DAY, "alpha-recent");
        entry("a2", "jA", now - 20 * DAY, "alpha-older");
        entry("a3", "jA", now - 60 * DAY, "alpha-outside");
        entry("b1", "jB", now - 3 * DAY, "beta-recent");
        entry("c1", "jC", now - 2 * DAY, "gamma-recent");
    }

    @After
    public void closeApp() {
        // The PDF screen is torn down before the main screen; both are null-checked because a test
        // can fail before opening them.
        if (pdf != null) pdf.pause().stop().destroy();
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void pdfForRangeAndTwoJobsSeparateAndCombined() throws Exception {
        // Alpha's recent 4 h: weekly overtime 2x after 1 h, so 3 h x 2 x 10 = 60.
        ContentValues ot = new ContentValues();
        // These weekly overtime columns are set on entry a1 only, so only Alpha's recent entry
        // earns the overtime line.
        ot.put("w_switch1", 1);
        ot.put("wh1", 1.0);
        ot.put("wrate11", 2.0);
        db().update("entrys", ot, "localEntryId=?", new String[]{"a1"});
        Activity a = openExport(true);
        // Gamma is left out so that assertHolds can check that its note is missing from the
        // export.
        chooseJobsWithout(a, "Gamma");
        String separate = exportPdf(a);
        assertHolds(separate);
        assertTrue(separate, separate.contains("Weekly Overtime 60.0"));
        assertTrue(separate, separate.contains("Alpha") && separate.contains("Beta"));

        // Title dialog: jobs together in one table.
        click(a, R.id.xuxian_title);
        View title = dialog(a, "pdfTitleDialogFragment");
        ((Switch) title.findViewById(R.id.separate_job_switch)).setChecked(false);
        closeDialog(a, title, R.id.pdf_title_x, "pdfTitleDialogFragment");
        // Switching the dialog's separate-jobs switch off is expected to clear the static flag
        // that PdfActivity reads.
        assertFalse(PdfActivity.isSeprate);
        String combined = exportPdf(a);
        assertHolds(combined);
        // The one-table layout is expected to yield less extracted text than per-job tables
        // holding the same rows.
        assertTrue(combined.length() < separate.length());
        assertTrue(combined, combined.contains("Weekly Overtime 60.0")); // the second export keeps it
    }

    @Test
    public void titleAndContactAppearInPdf() throws Exception {
        Activity a = openExport(true);
        click(a, R.id.xuxian_title);
        View title = dialog(a, "pdfTitleDialogFragment");
        ((Switch) title.findViewById(R.id.stitle_switch)).setChecked(false);
        ((EditText) title.findViewById(R.id.stitle_value_edit)).setText("March Timesheet");
        closeDialog(a, title, R.id.pdf_title_x, "pdfTitleDialogFragment");

        click(a, R.id.xuxian_genneral);
        View contact = dialog(a, "pdfContactDialogFragment");
        ((EditText) contact.findViewById(R.id.spdf_con_name_edit)).setText("Jane Doe");
        ((EditText) contact.findViewById(R.id.spdf_con_email_edit)).setText("jane@example.org");
        closeDialog(a, contact, R.id.pdf_contact_x, "pdfContactDialogFragment");
        // Closing the contact dialog is expected to copy the typed name onto the export screen
        // itself.
        assertEquals("Jane Doe", ((TextView) a.findViewById(R.id.my_name)).getText().toString());

        String text = exportPdf(a);
        assertTrue(text, text.contains("March Timesheet"));
        assertTrue(text, text.contains("Jane Doe"));
        assertTrue(text, text.contains("jane@example.org"));
    }

    @Test
    public void csvHoldsTheRows() throws Exception {
        Activity a = openExport(true);
        chooseJobsWithout(a, "Gamma");
        // The toggle shows the CSV controls in place of the PDF ones, which the visibility check
        // confirms.
        click(a, R.id.export_switch);
        assertEquals(View.VISIBLE, a.findViewById(R.id.csv_layouts).getVisibility());
        File csv = new File(app.getExternalFilesDir("TinyHours"), "CSVExport.csv");
        // Any earlier CSVExport.csv is removed, so the file read below can only come from this
        // export.
        csv.delete();
        click(a, R.id.export_btn_csv);
        // The file is read only after the chooser carrying a FileProvider Uri has been seen, since
        // the export may finish after the click returns.
        assertTrue(settle(() -> shared(a, "content://com.evvovo.tinyhours.fileprovider/") != null));
        String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Alpha") && text.contains("alpha-recent") && text.contains("alpha-older"));
        assertTrue(text, text.contains("Beta") && text.contains("beta-recent"));
        // The CSV must honour the same job choice and date range as the PDF: no Gamma rows and no
        // 60-day-old entry.
        assertFalse(text, text.contains("gamma-recent") || text.contains("alpha-outside"));
    }

    @Test
    public void csvKeepsANoteWithACommaInOneCell() throws Exception {
        ContentValues note = new ContentValues();
        note.put("notes", "tips, cash");
        // Entry a1's note is overwritten with text that contains the CSV separator itself.
        db().update("entrys", note, "localEntryId=?", new String[]{"a1"});
        Activity a = openExport(true);
        click(a, R.id.export_switch);
        File csv = new File(app.getExternalFilesDir("TinyHours"), "CSVExport.csv");
        csv.delete();
        click(a, R.id.export_btn_csv);
        assertTrue(settle(() -> shared(a, "content://com.evvovo.tinyhours.fileprovider/") != null));
        String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        // The note must appear quoted after a field separator, so the comma stays inside one cell
        // rather than splitting it.
        assertTrue(text, text.contains(",\"tips, cash\""));
    }

    @Test
    public void rangeWithoutEntriesShowsNotFound() throws Exception {
        Activity a = openExport(time -> {
            // From 50 to 40 days ago: between Alpha's entries of 60 and 20 days ago.
            day((DatePicker) time.findViewById(R.id.pdf_start_datePicker), 50);
            day((DatePicker) time.findViewById(R.id.pdf_end_datePicker), 40);
        });
        // No entry lies in the picked range, so the export button is expected to open the
        // not-found dialog instead of sharing.
        click(a, R.id.pdftext_btn);
        dialog(a, "notFoundDialogFragment");
        // No PDF file may be written when nothing was found.
        assertFalse(new File(app.getExternalFilesDir("TinyHours"), "PDFExport.pdf").exists());
    }

    @Test
    public void weeklyLimitWithoutLoginOpensPaywall() throws Exception {
        // Two exports counted in an earlier week do not count against this one.
        File count = new File(app.getExternalFilesDir("TinyHours"), "ExportCount.txt");
        try (FileWriter w = new FileWriter(count)) {
            // startTime is in milliseconds: 8 × 86,400 × 1000 = 691,200,000 ms back, more than a
            // week before now.
            w.write("{\"count\":2,\"startTime\":" + (System.currentTimeMillis() - 8 * DAY * 1000) + "}");
        }
        Activity a = openExport(true);
        String first = exportPdf(a);
        // The clock is let run between exports, as a user's separate taps would be.
        idleFor(2);
        assertEquals(first, exportPdf(a)); // a second export repeats no job
        idleFor(2);
        // Clearing the started activities first means the next started activity can only come from
        // the third tap, which must open SubscribeActivity rather than a share chooser.
        shadowOf(a).clearNextStartedActivities();
        click(a, R.id.pdftext_btn);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SubscribeActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- steps

    /** More tab, export row; the date dialog opens at once: last 30 days, or as dates picks. */
    private Activity openExport(boolean last30) throws Exception {
        return openExport(time -> {
            if (last30) time.findViewById(R.id.last_30).performClick();
        });
    }

    /**
     * The PdfActivity controller is stored in the field so closeApp destroys it; the date dialog
     * shows on arrival and is closed with its X after dates has set it.
     */
    private Activity openExport(Consumer<View> dates) throws Exception {
        click(main.get(), R.id.more);
        click(main.get(), R.id.ll_more_entry_export);
        pdf = follow(main.get(), PdfActivity.class);
        Activity a = pdf.get();
        View time = dialog(a, "pdfTimeDialogFragment");
        dates.accept(time);
        closeDialog(a, time, R.id.pdf_time_x, "pdfTimeDialogFragment");
        return a;
    }

    /**
     * Calendar.add with a negative day count also rolls back the month and year; Calendar months
     * are 0-based, as DatePicker.updateDate expects. For example, 50 days back from 10 March lands
     * on 20 January.
     */
    private static void day(DatePicker picker, int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** Job dialog: taps the named job's row (which flips its choice), then closes. */
    private void chooseJobsWithout(Activity a, String job) throws Exception {
        click(a, R.id.choose_job_pdf);
        View sj = dialog(a, "sjDialogFragment");
        assertTrue(settle(() -> find(sj, job) != null));
        View row = find(sj, job);
        while (row.getId() != R.id.item_parent) row = (View) row.getParent();
        click(row);
        closeDialog(a, sj, R.id.pdf_sj_x, "sjDialogFragment");
    }

    /** Taps Export PDF, checks it was shared through the FileProvider and returns its text. */
    private String exportPdf(Activity a) throws Exception {
        // Earlier chooser intents are dropped so shared() cannot match a previous export's
        // chooser.
        shadowOf(a).clearNextStartedActivities();
        click(a, R.id.pdftext_btn);
        assertTrue(settle(() -> shared(a, "content://com.evvovo.tinyhours.fileprovider/") != null));
        File file = new File(app.getExternalFilesDir("TinyHours"), "PDFExport.pdf");
        PdfReader reader = new PdfReader(file.getAbsolutePath());
        StringBuilder sb = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs 1 through getNumberOfPages inclusive,
        // with a newline after each page's text.
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            sb.append(PdfTextExtractor.getTextFromPage(reader, p)).append('\n');
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Expected content of a last-30-days export without Gamma: the three in-range Alpha and Beta
     * notes present, Gamma's note and the 60-day-old note absent.
     */
    private static void assertHolds(String text) {
        assertTrue(text, text.contains("alpha-recent") && text.contains("alpha-older") && text.contains("beta-recent"));
        assertFalse(text, text.contains("gamma-recent") || text.contains("alpha-outside"));
    }

    /** The stream Uri of the chooser the activity started, if it starts with prefix. */
    private static Uri shared(Activity a, String prefix) {
        // peek leaves the intent queued, so this can be polled repeatedly while waiting.
        Intent chooser = shadowOf(a).peekNextStartedActivity();
        if (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())) return null;
        // The chooser wraps the real ACTION_SEND intent, and the file Uri is carried in that inner
        // intent's EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        return uri != null && uri.toString().startsWith(prefix) ? uri : null;
    }

    private void job(String id, String name) {
        ContentValues v = new ContentValues();
        v.put("jobId", id);
        v.put("jobName", name);
        v.put("rate", 10.0);
        // pe is an empty JSON array and location has a blank place at zero coordinates, so each
        // job row holds JSON text in those columns.
        v.put("pe", "[]");
        v.put("location", "{\"placeName\":\"\",\"latitude\":0.0,\"longitude\":0.0}");
        db().insert("job", null, v);
    }

    private void entry(String id, String jobId, long start, String notes) {
        ContentValues v = new ContentValues();
        v.put("localEntryId", id);
        v.put("localJobId", jobId);
        v.put("rate", 10.0);
        v.put("startStamp", start);
        // Every entry is 4 hours long, 14,400 seconds after its start.
        v.put("endStamp", start + 4 * 3600);
        v.put("breakTime", "[]");
        v.put("notes", notes);
        v.put("pe", "[]");
        v.put("editTime", start);
        db().insert("entrys", null, v);
    }

    private SQLiteDatabase db() {
        return DBManager.getIntance(app).openDb();
    }

    // ---- helpers

    private static void closeDialog(Activity a, View d, int x, String tag) throws Exception {
        click(d, x);
        assertTrue(tag, settle(() -> fragment(a, tag) == null));
    }
}

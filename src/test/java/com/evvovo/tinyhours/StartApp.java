/*
 * Launches the app's launcher activity inside a Robolectric test host from a plain main method,
 * then reports what ends up on screen. main checks that the application class can be loaded, then
 * hands this class to JUnitCore, which runs start() under the Robolectric runner with native
 * graphics; any failure is printed and turned into the exit code. start() resolves the launcher
 * intent, builds that activity, and for up to ten one-second looper steps follows each activity
 * the current one starts. After a final idle, printTexts and saveScreen both read the decor view
 * of the last activity reached.
 */
package com.evvovo.tinyhours;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a phone would, with Robolectric as the host: resolves the manifest's launcher
 * intent, builds that activity, lets the main looper run, follows each activity that it starts,
 * prints the visible texts and writes a PNG of the last screen to target/start-screen.png.
 * Run: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        try {
            // Passing false loads the class without running its static initializers, so this only
            // checks that the class is present in the build.
            Class.forName("com.evvovo.tinyhours.MyApplication", false, StartApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            System.out.println("The app can't start yet: its Application class MyApplication is not in the build (see README).");
            return;
        }
        // JUnitCore runs the single @Test through the RobolectricTestRunner named on the class, so
        // the Android environment exists only inside start(), not in main.
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("The start failed: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        // Exit code 0 only when the run had no failure, so a shell or build tool can read the
        // outcome; System.exit also ends any threads the host left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app's own manifest, so a launcher entry from another
        // installed package is never chosen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // With no match the method prints and returns normally, so the run still counts as
        // successful and main exits with 0.
        if (found.isEmpty()) {
            System.out.println("No launcher activity is declared in the manifest.");
            return;
        }
        // The launcher entries are activity-aliases (the app icons); start the activity they point at.
        String name = found.get(0).activityInfo.targetActivity != null
                ? found.get(0).activityInfo.targetActivity : found.get(0).activityInfo.name;
        Class<? extends Activity> type;
        try {
            // Only the first resolved entry is used when several match. asSubclass throws
            // ClassCastException if the named class is not an Activity; only an absent class is
            // turned into a message.
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher activity " + name + " is not in the build yet (see README).");
            return;
        }
        // Copying the launcher intent keeps its action, category and package, so the activity
        // receives what a home screen would send, now aimed at an explicit class.
        Intent intent = new Intent(launcher).setClassName(RuntimeEnvironment.getApplication(), name);
        // setup() takes the activity through create, start, post-create and resume and makes it
        // visible before get() returns it.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Launched " + name);
        // At most ten hops are followed, so activities that keep starting each other cannot loop
        // forever. Example: an activity that posts a start 500 ms later is caught in the first
        // one-second idle; the next pass finds no intent and breaks.
        for (int step = 0; step < 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // getNextStartedActivity removes the intent from this activity's queue, so each
            // started intent is handled once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component names no class to build, so it ends the chain just as
            // no intent does.
            if (next == null || next.getComponent() == null) {
                break;
            }
            String nextName = next.getComponent().getClassName();
            System.out.println("It started " + nextName);
            // The previous activity is left as it is; only the newest one is kept in activity and
            // reported.
            activity = Robolectric.buildActivity(Class.forName(nextName).asSubclass(Activity.class), next)
                    .setup().get();
        }
        // Runs whatever the last setup posted, so views are laid out and texts filled in before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing " + activity.getClass().getName() + ":");
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        saveScreen(decor, new File("target/start-screen.png"));
    }

    /**
     * Walks the view tree depth first; a view that is invisible or gone is skipped together with
     * its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped; the rest are trimmed and newlines become spaces, so each
            // visible text prints as one indented line.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void saveScreen(View decor, File file) throws Exception {
        // Falls back to 1080 by 1920 when the decor was never measured, because createBitmap
        // rejects a width or height of zero.
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; mkdirs creates the target
        // folder if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getPath());
    }
}

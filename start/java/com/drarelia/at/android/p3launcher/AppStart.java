/*
 * Runs as a JUnit class, even from main, so that Robolectric builds the Android environment that a
 * plain main method lacks. The test starts the backend and launches the splash through the
 * manifest. It waits with settle until the splash finishes, then opens the activity the splash
 * started. Finally it prints the main screen's WebView URL, drawer items and footer links and
 * writes a screenshot, stopping the backend even if a step throws. The static helpers, settle
 * above all, are also used by tests to wait for backend requests.
 */
package com.drarelia.at.android.p3launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cabbackend.CabBackendServer;
import drarelia.at.cablibrary.objects.DrawerItem;

/**
 * The start: runs the CAB backend replacement, then does the host's part in Robolectric as Android
 * would (the Application, then the manifest's launcher activity), lets the startup call finish and
 * the splash hand over, and prints what the main screen holds. Run it with
 * mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // Running the class through JUnitCore lets RobolectricTestRunner set up the environment.
        // Failures are printed as stack traces, and the exit code is 1 on any failure, 0
        // otherwise.
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the activity that the manifest's launcher entry names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity, whose
        // component names the class to load.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start, resume and visible, so its onCreate
        // has run before it is returned.
        return Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
    }

    /** Starts the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        // The intent must name its component explicitly, since the class to build is loaded from
        // that name.
        return Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /**
     * Lets background work (the startup call) finish and the main looper run, with the clock moving
     * on, until done answers true or ten seconds have passed.
     */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time, so background threads can work, then runs 100 ms
        // of main-looper time for posted and delayed work. At most 200 rounds give ten seconds of
        // sleep. done is checked before every round, so settle returns at once if it already
        // holds. On timeout it returns quietly, leaving the check to the caller.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void start() throws Exception {
        CabBackendServer backend = new CabBackendServer(new File("stubs/backend/cab-backend.json")).start();
        try {
            Activity splash = startLauncher();
            // settle does not fail on timeout. If the splash has not finished by then, the run
            // goes on and the next line may find no started activity.
            settle(splash::isFinishing);
            // The splash's shadow records the intent it started, and open builds that activity as
            // Android would after the handover.
            Activity main = open(shadowOf(splash).getNextStartedActivity());
            System.out.println();
            System.out.println("Main screen: " + main.getClass().getName());
            // Robolectric's WebView shadow records the last URL passed to loadUrl without loading
            // it.
            System.out.println("WebView URL: " + shadowOf((WebView) main.findViewById(R.id.mainWebView)).getLastLoadedUrl());
            ListView drawer = main.findViewById(R.id.left_drawer);
            for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
                Object item = drawer.getAdapter().getItem(i);
                // Only adapter entries that are DrawerItem objects are printed; any other entry is
                // skipped.
                if (item instanceof DrawerItem) {
                    System.out.println("Drawer item: " + ((DrawerItem) item).getItemName());
                }
            }
            RecyclerView footer = main.findViewById(R.id.footerView);
            RecyclerView.Adapter adapter = footer.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // RecyclerView binds items lazily during layout, so each footer item is created
                // and bound by hand here to read its text.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(footer, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                System.out.println("Footer app link: " + ((TextView) holder.itemView.findViewById(R.id.footerTextView)).getText());
            }
            System.out.println("Backend requests: " + backend.requests());
            screenshot(main);
        } finally {
            // Stopped in finally so the port is released even when a step throws.
            backend.stop();
        }
    }

    /**
     * Draws the decor view into an ARGB bitmap of its laid-out size and writes it as
     * target/main-screen.png. GraphicsMode NATIVE on the class makes Canvas drawing produce real
     * pixels. Any error, such as a zero-size view that createBitmap rejects, is printed instead of
     * thrown, so the run's result does not depend on the screenshot.
     */
    private static void screenshot(Activity activity) {
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/main-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        } catch (Throwable e) {
            System.out.println("No screenshot: " + e);
        }
    }
}

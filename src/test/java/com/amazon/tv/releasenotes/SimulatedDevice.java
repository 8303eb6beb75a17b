/*
 * Plays one device session under Robolectric, with native graphics on a 960x540 dp landscape xhdpi
 * screen. run starts the sample web service, marks setup complete and signs in, then boots twice;
 * each boot sets the build, sends BOOT_COMPLETED and runs every service the app started and every
 * job it scheduled until none remain. After the second boot it opens the activity from the intent
 * the app started, waits for the continue button, then prints and screenshots the screen, clicks
 * the button and reports where the app went. The web service is stopped in finally, whether the
 * run ends early or throws.
 */
package com.amazon.tv.releasenotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): plays a device that runs the app. It serves the sample notes on
 * loopback, boots at one build (the first run), boots again at a newer one, runs what the app
 * starts and schedules, prints the release notes screen, saves it as target/release-notes.png and
 * presses continue. Run with: mvn -B test -Dtest=SimulatedDevice
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class SimulatedDevice {
    private final Context mApp = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        TestDevice.reset();
        TestDevice.startWebService(TestDevice.sampleNotes());
        TestDevice.setUserSetupComplete(true);
        TestDevice.signIn("US", "ATVPDKIKX0DER");
        try {
            boot(100);
            boot(200);
            // Takes the next activity start recorded by Robolectric; null means neither boot, nor
            // any service or job it ran, opened a screen.
            Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (launch == null) {
                System.out.println("The app opened no screen.");
                return;
            }
            // Building the activity from the app's own launch intent keeps the action and extras
            // the app chose.
            Activity activity = Robolectric.buildActivity(ReleaseNotesActivity.class, launch).setup().get();
            // The continue button is the container's last child, once the container has children.
            View button = awaitContinueButton(activity);
            printScreen((ViewGroup) activity.findViewById(R.id.featureSummaryContainer));
            screenshot(activity.getWindow().getDecorView(), new File("target/release-notes.png"));
            System.out.println("Pressing " + ((TextView) button).getText());
            // The click is followed by an idle, so work it posts runs before the next started
            // activity is read.
            button.performClick();
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("Release notes finished: " + activity.isFinishing() + "; the app went to "
                    + (next == null ? "nothing" : next.getAction() + " " + next.getCategories()));
        } finally {
            TestDevice.stopWebService();
        }
    }

    private void boot(long buildNumber) throws Exception {
        System.out.println("Booting at build " + buildNumber);
        TestDevice.setBuild(buildNumber);
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        runStartedServicesAndJobs();
    }

    /** Runs each service the app starts until it stops, and each job it schedules once due. */
    private void runStartedServicesAndJobs() throws Exception {
        JobScheduler scheduler = (JobScheduler) mApp.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Loops until there is neither a started service nor a pending job; a service or job may
        // start or schedule more, which a later round picks up.
        while (true) {
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (start != null) {
                System.out.println("Starting " + start.getComponent().getShortClassName() + " " + start.getExtras());
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(start.getComponent().getClassName());
                Service service = Robolectric.buildService(type, start).create().startCommand(0, 1).get();
                // Polls up to 600 times at 50 ms, about 30 s, until the service calls stopSelf,
                // idling the main looper each time so its posted work can run.
                for (int i = 0; i < 600 && !shadowOf(service).isStoppedBySelf(); i++) {
                    Thread.sleep(50);
                    idle();
                }
            } else if (!scheduler.getAllPendingJobs().isEmpty()) {
                JobInfo job = scheduler.getAllPendingJobs().get(0);
                // Cancelling first removes the job from the pending list, so the loop does not run
                // it again, and the clock then moves forward by its minimum latency so the job
                // runs at the time it would fall due.
                scheduler.cancel(job.getId());
                ShadowSystemClock.advanceBy(Duration.ofMillis(job.getMinLatencyMillis()));
                System.out.println("Running job " + job.getService().getShortClassName());
                @SuppressWarnings("unchecked")
                Class<? extends JobService> type = (Class<? extends JobService>) Class.forName(job.getService().getClassName());
                // onStartJob is called directly, with parameters that carry only the job's id and
                // extras; work it posts runs on the idle that follows.
                Robolectric.buildService(type).create().get().onStartJob(new JobParameters(null, null, job.getId(),
                        job.getExtras(), null, null, 0, false, false, false, null, null, null));
                idle();
            } else {
                return;
            }
        }
    }

    private View awaitContinueButton(Activity activity) throws InterruptedException {
        ViewGroup container = activity.findViewById(R.id.featureSummaryContainer);
        // Waits up to 100 times at 50 ms, about 5 s, for the container to exist and hold children,
        // idling between tries.
        for (int i = 0; i < 100 && (container == null || container.getChildCount() == 0); i++) {
            Thread.sleep(50);
            idle();
            container = activity.findViewById(R.id.featureSummaryContainer);
        }
        return container.getChildAt(container.getChildCount() - 1);
    }

    private static void printScreen(ViewGroup container) {
        System.out.println("The screen shows:");
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Plain TextView children, such as the continue button, print in brackets; every other
            // child is a summary row whose title, description and hint print only when visible.
            if (child instanceof TextView) {
                System.out.println("  [" + ((TextView) child).getText() + "]");
                continue;
            }
            for (int id : new int[] {R.id.feature_summary_title, R.id.feature_summary_desc,
                    R.id.feature_summary_utterance_hint_text}) {
                TextView text = child.findViewById(id);
                if (text.getVisibility() == View.VISIBLE) {
                    // Titles print as "  * title", with description and hint indented beneath
                    // them.
                    System.out.println((id == R.id.feature_summary_title ? "  * " : "      ") + text.getText());
                }
            }
        }
    }

    private static void screenshot(View root, File file) throws Exception {
        // 960 dp at xhdpi is 1920 px, so measuring and laying out at exactly 1920x1080 makes the
        // whole decor view fill the bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }

    /**
     * Runs every main-looper task that is due at the current clock time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

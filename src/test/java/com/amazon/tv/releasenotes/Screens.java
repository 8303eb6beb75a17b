/*
 * Helpers shared by the screen tests. storeNotes writes notes into DataProvider's preferences
 * under the key "<package>_<version>", launch builds and idles the activity, and the remaining
 * methods read or reset what the metrics factory and Ceviche have recorded. Metrics are recorded
 * on MetricsReporter's executor, so counters first queues a task there and waits for it before
 * reading.
 */
package com.amazon.tv.releasenotes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.amazon.ceviche.Ceviche;
import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.releasenotes.storage.DataProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** For screen tests: notes as the sync stores them, the activity as the app opens it, and what analytics and metrics got. */
public final class Screens {
    public static final String SYSTEM = "com.amazon.tv.system";

    private Screens() {
    }

    /** Summaries are titled "<package> <n>" and described "About <package> <n>"; the first carries the hint. */
    public static void storeNotes(String packageName, long version, long order, int summaries, String hint, String povAsin) {
        // Summaries are numbered from 1, so summaries = 0 gives an empty list and the hint is then
        // not stored at all.
        List<Map<String, Object>> featureSummaries = new ArrayList<>();
        for (int n = 1; n <= summaries; n++) {
            Map<String, Object> summary = new HashMap<>();
            summary.put("title", packageName + " " + n);
            summary.put("description", "About " + packageName + " " + n);
            // Only the first summary gets the hint; every later one gets null.
            summary.put("utteranceHint", n == 1 ? hint : null);
            featureSummaries.add(summary);
        }
        Map<String, Object> notes = new HashMap<>();
        notes.put("packageName", packageName);
        notes.put("order", order);
        notes.put("featureSummaries", featureSummaries);
        // A null povAsin leaves povInfo null; otherwise povInfo is an object with a single asin
        // field.
        notes.put("povInfo", povAsin == null ? null : Collections.singletonMap("asin", povAsin));
        // For example storeNotes(SYSTEM, 200, ...) writes under "com.amazon.tv.system_200"; commit
        // makes the write visible before the activity launches.
        DataProvider.getInstance().mPrefs.edit()
                .putString(packageName + "_" + version, DataProvider.GSON.toJson(notes)).commit();
    }

    public static ActivityController<ReleaseNotesActivity> launch(Intent intent) {
        ActivityController<ReleaseNotesActivity> controller =
                Robolectric.buildActivity(ReleaseNotesActivity.class, intent).setup();
        // Idling after setup runs work that the lifecycle posted, before the caller inspects the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Names of the counters recorded so far, once the metrics thread has caught up. */
    public static List<String> counters() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // The latch task is queued behind metric work already submitted, and the assert fails if
        // the executor has not reached it within 5 s.
        MetricsReporter.EXECUTOR_SERVICE.execute(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        List<String> names = new ArrayList<>();
        // A copy is iterated, so the recorded list is not walked while it changes.
        for (MetricEvent event : new ArrayList<>(metrics().mRecorded)) {
            for (DataPoint point : event.mDataPoints) {
                // Only counter data points are collected.
                if (point.mType == DataPointType.CT) {
                    names.add(point.mName);
                }
            }
        }
        return names;
    }

    public static void assertCounted(String... names) throws InterruptedException {
        List<String> counted = counters();
        for (String name : names) {
            assertTrue(name + " not in " + counted, counted.contains(name));
        }
    }

    /** Each of kind (appear, disappear, click) with the screen or option reached analytics. */
    public static void assertTracked(String kind, String... screensOrOptions) {
        // Tracked events are strings, so the match below is textual.
        List<String> tracked = new ArrayList<>(analytics().mTracked);
        for (String name : screensOrOptions) {
            boolean found = false;
            for (String event : tracked) {
                // The kind must be followed by a space, and the name must close a screenId field
                // with "}" or precede the comma after an optionName field; for example "appear"
                // with "home" matches "appear {screenId=home}", but not a screenId of
                // "homeScreen".
                found |= event.startsWith(kind + " ") && (event.contains("screenId=" + name + "}")
                        || event.contains("optionName=" + name + ","));
            }
            assertTrue(kind + " " + name + " not in " + tracked, found);
        }
    }

    public static void clearEvents() throws InterruptedException {
        // Draining the metrics executor first keeps metric work queued earlier from being recorded
        // after the clear.
        counters();
        metrics().mRecorded.clear();
        analytics().mTracked.clear();
    }

    private static AndroidMetricsFactoryImpl metrics() {
        return (AndroidMetricsFactoryImpl) AndroidMetricsFactoryImpl.getInstance(RuntimeEnvironment.getApplication());
    }

    private static Ceviche analytics() {
        return Ceviche.with(RuntimeEnvironment.getApplication());
    }
}

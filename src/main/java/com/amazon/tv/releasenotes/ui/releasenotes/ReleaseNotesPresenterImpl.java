package com.amazon.tv.releasenotes.ui.releasenotes;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.firereleasenoteslib.model.ReleaseNotes;
import com.amazon.tv.releasenotes.IPageNavigator;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.storage.DataProvider;
import com.amazon.tv.releasenotes.storage.SettingsProvider;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Presentation logic for UI
 */
final class ReleaseNotesPresenterImpl {
    /**
     * Posted to the main looper, so it runs on the UI thread only if loadReleaseNotes has not been
     * called again and the fetch has not started within 60 seconds; it closes the page.
     */
    static final String TAG = Utils.getSafeTag(ReleaseNotesPresenterImpl.class.getSimpleName());

    // Stop adding release notes once this many feature summaries have been collected
    private static final int MAX_NUMBER_OF_SUMMARIES = 15;

    private final IReleaseNotesView mView;
    final IPageNavigator mPageNavigator;
    final MetricsReporter mMetricsReporter;
    final DataProvider mDataProvider;
    private final SettingsProvider mSettingsProvider;
    private final Handler mHandler;

    // Timeout for loading release notes
    private static final long LOAD_RELEASE_NOTES_TIMEOUT = TimeUnit.SECONDS.toMillis(60L);

    // Store the loaded package/version information
    final Map<String, Long> mLoadedPackages;

    private final Runnable mLoadReleaseNotesTimeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            Log.e(TAG, "Timeout occurred while loading release notes");
            mMetricsReporter.logCounterMetric(TAG, "LoadTimeout");
            mPageNavigator.finish();
        }
    };

    private final Runnable mLoadReleaseNotesRunnable = new Runnable() {
        @Override
        public final void run() {
            Log.i(TAG, "Fetching release notes");
            // Remove the timeout check once the data is fetched.
            mHandler.removeCallbacks(mLoadReleaseNotesTimeoutRunnable);

            // Finish Activity if there is no data after load release notes API
            if (!mDataProvider.hasFeatureSummaryData()) {
                // Both outcomes are posted to the main looper, because this runnable runs on an
                // executor thread.
                mHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        Log.i(TAG, "Release notes empty");
                        mMetricsReporter.logCounterMetric(TAG, "ActFinishOnEmptyData");
                        mPageNavigator.finish();
                    }
                });
            } else {
                // Map may contain a release notes summary for multiple packages
                final Map<String, Pair<Long, ReleaseNotes>> data = new HashMap<String, Pair<Long, ReleaseNotes>>(mDataProvider.getAllData());
                // Limit the number of feature summaries to display on screen.
                int numSummariesToDisplay = 0;
                // Equal orders never compare as equal, so packages that share an order are all kept.
                final Map<Long, ReleaseNotes> sortedReleaseNotes = new TreeMap<Long, ReleaseNotes>(new Comparator<Long>() {
                    @Override
                    public int compare(Long first, Long second) {
                        return first < second ? -1 : 1;
                    }
                });

                for (Map.Entry<String, Pair<Long, ReleaseNotes>> entry : data.entrySet()) {
                    String packageName = entry.getKey();
                    Pair<Long, ReleaseNotes> values = entry.getValue();
                    long packageVersion = values.first;
                    ReleaseNotes releaseNotes = values.second;
                    // Written on the executor thread, so the map is a concurrent one.
                    // updateDataStoreForShownData later removes exactly these packages and marks
                    // them as shown.
                    mLoadedPackages.put(packageName, packageVersion);
                    // Keyed by the notes' order, so the UI receives them in ascending order.
                    sortedReleaseNotes.put(releaseNotes.order, releaseNotes);
                    numSummariesToDisplay += releaseNotes.featureSummaries.size();
                    // The limit is checked after the package is added, so the package that crosses
                    // it is still shown. For example, 10 and then 8 summaries gives 18 on screen.
                    // HashMap order decides which packages make it in.
                    if (numSummariesToDisplay >= MAX_NUMBER_OF_SUMMARIES) {
                        Log.w(TAG, "Max display limit reached for feature summaries.");
                        break;
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        Log.i(TAG, "Adding Release notes to UI");
                        mView.addReleaseNotesToUI(sortedReleaseNotes);
                    }
                });
            }
        }
    };

    /**
     * Constructor
     *
     * @param view           View implementation
     * @param pageNavigator  Page navigator
     * @param metricsReporter The metrics reporter
     */
    ReleaseNotesPresenterImpl(IReleaseNotesView view, IPageNavigator pageNavigator, MetricsReporter metricsReporter) {
        mView = view;
        mPageNavigator = pageNavigator;
        mMetricsReporter = metricsReporter;
        mDataProvider = DataProvider.getInstance();
        mSettingsProvider = SettingsProvider.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
        mLoadedPackages = new ConcurrentHashMap<String, Long>();
    }

    /**
     * Called to trigger an update to the UI with latest data from the DataProvider
     */
    public final void loadReleaseNotes() {
        // Drops any earlier timer, so repeated calls leave one 60-second timeout that counts from
        // the latest call.
        mHandler.removeCallbacks(mLoadReleaseNotesTimeoutRunnable);
        // Set the time out when loading release notes
        mHandler.postDelayed(mLoadReleaseNotesTimeoutRunnable, LOAD_RELEASE_NOTES_TIMEOUT);

        // Each call creates its own single-thread executor. Calling shutdown lets the queued load
        // finish and then ends the thread. Two calls can therefore load at the same time.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(mLoadReleaseNotesRunnable);
        executor.shutdown();
    }

    /**
     * If the data is shown at the UI, remove the data at release notes data store and update
     * the last shown version number.
     */
    final void updateDataStoreForShownData() {
        // Holds every package recorded since the last clear, which can span several loads.
        for (Map.Entry<String, Long> entry : mLoadedPackages.entrySet()) {
            String packageName = entry.getKey();
            long packageVersion = entry.getValue();
            // Remove the data loaded at DataStore to prevent showing stale info
            mDataProvider.removeReleaseNotesData(packageName, packageVersion);
            // Update the latest package version that we have shown the release notes
            mSettingsProvider.setLastShownVersionForPackage(packageName, packageVersion);
        }
        // Remove all the stored package versions
        mLoadedPackages.clear();
    }
}

/*
 * Loads the announcements for the device's resource qualifiers and turns them into items for the
 * view. It then decides whether to prepare the POV video early. When the user leaves, it records
 * that announcements were shown, and it may schedule a delayed release notes job. Finally it
 * either finishes the activity or shows the POV page. buildAnnouncementItems must run before
 * exitAnnouncements, because it sets mLaunchIntent and mIsPovDataAvailable. If exit ran first, the
 * flag would still be false and the activity would finish.
 */
package com.amazon.tv.releasenotes.ui.announcements;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.releasenotes.IPageNavigator;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.job.ReleaseNotesJob;
import com.amazon.tv.releasenotes.job.service.DelayedReleaseNotesNotifierService;
import com.amazon.tv.releasenotes.storage.DataProvider;
import com.amazon.tv.releasenotes.storage.SettingsProvider;
import com.amazon.tv.releasenotes.ui.PageId;
import com.amazon.tv.util.QualifiedResourceCache;
import com.amazon.tv.util.ResourceMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Handles user actions taken on the announcements page.
 */
final class AnnouncementsPresenterImpl implements IAnnouncementsPresenter {
    private static final String TAG = Utils.getSafeTag(AnnouncementsPresenterImpl.class.getSimpleName());
    private static final String ACTION_SHOW_ANNOUNCEMENTS = "com.amazon.tv.releasenotes.ACTION_SHOW_ANNOUNCEMENTS";
    private final IAnnouncementsView mView;
    private final IPageNavigator mPageNavigator;
    private final MetricsReporter mMetricsReporter;
    private final SettingsProvider mSettingsProvider;
    private final DataProvider mDataProvider;
    /**
     * Action of the intent used to launch the release notes activity,
     * e.g. {@link #ACTION_SHOW_ANNOUNCEMENTS}.
     */
    private String mLaunchIntent;
    /**
     * Indicates whether cloud data used for POV is available or not.
     */
    private boolean mIsPovDataAvailable;

    /**
     * Constructor for {@link AnnouncementsPresenterImpl}.
     *
     * @param view Reference to the views needs to be handled by this presenter.
     * @param pageNavigator Reference to {@link IPageNavigator} to allow switching between pages.
     * @param metricsReporter Reference to {@link MetricsReporter} for publishing metrics.
     */
    AnnouncementsPresenterImpl(IAnnouncementsView view, IPageNavigator pageNavigator, MetricsReporter metricsReporter) {
        mView = view;
        mPageNavigator = pageNavigator;
        mMetricsReporter = metricsReporter;
        mSettingsProvider = SettingsProvider.getInstance();
        mDataProvider = DataProvider.getInstance();
    }

    /**
     * Marks the announcements as shown, then picks the next step from the launch action and from
     * the POV flag set in buildAnnouncementItems.
     */
    @Override
    public final void exitAnnouncements() {
        // store latest announcements version in Settings Provider
        mSettingsProvider.mPrefs.edit().putLong("announcements_lastShownVersion", 1L).apply();
        mMetricsReporter.logCounterMetric(TAG, "AnnouncementsShownForVersion_1");

        // The delayed job is scheduled only when the launch action is anything other than
        // ACTION_SHOW_ANNOUNCEMENTS, including a null action.
        if (!ACTION_SHOW_ANNOUNCEMENTS.equals(mLaunchIntent)) {
            // schedule the delayed release notes notifier to run after a day.
            Context appContext = ReleaseNotesApplication.getInstance();
            JobScheduler jobScheduler = (JobScheduler) appContext.getSystemService(
                    Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler == null) {
                Log.wtf(TAG, "Job scheduler instance is null.");
            } else {
                ComponentName componentName = new ComponentName(
                        appContext,
                        DelayedReleaseNotesNotifierService.class);
                // The minimum latency is one day, which is 86,400,000 ms. Because the job is not
                // persisted, it is dropped if the device reboots before it runs.
                JobInfo jobInfo = new JobInfo.Builder(
                            ReleaseNotesJob.DELAYED_RELEASE_NOTES_NOTIFIER_SERVICE.mJobId,
                            componentName)
                        .setMinimumLatency(TimeUnit.DAYS.toMillis(1))
                        .setPersisted(false)
                        .build();
                // Cancelling this job id before scheduling leaves at most one pending delayed
                // notifier job.
                jobScheduler.cancel(ReleaseNotesJob.DELAYED_RELEASE_NOTES_NOTIFIER_SERVICE.mJobId);
                jobScheduler.schedule(jobInfo);
            }
        }

        // The checks run in order, and each failure finishes the activity with its own counter
        // metric. Missing POV data wins first. After that, a launch through
        // ACTION_SHOW_ANNOUNCEMENTS also needs the AIV token to be refreshed.
        if (!mIsPovDataAvailable) {
            // cloud data used in POV not available.
            Log.i(TAG, "POV Data unavailable. Finish activity");
            mMetricsReporter.logCounterMetric(TAG, "PovValFailedAsinUnavailable");
            mPageNavigator.finish();
        } else if (ACTION_SHOW_ANNOUNCEMENTS.equals(mLaunchIntent)
                && !mSettingsProvider.isAivIdentityTokenRefreshed()) {
            Log.i(TAG, "AIV Auth token not refreshed. Finish activity");
            mMetricsReporter.logCounterMetric(TAG, "PovValFailedAuthTokenNotRefreshed");
            mPageNavigator.finish();
        } else {
            // This is reached when POV data exists and either the launch action differs or the
            // token has been refreshed.
            Log.i(TAG, "Validation successful to show POV. Directing to POV Page..");
            mMetricsReporter.logCounterMetric(TAG, "PovValidationSucceeded");
            mPageNavigator.showPage(PageId.POV_PAGE);
        }
    }

    /**
     * Fetches the supported announcements via {@link ResourceMgr}, builds the {@link AnnouncementItem} objects
     * and prepares the POV video if it can be shown.
     *
     * @param launchIntent indicates the launch intent used for launching Release Notes activity.
     */
    public final void buildAnnouncementItems(String launchIntent) {
        // Stored for exitAnnouncements, which reads it later to choose whether to schedule the job
        // and which checks to apply.
        mLaunchIntent = launchIntent;
        Context context = ReleaseNotesApplication.getInstance().getApplicationContext();
        Resources resources = context.getResources();
        ResourceMgr resourceMgr = ResourceMgr.getInstance(context);

        // look up the supported announcements qualified by the device's resource qualifiers
        String cor = resourceMgr.getCor();
        // When the cor value is present, it is prefixed with "c" to form a resource qualifier.
        // Otherwise the qualifier is null.
        String corQualifier = cor == null ? null : "c" + cor;
        // Asks the qualified resource cache for the "supported_announcements" array matching the
        // joined platform, cor, locale, device type and country of purchase qualifiers.
        String[] supportedAnnouncements = resourceMgr.mCache.lookupArray(
                QualifiedResourceCache.DEFAULT_POLICY_FACTORY,
                "supported_announcements",
                QualifiedResourceCache.joinQualifiers(resourceMgr.getPfm(), corQualifier, ResourceMgr.localeString(),
                        ResourceMgr.sDeviceType, com.amazon.tv.util.Utils.getCountryOfPurchase(resourceMgr.mContext)));
        // iterate over the supported announcements, fetching their strings
        List<AnnouncementItem> announcementItemList = new ArrayList<>();
        for (String supportedAnnouncement : supportedAnnouncements) {
            // Each entry must parse as an integer, or parseInt throws NumberFormatException. The
            // parsed number builds the resource names, so "03" and "3" both lead to
            // "announcement_3", "announcement_title_3" and "announcement_desc_3".
            int announcementNumber = Integer.parseInt(supportedAnnouncement);
            // get drawable identifier
            int announcementImgIdentifier = resources.getIdentifier(
                    "announcement_" + announcementNumber,
                    "drawable", context.getPackageName());

            // get descriptions
            String title = resourceMgr
                    .getString("announcement_title_" + announcementNumber);
            // The title and description come from ResourceMgr by name, while the image id comes
            // from the package's drawables through getIdentifier, which returns 0 when no such
            // drawable exists.
            String desc = resourceMgr
                    .getString("announcement_desc_" + announcementNumber);

            AnnouncementItem.AnnouncementItemBuilder announcementItemBuilder = new AnnouncementItem.AnnouncementItemBuilder();
            announcementItemBuilder.description = desc;
            announcementItemBuilder.title = title;
            announcementItemBuilder.image = announcementImgIdentifier;
            // The builder's fields are copied straight into the item in the same order as the
            // constructor's parameters: description, title, image.
            AnnouncementItem announcementItem = new AnnouncementItem(
                    announcementItemBuilder.description,
                    announcementItemBuilder.title,
                    announcementItemBuilder.image);
            announcementItemList.add(announcementItem);
        }
        // The view gets the list before the POV check, so announcements appear whether or not POV
        // data is available.
        mView.addAnnouncementsToUI(announcementItemList);

        // The result is kept for exitAnnouncements, which finishes the activity when it is false.
        mIsPovDataAvailable = Utils.isValidPovDataAvailable(mSettingsProvider, mDataProvider);
        if (mIsPovDataAvailable) {
            boolean isPovReadyToStartProactively;
            // The video is prepared early for any launch action other than
            // ACTION_SHOW_ANNOUNCEMENTS. For that action, it is prepared only once the AIV
            // identity token has been refreshed, which matches the exit check that would otherwise
            // finish the activity.
            if (!ACTION_SHOW_ANNOUNCEMENTS.equals(mLaunchIntent)) {
                Log.i(TAG, "Announcements shown via APS flow. Call prepare");
                isPovReadyToStartProactively = true;
            } else if (mSettingsProvider.isAivIdentityTokenRefreshed()) {
                Log.i(TAG, "Announcements shown via OOBE flow and AIV token refresh succeeded. Call prepare");
                mMetricsReporter.logCounterMetric(TAG, "AivTokenRefreshedWhenAnnouncementsShown");
                isPovReadyToStartProactively = true;
            } else {
                Log.e(TAG, "Announcements shown via OOBE flow and AIV token refresh not complete." +
                        " Ignore calling prepare");
                mMetricsReporter.logCounterMetric(TAG, "AivTokenNotRefreshedWhenAnnouncementsShown");
                isPovReadyToStartProactively = false;
            }
            // Only the preparation is started here. Moving to the POV page waits for
            // exitAnnouncements.
            if (isPovReadyToStartProactively) {
                ReleaseNotesApplication.getInstance().getAivPovPlaybackHandler().preparePovVideo();
            }
        }
    }
}

/*
 * Tracks which setup screen is showing and sends appear, disappear and click events for it through
 * the shared CevicheMetrics instance. A screen session opens in handleCevicheScreenAppear and
 * closes in handleCevicheScreenDisappear, and clicks are reported only while a session is open.
 * Each screen after the first carries its predecessor's id as its parent, which links the screens
 * into a chain. All three entry points are synchronized. When Ceviche is not yet set, events are
 * logged and dropped, but appear and disappear still advance the session state.
 */
package com.amazon.tv.oobe.analytics;

import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CevicheMetricsHelper {
    private static final String TAG = CevicheMetricsHelper.class.getSimpleName();
    private static volatile CevicheMetricsHelper sInstance;
    public CevicheMetrics mCevicheMetrics;
    String mSessionId;
    String mSessionType;
    private volatile boolean mIsScreenSessionInProgress;
    public String mPreviousCevicheScreen;
    public String mCurrentCevicheScreen;

    /**
     * Both screens start at the native_start marker, which appear treats as having no parent
     * screen.
     */
    private CevicheMetricsHelper() {
        this.mPreviousCevicheScreen = "native_start";
        this.mCurrentCevicheScreen = "native_start";
        this.mIsScreenSessionInProgress = false;
        this.mCevicheMetrics = CevicheMetrics.getInstance();
    }

    public static CevicheMetricsHelper getInstance() {
        if (sInstance == null) {
            synchronized (CevicheMetricsHelper.class) {
                if (sInstance == null) {
                    sInstance = new CevicheMetricsHelper();
                }
            }
        }
        return sInstance;
    }

    public final synchronized void handleCevicheScreenAppear(String appearingScreen) {
        // An appear during an open session first closes the current screen with empty properties,
        // so disappear and appear events stay paired.
        if (this.mIsScreenSessionInProgress) {
            handleCevicheScreenDisappear(Collections.<String, String>emptyMap());
        }

        // No screen has disappeared yet, so this screen is sent without a parent. Example: from a
        // fresh start, appearing A gets only an id; after A disappears, appearing B is sent with
        // A's id as parent.
        if (this.mPreviousCevicheScreen.equals("native_start")) {
            CevicheMetrics cev = this.mCevicheMetrics;
            final OobeEventProps.ScreenEventPropsBuilder builder = getScreenEventPropsBuilder(appearingScreen);
            if (cev.mCeviche == null) {
                Log.i(CevicheMetrics.TAG, "Ceviche not initialized yet.");
            } else {
                // Need to clean up the entries before inserting a new one
                cev.teardownMappers(builder.mUiElementName);

                // teardownMappers has just dropped the screen's old id and its clicked children's
                // ids, so each appearance gets a fresh random id.
                final String id = cev.getOrCreateUiId(builder.mUiElementName);
                builder.withId(id);

                cev.mCeviche.trackAppear(builder.build());
            }
        } else {
            CevicheMetrics cev = this.mCevicheMetrics;
            final OobeEventProps.ScreenEventPropsBuilder builder = getScreenEventPropsBuilder(appearingScreen);
            final String parentName = this.mPreviousCevicheScreen;
            if (cev.mCeviche == null) {
                Log.i(CevicheMetrics.TAG, "Ceviche not initialized yet.");
            } else {
                if (TextUtils.isEmpty(parentName)) {
                    throw new IllegalArgumentException("Parent name cannot be empty");
                }

                // The parent id is fetched before teardown, so a screen that reappears right after
                // itself points at the id of its previous appearance.
                final String parentId = cev.getOrCreateUiId(parentName);

                // Need to clean up the entries before inserting a new one
                cev.teardownMappers(builder.mUiElementName);

                final String id = cev.getOrCreateUiId(builder.mUiElementName);
                builder.withId(id);

                builder.withParentId(parentId);

                cev.mCeviche.trackAppear(builder.build());
            }
        }

        // Recorded even when Ceviche is missing, so a later disappear can still close this screen.
        this.mCurrentCevicheScreen = appearingScreen;
        this.mIsScreenSessionInProgress = true;
    }

    /**
     * Reports the open screen's disappear with the caller's properties under its existing id, then
     * makes that screen the parent for the next appear. With no open session it only logs a
     * warning.
     */
    public final synchronized void handleCevicheScreenDisappear(Map<String, String> map) {
        if (this.mIsScreenSessionInProgress) {
            String disappearingScreen = this.mCurrentCevicheScreen;

            final OobeEventProps.ScreenEventPropsBuilder builder = getScreenEventPropsBuilder(disappearingScreen).withOobeProperties(map);

            CevicheMetrics cev = this.mCevicheMetrics;
            if (cev.mCeviche == null) {
                Log.i(CevicheMetrics.TAG, "Ceviche not initialized yet.");
            } else {
                // Reuses the id made at appear time. It is created here only if missing, for
                // example when Ceviche was set between the appear and this disappear.
                String id = cev.getOrCreateUiId(builder.mUiElementName);

                builder.withId(id);

                cev.mCeviche.trackDisappear(builder.build());
            }

            this.mPreviousCevicheScreen = disappearingScreen;
            this.mIsScreenSessionInProgress = false;
        } else {
            Log.w(TAG, "Disappear event triggered when there is no session");
        }
    }

    /**
     * Reports a click on an option of the open screen and records the option as that screen's
     * child, so the screen's next appear discards the option's id.
     */
    public final synchronized void emitActionClickEvent(String optionName) {
        if (this.mIsScreenSessionInProgress) {
            String screenId = this.mCurrentCevicheScreen;

            if (TextUtils.isEmpty(optionName)) {
                throw new IllegalArgumentException("Action Item name cannot be empty");
            }
            if (TextUtils.isEmpty(screenId)) {
                throw new IllegalArgumentException("Screen ID cannot be empty");
            }

            final OobeEventProps.ActionEventPropsBuilder builder = new OobeEventProps.ActionEventPropsBuilder(optionName, screenId);

            CevicheMetrics cev = this.mCevicheMetrics;

            String parentName = this.mCurrentCevicheScreen;

            if (cev.mCeviche == null) {
                Log.i(CevicheMetrics.TAG, "Ceviche not initialized yet.");
            } else {
                if (TextUtils.isEmpty(parentName)) {
                    throw new IllegalArgumentException("Parent name cannot be empty");
                }

                Set<String> children;
                // Save the children under the current screen
                if (cev.mChildrenMapper.containsKey(parentName)) {
                    children = cev.mChildrenMapper.get(parentName);
                } else {
                    children = new HashSet<>();
                }
                children.add(builder.mUiElementName);

                // Putting the set back covers a newly created set; for an existing one, the add
                // has already changed the stored set.
                cev.mChildrenMapper.put(parentName, children);

                String id = cev.getOrCreateUiId(builder.mUiElementName);

                builder.withId(id);

                builder.withParentId(cev.getOrCreateUiId(parentName));

                cev.mCeviche.trackClick(builder.build());
            }
        } else {
            Log.w(TAG, "Trying to emit action click event when the appear event screen session has not started yet");
        }
    }

    private static OobeEventProps.ScreenEventPropsBuilder getScreenEventPropsBuilder(String screenId) {
        if (TextUtils.isEmpty(screenId)) {
            throw new IllegalArgumentException("ScreenId cannot be empty");
        }
        return new OobeEventProps.ScreenEventPropsBuilder(screenId);
    }
}

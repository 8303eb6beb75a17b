package com.amazon.tv.oobe.analytics;

import android.text.TextUtils;

import com.amazon.ceviche.Ceviche;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide store of analytics UI ids. Maps are concurrent because callers read them without
 * the helper's lock.
 */
public class CevicheMetrics {
    static final String TAG = CevicheMetrics.class.getSimpleName();
    private static volatile CevicheMetrics sInstance;
    public Ceviche mCeviche;

    // keep track of the mapping between UI elements and UI Ids
    private final Map<String, String> mIdMapper = new ConcurrentHashMap<>();

    // keep track of the parent-children relationships between UI elements.
    // key: name of the parent UI element
    // value: set of the children name of the UI element
    final Map<String, Set<String>> mChildrenMapper = new ConcurrentHashMap<>();

    /**
     * Double-checked locking; sInstance is volatile so a fully built instance is published.
     */
    public static CevicheMetrics getInstance() {
        if (sInstance == null) {
            synchronized (CevicheMetrics.class) {
                if (sInstance == null) {
                    sInstance = new CevicheMetrics();
                }
            }
        }

        return sInstance;
    }

    /**
     * A name gets a random UUID on first use and keeps it until teardownMappers removes it. A null
     * name throws NullPointerException from the map before setUiId's empty check.
     */
    final String getOrCreateUiId(String uiElementName) {
        if (!mIdMapper.containsKey(uiElementName)) {
            setUiId(uiElementName, UUID.randomUUID().toString());
        }
        return getUiId(uiElementName);
    }

    public final String getUiId(String uiElementName) {
        if (TextUtils.isEmpty(uiElementName)) {
            throw new IllegalArgumentException("UI element name cannot be null or empty");
        }
        return mIdMapper.get(uiElementName);
    }

    public final String setUiId(String uiElementName, String uiId) {
        if (TextUtils.isEmpty(uiElementName)) {
            throw new IllegalArgumentException("UI element name cannot be null or empty");
        }
        if (TextUtils.isEmpty(uiId)) {
            throw new IllegalArgumentException("UI id cannot be null or empty");
        }
        return mIdMapper.put(uiElementName, uiId);
    }

    /**
     * Drops the screen's own id and the ids of actions recorded under it, so the next appear of
     * that screen gets fresh ids.
     */
    final void teardownMappers(String screenId) {
        if (mChildrenMapper.containsKey(screenId)) {
            // Remove children entries within id mapper
            for (String c : mChildrenMapper.get(screenId)) {
                mIdMapper.remove(c);
            }

            // Remove children mapper
            mChildrenMapper.remove(screenId);
        }

        // Remove screen id entry
        mIdMapper.remove(screenId);
    }
}

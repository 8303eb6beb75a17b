/*
 * Builds the Ceviche EventProps sent for setup screen and action events. Each builder owns a fresh
 * OobeEventProps. Its constructor sets the fixed name, the screen or option, and the current
 * session id and type from CevicheMetricsHelper. Callers then add ids and properties, and build
 * returns that same props object.
 */
package com.amazon.tv.oobe.analytics;

import android.text.TextUtils;

import com.amazon.ceviche.EventProps;

import java.util.Map;

final class OobeEventProps {
    EventProps mEventProps;

    /**
     * B is the concrete builder type, so withId and withParentId return it and chained calls keep
     * subclass methods.
     */
    public abstract static class BaseBuilder<B extends BaseBuilder> {
        protected final OobeEventProps mProps;
        /**
         * Key CevicheMetrics uses to map this element to its generated id.
         */
        final String mUiElementName;

        protected abstract B getBuilder();

        BaseBuilder(String uiElementName) { // check how to enforce this to be not null
            mProps = new OobeEventProps();
            mUiElementName = uiElementName;
        }

        final B withParentId(String parent) {
            updateEventProps("parent", parent);
            return getBuilder();
        }

        final B withId(String id) {
            updateEventProps("id", id);
            return getBuilder();
        }

        /**
         * Empty keys and null values are skipped silently, so a null session id or type just
         * leaves that entry out.
         */
        protected final void updateEventProps(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                if (value != null) {
                    mProps.mEventProps.put(key, value);
                }
            }
        }

        protected final void updateEventProps(String key, Map<String, String> value) {
            if (!TextUtils.isEmpty(key)) {
                if (value != null) {
                    mProps.mEventProps.putStringMap(key, value);
                }
            }
        }

        /**
         * Returns the builder's own props, not a copy, so a with call after build also changes the
         * returned object.
         */
        public final EventProps build() {
            return mProps.mEventProps;
        }
    }

    static final class ScreenEventPropsBuilder extends BaseBuilder<ScreenEventPropsBuilder> {
        ScreenEventPropsBuilder(String screenId) {
            super(screenId);

            updateEventProps("name", "OobeScreen");
            updateEventProps("screenId", screenId);
            // Read from the helper singleton at construction, so later changes to the session
            // fields do not reach an existing builder.
            updateEventProps("oobeSessionId", CevicheMetricsHelper.getInstance().mSessionId);
            updateEventProps("oobeSessionType", CevicheMetricsHelper.getInstance().mSessionType);
        }

        public final ScreenEventPropsBuilder withOobeProperties(Map<String, String> value) {
            updateEventProps("oobeProperties", value);
            return this;
        }

        @Override
        protected final ScreenEventPropsBuilder getBuilder() {
            return this;
        }
    }

    static final class ActionEventPropsBuilder extends BaseBuilder<ActionEventPropsBuilder> {
        ActionEventPropsBuilder(String buttonOptionName, String screenID) {
            super(buttonOptionName);

            updateEventProps("name", "ActionOption");
            updateEventProps("optionName", buttonOptionName);
            updateEventProps("screenId", screenID);
            updateEventProps("oobeSessionId", CevicheMetricsHelper.getInstance().mSessionId);
            updateEventProps("oobeSessionType", CevicheMetricsHelper.getInstance().mSessionType);
        }

        @Override
        protected final ActionEventPropsBuilder getBuilder() {
            return this;
        }
    }

    private OobeEventProps() {
        this.mEventProps = new EventProps();
    }
}

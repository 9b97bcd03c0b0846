/*
 * Gives a fixed string to each constant, which toString returns in place of the constant name.
 * Most constants hold a log-method label followed by a space, ready for a message to be appended.
 * The last two hold bare numeric codes.
 */
package com.dratemex.mobile.client.android.om;

import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public enum OMBatsErrorUtil {

    OM_AD_PLAYBACK_ERROR("logAdPlaybackError "),

    DUPLICATE_AD_EVENT_SESSION("logDuplicateAdEventInSession "),

    AD_SESSION_WRAPPER_FACTORY_EXCEPTION("logAdSessionWrapperFactoryException "),

    AD_SESSION_WRAPPER_FACTORY_PRUNED_UNUSED_WRAPPER("logAdSessionWrapperFactoryPrunedUnusedWrapper "),

    STARTED_SESSION("logStartedSession "),

    IGNORED_VAST_VERIFICATION("logIgnoredVastVerification "),

    EXCEPTION("logException "),

    LATE_CREATION_FOR_ID("logLateCreationForId "),

    PENDING_AD_SESSION_WRAPPER_WARNING_SIZE_EXCEEDED("logPendingAdSessionWrapperWarningSizeExceeded "),

    /**
     * Unlike the labels above, these two values are plain digits with no trailing space.
     */
    OM_ERROR_CODE("802"),

    OM_WARN_CODE("804");

    OMBatsErrorUtil(String stringValue) {
        this.stringValue = stringValue;
    }

    private final String stringValue;

    /**
     * Concatenation yields the stored value, so EXCEPTION + "boom" gives "logException boom".
     */
    @Override
    public String toString() {
        return stringValue;
    }
}

/*
 * Declares the one step that a source-specific helper runs to add its parameters to the shared
 * builder before a log call.
 */
package com.yahoo.mobile.client.android;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.VideoSession;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager;

@InternalApi
public abstract class VideoAdCommonEventsLogging {
    public abstract void prepareToLogEvent(VideoSession videoSession, SnoopyManager.ParamBuilder commonParamBuilder);
}

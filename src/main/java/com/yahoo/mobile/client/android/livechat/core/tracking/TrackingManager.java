/*
 * Routes event and screen-view logging to the TrackingDelegate held by the LiveChat singleton,
 * looking it up on every call instead of keeping a reference. The nested Params and Event
 * interfaces only hold the parameter keys and event names that callers pass into logEvent.
 */
package com.yahoo.mobile.client.android.livechat.core.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.livechat.core.LiveChat;

import java.util.Map;

/**
 * Forwards tracking calls to the tracking delegate of {@link LiveChat}.
 */
public class TrackingManager {

    /**
     * Receiver of every call from both static methods. The time, tschEnabled flag and parameter
     * map reach it exactly as the caller supplied them.
     */
    public interface TrackingDelegate {
        void logEvent(@NonNull String eventId, long timeInMillis, boolean tschEnabled,
                      @Nullable Map<String, ?> map);

        void logScreenView(@NonNull String viewId, long timeInMillis, boolean tschEnabled);
    }

    /**
     * Arguments are forwarded unchanged. params may be null, which the delegate's logEvent
     * signature allows.
     */
    public static void logEvent(String eventName, long timeInMillis, boolean tschEnabled,
                                 Map<String, ?> params) {
        TrackingDelegate delegate = LiveChat.getInstance().getTrackingDelegate();
        delegate.logEvent(eventName, timeInMillis, tschEnabled, params);
    }

    /**
     * Same lookup as logEvent, but with no parameter map.
     */
    public static void logScreenView(String viewName, long timeInMillis, boolean tschEnabled) {
        TrackingDelegate delegate = LiveChat.getInstance().getTrackingDelegate();
        delegate.logScreenView(viewName, timeInMillis, tschEnabled);
    }

    /**
     * The param for different Event
     */
    public interface Params {
        String ID = "pstaid";
        String TITLE = "title";
        String TYPE = "type";
        String TARGET_TYPE = "t_type";
    }

    /**
     * All supported tracking events.
     */
    public interface Event {
        String CLICK_VSOVERLAY = "Livechatsdk_VSoverlay_Click";
        String CLICK_SHOPPING = "Livechatsdk_VSentry_Click";
        String CLICK_SHARE_LIVE_BTN = "Livechatsdk_Sharebtn_Click";
        String CLICK_LIVE_FAVOR = "Livechatsdk_Favor_Click";
        String CLICK_STICKER = "Livechatsdk_Sticker_Click";
        String CLICK_SUBMIT_LIVE_CHAT = "Livechatsdk_SubmitChat_Click";
        String CLICK_CHECKIN = "Livechatsdk_Check-in_Click";
        String CLICK_LIVE_CHEERS = "Livechatsdk_Cheers_Click";
        String CLICK_SHOPPING_CLOSE = "Livechatsdk_VSclose_Click";
        String CLICK_SHOPPING_ITEM = "Livechatsdk_VSitem_Click";
    }
}

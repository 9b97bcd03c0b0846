/*
 * Wraps event data in a notifier and posts it through EventManager. One overload is for
 * controller-backed ad objects and posts an AdEventNotifier. The other is for an SMNativeAd and
 * posts an SMAdEventNotifier. Both notifiers use the AdEvent class name as their event name, so
 * the same listeners receive both kinds.
 */
package com.quatador.mobile.ads.sponsoredmoments.beacons.events;

import android.content.Context;

import com.flurry.android.impl.ads.adobject.IAdObject;
import com.flurry.android.impl.ads.controller.AdController;
import com.flurry.android.impl.ads.enums.AdEventType;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd;

import java.util.Map;

public class AdEventUtil {

    public static void postEvent(final AdEventType eventType, final Map<String, String> eventParams,
            final Context context, final IAdObject adObject, final AdController controller, int depth) {
        // Drops the event silently if any of the three is null. This lets AdEvent's accessors
        // dereference the controller without checks.
        if (context == null || adObject == null || controller == null) {
            return;
        }
        final AdEvent event = new AdEvent(eventType, eventParams, context, adObject, controller);

        final AdEventNotifier notifier = new AdEventNotifier();
        notifier.fAdEvent = event;
        notifier.fDepth = depth;
        // Returns once a task is queued for each listener. Delivery then happens on the background
        // handler.
        notifier.post();
    }

    public static void postEvent(final AdEventType eventType, final Map<String, String> eventParams,
            final Context context, final SMNativeAd smAdObject, int depth) {
        // Only the context is checked here. smAdObject may be null and is passed on unchanged.
        if (context == null) {
            return;
        }
        final SMAdEvent event = new SMAdEvent(eventType, eventParams, context, smAdObject);
        final SMAdEventNotifier notifier = new SMAdEventNotifier();
        notifier.fAdEvent = event;
        notifier.fDepth = depth;
        notifier.post();
    }

}

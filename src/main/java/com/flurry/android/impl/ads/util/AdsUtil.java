/*
 * Static helpers that build the parts of an ad request and read parts of an ad response,
 * converting between the ad module's internal objects and the protocol v14 classes. On the request
 * side they read frequency caps and stream records from the managers held by
 * FlurryAdModuleInternal, pruning expired entries first, and add device location, ad logs, the
 * advertising ID and screen orientation. On the response side they resolve which commands a frame
 * runs for an event and derive a creative or size from a frame's layout. The ID counter and
 * session start times are static atomics, so every caller in the process shares them.
 */
package com.flurry.android.impl.ads.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.flurry.android.AdCreative;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.impl.ads.AdAction;
import com.flurry.android.impl.ads.AdCommand;
import com.flurry.android.impl.ads.AdEvent;
import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.SwitchCommand;
import com.flurry.android.impl.ads.controller.AdLogEvent;
import com.flurry.android.impl.ads.controller.AdUnityAdLog;
import com.flurry.android.impl.ads.core.provider.LocationProvider;
import com.flurry.android.impl.ads.core.util.DeviceScreenUtil;
import com.flurry.android.impl.ads.core.util.GeneralUtil;
import com.flurry.android.impl.ads.frequency.FreqCapInfo;
import com.flurry.android.impl.ads.frequency.StreamAdInfo;
import com.flurry.android.impl.ads.protocol.v14.AdFrame;
import com.flurry.android.impl.ads.protocol.v14.AdReportedId;
import com.flurry.android.impl.ads.protocol.v14.AdSpaceLayout;
import com.flurry.android.impl.ads.protocol.v14.AdUnit;
import com.flurry.android.impl.ads.protocol.v14.Callback;
import com.flurry.android.impl.ads.protocol.v14.FrequencyCapRequestInfo;
import com.flurry.android.impl.ads.protocol.v14.Location;
import com.flurry.android.impl.ads.protocol.v14.ScreenOrientationType;
import com.flurry.android.impl.ads.protocol.v14.SdkAdEvent;
import com.flurry.android.impl.ads.protocol.v14.SdkAdLog;
import com.flurry.android.impl.ads.protocol.v14.StreamInfo;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class AdsUtil {

    /**
     * Starts at 0 and is only ever incremented, so the first getNextId call returns 1.
     */
    public static final AtomicInteger idCounter = new AtomicInteger();

    /**
     * Held in atomics so a value set on one thread is seen by readers on any other without extra
     * locking.
     */
    public static final AtomicLong sessionStartTime = new AtomicLong();
    public static final AtomicLong sessionElapsedStartTime = new AtomicLong();

    public static void setSessionStartTime(long millis) {
        sessionStartTime.set(millis);
    }

    public static long getSessionStartTime() {
        return sessionStartTime.get();
    }

    public static void setSessionElapsedStartTime(long millis) {
        sessionElapsedStartTime.set(millis);
    }

    public static long getSessionElapsedStartTime() {
        return sessionElapsedStartTime.get();
    }

    /**
     * incrementAndGet makes each ID unique across threads, barring wraparound of the int.
     */
    public static int getNextId() {
        return idCounter.incrementAndGet();
    }

    /**
     * Returns a new empty mutable list on each call, so callers may add to it without affecting
     * anyone else.
     */
    public static List<String> getOriginNames() {
        return new ArrayList<>();
    }

    public static List<AdReportedId> buildAdReportedIdList() {
        return new ArrayList<>();
    }

    /**
     * Expired caps are discarded before the snapshot is read, so only live caps go to the server;
     * each remaining cap yields exactly one request entry with its counters copied field by field.
     */
    public static List<FrequencyCapRequestInfo> buildFreqCapRequestInfoList() {
        List<FrequencyCapRequestInfo> frequencyCapRequestInfoList = new ArrayList<>();
        FlurryAdModuleInternal.getInstance().getFreqCapManager().discardExpiredFreqCapObjects();

        List<FreqCapInfo> allFreqCapInfoObjects = FlurryAdModuleInternal.getInstance().getFreqCapManager().getAllFreqCapInfoObjects();
        for (FreqCapInfo capInfo : allFreqCapInfoObjects) {
            final FrequencyCapRequestInfo freqCapRequestInfo = new FrequencyCapRequestInfo();

            freqCapRequestInfo.capType = capInfo.getCapType();
            freqCapRequestInfo.id = capInfo.getId();
            freqCapRequestInfo.expirationTime = capInfo.getExpirationTime();
            freqCapRequestInfo.serveTime = capInfo.getServeTime();
            freqCapRequestInfo.lastViewedTime = capInfo.getLastViewedTime();
            freqCapRequestInfo.streamCapDurationMillis = capInfo.getStreamCapDurationMillis();
            freqCapRequestInfo.views = capInfo.getAdViewCount();
            freqCapRequestInfo.capRemaining = capInfo.getCapRemaining();
            freqCapRequestInfo.totalCap = capInfo.getTotalCap();
            freqCapRequestInfo.capDurationType = capInfo.getCapDurationType();

            frequencyCapRequestInfoList.add(freqCapRequestInfo);
        }

        return frequencyCapRequestInfoList;
    }

    /**
     * With no stream info manager the request simply carries an empty list; otherwise expired
     * stream records are pruned before the live ones are copied.
     */
    public static List<StreamInfo> buildStreamInfoList() {
        List<StreamInfo> streamInfoList = new ArrayList<>();

        if (FlurryAdModuleInternal.getInstance().getAdStreamInfoManager() == null) {
            return streamInfoList;
        }

        FlurryAdModuleInternal.getInstance().getAdStreamInfoManager().discardExpiredStreamAdInfo();

        final List<StreamAdInfo> streamAdInfoList = FlurryAdModuleInternal.getInstance().getAdStreamInfoManager().getAllStreamAdInfoObjects();
        for (StreamAdInfo info : streamAdInfoList) {
            final StreamInfo streamInfo = new StreamInfo();
            streamInfo.adId = info.getAdId();
            streamInfo.lastEvent = info.getLastEvent();
            streamInfo.renderedTime = info.getRenderedTime();
            streamInfoList.add(streamInfo);
        }

        return streamInfoList;
    }

    /**
     * With no known device location this returns a Location whose fields keep their defaults,
     * never null.
     */
    @SuppressLint("NewApi")
    public static Location getAdRequestLocation() {
        Location location = new Location();
        android.location.Location androidLocation = LocationProvider.getInstance().getLocation();

        if (androidLocation != null) {
            double latitude = androidLocation.getLatitude();
            double longitude = androidLocation.getLongitude();
            float horizontalAccuracy = androidLocation.getAccuracy();
            long timeStamp = androidLocation.getTime();
            double altitude = androidLocation.getAltitude();
            float bearing = androidLocation.getBearing();
            float speed = androidLocation.getSpeed();

            // These stay false and 0 below API 26, where the accuracy getters used below are not
            // available.
            boolean isBearingAndSpeedAccuracyAvailable = false;
            float verticalAccuracy = 0;
            float bearingAccuracy = 0;
            float speedAccuracy = 0;

            if (MiscUtils.hasApiLevel(26)) {
                isBearingAndSpeedAccuracyAvailable = androidLocation.hasBearingAccuracy() && androidLocation.hasSpeedAccuracy();
                verticalAccuracy = androidLocation.getVerticalAccuracyMeters();
                bearingAccuracy = androidLocation.getBearingAccuracyDegrees();
                speedAccuracy = androidLocation.getSpeedAccuracyMetersPerSecond();
            }

            // Every measured value is passed through GeneralUtil.truncate with the same precision
            // from LocationProvider, so all fields are limited to the same number of decimal
            // places; the timestamp is copied as is.
            int placesAfterDecimal = LocationProvider.getAdRequestLocationPrecision();
            location.lat = GeneralUtil.truncate(latitude, placesAfterDecimal);
            location.lon = GeneralUtil.truncate(longitude, placesAfterDecimal);
            location.horizontalAccuracy = (float) GeneralUtil.truncate(horizontalAccuracy, placesAfterDecimal);
            location.timeStamp = timeStamp;
            location.altitude = GeneralUtil.truncate(altitude, placesAfterDecimal);
            location.verticalAccuracy = (float) GeneralUtil.truncate(verticalAccuracy, placesAfterDecimal);
            location.bearing = (float) GeneralUtil.truncate(bearing, placesAfterDecimal);
            location.speed = (float) GeneralUtil.truncate(speed, placesAfterDecimal);
            location.isBearingAndSpeedAccuracyAvailable = isBearingAndSpeedAccuracyAvailable;
            location.bearingAccuracy = (float) GeneralUtil.truncate(bearingAccuracy, placesAfterDecimal);
            location.speedAccuracy = (float) GeneralUtil.truncate(speedAccuracy, placesAfterDecimal);

        }

        return location;
    }

    /**
     * A null input gives an empty list, and a log is left out when none of its events is marked
     * for sending.
     */
    public static List<SdkAdLog> buildSdkAdLogList(List<AdUnityAdLog> logs) {
        List<SdkAdLog> sdkAdLogs = new ArrayList<>();

        if (logs == null) {
            return sdkAdLogs;
        }

        for (AdUnityAdLog log : logs) {
            SdkAdLog sdkAdLog = new SdkAdLog();
            sdkAdLog.sessionId = log.getSessionID();
            // A missing GUID is sent as an empty string rather than null.
            sdkAdLog.adLogGUID = log.getAdLogGUID() != null ? log.getAdLogGUID() : "";

            List<SdkAdEvent> sdkAdEvents = new ArrayList<>();
            // Events are read while holding the log's monitor, so code that locks the same log
            // while adding events cannot change the list during the iteration.
            synchronized (log) {
                List<AdLogEvent> logEvents = log.getAdEvents();
                for (AdLogEvent event : logEvents) {

                    // Only send events marked for sending
                    if (!event.getSendToServer()) {
                        continue;
                    }

                    SdkAdEvent sdkAdEvent = new SdkAdEvent();
                    sdkAdEvent.type = event.getType();
                    sdkAdEvent.timeOffset = event.getTimeOffset();
                    Map<String, String> eventParams = event.getParams();
                    // The parameters are copied into a new map, so later changes to the event's
                    // own map do not alter what is sent.
                    Map<String, String> sdkEventParams = new HashMap<>();
                    sdkEventParams.putAll(eventParams);
                    sdkAdEvent.params = sdkEventParams;
                    sdkAdEvents.add(sdkAdEvent);
                }
            }
            sdkAdLog.sdkAdEvents = sdkAdEvents;

            if (sdkAdEvents.size() > 0) {
                sdkAdLogs.add(sdkAdLog);
            }
        }

        return sdkAdLogs;
    }

    /**
     * Returns null when Google Play services does not report SUCCESS or the ID is empty;
     * IOException and the Play services exceptions from AdvertisingIdClient reach the caller.
     * AdvertisingIdClient.getAdvertisingIdInfo must not be called on the main thread.
     */
    public static AdvertisingIdClient.Info getGpsaId(Context context) throws IOException, GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            return null;
        }

        AdvertisingIdClient.Info gpsaIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        if (gpsaIdInfo == null || TextUtils.isEmpty(gpsaIdInfo.getId())) {
            return null;
        }

        return gpsaIdInfo;
    }

    /**
     * Any orientation other than portrait or landscape, including square or undefined, maps to
     * UNKNOWN.
     */
    public static ScreenOrientationType getScreenOrientationType() {
        int orientation = DeviceScreenUtil.getOrientation();
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                return ScreenOrientationType.PORTRAIT;
            }

            case Configuration.ORIENTATION_LANDSCAPE: {
                return ScreenOrientationType.LANDSCAPE;
            }

            default:
                return ScreenOrientationType.UNKNOWN;
        }
    }

    /**
     * Returns the frame's own command list, not a copy, after tying each action to the triggering
     * event; with no frame, callbacks or matching callback the result is an empty list.
     */
    public static List<AdCommand> getCommands(AdFrame adFrame, AdEvent adEvent) {
        if (adFrame != null && adFrame.callbacks != null) {
            // Callbacks are keyed by the event type's name, for example an event whose type name
            // is "clicked" selects the callback stored under "clicked".
            Callback eventCallback = adFrame.callbacks.get(adEvent.fEventType.getName());

            if (eventCallback != null && eventCallback.commands != null) {
                for (AdCommand adCommand : eventCallback.commands) {
                    AdAction adAction = adCommand.getAdAction();
                    adAction.setfTriggeringEvent(adEvent);

                    Map<String, String> params = adAction.getParams();
                    Map<String, String> eventParams = adEvent.fEventParams;

                    // The "EVENT_PARAMS_MACRO" key is a marker: the event's parameters are merged
                    // into the action's own map, which is changed in place, and the marker is
                    // removed. After the first event, later events find no marker and merge
                    // nothing into that action.
                    if (params != null && params.containsKey("EVENT_PARAMS_MACRO")) {
                        if (eventParams != null) {
                            params.putAll(eventParams);
                        }
                        params.remove("EVENT_PARAMS_MACRO");
                    }

                    // A switch command also holds the actions for each of its results, and each of
                    // those gets the same marker replacement and triggering event.
                    if (adCommand instanceof SwitchCommand) {
                        SwitchCommand switchCommand = (SwitchCommand) adCommand;
                        Map<String, List<AdAction>> resultActions = switchCommand.getResultActions();

                        for (List<AdAction> list : resultActions.values()) {
                            for (AdAction action : list) {
                                Map<String, String> action_params = action.getParams();
                                Map<String, String> action_eventParams = adEvent.fEventParams;

                                if (action_params != null && action_params.containsKey("EVENT_PARAMS_MACRO")) {
                                    if (action_eventParams != null) {
                                        action_params.putAll(action_eventParams);
                                    }
                                    action_params.remove("EVENT_PARAMS_MACRO");
                                }

                                action.setfTriggeringEvent(adEvent);
                            }
                        }
                    }
                }

                return eventCallback.commands;
            }
        }

        return new ArrayList<>();
    }

    /**
     * Returns null when the unit, its frame list, the first frame or that frame's layout is
     * missing; only the first frame is used.
     */
    public static AdCreative createAdCreativeForFirstFrame(final AdUnit adUnit) {
        if (adUnit == null) {
            return null;
        }

        List<AdFrame> adFrames = adUnit.adFrames;
        if (adFrames == null || adFrames.isEmpty()) {
            return null;
        }

        AdFrame firstFrame = adFrames.get(0);
        if (firstFrame == null) {
            return null;
        }

        AdSpaceLayout adSpaceLayout = firstFrame.adSpaceLayout;
        if (adSpaceLayout == null) {
            return null;
        }

        return creativeAdCreative(adSpaceLayout);
    }

    /**
     * Copies height, width, format, fix and alignment from the layout straight into the creative,
     * with no validation.
     */
    public static AdCreative creativeAdCreative(final AdSpaceLayout adSpaceLayout) {
        if (adSpaceLayout == null) {
            return null;
        }

        int height = adSpaceLayout.adHeight;
        int width = adSpaceLayout.adWidth;
        String format = adSpaceLayout.format;
        String fix = adSpaceLayout.fix;
        String alignment = adSpaceLayout.alignment;

        return new AdCreative(height, width, format, fix, alignment);
    }

    /**
     * A null layout falls back to BANNER_TOP, and the "takeover" format wins over any alignment.
     */
    public static FlurryAdSize getAdSize(final AdSpaceLayout adSpaceLayout) {
        if (adSpaceLayout == null) {
            return FlurryAdSize.BANNER_TOP;
        }

        if (adSpaceLayout.format.equals("takeover")) {
            return FlurryAdSize.FULLSCREEN;
        }

        String alignment = adSpaceLayout.alignment;
        // Only the part before the first "-" is checked: "b-c" gives BANNER_BOTTOM, while "t-c" or
        // a plain "c" fall through to BANNER_TOP.
        String alignments[] = alignment.split("-");
        if (alignments.length > 0) {
            if (alignments[0].equals("b")) {
                return FlurryAdSize.BANNER_BOTTOM;
            }
        }

        // Default
        return FlurryAdSize.BANNER_TOP;
    }

}

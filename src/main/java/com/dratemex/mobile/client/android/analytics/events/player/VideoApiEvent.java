/*
 * Carries the details of one video API request for a given media item: request URL, status code,
 * response length and raw text, latency, response time and error fields. It is dispatched to the
 * VideoApiEvent collector overload with type "v_api". Fields are filled after construction through
 * setters that return the event itself.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Event for VApi request.
 */
public class VideoApiEvent extends TelemetryEventWithMediaItem {
    /**
     * Defaults to "sapi" unless setVideoSrc replaces it. Every other field starts as null, zero or
     * false.
     */
    private String videoSrc = "sapi";
    private String requestUrl;
    private int statusCode;
    private String responseLength;
    private String rawString;
    private String errorCode;
    private String errorDetails;
    /**
     * Latency and response-available time are stored as raw longs; their unit and origin are
     * whatever the caller passes.
     */
    private long networkLatency;
    private long apiResponseAvailableTime;
    private boolean isError;

    public VideoApiEvent(MediaItem mediaItem) {
        super(mediaItem, null);
    }

    public long getApiResponseAvailableTime() {
        return apiResponseAvailableTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public long getNetworkLatency() {
        return networkLatency;
    }

    public String getRawString() {
        return rawString;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getResponseLength() {
        return responseLength;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getVideoSrc() {
        return videoSrc;
    }

    public boolean isError() {
        return isError;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    /**
     * Each setter returns this so calls chain, e.g. new
     * VideoApiEvent(item).setStatusCode(200).setNetworkLatency(120).setError(false).
     */
    public VideoApiEvent setApiResponseAvailableTime(long apiResponseAvailableTime) {
        this.apiResponseAvailableTime = apiResponseAvailableTime;
        return this;
    }

    /**
     * The error flag is stored as given. It is not derived from statusCode or errorCode, so
     * callers must set it themselves.
     */
    public VideoApiEvent setError(boolean error) {
        isError = error;
        return this;
    }

    public VideoApiEvent setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public VideoApiEvent setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
        return this;
    }

    public VideoApiEvent setNetworkLatency(long networkLatency) {
        this.networkLatency = networkLatency;
        return this;
    }

    public VideoApiEvent setRawString(String rawString) {
        this.rawString = rawString;
        return this;
    }

    public VideoApiEvent setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    /**
     * The response length is kept as a String, not a number, and is stored exactly as passed.
     */
    public VideoApiEvent setResponseLength(String responseLength) {
        this.responseLength = responseLength;
        return this;
    }

    public VideoApiEvent setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public VideoApiEvent setVideoSrc(String videoSrc) {
        this.videoSrc = videoSrc;
        return this;
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_API.toString();
    }

}

/*
 * Holds optional network telemetry parameters for any telemetry type in the inherited TypeSafeMap.
 * Each chained setter puts one value under a Config.TelemetryParam key and returns this map. The
 * only way to get an instance is withDefaults, which sets the timings, byte counts and retry count
 * to zero, sets sampling to not ignored, and sets the network type, request id, server ip and
 * session id to the text unknown. Of the setters, only isAppForeground and customParams are not
 * called there.
 */
package com.quatador.mobile.analytics.helper;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.TypeSafeMap;

import java.util.Map;

/**
 * Parameter map containing optional parameters for telemetry of all types.
 */
@Deprecated
public final class TelemetryParamMap extends TypeSafeMap {

    private TelemetryParamMap() {
        // intentionally left blank
    }

    @NonNull
    public static TelemetryParamMap withDefaults() {
        return new TelemetryParamMap()
                .ignoreSampling(false)
                .bytesReceived(0)
                .bytesSent(0)
                .connectTime(0)
                .dnsResolutionTime(0)
                .firstByteTime(0)
                .numberOfRetries(0)
                .sslTime(0)
                .startTime(0)
                .uploadTime(0)
                .networkType("unknown")
                .requestId("unknown")
                .serverip("unknown")
                .sessionId("unknown");
    }

    @NonNull
    public TelemetryParamMap bytesReceived(@IntRange(from = 0) long bytesReceived) {
        put(Config.TelemetryParam.BYTES_RECEIVED, bytesReceived);
        return this;
    }

    @NonNull
    public TelemetryParamMap bytesSent(@IntRange(from = 0) long bytesSent) {
        put(Config.TelemetryParam.BYTES_SENT, bytesSent);
        return this;
    }

    @NonNull
    public TelemetryParamMap connectTime(@IntRange(from = 0) long connectTime) {
        put(Config.TelemetryParam.CONNECT, connectTime);
        return this;
    }

    @NonNull
    public TelemetryParamMap customParams(Map<String, String> customParams) {
        put(Config.TelemetryParam.CUSTOM_PARAMS, customParams);
        return this;
    }

    @NonNull
    public TelemetryParamMap dnsResolutionTime(@IntRange(from = 0) long dnsResolutionTime) {
        put(Config.TelemetryParam.DNS_RESOLUTION, dnsResolutionTime);
        return this;
    }

    @NonNull
    public TelemetryParamMap firstByteTime(@IntRange(from = 0) long firstByteTime) {
        put(Config.TelemetryParam.FIRST_BYTE, firstByteTime);
        return this;
    }

    @NonNull
    public TelemetryParamMap ignoreSampling(boolean ignoreSampling) {
        put(Config.TelemetryParam.IGNORE_SAMPLING, ignoreSampling);
        return this;
    }

    @NonNull
    public TelemetryParamMap isAppForeground(boolean isAppForeground) {
        // Stores the boolean under the app state key, so true means foreground; withDefaults never
        // calls this, so the key is present only after this call.
        put(Config.TelemetryParam.APP_STATE, isAppForeground);
        return this;
    }

    @NonNull
    public TelemetryParamMap networkType(@NonNull String networkType) {
        put(Config.TelemetryParam.NETWORK_TYPE, networkType);
        return this;
    }

    @NonNull
    public TelemetryParamMap numberOfRetries(
            @IntRange(from = 0, to = 10) int numberOfRetries
    ) {
        put(Config.TelemetryParam.NUMBER_OF_RETRIES, numberOfRetries);
        return this;
    }

    /**
     * Accepts null, unlike networkType, and passes it straight to put; how a null is stored is up
     * to TypeSafeMap.
     */
    @NonNull
    public TelemetryParamMap requestId(@Nullable String requestId) {
        put(Config.TelemetryParam.REQUEST_ID, requestId);
        return this;
    }

    @NonNull
    public TelemetryParamMap serverip(@Nullable String serverip) {
        put(Config.TelemetryParam.SERVER_IP, serverip);
        return this;
    }

    @NonNull
    public TelemetryParamMap sessionId(@Nullable String sessionId) {
        put(Config.TelemetryParam.SESSION_ID, sessionId);
        return this;
    }

    @NonNull
    public TelemetryParamMap sslTime(@IntRange(from = 0) long sslTime) {
        put(Config.TelemetryParam.SSL_TIME, sslTime);
        return this;
    }

    @NonNull
    public TelemetryParamMap startTime(@IntRange(from = 0) long startTime) {
        // Stored under the key for a start time in milliseconds, so pass milliseconds;
        // withDefaults sets it to zero.
        put(Config.TelemetryParam.START_TIME_IN_MILLIS, startTime);
        return this;
    }

    @NonNull
    public TelemetryParamMap uploadTime(@IntRange(from = 0) long uploadTime) {
        put(Config.TelemetryParam.UPLOAD, uploadTime);
        return this;
    }

}

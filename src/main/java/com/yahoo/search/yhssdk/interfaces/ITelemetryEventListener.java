/*
 * Receives a named telemetry event with an optional map of string parameters; the name is marked
 * non-null and the map may be null.
 */
package com.yahoo.search.yhssdk.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface ITelemetryEventListener {

    void onTelemetryEvent(@NonNull String eventName, @Nullable Map<String, String> dataParams);
}

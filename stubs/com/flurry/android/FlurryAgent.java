// Stand-in for the Flurry analytics SDK: keeps its settings locally and sends nothing (no analytics service here).
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FlurryAgent {
    private static String sessionId;
    private static String versionName;
    private static boolean reportLocation;

    private FlurryAgent() {
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        logEvent(eventId, parameters, false);
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        // No analytics service: events are dropped.
    }

    public static void endTimedEvent(String eventId, Map<String, String> parameters) {
        // No analytics service: events are dropped.
    }

    public static void setReportLocation(boolean report) {
        reportLocation = report;
    }

    /**
     * Nothing here reads the stored name.
     */
    public static void setVersionName(String name) {
        versionName = name;
    }

    public static class Builder {
        private boolean logEnabled;
        private boolean reportLocation;
        private boolean includeBackgroundSessionsInMetrics;
        private boolean captureUncaughtExceptions;
        private Consent consent;
        private FlurryAgentListener listener;
        private final List<FlurryModule> modules = new ArrayList<>();

        public Builder withLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public Builder withReportLocation(boolean report) {
            reportLocation = report;
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            includeBackgroundSessionsInMetrics = include;
            return this;
        }

        public Builder withConsent(Consent c) {
            consent = c;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            captureUncaughtExceptions = capture;
            return this;
        }

        public Builder withListener(FlurryAgentListener l) {
            listener = l;
            return this;
        }

        public Builder withModule(FlurryModule module) {
            modules.add(module);
            return this;
        }

        /** Starts a local session and tells the listener; nothing is sent anywhere. */
        public void build(Context context, String apiKey) {
            // Only reportLocation is taken from the builder; the context, API key and other
            // settings are ignored, whereas Flurry starts its agent with them.
            FlurryAgent.reportLocation = reportLocation;
            sessionId = UUID.randomUUID().toString();
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}

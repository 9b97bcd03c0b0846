// Stand-in for the Flurry analytics SDK's bridge for reported ids (kept locally; no analytics service here).
package com.flurry.android.bridge.analytics;

import java.util.EnumMap;
import java.util.Map;

public final class AnalyticsBridge {
    private AnalyticsBridge() {
    }

    public static final class AdIdProvider {
        public enum ExternalIdEnum { bCookie, a1Cookie, a3Cookie }

        private static final Map<ExternalIdEnum, String> REPORTED = new EnumMap<>(ExternalIdEnum.class);

        private AdIdProvider() {
        }

        public static synchronized void setReportedID(ExternalIdEnum type, String id) {
            REPORTED.put(type, id);
        }

        public static synchronized String getReportedID(ExternalIdEnum type) {
            return REPORTED.get(type);
        }
    }
}

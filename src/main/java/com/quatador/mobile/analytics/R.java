package com.quatador.mobile.analytics;

public final class R {

    public static final class bool {
        public static final int ENABLE_TELEMETRY = 2131034113;
    }
}

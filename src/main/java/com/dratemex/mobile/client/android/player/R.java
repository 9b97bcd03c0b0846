package com.dratemex.mobile.client.android.player;

public final class R {

    public static final class raw {
        public static final int third_party_license_metadata = 2131951627;
        public static final int third_party_licenses = 2131951628;
    }

    public static final class string {
        public static final int vdms_core_player_actions = 2132019392;
        public static final int vdms_core_player_info = 2132019393;
        public static final int vdms_core_player_telemetry = 2132019394;
    }
}

package com.dratemex.mobile.client.android.om;

public final class R {
    public static final class color {
        public static final int colorAccent = 2131099840;
        public static final int colorPrimary = 2131099841;
        public static final int colorPrimaryDark = 2131099842;
    }

    public static final class raw {
        public static final int omsdk_1_4_9 = 2131951625;
    }

    public static final class string {
        public static final int iab_omid_service_script_version = 2132017867;
    }

    public static final class style {
        public static final int AppTheme = 2132082702;
    }
}

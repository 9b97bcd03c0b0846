package com.quatador.mobile.privacy;

public final class R {

    public static final class drawable {
        public static final int privacy_choices_icon            = 2131233207;
        public static final int privacy_rights_icon             = 2131233212;
    }

    public static final class string {
        public static final int att_ca_privacy_notice               = 2132017229;
        public static final int ca_privacy_notice                   = 2132017279;
        public static final int do_not_sell_my_personal_info_link   = 2132017622;
        public static final int pce_consent_progress_description    = 2132018703;
        public static final int pce_consent_progress_footer         = 2132018704;
        public static final int pce_consent_progress_title          = 2132018705;
        public static final int privacy_cookie_settings             = 2132018933;
        public static final int privacy_dashboard                   = 2132018934;
        public static final int privacy_dashboard_namespace         = 2132018935;
        public static final int ut_privacy_notice                   = 2132019349;
        public static final int wa_consumer_health_privacy_policy   = 2132019429;
        public static final int yahoo_ca_privacy_notice             = 2132019496;
        public static final int yahoo_privacy_controls              = 2132019502;
        public static final int yahoo_ut_privacy_notice             = 2132019503;
        public static final int yahoo_wa_consumer_health_privacy_policy = 2132019576;
        public static final int your_att_privacy_choices            = 2132019617;
        public static final int your_privacy_choices                = 2132019618;
        public static final int your_privacy_controls               = 2132019619;
        public static final int your_yahoo_privacy_choices          = 2132019620;
        public static final int your_yahoo_privacy_controls         = 2132019621;

    }
}

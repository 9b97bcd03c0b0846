package com.quatador.mobile.analytics.nps;

public final class R {

    public static final class array {
        public static final int allowed_survey_domains = 2130903041;
    }

    public static final class attr {
        public static final int surveyToolbarColor = 2130970129;
        public static final int surveyToolbarTitle = 2130970130;
        public static final int surveyToolbarTitleColor = 2130970131;
    }

    public static final class dimen {
        public static final int survey_margin = 2131166948;
        public static final int survey_toolbar_elevation = 2131166949;
        public static final int survey_toolbar_height = 2131166950;
        public static final int survey_toolbar_title_font_size = 2131166951;
    }

    public static final class id {
        public static final int analytics_survey_screen = 2131427474;
        public static final int survey_progressbar = 2131429687;
        public static final int survey_toolbar = 2131429688;
        public static final int survey_webview = 2131429689;
        public static final int title = 2131429790;
    }

    public static final class layout {
        public static final int nps_survey = 2131624533;
    }

    public static final class string {
        public static final int choose_browser = 2132017411;
    }

    public static final class style {
        public static final int Theme_Nps = 2132083747;
        public static final int Theme_Nps_Custom = 2132083748;
    }
}

package com.quatador.mobile.analytics.applinks;

public final class R {

    public static final class drawable {
        public static final int yahoo_logo = 2131233298;
    }

    public static final class id {
        public static final int imageView = 2131428264;
        public static final int textView = 2131429766;
        public static final int textView2 = 2131429767;
    }

    public static final class layout {
        public static final int thank_you_layout = 2131624670;
    }

    public static final class string {
        public static final int thank_you_dialog_back_message = 2132019136;
        public static final int thank_you_dialog_message = 2132019137;
    }
}

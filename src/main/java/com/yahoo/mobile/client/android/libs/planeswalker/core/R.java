package com.yahoo.mobile.client.android.libs.planeswalker.core;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int default_highlight_background = 2131100383;
        public static final int palette_greeny_blue = 2131101584;
        public static final int palette_solid_white = 2131101585;

        private color() {
        }
    }
}

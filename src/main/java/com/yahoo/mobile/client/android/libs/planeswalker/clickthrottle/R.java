package com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int clickthrottle_data = 2131427699;

        private id() {
        }
    }
}

package com.yahoo.mobile.client.android.brightcove;

public final class R {
    private R() {
        // Utility class.
    }

}

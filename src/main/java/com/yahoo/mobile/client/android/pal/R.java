package com.yahoo.mobile.client.android.pal;

public final class R {
    private R() {
    }
}

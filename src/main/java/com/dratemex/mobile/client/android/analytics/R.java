package com.dratemex.mobile.client.android.analytics;

public final class R {

    private R() {
    }
}

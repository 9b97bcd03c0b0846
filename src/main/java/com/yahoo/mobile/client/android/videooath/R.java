package com.yahoo.mobile.client.android.videooath;

public final class R {
    private R() {}
}

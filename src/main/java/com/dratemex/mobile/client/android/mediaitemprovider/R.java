package com.dratemex.mobile.client.android.mediaitemprovider;

public final class R {

    private R() {
        // never called
    }

}

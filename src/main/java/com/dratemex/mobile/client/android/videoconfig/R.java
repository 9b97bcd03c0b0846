package com.dratemex.mobile.client.android.videoconfig;

public final class R {
}

package com.dratemex.mobile.client.android.gl360;

public final class R {

}

package com.dratemex.mobile.client.android.common;

public final class R {

}

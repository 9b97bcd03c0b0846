package com.dratemex.mobile.client.android.comscore;

public final class R {

}

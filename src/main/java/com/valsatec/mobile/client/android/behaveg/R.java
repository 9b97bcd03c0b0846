package com.valsatec.mobile.client.android.behaveg;

public final class R {
}

package com.dratemex.mobile.client.android.sapimediaitem;

public final class R {
}

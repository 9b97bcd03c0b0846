package com.yahoo.mobile.client.share.crashmanager;

public final class R {
}

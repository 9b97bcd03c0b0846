package com.yahoo.mobile.yanalytics.app;

public final class R {
}

package com.yahoo.mobile.yanalytics.core;

public final class R {
}

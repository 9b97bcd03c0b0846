package com.yahoo.mobile.yanalytics.common;

public final class R {
}

package com.yahoo.search.nativesearch;

public final class BuildConfig {
}

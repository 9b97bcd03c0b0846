package com.yahoo.search.nativesearch.util;

/** Holder of the network state helpers for WebFragment (it keeps one; no member is called yet). */
public class NetworkUtilWrapper {
}

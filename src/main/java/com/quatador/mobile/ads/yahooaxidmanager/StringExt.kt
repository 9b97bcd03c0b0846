package com.quatador.mobile.ads.yahooaxidmanager

/** Null for a null or empty string, else the string itself. */
fun String?.nullIfEmpty(): String? = if (isNullOrEmpty()) null else this

package com.yahoo.mobile.client.android.abu.core.telemetry

/**
 * returns negative number if @param 'this' is less than 'other',
 * returns zero  if @param 'this' is equal to 'other',
 * returns positive number if @param 'this' is greater than 'other'.
 */
private operator fun LogLevel.compareTo(other: LogLevel) = this.value - other.value

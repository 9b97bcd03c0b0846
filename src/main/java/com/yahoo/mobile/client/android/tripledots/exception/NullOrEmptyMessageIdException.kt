/*
 * A message-less IllegalStateException subtype that callers can match by its type alone.
 */
package com.yahoo.mobile.client.android.tripledots.exception

class NullOrEmptyMessageIdException : IllegalStateException()

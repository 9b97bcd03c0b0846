/*
 * An IllegalStateException subtype with no message or cause, so callers can tell it apart by type.
 */
package com.yahoo.mobile.client.android.tripledots.exception

class BlockedChannelException : IllegalStateException()

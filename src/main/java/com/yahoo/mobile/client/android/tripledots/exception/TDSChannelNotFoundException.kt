/*
 * A bare IllegalStateException subtype without message or cause, so catch blocks can single it
 * out.
 */
package com.yahoo.mobile.client.android.tripledots.exception

class TDSChannelNotFoundException : IllegalStateException()

/*
 * An IllegalStateException subtype without message or cause, caught and matched by its type alone.
 */
package com.yahoo.mobile.client.android.tripledots.exception

class ExceedVideoUploadSizeException : IllegalStateException()

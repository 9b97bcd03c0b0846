package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/**
 * This exception occurs when there is not enough free space on device.
 *
 * @param message The exception message.
 */
class NoDiskSpaceException(message: String? = null) : IllegalStateException(message)

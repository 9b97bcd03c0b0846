package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/** When the device is not supported. */
class UnsupportedDeviceException(message: String? = null) : IllegalStateException(message)

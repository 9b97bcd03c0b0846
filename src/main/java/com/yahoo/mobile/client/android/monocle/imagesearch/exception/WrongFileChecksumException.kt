package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/** Indicates that the file is wrong with the checksum. */
class WrongFileChecksumException(message: String? = null) : IllegalStateException(message)

package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/**
 * This exception occurs when the operations on the corrupted file is attempted.
 *
 * @param message The message of the exception.
 */
class CorruptedFileException(message: String? = null) : IllegalStateException(message)

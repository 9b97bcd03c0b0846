package com.valsatec.android.podcast.core.error

import kotlin.jvm.JvmOverloads

/**
 * Special error subclass to indicate errors made by developers (coding exception)
 * instead of end users.
 */
class DeveloperError @JvmOverloads constructor(msg: String, cause: Throwable? = null) : Error(msg, cause)

package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep

/**
 * Define supported log levels.
 */
@Keep
enum class MboxLogLevel(val level: Int) {

    /**
     * Verbose
     */
    Verbose(1),

    /**
     * Debug
     */
    Debug(2),

    /**
     * Info
     */
    Info(3),

    /**
     * Warning
     */
    Warn(4),

    /**
     * Error
     */
    Error(5),

    /**
     * No logging
     */
    None(0xFFFF)
}

/*
 * A status is valid only when it is an Update carrying at least one page; None is never valid.
 */
package com.yahoo.mobile.client.android.apactv.category

val CategoryStatus.isValid: Boolean
    get() = when(this) {
        is CategoryStatus.Update -> {
            this.config.isNotEmpty()
        }
        is CategoryStatus.None -> {
            false
        }
    }

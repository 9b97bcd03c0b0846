/*
 * Source-only IntDef that limits an Int environment value to 0 for development or 1 for
 * production.
 */
package com.dratemex.mobile.client.android.videoconfig

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@IntDef(Environment.DEVELOPMENT, Environment.PRODUCTION)
annotation class Environment {
    companion object {
        const val DEVELOPMENT = 0
        const val PRODUCTION = 1
    }
}

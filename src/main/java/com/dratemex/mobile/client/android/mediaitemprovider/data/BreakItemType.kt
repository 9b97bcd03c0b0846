/*
 * Restricts annotated strings to the three break item kinds. Lint checks this only at compile
 * time, since retention is source.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    BreakItemType.AD,
    BreakItemType.BLACKOUT,
    BreakItemType.BUMPER)
annotation class BreakItemType {

    companion object {
        const val AD = "ad"
        const val BLACKOUT = "blackout"
        const val BUMPER = "bumper"
    }
}

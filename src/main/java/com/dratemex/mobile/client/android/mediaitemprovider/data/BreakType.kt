/*
 * Source-retained StringDef listing the allowed break positions and kinds as lowercase strings.
 * Lint flags other strings where this annotation is used, and nothing is kept at runtime.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    BreakType.PRE,
    BreakType.MID,
    BreakType.POST,
    BreakType.INSTREAM,
    BreakType.TRIGGER,
    BreakType.NONLINEAR)
annotation class BreakType {

    companion object {
        const val PRE = "preroll"
        const val MID = "midroll"
        const val POST = "postroll"
        const val INSTREAM = "instream"
        const val TRIGGER = "trigger"
        const val NONLINEAR = "nonlinear"
    }
}

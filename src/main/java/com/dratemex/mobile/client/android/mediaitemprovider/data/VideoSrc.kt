/*
 * Lists the accepted video source names and an annotation limiting String values to them.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import androidx.annotation.StringDef

object VideoSrc {
    const val SAPI = "sapi"
    const val BCP = "bcp"
    const val CG = "cg"
    const val NCP = "ncp"

    /**
     * SOURCE retention keeps this for lint checks only; it is absent at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(SAPI, BCP, CG, NCP)
    annotation class VideoSrcName
}

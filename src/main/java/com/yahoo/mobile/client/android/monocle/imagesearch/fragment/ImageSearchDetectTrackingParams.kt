/*
 * Configures a tracking params builder for the image search detect screen, and can be passed
 * wherever a builder-configuring lambda is expected.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

internal object ImageSearchDetectTrackingParams : (MNCTrackingParams.Builder) -> Unit {

    override fun invoke(builder: MNCTrackingParams.Builder) {
        builder.setSpaceId(MNCSpaceId.ImageSearchDetect)
    }
}

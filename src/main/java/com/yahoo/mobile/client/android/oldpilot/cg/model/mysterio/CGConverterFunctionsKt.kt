/*
 * Turns a transformed image into an ImageResolution, taking its size from a matching stream style,
 * else from a "WxH" label, else from the image's own height and width.
 */
package com.yahoo.mobile.client.android.oldpilot.cg.model.mysterio

import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.cg.model.mysterio.CGTransformedImage
import com.yahoo.mobile.client.android.oldpilot.tv.model.ImageResolution

internal fun CGTransformedImage.toImageResolution(): ImageResolution {
    val resolution = StreamStyleManager.StreamStyle.entries.find { it.imageResolutionTag == transformLabel }

    return if (resolution != null) {
        ImageResolution(
            url,
            resolution.height,
            resolution.width,
            transformLabel ?: throw IllegalArgumentException("Required value was null.")
        )
    } else {
        // Splits the label on "x" and drops non-numeric parts, so "640x360" gives [640, 360],
        // passed as height 360 and width 640.
        val dimensions = transformLabel?.split("x")?.mapNotNull { it.toIntOrNull() }
        if (dimensions?.size == 2) {
            ImageResolution(
                url,
                dimensions[1],
                dimensions[0],
                transformLabel ?: throw IllegalArgumentException("Required value was null.")
            )
        } else {
            // Missing or unparsable labels, such as "640x360x2", fall back to the stored size,
            // with 0 for nulls and "original" as the label.
            ImageResolution(
                url,
                height ?: 0,
                width ?: 0,
                transformLabel ?: "original"
            )
        }
    }
}

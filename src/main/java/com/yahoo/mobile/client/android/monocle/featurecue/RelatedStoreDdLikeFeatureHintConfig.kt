/*
 * Single DefaultFeatureHintConfig for the related store like hint, which overrides the repeat
 * settings used when a display is recorded.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import java.util.concurrent.TimeUnit

object RelatedStoreDdLikeFeatureHintConfig : DefaultFeatureHintConfig(
    MNCFeatureHintType.RelatedStoreDdLike,
    string(R.string.ymnc_featurehint_like_store)
) {
    override val repeatCount get() = 3
    /**
     * One day in milliseconds, which is 86,400,000.
     */
    override val repeatInterval get() = TimeUnit.DAYS.toMillis(1)
}

/*
 * Renders one related-store item as a callable composable, choosing a compact social-pack layout
 * or the full list layout from a constructor flag. The shared showHint state drives the feature
 * hint: reading it during composition recomposes when it changes, and dismissing the hint writes
 * false back into that same state.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.yahoo.mobile.client.android.monocle.adapter.presenter.RelatedStoreDdPresentSpec
import com.yahoo.mobile.client.android.monocle.featurecue.RelatedStoreDdLikeFeatureHintConfig

internal class RelatedStoreDdContent(
    private val isSocialPack: Boolean,
    private val spec: RelatedStoreDdPresentSpec,
    private val featureHintConfig: RelatedStoreDdLikeFeatureHintConfig,
    private val showHint: MutableState<Boolean>,
) {

    private fun dismissHint() {
        showHint.value = false
    }

    @Composable
    operator fun invoke() {
        if (isSocialPack) {
            SocialPackListContent(spec.merchant, spec.storeName)
        } else {
            // remember keeps one dismiss function reference across recompositions, and a missing
            // icon URL is passed as an empty string.
            ListContent(
                merchant = spec.merchant,
                storeName = spec.storeName,
                storeIconUrl = spec.storeIconUrl.orEmpty(),
                showPromotionBadge = spec.showBadge,
                showLikeButton = spec.showLikeButton,
                showFeatureHint = showHint.value,
                featureHintConfig = featureHintConfig,
                onHintDismiss = remember { ::dismissHint }
            )
        }
    }
}

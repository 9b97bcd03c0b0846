/*
 * MNCItemStyle bundles the flags that decide which parts of a product item are shown, plus the
 * image ratio and scale type, into one immutable value. The companion's create maps an app
 * property and display mode to a preset style. Presets start from the constructor defaults and
 * switch on only the extra parts that property uses. Properties without a preset fall back to the
 * plain defaults for the requested mode.
 */
package com.yahoo.mobile.client.android.monocle.compose.theme.style

import android.widget.ImageView
import androidx.compose.runtime.Immutable
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.theme.IMNCItemStyle

/**
 * MNC Item Style - which parts of a product item are shown and how its image is laid out.
 */
@Immutable
data class MNCItemStyle(
    override val displayMode: MNCDisplayMode,
    override val showPlayButton: Boolean = false,
    override val showPriorityTag: Boolean = false,
    override val showLocationTag: Boolean = false,
    override val showPromoTag: Boolean = false,
    override val showSubTitle: Boolean = true,

    override val showStoreBadge: Boolean = false,
    override val showStoreRating: Boolean = false,

    // SAS Specific
    override val showRatingStar: Boolean = false,
    override val showRatingCount: Boolean = false,

    // SAS Specific
    override val showSimilarButton: Boolean = false,
    override val showAddToCartButton: Boolean = false,

    override val showLikeButton: Boolean = true,
    override val showLikeCount: Boolean = false,
    override val showBidCount: Boolean = false,
    override val showSoldOutAction: Boolean = true,

    override val showSourceButton: Boolean = false,
    override val showProductSource: Boolean = false,
    override val showCrossPropertySource: Boolean = false,

    // Auction Specific
    override val showTimeLeft: Boolean = false,
    override val showSoldQuantity: Boolean = false,

    override val showMultiImages: Boolean = false,
    override val showTopTag: Boolean = true,
    override val showPromoImage: Boolean = false,
    override val showEventTag: Boolean = false,
    override val showRatingsAndSales: Boolean = false,

    override val imageDimensionRatio: String = "H,1:1",
    override val imageScaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP,
) : IMNCItemStyle {

    companion object {
        /**
         * Returns a preset for Auction or Sas, or a fresh default style for any other property.
         * For example, create(MNCAppProperty.Auction, MNCDisplayMode.Grid) yields Grid.Auction,
         * which shows time left and bid count and keeps the default like button.
         */
        fun create(property: MNCAppProperty, displayMode: MNCDisplayMode): MNCItemStyle {
            // This when has no else branch, so List and Grid cover every display mode, and a new
            // mode would need its own branch here.
            val style = when (displayMode) {
                MNCDisplayMode.List -> {
                    when (property) {
                        MNCAppProperty.Auction -> List.Auction
                        MNCAppProperty.Sas -> List.Sas
                        else -> MNCItemStyle(displayMode = MNCDisplayMode.List)
                    }
                }
                MNCDisplayMode.Grid -> {
                    when (property) {
                        MNCAppProperty.Auction -> Grid.Auction
                        MNCAppProperty.Sas -> Grid.Sas
                        else -> MNCItemStyle(displayMode = MNCDisplayMode.Grid)
                    }
                }
            }

            return style
        }

        /**
         * These presets are created once, when the object is first used, so every create call for
         * the same property and mode returns the same instance. Callers that need changes use
         * copy.
         */
        internal object List {
            /**
             * The copy overrides only the listed flags and inherits displayMode, image ratio and
             * scale type from the default.
             */
            val Auction = MNCItemStyle(displayMode = MNCDisplayMode.List).copy(
                showLocationTag = true,
                showSubTitle = true,
                showStoreRating = true,
                showBidCount = true,

                showSourceButton = true,
                showTimeLeft = true,

                showPromoImage = true,
                showEventTag = true,
            )
            /**
             * Unlike the auction list preset, this one turns on rating, cart, similar-item and
             * multi-image parts and leaves bid count and time left off.
             */
            val Sas = MNCItemStyle(displayMode = MNCDisplayMode.List).copy(
                showPriorityTag = true,
                showLocationTag = true,
                showSubTitle = true,
                showRatingStar = true,
                showRatingCount = true,
                showSimilarButton = true,
                showAddToCartButton = true,
                showProductSource = true,
                showMultiImages = true,
                showPromoImage = true,
                showRatingsAndSales = true,
            )
        }

        internal object Grid {
            /**
             * Grid auction adds the store badge, priority tag and multiple images to the list
             * auction flags. showSoldOutAction, showSubTitle and imageDimensionRatio are passed
             * their default values, so they do not change the result.
             */
            val Auction = MNCItemStyle(displayMode = MNCDisplayMode.Grid).copy(
                showPriorityTag = true,
                showLocationTag = true,
                showSubTitle = true,
                showStoreBadge = true,
                showStoreRating = true,

                showBidCount = true,

                showSoldOutAction = true,
                showSourceButton = true,
                showTimeLeft = true,
                showMultiImages = true,

                showPromoImage = true,
                showEventTag = true,

                imageDimensionRatio = "H,1:1",
            )
            /**
             * Grid Sas matches list Sas except that the rating count stays off. The explicit false
             * and "H,1:1" equal the defaults.
             */
            val Sas = MNCItemStyle(displayMode = MNCDisplayMode.Grid).copy(
                showPriorityTag = true,
                showLocationTag = true,
                showSubTitle = true,
                showRatingStar = true,
                showRatingCount = false,

                showSimilarButton = true,
                showAddToCartButton = true,
                showProductSource = true,

                showMultiImages = true,
                showPromoImage = true,
                showRatingsAndSales = true,

                imageDimensionRatio = "H,1:1",
            )
        }
    }
}

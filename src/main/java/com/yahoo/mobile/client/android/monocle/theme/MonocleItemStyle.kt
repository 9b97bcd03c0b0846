/*
 * Reads an item style from the context's theme and exposes it through IMNCItemStyle. The
 * constructor picks the grid or list style reference from the theme by display mode and opens that
 * style against the MonocleItem styleable. It copies every flag, the image ratio and the scale
 * type into immutable fields, then recycles the typed array. Each value is required: if the style
 * leaves any of these attributes undefined, construction throws, so no half-filled instance can
 * exist.
 */
package com.yahoo.mobile.client.android.monocle.theme

import android.content.Context
import android.widget.ImageView
import androidx.core.content.res.getBooleanOrThrow
import androidx.core.content.res.getIntOrThrow
import androidx.core.content.res.getStringOrThrow
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

/**
 * Monocle Item's style, determine properties that should appear in the Item
 *
 * @param context A non-null [Context] used for initialization
 * @property displayMode determine which style to load.
 */
internal class MonocleItemStyle(
    context: Context,
    override val displayMode: MNCDisplayMode
) : IMNCItemStyle {
    /**
     * All of these are vals assigned exactly once inside init. Kotlin accepts assigning them
     * inside the try because any exception there leaves the constructor.
     */
    override val showPlayButton: Boolean
    override val showPriorityTag: Boolean
    override val showLocationTag: Boolean
    override val showPromoTag: Boolean
    override val showSubTitle: Boolean
    override val showStoreBadge: Boolean
    override val showStoreRating: Boolean
    override val showRatingStar: Boolean
    override val showRatingCount: Boolean
    override val showSimilarButton: Boolean
    override val showAddToCartButton: Boolean
    override val showLikeButton: Boolean
    override val showLikeCount: Boolean
    override val showBidCount: Boolean
    override val showSoldOutAction: Boolean
    override val showSourceButton: Boolean
    override val showProductSource: Boolean
    override val showCrossPropertySource: Boolean
    override val showTimeLeft: Boolean
    override val showSoldQuantity: Boolean
    override val showMultiImages: Boolean
    override val showTopTag: Boolean
    override val showPromoImage: Boolean
    override val showEventTag: Boolean
    override val showRatingsAndSales: Boolean
    override val imageDimensionRatio: String
    override val imageScaleType: ImageView.ScaleType

    init {
        val themedContext = context.getStyledAttrs()

        // The when is exhaustive over the display modes, so adding a mode to MNCDisplayMode stops
        // this from compiling until the new mode gets a style attribute here.
        val attr = when(displayMode) {
            MNCDisplayMode.Grid -> themedContext.getResourceId(R.attr.ymncGridItemStyle)
            MNCDisplayMode.List -> themedContext.getResourceId(R.attr.ymncListItemStyle)
        }

        // The typed array holds the values of the style chosen above, indexed by the MonocleItem
        // styleable. It must be recycled, and the finally does so even when a read throws.
        val typedArray = themedContext.getAttributes(attr, R.styleable.MonocleItem)
        try {
            // getBooleanOrThrow throws IllegalArgumentException when the style does not define the
            // attribute, rather than falling back to a default.
            showPlayButton = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncPlayButton)
            showPriorityTag = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncPriorityTag)
            showLocationTag = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncLocationTag)
            showPromoTag = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncPromoTag)
            showSubTitle = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncSubTitle)
            showStoreBadge = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncStoreBadge)
            showStoreRating = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncStoreRating)
            showRatingStar = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncRatingStar)
            showRatingCount = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncRatingCount)
            showSimilarButton =
                typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncShowSimilarButton)
            showAddToCartButton =
                typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncShowAddToCartButton)
            showLikeButton = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncLikeButton)
            showLikeCount = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncLikeCount)
            showBidCount = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncBidCount)
            // This flag and showSoldQuantity below are read from attributes whose names differ
            // from the field names (ymncMoreButton and ymncInfoTxt). Changes to the style must set
            // those attributes.
            showSoldOutAction = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncMoreButton)
            showSourceButton = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncSourceButton)
            showProductSource = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncProductSource)
            showCrossPropertySource = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncCrossPropertySource)
            showTimeLeft = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncTimeLeft)
            showSoldQuantity = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncInfoTxt)
            showMultiImages =
                typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncShowMultiImages)
            showTopTag = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncTopImgTag)
            showPromoImage = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncTopImgPromo)
            showEventTag = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncEventTag)
            showRatingsAndSales = typedArray.getBooleanOrThrow(R.styleable.MonocleItem_ymncRatingsAndSales)
            // Stored as given; no format is checked here.
            imageDimensionRatio = typedArray.getStringOrThrow(R.styleable.MonocleItem_ymncImageRatio)
            val scaleType = typedArray.getIntOrThrow(R.styleable.MonocleItem_android_scaleType)
            // The attribute's integer is used as an index into the enum's declaration order. For
            // example, 0 selects MATRIX, while a negative value or one not below the number of
            // constants throws ArrayIndexOutOfBoundsException.
            imageScaleType = ImageView.ScaleType.values()[scaleType]
        } finally {
            // Recycling hands the array back for reuse, so no read may follow this line.
            typedArray.recycle()
        }
    }
}

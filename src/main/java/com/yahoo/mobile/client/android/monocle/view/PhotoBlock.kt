/*
 * Lays out one to four photos as tiles on a six-by-six grid, or shows a single placeholder image
 * when it gets no photos. Both public setters take the same path: empty input goes to
 * loadPlaceHolder. Otherwise the URL count and orientation pick a tile arrangement. Existing image
 * children are reused, added or trimmed to match, and each child then gets its PhotoBlockDesc
 * layout params and its URL. The margin and placeholder resource read in init are used by every
 * later layout pass.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.compose.runtime.internal.StabilityInferred
import androidx.gridlayout.widget.GridLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import android.content.Context

/**
 * [GridLayout] containing a photo block
 */
@StabilityInferred(parameters = 0)
class PhotoBlock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GridLayout(context, attrs, defStyleAttr) {
    /** To take extra gap between images */
    @Px
    private var drawableMargin = 0

    /**
     * Drawable that loadPlaceHolder shows, read once in init from the context's styled attributes.
     */
    @DrawableRes
    private var placeHolderResId = 0

    companion object {
        private const val MAX_BLOCK_COUNT = 4

        /**
         * Each PhotoBlockDesc is (startCol, startRow, colSpan, rowSpan) on six units per side, so
         * the single tile covers the whole grid.
         */
        private val BLOCK_PORT_1 = arrayOf(
            PhotoBlockDesc(0, 0, 6, 6)
        )
        /**
         * Portrait pair: two tiles side by side, each three columns wide and full height; the
         * landscape pair below stacks two full-width tiles instead.
         */
        private val BLOCK_PORT_2 = arrayOf(
            PhotoBlockDesc(0, 0, 3, 6),
            PhotoBlockDesc(3, 0, 3, 6)
        )
        private val BLOCK_LAND_2 = arrayOf(
            PhotoBlockDesc(0, 0, 6, 3),
            PhotoBlockDesc(0, 3, 6, 3)
        )
        /**
         * One tall tile on the left and two three-by-three tiles stacked on the right; the
         * landscape set puts one wide tile on top and two below.
         */
        private val BLOCK_PORT_3 = arrayOf(
            PhotoBlockDesc(0, 0, 3, 6),
            PhotoBlockDesc(3, 0, 3, 3),
            PhotoBlockDesc(3, 3, 3, 3)
        )
        private val BLOCK_LAND_3 = arrayOf(
            PhotoBlockDesc(0, 0, 6, 3),
            PhotoBlockDesc(0, 3, 3, 3),
            PhotoBlockDesc(3, 3, 3, 3)
        )
        /**
         * Two-by-two tiles in row-major order, so list index 0 is top left and index 3 is bottom
         * right.
         */
        private val BLOCK_PORT_4 = arrayOf(
            PhotoBlockDesc(0, 0, 3, 3),
            PhotoBlockDesc(3, 0, 3, 3),
            PhotoBlockDesc(0, 3, 3, 3),
            PhotoBlockDesc(3, 3, 3, 3)
        )
        private val BLOCK_LAND_4 = arrayOf(
            PhotoBlockDesc(0, 0, 3, 3),
            PhotoBlockDesc(3, 0, 3, 3),
            PhotoBlockDesc(0, 3, 3, 3),
            PhotoBlockDesc(3, 3, 3, 3)
        )
    }

    init {
        // The gap between tiles comes from android:drawablePadding and defaults to 0; recycling in
        // finally releases the TypedArray even if reading throws.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhotoBlock, defStyleAttr, 0)
        try {
            drawableMargin = typedArray.getDimensionPixelSize(R.styleable.PhotoBlock_android_drawablePadding, 0)
        } finally {
            typedArray.recycle()
        }
        placeHolderResId = context.getStyledAttrs().getResourceId(R.attr.ymncDefaultImageForDd)
    }

    /**
     * Keeps only entries whose maxWidthImage has a URL, so the result can be shorter than the
     * input or empty.
     */
    private fun convertPhotoUrls(imagesDimensions: List<MNCImageDimensions>): List<String> {
        val imageUrlList = mutableListOf<String>()
        imagesDimensions.forEach { dimensions ->
            dimensions.maxWidthImage?.url?.let { imageUrlList.add(it) }
        }
        return imageUrlList
    }

    /**
     * Child i gets tile i's params and URL i. Example: five URLs in portrait give BLOCK_PORT_4, so
     * four children load URLs 0 to 3 and the fifth URL is not shown.
     */
    private fun createImageBlock(imageList: List<String>, isLandscape: Boolean, blurImage: Boolean) {
        val blocks = getBlockDesc(imageList, isLandscape)

        // Drop the placeholder view so that every child is an image view
        if ((0 until childCount).any { getChildAt(it) !is MNCUriImageView }) {
            removeAllViews()
        }

        when {
            // Children are added or removed only at the end, so views already in place are reused.
            blocks.size > childCount -> {
                while (childCount != blocks.size) {
                    addView(MNCUriImageView(context))
                }
            }
            blocks.size < childCount -> {
                while (childCount != blocks.size) {
                    removeView(getChildAt(childCount - 1))
                }
            }
        }

        blocks.forEachIndexed { index, block ->
            val view = getChildAt(index) as MNCUriImageView
            val lp = block.getLayoutParams(drawableMargin)
            view.shouldBlurImage = blurImage
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.layoutParams = lp
            when {
                // An empty list still maps to one tile, the 0 case of the block tables, and that
                // tile is loaded with null.
                imageList.isNotEmpty() -> view.loadImage(imageList[index])
                else -> view.loadImage(null)
            }
        }
    }

    /**
     * The arrangement depends only on the list size and orientation, and any count above four uses
     * the four-tile set.
     */
    private fun getBlockDesc(imageList: List<String>, isLandscape: Boolean): Array<PhotoBlockDesc> =
        if (isLandscape) {
            getLandscapePhotoBlocks(imageList)
        } else {
            getPortraitPhotoBlocks(imageList)
        }

    @Suppress("MagicNumber")
    private fun getLandscapePhotoBlocks(imageList: List<String>): Array<PhotoBlockDesc> {
        return when (imageList.size) {
            0, 1 -> BLOCK_PORT_1
            2 -> BLOCK_LAND_2
            3 -> BLOCK_LAND_3
            4 -> BLOCK_LAND_4
            else -> BLOCK_LAND_4
        }
    }

    @Suppress("MagicNumber")
    private fun getPortraitPhotoBlocks(imageList: List<String>): Array<PhotoBlockDesc> {
        return when (imageList.size) {
            0, 1 -> BLOCK_PORT_1
            2 -> BLOCK_PORT_2
            3 -> BLOCK_PORT_3
            4 -> BLOCK_PORT_4
            else -> BLOCK_PORT_4
        }
    }

    /**
     * The plain ImageView added here is not an MNCUriImageView, so the next createImageBlock call
     * clears it before adding image tiles.
     */
    private fun loadPlaceHolder() {
        if (childCount > 0) {
            removeAllViews()
        }

        val singlePhoto = ImageView(context)
        singlePhoto.scaleType = ImageView.ScaleType.CENTER_CROP
        val lp = BLOCK_PORT_1[0].getLayoutParams(drawableMargin)
        singlePhoto.layoutParams = lp
        singlePhoto.setImageResource(placeHolderResId)
        addView(singlePhoto)
    }

    /**
     * Sets photo urls and layout them in grid
     */
    fun setPhotoUrls(
        imageUrls: List<String>,
        isLandscape: Boolean = true,
        shouldBlurImage: Boolean = false
    ) {
        if (imageUrls.isEmpty()) {
            loadPlaceHolder()
        } else {
            createImageBlock(imageUrls, isLandscape, shouldBlurImage)
        }
    }

    /**
     * Sets photo list and layout them in grid
     */
    fun setPhotos(
        imagesDimensions: List<MNCImageDimensions>,
        isLandscape: Boolean = true,
        shouldBlurImage: Boolean = false
    ) {
        if (imagesDimensions.isEmpty()) {
            loadPlaceHolder()
        } else {
            // URLs are derived per entry, so a non-empty input whose entries all lack a URL
            // reaches createImageBlock with an empty list, not the placeholder.
            createImageBlock(convertPhotoUrls(imagesDimensions), isLandscape, shouldBlurImage)
        }
    }
}

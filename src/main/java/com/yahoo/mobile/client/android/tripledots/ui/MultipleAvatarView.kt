/*
 * Shows one to four avatar images by inflating four prebuilt container layouts and leaving visible
 * only the one that matches the image count. bindImages picks the container from the list size and
 * loads each URL into that container's image slots, falling back to a default avatar when a load
 * fails. bindBlackCatAvatar instead fills the four-slot container with fixed anonymous drawables.
 * The isOneIM styled attribute is read once at construction and switches broadcast channels to a
 * different loader listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewGroupAvatarBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAvatar
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

/**
 * A ConstraintLayout used to layout multiple avatarImageView.
 */
class MultipleAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: TdsViewGroupAvatarBinding
    /**
     * Index i holds the container laid out for i+1 images, and index 3 also serves lists of five
     * or more.
     */
    private val imageContainers: Array<View>
    /**
     * Ids are looked up inside whichever container is visible, and a slot id the container lacks
     * is skipped through the null-safe call.
     */
    private val imageViews: Array<Int>
    private val isOneIm: Boolean

    init {
        binding = TdsViewGroupAvatarBinding.inflate(LayoutInflater.from(context), this)
        imageContainers = arrayOf(
            binding.tdsViewGroupAvatarInner1.root,
            binding.tdsViewGroupAvatarInner2.root,
            binding.tdsViewGroupAvatarInner3.root,
            binding.tdsViewGroupAvatarInner4.root
        )
        imageViews = arrayOf(
            R.id.tds_iv_avatar1,
            R.id.tds_iv_avatar2,
            R.id.tds_iv_avatar3,
            R.id.tds_iv_avatar4
        )

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MultipleAvatarView,
        )
        isOneIm = try {
            typedArray.getBoolean(R.styleable.MultipleAvatarView_isOneIM, false)
        } finally {
            // Recycling in finally returns the TypedArray even when reading the attribute throws.
            typedArray.recycle()
        }
    }

    private fun resetUILayout() {
        // Hiding every container lets each bind call show exactly one.
        imageContainers.forEach { it.visibility = View.GONE }
    }

    fun bindBlackCatAvatar() {
        resetUILayout()
        with(imageContainers[3]) {
            visibility = View.VISIBLE
            clipToOutline = true
            findViewById<ImageView>(R.id.tds_iv_avatar1).setImageResource(R.drawable.tds_ic_vt_anonymous_avatar_1)
            findViewById<ImageView>(R.id.tds_iv_avatar2).setImageResource(R.drawable.tds_ic_vt_anonymous_avatar_2)
            findViewById<ImageView>(R.id.tds_iv_avatar3).setImageResource(R.drawable.tds_ic_vt_anonymous_avatar_3)
            findViewById<ImageView>(R.id.tds_iv_avatar4).setImageResource(R.drawable.tds_ic_vt_anonymous_avatar_4)
        }
    }

    fun bindImages(
        images: List<String>,
        type: TDSChannelType?
    ) {
        resetUILayout()

        val container = when (images.size) {
            // An empty list still shows the single-image container, whose slot then gets a null
            // URL.
            0, 1 -> imageContainers[0]
            2 -> imageContainers[1]
            3 -> imageContainers[2]
            else -> imageContainers[3]
        }
        container.visibility = View.VISIBLE
        container.clipToOutline = true

        imageViews.indices.forEach { i ->
            val imageView = container.findViewById<ImageView>(imageViews[i])
            // With more than four images only the first four load, and slots past the list size
            // get a null URL.
            val imageUrl = images.getOrNull(i)
            imageView?.loadImage(
                url = imageUrl,
                listener = if (isOneIm &&
                    type == TDSChannelType.BROADCAST
                ) {
                    BizConnectAvatarLoaderListener(imageView)
                } else {
                    object : TDSImageLoader.SimpleStatusListener() {
                        override fun onLoadFailed(error: Throwable?) {
                            // A failed load replaces the image with the default avatar for the
                            // channel type.
                            imageView.applyDefaultAvatar(type)
                        }
                    }
                }
            )
        }
    }
}

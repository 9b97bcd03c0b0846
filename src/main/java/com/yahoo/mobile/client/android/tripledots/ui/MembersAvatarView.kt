/*
 * Shows a row of up to three member avatars loaded from image URLs, and hides the whole view when
 * there are none.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewMembersAvatarBinding
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class MembersAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = TdsViewMembersAvatarBinding
        .inflate(LayoutInflater.from(context), this)

    fun bind(imageUrls: List<String>) {
        // Inside with(binding), the bare isGone and isVisible refer to this view itself, since the
        // binding is not a View, while the tdsIv properties are the three image slots.
        with(binding) {
            val avatars = listOf(tdsIvAvatar1, tdsIvAvatar2, tdsIvAvatar3)
            // Each branch sets the visibility of every slot, so a rebind with fewer URLs hides
            // slots left from an earlier bind; for example, binding two URLs after three hides the
            // third slot.
            when (imageUrls.size) {
                0 -> {
                    isGone = true
                    avatars.forEach { it.isGone = true }
                }
                1 -> {
                    isVisible = true
                    tdsIvAvatar1.loadImage(imageUrls[0])
                    tdsIvAvatar1.isVisible = true
                    tdsIvAvatar2.isGone = true
                    tdsIvAvatar3.isGone = true
                }
                2 -> {
                    isVisible = true
                    tdsIvAvatar1.loadImage(imageUrls[0])
                    tdsIvAvatar2.loadImage(imageUrls[1])
                    tdsIvAvatar1.isVisible = true
                    tdsIvAvatar2.isVisible = true
                    tdsIvAvatar3.isGone = true
                }
                else -> {
                    isVisible = true
                    tdsIvAvatar1.loadImage(imageUrls[0])
                    tdsIvAvatar2.loadImage(imageUrls[1])
                    tdsIvAvatar3.loadImage(imageUrls[2])
                    avatars.forEach { it.isVisible = true }
                }
            }

        }
    }
}

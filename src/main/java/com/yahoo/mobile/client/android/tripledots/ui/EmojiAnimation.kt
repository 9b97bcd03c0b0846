/*
 * Plays a Lottie emoji animation over a chat bubble, with a downloaded emoji image swapped in.
 * attach tints the animation's stroke layers with the theme icon color and shows the view only
 * while playback runs. play relies on the context and view held by the base class, and does
 * nothing while either is null. It computes a position from the bubble and a top-bound view, then
 * loads the emoji image through a throwaway ImageView. On success it moves the view, injects the
 * scaled bitmap into the Lottie image asset and starts playback.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class EmojiAnimation : Animation() {

    companion object {
        /**
         * Id of the Lottie image asset that the downloaded emoji bitmap replaces.
         */
        private const val LOTTIE_EMOJI_IMAGE_ID = "image_0"
        private const val KEY_PATH_STROKE = "Stroke 1"
    }

    override fun attach(context: Context, animationView: LottieAnimationView) {
        super.attach(context, animationView)
        val tdsStyle = context.getStyledAttrs()
        val tdsIconProperty = tdsStyle.getColor(R.attr.tdsIconProperty)

        // The "**" wildcard matches "Stroke 1" at any depth, so every such element gets the color;
        // the color is read once here, so a later theme change is not picked up.
        animationView.addValueCallback(
            KeyPath("**", KEY_PATH_STROKE),
            LottieProperty.COLOR_FILTER
        ) {
            SimpleColorFilter(tdsIconProperty)
        }

        // Hiding the view at the end keeps it from lingering on its final frame between plays.
        animationView.addAnimatorListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    animationView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    animationView.visibility = View.INVISIBLE
                }
            }
        )
    }

    fun play(bubbleView: View, topBoundView: View, emojiType: FeelingPickerType.Feeling) {
        val context = this.context ?: return
        val animationView = this.animationView ?: return

        val view1Location = IntArray(2)
        bubbleView.getLocationOnScreen(view1Location)

        val view2Location = IntArray(2)
        topBoundView.getLocationOnScreen(view2Location)

        // Position is relative to the top bound view, near the bubble's lower end corner
        val locationOffsetX = bubbleView.width - (animationView.width / 2f) - 16.dpInt
        val locationOffsetY = bubbleView.height - (animationView.height / 2f)

        // These are fixed when play is called, not when the image arrives.
        val x = view1Location[0] + locationOffsetX
        val y = view1Location[1] - view2Location[1] + locationOffsetY

        val listener = object : TDSImageLoader.StatusListener {
            override fun onLoadStarted() {
            }

            override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                animationView.x = x
                animationView.y = y

                // Scaled to a fixed 58 by 60 pixels whatever the source size, without filtering.
                val resizedBitmap = Bitmap.createScaledBitmap(bitmap, 58, 60, false)
                animationView.updateBitmap(LOTTIE_EMOJI_IMAGE_ID, resizedBitmap)
                animationView.visibility = View.VISIBLE
                animationView.playAnimation()
            }

            override fun onLoadFailed(error: Throwable?) {
            }
        }

        // Used only as a load target; it is never added to a layout and is sized to match the
        // animation view.
        val tempImageView = ImageView(context)

        tempImageView.layout(
            0,
            0,
            animationView.width,
            animationView.height
        )

        tempImageView.loadImage(
            url = emojiType.channelFeeling.url,
            statusListener = listener,
        )
    }
}

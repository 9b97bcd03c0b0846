/*
 * Shows a heart toggle driven by a Lottie animation. A click plays the like or unlike frame range
 * and disables the view while it plays. The optional external count text view is adjusted when the
 * animation starts. Only when the animation ends is the selected state flipped and the registered
 * listeners notified. setLiked is the programmatic path: it re-enables the view and plays the
 * resting "stay" range for the given state. setStyle loads the asset and tints and then applies
 * that resting range; init runs it before it wires the internal click handler.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.value.LottieValueCallback
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.uimodel.MNCLikeButtonStyle

import java.lang.ref.WeakReference

class MNCLikeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val heartLottieView: LottieAnimationView
    /**
     * Set of outside click listeners. Adding the same instance twice keeps one copy, and passing
     * null is ignored, so listeners only accumulate.
     */
    private val onClickListeners = HashSet<OnClickListener>()

    /**
     * Assigned in init through setStyle before any frame method reads it.
     */
    private lateinit var style: MNCLikeButtonStyle
    /**
     * Held weakly, so the count view can be collected; both count helpers then do nothing.
     */
    private var likeCountViewRef: WeakReference<TextView>? = null

    init {
        inflate(context, R.layout.ymnc_view_like_button, this)
        heartLottieView = findViewById(R.id.ymnc_heart)
        setStyle(MNCLikeButtonStyle.defaultStyle(context))
        // Registered on super because the override below only collects listeners. The framework
        // click therefore starts an animation, and the outside listeners are reached later through
        // dispatchClickEvent.
        super.setOnClickListener {
            if (isLiked) {
                startUnlikeAnimation()
            } else {
                startLikeAnimation()
            }
        }
    }

    private fun dispatchClickEvent() {
        onClickListeners.forEach {
            it.onClick(this)
        }
    }

    /**
     * Used by setLiked(true) so a liked heart never sits next to a count of exactly "0".
     */
    private fun makeSureAtLeastOneLikeCount() {
        likeCountViewRef?.get()?.also { tv ->
            if (tv.text.toString() == "0") {
                tv.text = "1"
            }
        }
    }

    private fun startLikeAnimation() {
        // A fresh listener is added on every click. onAnimationEnd removes all listeners, itself
        // included, so they do not pile up across clicks.
        heartLottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            private var mIsCancelled = false

            override fun onAnimationCancel(animation: Animator) {
                mIsCancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                heartLottieView.removeAllAnimatorListeners()
                // Selection changes only at the end, so isLiked still reports the old state during
                // the animation.
                isSelected = true
                // A cancelled animation still records the new state but does not notify listeners.
                if (!mIsCancelled) {
                    dispatchClickEvent()
                }
            }

            override fun onAnimationStart(animation: Animator) {
                // Only setLiked sets isEnabled back to true, so the view stays disabled until
                // something calls setLiked.
                isEnabled = false
                // The count changes at the start, before any listener sees the click.
                updateLikeCount(true)
            }
        })
        heartLottieView.setMinAndMaxFrame(
            style.likeAnimationStartFrame,
            style.likeAnimationEndFrame
        )
        heartLottieView.playAnimation()
    }

    private fun startUnlikeAnimation() {
        heartLottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            private var mIsCancelled = false

            override fun onAnimationCancel(animation: Animator) {
                mIsCancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                heartLottieView.removeAllAnimatorListeners()
                isSelected = false
                if (!mIsCancelled) {
                    dispatchClickEvent()
                }
            }

            override fun onAnimationStart(animation: Animator) {
                isEnabled = false
                updateLikeCount(false)
            }
        })
        heartLottieView.setMinAndMaxFrame(
            style.unlikeAnimationStartFrame,
            style.unlikeAnimationEndFrame
        )
        heartLottieView.playAnimation()
    }

    /**
     * Plays the resting frame range that matches the current isLiked value. Both setLiked and
     * setStyle call it.
     */
    private fun updateHeartMinAndMaxFrame() {
        if (isLiked) {
            heartLottieView.setMinAndMaxFrame(
                style.stayLikeAnimationStartFrame,
                style.stayLikeAnimationEndFrame
            )
        } else {
            heartLottieView.setMinAndMaxFrame(
                style.stayUnlikeAnimationStartFrame,
                style.stayUnlikeAnimationEndFrame
            )
        }
        heartLottieView.playAnimation()
    }

    /**
     * Backed by View selection. Writing it goes through setLiked, which re-enables the view and
     * restarts the resting frames.
     */
    var isLiked: Boolean
        get() = isSelected
        set(liked) = setLiked(liked)

    fun setLikeCountView(likeCountView: WeakReference<TextView>) {
        likeCountViewRef = likeCountView
    }

    /**
     * Renamed on the JVM because the isLiked property setter already compiles to
     * setLiked(boolean).
     */
    @JvmName("setLikedState")
    fun setLiked(liked: Boolean) {
        isEnabled = true
        isSelected = liked
        if (liked) {
            makeSureAtLeastOneLikeCount()
        }
        updateHeartMinAndMaxFrame()
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        if (listener == null) {
            return
        }
        onClickListeners.add(listener)
    }

    fun setStyle(style: MNCLikeButtonStyle?) {
        this.style = style ?: MNCLikeButtonStyle.defaultStyle(context)
        heartLottieView.apply {
            renderMode = if (this@MNCLikeButton.style.useHardwareAcceleration) {
                RenderMode.HARDWARE
            } else {
                RenderMode.SOFTWARE
            }
            setImageAssetsFolder(this@MNCLikeButton.style.lottieImageAssetFolder)
            setAnimation(this@MNCLikeButton.style.lottieAnimationJsonFilePath)
            // speed up the animation when running functional tests
            speed = if (MNCConfigManager.getInstance().isFunctionalTest()) {
                // For example, a totalFrames of 60 makes the animation run 60 times faster in
                // functional tests.
                this@MNCLikeButton.style.totalFrames.toFloat()
            } else {
                1f
            }
            // A null tint leaves the asset's own colors. Each tint is applied to both the like and
            // the unlike key paths, and every setStyle call adds the callbacks again.
            this@MNCLikeButton.style.filledHeartTint?.also {
                this.addValueCallback(
                    MNCLikeButtonStyle.keyPathHeart,
                    LottieProperty.COLOR,
                    LottieValueCallback(it)
                )
                this.addValueCallback(
                    MNCLikeButtonStyle.keyPathHeartUnlike,
                    LottieProperty.COLOR,
                    LottieValueCallback(it)
                )
            }
            this@MNCLikeButton.style.outlineHeartTint?.also {
                this.addValueCallback(
                    MNCLikeButtonStyle.keyPathOutlineHeart,
                    LottieProperty.COLOR,
                    LottieValueCallback(it)
                )
                this.addValueCallback(
                    MNCLikeButtonStyle.keyPathOutlineHeartUnlike,
                    LottieProperty.COLOR,
                    LottieValueCallback(it)
                )
            }
        }

        updateHeartMinAndMaxFrame()
    }

    @SuppressLint("SetTextI18n")
    fun updateLikeCount(isAdd: Boolean) {
        likeCountViewRef?.get()?.also { tv ->
            val updatedCount = tv.text.toString().toInt() +
                if (isAdd) 1 else (if (tv.text.toString().toInt() > 0) -1 else 0)
            tv.text = "$updatedCount"
        }
    }
}

/*
 * Attaches per-tab decorations to a tab's container ViewGroup: a numeric red bubble, a small red
 * spot, a discount ("stardust") bubble with a lottie label, and centered image or lottie overlays.
 * Each decoration is looked up by a tag built from the tab name and a string resource. It is
 * inflated or built and added as a child on first use, so later calls reuse the same view.
 * Overlays hide the container's other children through one shared map that remembers their earlier
 * visibility. The stardust setters wait until the container has been laid out, using a one-shot
 * layout listener.
 */
package com.yahoo.mobile.client.android.oldpilot.mainnavigation.decorator

import android.animation.Animator
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import java.util.WeakHashMap
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.abu.common.app.SuperAppMainTab
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * Adds and updates badges and overlays on the tab views of the main navigation.
 */
class MainNavigationDecorator {
    /**
     * Each tag joins the tab name with a resource string, so each tab gets its own decoration
     * views; findViewWithTag compares tags with equals, so a freshly built string still finds the
     * existing child.
     */
    private fun getRedBubbleTag(context: Context, tab: SuperAppMainTab) = "${tab.name}_${context.getString(R.string.main_navigation_red_bubble)}"

    private fun getStardustBubbleTag(context: Context, tab: SuperAppMainTab) = "${tab.name}_${context.getString(R.string.main_navigation_stardust_bubble)}"

    private fun getRedSpotTag(context: Context, tab: SuperAppMainTab) = "${tab.name}_${context.getString(R.string.main_navigation_red_spot)}"

    private fun getImageOverlayTag(context: Context, tab: SuperAppMainTab) = "${tab.name}_${context.getString(R.string.main_navigation_image_overlay)}"

    private fun getLottieAnimationOverlayTag(context: Context, tab: SuperAppMainTab) =
        "${tab.name}_${context.getString(R.string.main_navigation_lottie_overlay)}"

    // One map for both overlays: a view hidden by both keeps the visibility it had before the
    // first, and gets it back when either overlay is cleared.
    private val hiddenSiblingVisibility = WeakHashMap<View, Int>()

    /**
     * getOrPut stores only the first visibility seen. For example, a VISIBLE view hidden by the
     * image overlay and then by the lottie overlay keeps VISIBLE in the map, not GONE. Unhiding
     * removes the entry and restores it; a view with no entry is left as it is. Weak keys let
     * detached views be collected.
     */
    private fun setSiblingHidden(childView: View, hide: Boolean) {
        if (hide) {
            hiddenSiblingVisibility.getOrPut(childView) { childView.visibility }
            childView.visibility = View.GONE
        } else {
            hiddenSiblingVisibility.remove(childView)?.let { childView.visibility = it }
        }
    }

    /**
     * Returns the existing stardust bubble or builds it, so setters and reset share a single
     * bubble per tab.
     */
    private fun getStardustBubbleView(tab: SuperAppMainTab, view: ViewGroup): View = view.findViewWithTag<View>(getStardustBubbleTag(view.context, tab)) ?: initialStardustBubble(tab, view)

    private fun initialStardustBubble(tab: SuperAppMainTab, view: ViewGroup): View {
        val context = view.context
        val resource = view.resources
        // Falls back to 24dp when the drawable is missing. The top margin of iconHeight / 2 + 2 px
        // moves the centered bubble below the icon's middle; a 72px icon gives a 38px margin.
        val iconHeight = ResourcesCompat.getDrawable(resource, R.drawable.ic_main_disneyland, null)?.intrinsicHeight ?: getDpInt(24)
        val stardustBubbleView = LayoutInflater.from(context).inflate(R.layout.view_main_navigation_stardust_bubble, view, false).apply {
            tag = getStardustBubbleTag(context, tab)
            visibility = View.GONE
        }.also {
            // Inflating with the container as parent but not attaching gives the child layout
            // params built by that container; they are adjusted in place before addView.
            view.addView(
                it,
                it.layoutParams.let { layoutParam ->
                    (layoutParam as? FrameLayout.LayoutParams)?.let { frameLayoutParam ->
                        frameLayoutParam.setMargins(0, iconHeight / 2 + 2, 0, 0)
                        frameLayoutParam.gravity = Gravity.CENTER
                        frameLayoutParam
                    }
                },
            )
        }

        return stardustBubbleView
    }

    /**
     * The spot is 6dp square and centered, then shifted right by half the icon width and up by the
     * icon height minus 5dp. With a 72px icon and 5dp at 15px, the top margin is -57px.
     */
    private fun initialRedSpot(tab: SuperAppMainTab, view: ViewGroup): View {
        val context = view.context
        val iconWidth = ResourcesCompat.getDrawable(view.resources, R.drawable.ic_main_newsland, null)?.intrinsicWidth ?: getDpInt(24)
        val iconHeight = ResourcesCompat.getDrawable(view.resources, R.drawable.ic_main_newsland, null)?.intrinsicHeight ?: getDpInt(24)
        val spotWidth = getDpInt(6)
        val spotHeight = getDpInt(6)
        val spotTopMargin = -(iconHeight - getDpInt(5))
        val spotTag = getRedSpotTag(context, tab)

        val spotLayoutParams = FrameLayout.LayoutParams(spotWidth, spotHeight).also { lp ->
            lp.setMargins(iconWidth / 2, spotTopMargin, 0, 0)
            lp.gravity = Gravity.CENTER
        }
        val spotView = AppCompatImageView(context).apply {
            tag = spotTag
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.common_bg_red_spot))
            // Created hidden; setRedSpotStatus makes it visible only when asked to show it.
            visibility = View.GONE
        }
        view.addView(spotView, spotLayoutParams)

        return spotView
    }

    /**
     * Uses the same offsets as the red spot, but sits 8dp lower than the icon height instead of
     * 5dp. The final cast requires the inflated layout's root to be a TextView.
     */
    private fun initialRedBubble(tab: SuperAppMainTab, view: ViewGroup): TextView {
        val context = view.context
        val resource = view.resources
        val iconWidth = ResourcesCompat.getDrawable(resource, R.drawable.ic_main_newsland, null)?.intrinsicWidth ?: getDpInt(24)
        val iconHeight = ResourcesCompat.getDrawable(view.resources, R.drawable.ic_main_newsland, null)?.intrinsicHeight ?: getDpInt(24)
        val redBubbleTopMargin = -(iconHeight - getDpInt(8))
        val redBubbleTag = getRedBubbleTag(context, tab)

        val redBubbleView = LayoutInflater.from(context).inflate(R.layout.view_main_navigation_red_bubble, view, false).apply {
            tag = redBubbleTag
            visibility = View.GONE
        }.also {
            view.addView(
                it,
                it.layoutParams.let { layoutParam ->
                    (layoutParam as? FrameLayout.LayoutParams)?.let { frameLayoutParam ->
                        frameLayoutParam.setMargins(iconWidth / 2, redBubbleTopMargin, 0, 0)
                        frameLayoutParam.gravity = Gravity.CENTER
                        frameLayoutParam
                    }
                },
            )
        }

        return redBubbleView as TextView
    }

    /**
     * A null discount only hides the bubble and returns, leaving the earlier text and label state
     * in place.
     */
    private fun setStardustBubbleStatusInternal(tab: SuperAppMainTab, view: ViewGroup, discount: Float?) {
        val stardustBubbleView = getStardustBubbleView(tab, view)
        if (discount == null) {
            stardustBubbleView.visibility = View.GONE
            return
        }

        val groupFixedLabel = stardustBubbleView.findViewById<Group>(R.id.group_fixed_label)
        // A whole discount drops its decimals: 7.0 shows "7" and 7.5 shows "7.5".
        // resetStardustBubbleStatusIfNeed later parses this text back to a number.
        val text = if (discount - discount.toInt() == 0f) {
            discount.toInt().toString()
        } else {
            discount.toString()
        }
        stardustBubbleView.findViewById<TextView>(R.id.navigation_stardust_text).text = text
        val background = stardustBubbleView.findViewById<ImageView>(R.id.navigation_stardust_background)
        // The threshold of 5 picks both the background and whether the lottie label plays; 4.9
        // gets the plain label and no animation.
        if (discount >= 5) {
            background.background = ContextCompat.getDrawable(stardustBubbleView.context, R.drawable.common_bg_tag_bg_label)
        } else {
            background.background = ContextCompat.getDrawable(stardustBubbleView.context, R.drawable.common_bg_pure_thanos_label)
        }
        val lottieAni = stardustBubbleView.findViewById<LottieAnimationView>(R.id.navigation_lottie)
        lottieAni.visibility = if (discount >= 5) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Hide the fixed label while the lottie label is shown, keeping its space
        groupFixedLabel.visibility = if (lottieAni.visibility == View.VISIBLE) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        // Every discount of 5 or more restores the fixed label when the lottie ends or is
        // cancelled.
        if (lottieAni.visibility == View.VISIBLE) {
            if (discount >= 5) {
                // The listener removes itself on end or cancel, so repeated calls with a discount
                // of 5 or more do not pile up listeners on the same lottie view.
                lottieAni.addAnimatorListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            groupFixedLabel.visibility = View.VISIBLE
                            lottieAni.removeAnimatorListener(this)
                        }

                        override fun onAnimationStart(animation: Animator) = Unit
                        override fun onAnimationCancel(animation: Animator) {
                            groupFixedLabel.visibility = View.VISIBLE
                            lottieAni.removeAnimatorListener(this)
                        }

                        override fun onAnimationRepeat(animation: Animator) = Unit
                    },
                )
            }
            // Plays again on every call with a discount of 5 or more, so repeated updates replay
            // the label.
            lottieAni.playAnimation()
        }
        // The bubble is made visible only after its text, background and label are set.
        stardustBubbleView.visibility = View.VISIBLE
    }

    /**
     * get image overlay or initial new one.
     */
    fun getImageOverlayView(tab: SuperAppMainTab, view: ViewGroup): ImageView {
        // A new overlay is added as the last child, so it draws above the decorations added before
        // it.
        return view.findViewWithTag(getImageOverlayTag(view.context, tab)) ?: initialImageOverlayView(tab, view)
    }

    fun getLottieAnimationOverlayView(
        tab: SuperAppMainTab,
        view: ViewGroup,
    ): LottieAnimationView {
        return view.findViewWithTag(getLottieAnimationOverlayTag(view.context, tab)) ?: initialLottieAnimationOverlayView(tab, view)
    }

    /**
     * Wrap-content and centered, with no image until setImageOverlayIcon sets one.
     */
    private fun initialImageOverlayView(tab: SuperAppMainTab, view: ViewGroup): ImageView {
        val context = view.context
        val overlayView = AppCompatImageView(context).apply {
            tag = getImageOverlayTag(context, tab)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }.also {
            view.addView(
                it,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also { frameLayoutParam ->
                    frameLayoutParam.gravity = Gravity.CENTER
                },
            )
        }

        return overlayView
    }

    private fun initialLottieAnimationOverlayView(
        tab: SuperAppMainTab,
        view: ViewGroup,
    ): LottieAnimationView {
        val context = view.context
        val overlayView = LottieAnimationView(context).apply {
            tag = getLottieAnimationOverlayTag(context, tab)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }.also {
            view.addView(
                it,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also { frameLayoutParam ->
                    frameLayoutParam.gravity = Gravity.CENTER
                },
            )
        }

        return overlayView
    }

    /**
     * A count of 0 or less hides the bubble but still updates its text. 42 shows "42" and 100 or
     * more shows "99+".
     */
    fun setRedBubbleStatus(tab: SuperAppMainTab, view: ViewGroup, count: Int) {
        val context = view.context
        val redBubbleView = view.findViewWithTag<TextView>(getRedBubbleTag(context, tab)) ?: initialRedBubble(tab, view)
        redBubbleView?.let {
            it.text = if (count < 100) {
                count.toString()
            } else {
                "99+"
            }
            it.visibility = if (count > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * The spot is created only when it is to be shown, so hiding a tab that never had a spot adds
     * no view.
     */
    fun setRedSpotStatus(tab: SuperAppMainTab, view: ViewGroup, show: Boolean) {
        val context = view.context
        view.findViewWithTag<View>(getRedSpotTag(context, tab))?.let {
            it.visibility = if (show.not()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } ?: run {
            if (show) {
                initialRedSpot(tab, view).visibility = View.VISIBLE
            }
        }
    }

    /**
     * imgRes 0 clears the image; any other value is treated as a drawable resource id.
     */
    fun setImageOverlayIcon(
        tab: SuperAppMainTab,
        view: ViewGroup,
        imgRes: Int,
        layoutParamModifier: ((Context, FrameLayout.LayoutParams) -> Unit)? = null,
    ) {
        // Every sibling other than the image overlay is hidden while an image is set and gets back
        // its earlier visibility when imgRes is 0; the overlay view itself is never hidden here.
        view?.children?.let {
            it.forEach { childView ->
                if (childView.tag != getImageOverlayTag(view.context, tab)) {
                    // Siblings include the other decorations, such as the red bubble and a lottie
                    // overlay, so all of them are hidden while an image is set.
                    setSiblingHidden(childView, imgRes != 0)
                }
            }
        }

        // The modifier runs on every call and edits the overlay's current layout params in place;
        // the cast needs the container to be a FrameLayout.
        val overlayView = getImageOverlayView(tab, view).apply {
            layoutParams.also { layoutParam ->
                layoutParamModifier?.invoke(view.context, layoutParam as FrameLayout.LayoutParams)
            }
        }
        if (imgRes == 0) {
            overlayView.setImageDrawable(
                null,
            )
        } else {
            overlayView.setImageResource(imgRes)
        }
    }

    /**
     * A null or blank file name hides the overlay and restores the siblings; any other name loads
     * that animation and plays it.
     */
    fun setLottieAnimationOverlayIcon(
        tab: SuperAppMainTab,
        view: ViewGroup,
        lottieFileName: String?,
        layoutParamModifier: ((Context, FrameLayout.LayoutParams) -> Unit)? = null,
    ) {
        val overlayView = getLottieAnimationOverlayView(tab, view).apply {
            layoutParams.also { layoutParam ->
                layoutParamModifier?.invoke(view.context, layoutParam as FrameLayout.LayoutParams)
            }
        }
        // Stops a running animation first, so switching files or clearing does not leave the old
        // one playing.
        if (overlayView.isAnimating) {
            overlayView.cancelAnimation()
        }
        overlayView.visibility = if (lottieFileName.isNullOrBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        if (overlayView.visibility == View.VISIBLE) {
            overlayView.setAnimation(lottieFileName)
            // Siblings are hidden when playback starts, not when this is called, so they stay
            // visible until the animation begins. Each call with a file name adds another listener
            // to the same overlay.
            overlayView.addAnimatorListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        view?.children?.let {
                            it.forEach { childView ->
                                if (childView.tag != getLottieAnimationOverlayTag(view.context, tab)) {
                                    setSiblingHidden(childView, lottieFileName.isNullOrBlank().not())
                                }
                            }
                        }
                    }
                    override fun onAnimationEnd(animation: Animator) = Unit
                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationRepeat(animation: Animator) = Unit
                },
            )
            overlayView.playAnimation()
        } else {
            // With no file name the siblings hidden for the lottie get back their earlier visibility
            // and the overlay stays GONE.
            view?.children?.let {
                it.forEach { childView ->
                    if (childView.tag != getLottieAnimationOverlayTag(view.context, tab)) {
                        // lottieFileName is null or blank on this branch, so the argument is false
                        // and every sibling is restored from the shared map.
                        setSiblingHidden(childView, lottieFileName.isNullOrBlank().not())
                    }
                }
            }
            overlayView.clearAnimation()
        }
    }

    /**
     * When the container is laid out with no layout pending, the bubble updates at once. Otherwise
     * a listener runs once on the next layout pass and then removes itself. The tab and discount
     * are captured at call time, so two calls made before layout are both applied, in call order.
     */
    fun setStardustBubbleStatus(tab: SuperAppMainTab, view: ViewGroup, discount: Float?) {
        // Set up the bubble only once the view has been laid out
        if (view.isLaidOut && view.isLayoutRequested.not()) {
            setStardustBubbleStatusInternal(tab, view, discount)
        } else {
            view.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v.removeOnLayoutChangeListener(this)
                        setStardustBubbleStatusInternal(tab, view, discount)
                    }
                },
            )
        }
    }

    /**
     * Reads the shown text, not a stored discount. Empty or non-numeric text parses to null, so
     * the bubble is hidden. If no bubble exists yet, getStardustBubbleView creates a hidden one
     * first.
     */
    fun resetStardustBubbleStatusIfNeed(tab: SuperAppMainTab, view: ViewGroup) {
        val stardustBubbleView: View = getStardustBubbleView(tab, view)
        val stardustText = stardustBubbleView.findViewById<TextView>(R.id.navigation_stardust_text).text
        // 5 and above shows lottie, keep the bubble
        val stardustTextValue = stardustText?.toString()?.toFloatOrNull()
        if (stardustTextValue != null && stardustTextValue >= 5) {
            return
        }

        // Uses the same deferral as setStardustBubbleStatus, passing null so the bubble is hidden
        // once layout is done.
        if (view.isLaidOut && view.isLayoutRequested.not()) {
            setStardustBubbleStatusInternal(tab, view, null)
        } else {
            view.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v.removeOnLayoutChangeListener(this)
                        setStardustBubbleStatusInternal(tab, view, null)
                    }
                },
            )
        }
    }
}

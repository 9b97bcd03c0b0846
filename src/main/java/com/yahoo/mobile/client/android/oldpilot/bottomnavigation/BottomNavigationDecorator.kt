package com.yahoo.mobile.client.android.oldpilot.bottomnavigation

import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * Offsets are in dp and converted per context, so the spot keeps the same place relative to the
 * icon on any screen density.
 */
private const val RED_SPOT_MARGIN_TOP_DP: Float = 8f
private const val RED_SPOT_MARGIN_LEFT_DP: Float = 12f
private const val RED_SPOT_SIZE_DP: Float = 5f
/**
 * Manages the UI decoration of [BottomNavigationItemView]s
 */
internal class BottomNavigationDecorator {
    /**
     * Retrieves the red spot tag
     */
    private fun getRedSpotTag(context: Context): String {
        // The tag comes from a string resource, so creating the spot and finding it again in
        // setRedSpotStatus always resolve to the same value.
        return context.getString(R.string.red_spot)
    }

    /**
     * Initialize the red spot
     */
    private fun initialRedSpot(view: BottomNavigationItemView): View {
        val context = view.context
        val redSpot = ImageView(context)

        // The spot is a fixed square, both sides converted from RED_SPOT_SIZE_DP.
        val layoutParams = FrameLayout.LayoutParams(
            DisplayUtils.toPixels(context, RED_SPOT_SIZE_DP),
            DisplayUtils.toPixels(context, RED_SPOT_SIZE_DP)
        )
        layoutParams.setMargins(
            DisplayUtils.toPixels(context, RED_SPOT_MARGIN_LEFT_DP),
            DisplayUtils.toPixels(context, RED_SPOT_MARGIN_TOP_DP),
            0,
            0
        )
        // Horizontal gravity centres the spot first, then the left margin pushes it right of
        // centre toward the icon's corner.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL

        redSpot.layoutParams = layoutParams
        redSpot.tag = getRedSpotTag(context)
        redSpot.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_redspot))
        // The spot starts hidden, so callers must set VISIBLE themselves, as setRedSpotStatus
        // does.
        redSpot.visibility = View.GONE

        // The spot is added once and reused through its tag afterwards, so repeated calls do not
        // stack spots.
        val index = if (getLottieAnimationView(view) != null) view.childCount - 1 else -1
        view.addView(redSpot, index, layoutParams)

        return redSpot
    }

    fun getLottieAnimationView(view: BottomNavigationItemView): LottieAnimationView? {
        // Only the last child is checked, because putLottieInto always appends. If another view is
        // added after the Lottie view, this returns null.
        return view.getChildAt(view.childCount - 1) as? LottieAnimationView
    }

    /**
     * Use Lottie to give the hint of this tab
     */
    fun putLottieInto(
        view: BottomNavigationItemView,
        lottieImageAssetsFolder: String?,
        lottieAssetsFileName: String,
        lottieRepeatLoop: Boolean,
        play: Boolean = true,
        layoutParamModifier: (context: Context, layoutParams: FrameLayout.LayoutParams) -> Unit
    ) {
        val context = view.context

        val lottieAnimationView =
            LottieAnimationView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    // The modifier runs before the view is attached, so callers can change margins
                    // on top of the MATCH_PARENT defaults.
                    layoutParamModifier(context, this)
                }

                setImageAssetsFolder(lottieImageAssetsFolder)
                setAnimation(lottieAssetsFileName)
                if (play) {
                    playAnimation()
                }
                // The repeat count is set after playAnimation, so a playing animation takes the
                // new count during playback.
                repeatCount = if (lottieRepeatLoop) {
                    ValueAnimator.INFINITE
                } else {
                    0
                }
            }

        // Appending at childCount keeps the Lottie view last, which getLottieAnimationView and
        // removeLottieFrom rely on.
        view.addView(lottieAnimationView, view.childCount)
    }

    fun removeLottieFrom(view: BottomNavigationItemView) {
        // This removes only a Lottie view in the last position, so calling it when no Lottie view
        // is present does nothing.
        if (view.getChildAt(view.childCount - 1) is LottieAnimationView) {
            view.removeViewAt(view.childCount - 1)
        }
    }

    /**
     * Sets the red spot status of a [BottomNavigationItemView].
     * This method will search for the red spot view tag by the red spot tag string defined in [getRedSpotTag].
     * If the red spot view is not found, show it by initialize the spot view instance if [show] is true.
     * Or the red spot view's visibility will be set to [View.VISIBLE] or [View.GONE] base on [show]'s value.
     */
    fun setRedSpotStatus(view: BottomNavigationItemView, show: Boolean) {
        val context = view.context

        val redSpot = view.findViewWithTag<View>(getRedSpotTag(context))
        // The spot is created only when it has to be shown. Hiding a spot that was never created
        // adds no view.
        if (redSpot == null) {
            if (show) {
                val redSpotView = initialRedSpot(view)
                redSpotView.visibility = View.VISIBLE
            }
        } else {
            redSpot.visibility = if (show) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}

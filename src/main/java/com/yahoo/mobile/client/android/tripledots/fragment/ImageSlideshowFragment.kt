/*
 * Shows one image from a URL in a full-screen dialog over a translucent backdrop, with a dismiss
 * button and an optional save button that reports the URL to a parent fragment implementing
 * EventListener. A touch listener on the gesture container classifies each drag through the shared
 * scrollingState: a vertical drag moves the photo and fades the backdrop, a horizontal one is
 * marked as a page change, and a zoomed photo keeps its own panning. The photo's own touch
 * listener returns userHandledTouch, which the container sets while it owns the gesture. On
 * release, a close drag animates the photo either back into place or off screen, and the
 * off-screen case then dismisses the dialog.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.PWEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentImageSlideshowBinding
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.ui.TouchImageView
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.ViewUtils
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class ImageSlideshowFragment : BaseDialogFragment(R.layout.tds_fragment_image_slideshow) {

    internal companion object {
        /**
         * Length in milliseconds of both the snap-back and the slide-out animations.
         */
        private const val DIALOG_ANIMATION_DURATION = 200L
        /**
         * Raw pixel distance a finger must travel on one axis before a drag is classified as a
         * close or a page change.
         */
        private const val SCROLLING_THRESHOLD = 120
    }
    private val binding by viewBinding(TdsFragmentImageSlideshowBinding::bind)
    private var url: String = ""
    private var showSaveImgBtn = false
    /**
     * Set in onCreate and read only on release and for fading; with a screen height of 1800 px it
     * is 300.
     */
    private var scrollingThreshold = 0
    private var userHandledTouch = false // when true, the photo view skips its own touch handling

    /**
     * determine touch session start or end when touching image.
     * triggered by [MotionEvent.ACTION_DOWN] and [MotionEvent.ACTION_UP].
     */
    private var touchSessionEnded = true

    // current scrolling state of the app, mainly use to determine if allowing user to close view
    private var scrollingState = ScrollingState.NONE
    /**
     * Holds raw screen coordinates from ACTION_DOWN, so moving the photo does not shift the
     * reference point used for later deltas.
     */
    private val initPoint = PointF()
    private lateinit var scaleGestureDetector: ScaleGestureDetector
    private var scaleFactor = 1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog_AdjustResize)
        val fragmentArgs = FragmentArgs(requireArguments())
        // Missing url arguments make requireNotNull throw here, before any view is built.
        url = requireNotNull(fragmentArgs.url)
        showSaveImgBtn = fragmentArgs.showSaveButton
        scaleGestureDetector = ScaleGestureDetector(requireContext(), ScaleListener())
        // a drag of at least a sixth of the screen height closes the view
        scrollingThreshold = ViewUtils.screenHeight / 6
    }

    /**
     * Inflates the layout with a context wrapped in the TDS style, so the views pick up the
     * library theme.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tdsIvImageSlideshowDismissBtn.getEdgeToEdgeModifier().fitsSystemBarsByPadding(top = true)
        binding.tdsBtnImageSlideshowSavePhotoBtn.getEdgeToEdgeModifier().fitsSystemBarsByPadding(bottom = true)

        requireDialog().window?.apply {
            // Turns off the window's own enter and exit animation and draws a translucent backdrop
            // behind the content.
            attributes.windowAnimations = 0
            setBackgroundDrawableResource(R.color.tds_transparent_70)
        }

        initPhoto()

        initSaveBtn()

        initListener()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // event listeners
        binding.tdsBtnImageSlideshowSavePhotoBtn.getThrottle().setOnClickListener {
            if (url.isNotEmpty()) {
                (parentFragment as? EventListener)?.onImageDownloadClicked(url)
            }
        }

        binding.tdsIvImageSlideshowDismissBtn.getThrottle().setOnClickListener {
            dismiss()
        }

        // Consumes every event it handles by returning true, and forwards to the photo only the
        // events that the current scrollingState allows.
        binding.tdsVgImageSlideshowGesture.setOnTouchListener { _, event ->

            val newPoint = PointF(event.rawX, event.rawY)
            val deltaX = newPoint.x - initPoint.x
            val deltaY = newPoint.y - initPoint.y
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    touchSessionEnded = false
                    initPoint.set(newPoint)
                    binding.tdsIvImageSlideshowPhoto.dispatchTouchEvent(event)
                }
                MotionEvent.ACTION_MOVE -> {
                    hideViewWhenDrag(true)
                    // Once a drag is classified as TO_CLOSE or TO_CHANGE_PAGE, it stays so until
                    // release; only NONE is classified again.
                    when (scrollingState) {
                        // if image is currently zoomed in, dispatch the touch event to only move image
                        ScrollingState.ZOOM_IN -> userHandledTouch = false
                        ScrollingState.NONE -> {
                            // check intersect direction and set scrollingState
                            when {
                                // For example, deltaX 150 and deltaY 40 makes a page change, while
                                // 50 and 50 passes no threshold and stays NONE.
                                abs(deltaX) > abs(deltaY) && abs(deltaX) > SCROLLING_THRESHOLD -> {
                                    scrollingState = ScrollingState.TO_CHANGE_PAGE
                                    userHandledTouch = true
                                }
                                // Ties between the two axes count as vertical, so an exact
                                // diagonal past the threshold starts a close drag.
                                abs(deltaX) <= abs(deltaY) && abs(deltaY) > SCROLLING_THRESHOLD -> {
                                    scrollingState = ScrollingState.TO_CLOSE
                                    userHandledTouch = true
                                }
                                else -> {
                                    scrollingState = ScrollingState.NONE
                                    userHandledTouch = false
                                }
                            }
                        }
                        else -> Unit
                    }
                    if (scrollingState == ScrollingState.TO_CLOSE) {
                        // Fades linearly with distance: with a threshold of 300, a 150 px drag
                        // gives alpha 0.5.
                        binding.tdsVgImageSlideshowBackground.alpha =
                            1 - abs(deltaY) / scrollingThreshold
                        // Sets the photo's absolute y to the finger offset, so the photo's resting
                        // y is taken as 0, which the snap-back animation also assumes.
                        binding.tdsIvImageSlideshowPhoto.y = deltaY
                    } else {
                        binding.tdsIvImageSlideshowPhoto.dispatchTouchEvent(event)
                    }
                }
                // Zoomed or unclassified gestures still pass the lifted finger to the photo, so
                // its pinch state stays in step.
                MotionEvent.ACTION_POINTER_UP -> {
                    if (scrollingState == ScrollingState.ZOOM_IN || scrollingState == ScrollingState.NONE) {
                        binding.tdsIvImageSlideshowPhoto.dispatchTouchEvent(event)
                    }
                    // A lifted pointer at index 0 ends the gesture as if it were a normal release.
                    if (event.action and MotionEvent.ACTION_POINTER_INDEX_MASK == 0) {
                        // convert ACTION_POINTER_UP to ACTION_UP
                        event.action = MotionEvent.ACTION_UP
                        handleTouchUpEvent(deltaY, event)
                    }
                }
                // Cancel is handled like a release, so an interrupted drag still snaps back or
                // dismisses.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    handleTouchUpEvent(deltaY, event)
                }
                // pinch
                MotionEvent.ACTION_POINTER_DOWN -> {
                    if (scrollingState == ScrollingState.ZOOM_IN || scrollingState == ScrollingState.NONE) {
                        binding.tdsIvImageSlideshowPhoto.dispatchTouchEvent(event)
                    }
                }
                else -> return@setOnTouchListener false
            }
            true
        }
    }


    /**
     * Only the dismiss button is hidden during a drag; the save button keeps its visibility.
     */
    private fun hideViewWhenDrag(hide: Boolean) {
        binding.tdsIvImageSlideshowDismissBtn.visibility = if (hide) View.GONE else View.VISIBLE
    }

    /**
     * set some states when [MotionEvent.ACTION_UP] happens
     */
    private fun handleTouchUpEvent(deltaY: Float, event: MotionEvent) {
        // when ACTION_UP is fired, touch session is considered as end
        touchSessionEnded = true
        hideViewWhenDrag(false)
        // On a close drag the release is not forwarded, because the animation decides between
        // snapping back and dismissing; any other gesture's release is forwarded so the photo can
        // finish it.
        if (scrollingState == ScrollingState.TO_CLOSE) {
            scrollImageViewVerticallyWithAnimation(deltaY)
        } else {
            binding.tdsIvImageSlideshowPhoto.dispatchTouchEvent(event)
        }
        // Zoom and page-changing states are reset so the next gesture is classified from scratch;
        // TO_CLOSE is reset by the animation.
        if (scrollingState == ScrollingState.ZOOM_IN || scrollingState == ScrollingState.TO_CHANGE_PAGE) {
            scrollingState = ScrollingState.NONE
        }
        userHandledTouch = false
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initPhoto() {
        // Returning true consumes the event, so while userHandledTouch is set the photo ignores
        // the forwarded events.
        binding.tdsIvImageSlideshowPhoto.setOnTouchListener { _, _ ->
            userHandledTouch
        }
        // onMoveListener for when image has been originally zoomed, but now scale back to fixed view
        binding.tdsIvImageSlideshowPhoto.setOnTouchImageViewListener(object : TouchImageView.OnTouchImageViewListener {
            // Each photo move updates the zoom state: a zoomed photo makes ZOOM_IN, and returning
            // to normal scale clears it and shows the dismiss button again.
            override fun onMove() {
                if (binding.tdsIvImageSlideshowPhoto.isZoomed) {
                    scrollingState = ScrollingState.ZOOM_IN
                } else if (scrollingState == ScrollingState.ZOOM_IN) {
                    scrollingState = ScrollingState.NONE
                    hideViewWhenDrag(false)
                }
            }
        })
        binding.tdsIvImageSlideshowPhoto.loadImage(url)
    }

    private fun initSaveBtn() {
        // Applies the showSaveButton argument read in onCreate.
        binding.tdsBtnImageSlideshowSavePhotoBtn.isVisible = showSaveImgBtn
    }

    /**
     * Check if this fragment is in a valid state to call commit-based methods.
     */
    private fun isFragmentValid(): Boolean {
        // Guards dismissAllowingStateLoss, which runs from an animation callback up to 200 ms
        // after release, by which time the fragment may already be leaving.
        return isAdded && activity != null && !isDetached && !isRemoving
    }

    private fun scrollImageViewVerticallyWithAnimation(deltaY: Float) {
        // Ignores calls outside a close drag; handleTouchUpEvent only calls it in that state.
        if (scrollingState != ScrollingState.TO_CLOSE) {
            return
        }

        val animator = run {
            // Drags shorter than the threshold snap back to y 0, and longer ones slide the photo a
            // full screen height further in the drag direction.
            if (abs(deltaY) < scrollingThreshold) {
                ValueAnimator.ofFloat(deltaY, 0f).apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) = Unit
                        override fun onAnimationEnd(animation: Animator) {
                            // Clearing the state only once the animation ends blocks new drag
                            // classification while the photo is still moving back.
                            scrollingState = ScrollingState.NONE
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            scrollingState = ScrollingState.NONE
                        }

                        override fun onAnimationStart(animation: Animator) {
                            // Makes the backdrop opaque again at once as the snap-back starts,
                            // rather than fading it back with the photo.
                            binding.tdsVgImageSlideshowBackground.alpha = 1f
                        }
                    })
                }
            } else {
                val screenHeight = ViewUtils.screenHeight
                // The sign of deltaY picks the exit edge: a downward drag leaves through the
                // bottom, an upward one through the top.
                ValueAnimator.ofFloat(
                    deltaY,
                    if (deltaY > 0) screenHeight.toFloat()
                    else -screenHeight.toFloat()
                ).apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) = Unit
                        override fun onAnimationEnd(animation: Animator) {
                            if (isFragmentValid()) {
                                dismissAllowingStateLoss()
                            }
                        }
                        override fun onAnimationStart(animation: Animator) = Unit
                        // Cancelling the slide-out still dismisses, so the dialog is never left
                        // with the photo stranded off screen.
                        override fun onAnimationCancel(animation: Animator) = onAnimationEnd(animation)
                    })
                }
            }
        }.apply {
            // Moves the photo on each frame, because the animator only produces float values and
            // does not set a property by itself.
            addUpdateListener { animation -> binding.tdsIvImageSlideshowPhoto.y = animation.animatedValue as Float }
            duration = DIALOG_ANIMATION_DURATION
            setTarget(binding.tdsIvImageSlideshowPhoto)
        }
        animator.start()
    }

    /**
     * Implemented by the parent fragment to receive the URL when the save button is tapped; a
     * parent that does not implement it gets no call.
     */
    interface EventListener {
        fun onImageDownloadClicked(imageUrl: String)
    }

    /**
     * Shared by the container's touch listener, the photo's move listener and the animations,
     * which together decide who handles the next events.
     */
    enum class ScrollingState {
        TO_CLOSE,
        TO_CHANGE_PAGE,
        ZOOM_IN,
        NONE,
    }

    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            // Multiplies the per-event scale change into the running factor, then limits it to 0.1
            // through 10; for example, 8 times 1.5 gives 12, which becomes 10.
            scaleFactor *= scaleGestureDetector.scaleFactor
            scaleFactor =
                max(0.1f, min(scaleFactor, 10.0f)) // prevent our view from becoming too small
            binding.tdsIvImageSlideshowPhoto.scaleX = scaleFactor
            binding.tdsIvImageSlideshowPhoto.scaleY = scaleFactor
            return true
        }
    }

    /**
     * Reads and writes the dialog's arguments through a Bundle: url is required, and
     * showSaveButton controls the save button.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var url: String? by BundleArgs.StringArg()
        var showSaveButton: Boolean by BundleArgs.BooleanArg()
    }
}

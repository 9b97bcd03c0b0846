/*
 * Shows the comment stream as a bottom sheet over a dimmed background, with a StreamFragment
 * hosted inside the sheet's container. onCreate builds the layout, adds the fragment only when the
 * container lacks one, and sets up the sheet behavior. It then starts the sheet slide-in and the
 * dim fade-in together. Back press, a tap on the dim area and a swipe all end with the sheet in
 * state 5, and the sheet callback answers that state by hiding the keyboard, clearing the dim and
 * finishing with no transition animation.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.ui.view.fragment.StreamFragment
import com.yahoo.canvass.stream.ui.view.widget.CanvassBottomSheetBehavior
import com.yahoo.canvass.stream.utils.KeyboardUtils

/**
 * [CanvassActivity] is the wrapping activity behind the chat modal
 *
 * This is where we construct the view containing [StreamFragment]
 */
internal open class CanvassActivity : BaseActivity() {

    private lateinit var canvassDimBackground: View
    private lateinit var canvassBottomSheetContainer: View
    private lateinit var canvassStreamFragmentContainer: View
    internal lateinit var bottomSheetBehavior: CanvassBottomSheetBehavior<View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off the default window entry animation, so the sheet's own slide-in is the only
        // motion on open.
        overridePendingTransition(0, 0)
        setContentView(R.layout.canvass_activity_canvass)

        canvassDimBackground = findViewById(R.id.canvass_dim_background)
        canvassBottomSheetContainer = findViewById(R.id.canvass_bottom_sheet_container)
        canvassStreamFragmentContainer = findViewById(R.id.canvass_stream_fragment_container)

        // If this StreamFragment isnt already instantiated, create it and put it in the container
        val streamFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.canvass_stream_fragment_container)
        // After recreation the fragment manager restores the existing fragment into the container,
        // so a new one is created only when none is there, which avoids a second stream.
        if (streamFragment !is StreamFragment) {
            // A missing extra gives null here, and it is passed to newInstance unchanged.
            val canvassCacheKey = intent.getStringExtra("canvass_cache_key")
            supportFragmentManager.beginTransaction()
                .replace(R.id.canvass_stream_fragment_container,
                    StreamFragment.newInstance(canvassCacheKey), ROOT_FRAGMENT_TAG)
                .commit()
        }

        // Bottom sheet init
        val screenHeight: Int = resources.displayMetrics.heightPixels
        bottomSheetBehavior = CanvassBottomSheetBehavior.from(canvassBottomSheetContainer).apply {
            // Peek height equals the full display height in pixels, so a 2400-pixel-tall screen
            // gets a 2400-pixel peek and the collapsed sheet is fully shown.
            peekHeight = screenHeight
            isHideable = true
            setBottomSheetCallback(object : CanvassBottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}

                @SuppressLint("SwitchIntDef")
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Finish the activity if swiped or back button pressed (5 is the hidden state)
                    if (newState == 5) {
                        // Hides the keyboard first so it does not stay open over the screen
                        // underneath.
                        KeyboardUtils.hideKeyboard(currentFocus)
                        // Clears the dim at once so the closing window does not keep the 0.6
                        // overlay.
                        canvassDimBackground.alpha = 0f
                        finish()
                        // Called after finish so the closing transition is also suppressed.
                        overridePendingTransition(0, 0)
                    }
                }
            })
        }

        // Keep the stream hidden until the slide-in animation ends
        canvassStreamFragmentContainer.visibility = View.INVISIBLE
        val slideInAnimation = AnimationUtils.loadAnimation(this,
            R.anim.canvass_bottom_sheet_slide_in_bottom).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    canvassStreamFragmentContainer.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationStart(animation: Animation?) {}

            })
        }
        // The fade takes its duration from an integer resource, which is separate from the anim
        // resource that runs the slide.
        canvassBottomSheetContainer.startAnimation(slideInAnimation)
        canvassDimBackground.animate()
            .alpha(FADE_IN_ALPHA)
            .setDuration(resources.getInteger(R.integer.canvass_bottom_sheet_slide_in_bottom_time).toLong())
        // A tap outside the sheet hides it, and the state callback then finishes the activity.
        canvassDimBackground.setOnClickListener { bottomSheetBehavior.state = 5 }
    }

    /**
     * Does not call super, which would finish at once; hiding the sheet closes through the
     * callback instead.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Hide the bottom sheet, which finishes the activity
        bottomSheetBehavior.state = 5
    }

    companion object {
        const val ROOT_FRAGMENT_TAG = "rootFragmentTag"
        const val FADE_IN_ALPHA = 0.6f
    }
}

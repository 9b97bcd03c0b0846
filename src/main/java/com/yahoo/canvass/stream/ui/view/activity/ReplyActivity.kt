/*
 * Shows a reply thread as a bottom sheet over a dimmed backdrop. start builds reply params (edit
 * mode, replies screen), stores them in the stream cache and passes only the cache key, which
 * onCreate reads back to build a StreamFragment. On open the sheet slides in while the backdrop
 * fades, and the fragment container stays hidden until the slide ends. Back press, taps on the
 * backdrop or dismiss icon, and swiping the sheet hidden all finish with RESULT_OK; only the swipe
 * path skips the slide-out animation in dismiss.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.fragment.StreamFragment
import com.yahoo.canvass.stream.ui.view.widget.CanvassBottomSheetBehavior
import com.yahoo.canvass.stream.utils.KeyboardUtils
import com.yahoo.canvass.stream.utils.ThemeUtils

class ReplyActivity : BaseActivity() {

    /**
     * Assigned in onCreate from the layout; reading these fields before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var canvassDimBackground: View
    lateinit var dismissImageView: View

    lateinit var canvassBottomSheetContainer: View

    lateinit var canvassStreamFragmentContainer: View

    companion object {

        /**
         * Alpha the dim background fades to on open, leaving the content behind half visible.
         */
        const val FADE_IN_ALPHA = 0.5f

        fun start(context: Context, canvassParams: CanvassParams, message: Message) {
            val intent = Intent(context, ReplyActivity::class.java)
            // The reply fields below are set on the result of clone, not on canvassParams itself.
            val replyCanvassParams = CanvassParams.clone(canvassParams)
            replyCanvassParams.replyToMessage = message
            replyCanvassParams.isEnableEditMode = true

            // A blank context id, empty or whitespace only, falls back to the replied-to message's
            // context id.
            if (replyCanvassParams.contextId.isBlank()) {
                replyCanvassParams.contextId = message.contextId
            }
            replyCanvassParams.screenName = ScreenName.REPLIES
            // Only the key returned by put goes into the intent; onCreate reads it under the same
            // "canvass_cache_key" name.
            val cache = CanvassInjector.getDaggerStreamComponent().canvassCache().put(replyCanvassParams)
            intent.putExtra("canvass_cache_key", cache)
            context.startActivity(intent)
        }
    }

    /**
     * super is skipped on purpose so the activity closes only after dismiss's slide-out animation
     * ends.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero resource ids turn off the window transition, so the sheet and fade animations below
        // are the only visible motion.
        overridePendingTransition(0, 0)
        setContentView(R.layout.canvass_activity_reply)

        canvassDimBackground = findViewById(R.id.canvass_dim_background)
        dismissImageView = findViewById(R.id.dismiss_image_view)

        canvassBottomSheetContainer = findViewById(R.id.canvass_bottom_sheet_container)

        canvassStreamFragmentContainer = findViewById(R.id.canvass_stream_fragment_container)

        val intent = intent

        // Night mode picks white, otherwise black, to tint the back icon.
        val backgroundColor = ContextCompat.getColor(
                this,
                if (ThemeUtils.isNightMode(this)) android.R.color.white else android.R.color.black
        )

        val backDrawable = ContextCompat.getDrawable(this, R.drawable.canvass_ic_back)
        // SRC_IN keeps the icon's shape and replaces its colour; if getDrawable returns null the
        // background is set to null.
        backDrawable?.setColorFilter(PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN))
        dismissImageView.background = backDrawable

        // This listener is replaced by the identical one set at the end of onCreate.
        dismissImageView.setOnClickListener { dismiss() }

        // A StreamFragment already in the container, as after recreation, is kept; otherwise one
        // is made from the cache key, which is null if the extra is missing.
        supportFragmentManager.findFragmentById(R.id.canvass_stream_fragment_container) as? StreamFragment
                ?: run {
                    val cache = intent.getStringExtra("canvass_cache_key")
                    supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.canvass_stream_fragment_container, StreamFragment.newInstance(cache))
                            .commit()
                }

        val displayMetrics = resources.displayMetrics
        // Peek height equals the full screen height, so the collapsed sheet is shown at full size.
        val peekHeight = displayMetrics.heightPixels

        CanvassBottomSheetBehavior.from(canvassBottomSheetContainer).apply {
            this.peekHeight = peekHeight
            // Lets the user drag the sheet to the hidden state, which the callback below handles.
            isHideable = true

            bottomSheetCallback = object : CanvassBottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

                @SuppressLint("SwitchIntDef")
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        // sheet was swiped away
                        5 -> {
                            // Finishes directly rather than through dismiss, so no slide-out
                            // animation runs.
                            setResult(Activity.RESULT_OK)
                            finish()
                            // Called after finish to suppress the exit transition as well.
                            overridePendingTransition(0, 0)
                        }
                    }
                }

            }
        }

        // Content stays hidden until the sheet has slid in
        canvassStreamFragmentContainer.visibility = View.INVISIBLE
        val slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.canvass_bottom_sheet_slide_in_right)
        slideInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Content is revealed only once the sheet has finished sliding in.
                canvassStreamFragmentContainer.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        canvassBottomSheetContainer.startAnimation(slideInAnimation)
        // Runs alongside the sheet slide, fading from the current alpha over a duration taken from
        // an integer resource.
        canvassDimBackground.animate().alpha(FADE_IN_ALPHA).setDuration(resources.getInteger(R.integer.canvass_bottom_sheet_slide_in_right_time).toLong())
        // Tapping the dimmed area outside the sheet closes it.
        canvassDimBackground.setOnClickListener { dismiss() }
        dismissImageView.setOnClickListener { dismiss() }
    }

    // Slides the sheet out, then closes the activity
    fun dismiss() {
        val slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.canvass_bottom_sheet_slide_out_right)
        slideOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Hides the keyboard for whichever view has focus before the activity goes away.
                KeyboardUtils.hideKeyboard(currentFocus)
                // Same result code as the swipe-to-hide path, so the caller sees no difference
                // between the two.
                setResult(Activity.RESULT_OK)
                finish()
                overridePendingTransition(0, 0)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        canvassBottomSheetContainer.startAnimation(slideOutAnimation)
    }
}

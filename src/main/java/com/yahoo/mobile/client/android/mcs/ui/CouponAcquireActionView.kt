/*
 * Shows the coupon "acquire" button, whose look depends on the state passed to setState. The
 * layout supplies a text view, a loader and a Lottie animation, and each state picks which of
 * these is visible, plus the background and the label. The animation's composition is loaded once
 * and cached in a weak reference shared by all instances. Past a progress threshold, an update
 * listener reveals the "acquired" label with a fade-in.
 */
package com.yahoo.mobile.client.android.mcs.ui

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.use
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.yahoo.mobile.client.android.libs.mango.Loader
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getSp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.uimodel.coupon.AcquireCouponItem
import com.yahoo.mobile.client.android.mcs.uimodel.coupon.AcquireCouponItem.AcquireActionViewState
import java.lang.ref.WeakReference

class CouponAcquireActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {
        private const val ACQUIRE_ACTION_FILE_NAME = "lottie-coupon-acquire-action.json"
        private const val ACQUIRED_TEXT_TRANSLATION_Y_DP = 10
        private const val ACQUIRED_TEXT_ANIMATION_THRESHOLD = 0.7F

        /**
         * Shared across instances so later views can reuse a loaded composition. The weak
         * reference lets it be collected, after which the next view loads it again.
         */
        private var acquireActionCompositionRef = WeakReference<LottieComposition>(null)
    }

    private var loader: Loader? = null
    private var textView: TextView? = null
    private var lottieView: LottieAnimationView? = null

    /**
     * The 10dp offset in pixels; it is applied to the label when the animation reveals it.
     */
    private var acquiredTextTranslationY = 0

    init {
        initView(context, attrs, defStyle)
    }

    /**
     * Views are looked up once here and kept in nullable fields. All later uses go through ?. so
     * that they do nothing if a lookup or this setup did not run.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        inflate(context, R.layout.mcs_coupon_acquire_action_view, this)

        // In the layout editor only the layout is inflated; attributes, view fields and the
        // initial state are skipped, so the fields stay null.
        if (isInEditMode) {
            return
        }

        val defaultTextSize = getSp(16)
        // The attribute size is in pixels, so it is applied with COMPLEX_UNIT_PX; the default is
        // 16sp converted to pixels.
        val acquireTextSize =
            context.obtainStyledAttributes(attrs, R.styleable.CouponAcquireActionView, defStyle, 0).use { a ->
                a.getDimension(
                    R.styleable.CouponAcquireActionView_acquireTextSize, defaultTextSize
                )
            }

        this.textView = findViewById<TextView>(R.id.text).also { textView ->
            this.loader = findViewById(R.id.loader)
            this.acquiredTextTranslationY = getDpInt(ACQUIRED_TEXT_TRANSLATION_Y_DP)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, acquireTextSize)
        }

        // The animation is wired only when the text view was found, because the listener drives
        // that label.
        this.lottieView = findViewById<LottieAnimationView>(R.id.lottie).also { lottieView ->
            this.textView?.let { tvText -> initLottieView(tvText, lottieView) }
        }

        // Every view starts in the ACQUIRABLE look.
        setState(AcquireCouponItem.AcquireActionViewState.ACQUIRABLE)
    }

    private fun initLottieView(textView: TextView, lottieView: LottieAnimationView) { // load acquire action animation
        // A cached composition is set at once. Otherwise the asset is loaded asynchronously, and
        // the composition is set and cached when it arrives.
        acquireActionCompositionRef.get()?.let { composition -> lottieView.setComposition(composition) } ?: run {
            LottieCompositionFactory.fromAsset(context, ACQUIRE_ACTION_FILE_NAME)
                .addListener { composition ->
                    composition?.let {
                        lottieView.setComposition(it)
                        acquireActionCompositionRef = WeakReference(it)
                    }
                }
        }

        // Runs on every animation frame, but the visibility check limits the reveal to once per
        // play. After it, the label is VISIBLE until a state hides it again.
        lottieView.addAnimatorUpdateListener {
            if (textView.visibility != VISIBLE && lottieView.progress > ACQUIRED_TEXT_ANIMATION_THRESHOLD) {
                // fade in the text once the animation passes the threshold
                textView.apply {
                    alpha = 0F
                    visibility = VISIBLE
                    // Only alpha is animated, so the label stays shifted down by the offset until
                    // a later state resets translationY to 0.
                    translationY = acquiredTextTranslationY.toFloat()
                    setText(R.string.mcs_coupon_acquired)
                    setTextColor(Color.WHITE)
                    animate()
                        .alpha(1f)
                        .start()
                }
            }
        }
    }

    /**
     * Each call adds one more listener; earlier listeners are not removed.
     */
    fun setAnimatorListener(animatorListener: Animator.AnimatorListener?) {
        lottieView?.addAnimatorListener(animatorListener)
    }

    /**
     * Each branch sets the visibility of all three children (or leaves the label as it was when
     * only loader and animation change) and picks the background, so states can follow one another
     * in any order.
     */
    fun setState(state: AcquireActionViewState) {
        when (state) {
            AcquireActionViewState.NOT_YET_START -> {
                this.loader?.visibility = View.INVISIBLE
                this.lottieView?.visibility = View.INVISIBLE

                setBackgroundResource(android.R.color.transparent)

                this.textView?.run {
                    visibility = View.VISIBLE
                    translationY = 0F
                    setText(R.string.mcs_coupon_acquire_not_yet)
                    setTextColor(context.getStyledAttrs().getColor(R.attr.mcsTextTertiary))
                }
            }

            AcquireActionViewState.ACQUIRABLE -> {
                this.loader?.visibility = View.INVISIBLE
                this.lottieView?.visibility = View.INVISIBLE

                setBackgroundResource(context.getStyledAttrs().getColorRes(R.attr.mcsTagPrimary))

                this.textView?.run {
                    visibility = View.VISIBLE
                    translationY = 0F
                    setText(R.string.mcs_coupon_acquire)
                    setTextColor(context.getStyledAttrs().getColor(R.attr.mcsTextFourth))
                }
            }

            // The label is hidden but its text is left as it was; the loader replaces it on the
            // tag-coloured background.
            AcquireActionViewState.ACQUIRING -> {
                this.textView?.visibility = View.INVISIBLE
                this.loader?.visibility = View.VISIBLE
                this.lottieView?.visibility = View.INVISIBLE

                setBackgroundResource(context.getStyledAttrs().getColorRes(R.attr.mcsTagPrimary))
            }

            AcquireActionViewState.ACQUIRED -> {
                this.loader?.visibility = View.INVISIBLE
                this.lottieView?.visibility = View.INVISIBLE

                setBackgroundResource(android.R.color.transparent)

                this.textView?.run {
                    visibility = View.VISIBLE
                    translationY = 0F
                    setText(R.string.mcs_coupon_go_and_see)
                    setTextColor(context.getStyledAttrs().getColor(R.attr.mcsTagPrimary))
                }
            }

            // Hiding the label here resets the update listener's condition, so the label fades in
            // again once this play passes 0.7 progress.
            AcquireActionViewState.ACQUIRED_WITH_ANIMATION -> {
                this.textView?.visibility = View.INVISIBLE
                this.loader?.visibility = View.INVISIBLE

                setBackgroundResource(context.getStyledAttrs().getColorRes(R.attr.mcsTagPrimary))

                this.lottieView?.run {
                    visibility = View.VISIBLE
                    playAnimation()
                }
            }

            // Same label as ACQUIRED; only the text colour attribute differs.
            AcquireActionViewState.NOT_ACQUIRABLE -> {
                this.loader?.visibility = View.INVISIBLE
                this.lottieView?.visibility = View.INVISIBLE

                setBackgroundResource(android.R.color.transparent)

                this.textView?.run {
                    visibility = View.VISIBLE
                    translationY = 0F
                    setText(R.string.mcs_coupon_go_and_see)
                    setTextColor(context.getStyledAttrs().getColor(R.attr.mcsTextPrimary))
                }
            }

            AcquireActionViewState.NEW_USER -> {
                this.loader?.visibility = View.INVISIBLE
                this.lottieView?.visibility = View.INVISIBLE

                setBackgroundResource(android.R.color.transparent)

                this.textView?.run {
                    visibility = View.VISIBLE
                    translationY = 0F
                    setText(R.string.mcs_coupon_only_for_new_user)
                    setTextColor(context.getStyledAttrs().getColor(R.attr.mcsTextTertiary))
                }
            }
        }
    }
}

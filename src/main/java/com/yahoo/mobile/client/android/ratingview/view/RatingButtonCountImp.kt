/*
 * A rating view that shows a thumb icon with a shortened count, tints both from styled attributes,
 * and forwards clicks from the base RatingView to a callback set from outside. While the state is
 * not LIKE it may show a community-like feature cue: requestFeatureCue first asks MemberShip, then
 * waits either for a layout pass (when the view is shown) or for scrolling to bring the view on
 * screen before createFeatureCue requests the cue. featureCueBinding holds the current cue, and
 * clearFeatureCue, also run on detach, drops it and stops the scroll listening.
 */
package com.yahoo.mobile.client.android.ratingview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueBinding
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueManager
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueMessage
import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.ratingview.R
import com.yahoo.mobile.client.android.ratingview.model.RatingState
import com.yahoo.mobile.client.android.ratingview.model.RatingType

class RatingButtonCountImp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RatingView(context, attrs, defStyleAttr) , RatingView.ClickCallback {

    private var rating_icon: ImageView? = null
    private lateinit var rating_count: TextView
    /**
     * Outside listener, kept apart from the base class callback, which is this view itself (set in
     * inflateView), so clicks pass through onLikeViewClicked first.
     */
    private var ratingButtonClickCallback: ClickCallback? = null

    /**
     * Requests the cue at most once per binding: while featureCueBinding is set nothing happens. A
     * non-null result is recorded with MemberShip as a hint shown for COMMUNITY_LIKE.
     */
    private fun createFeatureCue() {
        if (featureCueBinding == null) {
            featureCueBinding = FeatureCueManager.request(
                this,
                FeatureCueMessage(
                    context.getString(R.string.membership_community_like_feature_cue),
                    R.drawable.ic_kimochi_normal
                )
            ).also {
                if (it != null) {
                    MemberShip.hintShown(ActionType.COMMUNITY_LIKE.value)
                }
            }
        }
    }

    private var featureCueBinding: FeatureCueBinding? = null

    /**
     * Runs on each non-LIKE state update. When visible, scroll listening is swapped for a one-shot
     * layout listener; when hidden, the scroll listener waits until isShown turns true.
     */
    private fun requestFeatureCue() {
        if (!MemberShip.shouldShowHintForAction(ActionType.COMMUNITY_LIKE.value)) {
            clearFeatureCue()
            return
        }

        if (isShown) {
            viewTreeObserver?.removeOnScrollChangedListener(scrollChangeListener)
            addOnLayoutChangeListener(layoutChangeListener)
        } else {
            viewTreeObserver?.addOnScrollChangedListener(scrollChangeListener)
        }
    }

    /**
     * Only stops scroll listening and drops the reference, so a later createFeatureCue will
     * request a new cue.
     */
    private fun clearFeatureCue() {
        viewTreeObserver?.removeOnScrollChangedListener(scrollChangeListener)

        featureCueBinding = null
    }

    override fun inflateView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        var ratingIconColor: Int
        var ratingTextColor: Int
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.RatingButtonCountImp, defStyleAttr, 0)
        // A layout id of 0 means no custom layout was given, so the default thumb-count layout is
        // inflated; a layout without rating_icon leaves the icon null, which skips the icon tint
        // and the feature cue.
        val layoutId = typedArray.getResourceId(R.styleable.RatingButtonCountImp_layout, 0)
        ratingIconColor = typedArray.getResourceId(R.styleable.RatingButtonCountImp_ratingIconColor, R.color.rating_color_default)
        ratingTextColor = typedArray.getResourceId(R.styleable.RatingButtonCountImp_ratingTextColor, R.color.rating_color_default_txt)
        typedArray.recycle()
        if (layoutId == 0) {
            LayoutInflater.from(context).inflate(R.layout.view_rating_thumb_count, this, true)
        } else {
            LayoutInflater.from(context).inflate(layoutId, this, true)
        }
        rating_count = findViewById(R.id.rating_count)
        rating_icon = findViewById(R.id.rating_icon)
        // Registers this view as the base class click callback through super, bypassing the
        // override below that only stores the outside callback.
        super.setLikeViewCallback(this)
        // Must run after both views are found, since it tints them.
        setTintColor(ratingIconColor, ratingTextColor)

    }

    // 监听 View 是否已经布局完成
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed first so the cue is handled once per request, not on every later layout.
            v?.removeOnLayoutChangeListener(this)
            // Waits 100 + 400 = 500 ms after layout before requesting the cue and checking it is
            // still alive; a dead cue is cleared, a live one is repositioned.
            v?.postDelayed({
                createFeatureCue()
                featureCueBinding?.let {
                    if (!it.isAlive()) {
                        clearFeatureCue()
                    } else {
                        it.updatePosition()
                    }
                }
            }, 100 + 400)
        }
    }

    // 监听 View 是否已经显示
    private val scrollChangeListener = ViewTreeObserver.OnScrollChangedListener {
        // Each scroll while visible creates the cue if needed and keeps it aligned; once the view
        // is hidden again the cue is cleared.
        if (isShown) {
            createFeatureCue()
            featureCueBinding?.let {
                if (!it.isAlive()) {
                    clearFeatureCue()
                } else {
                    it.updatePosition()
                }
            }
        } else if (featureCueBinding != null) {
            clearFeatureCue()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Detaching stops scroll listening and drops the cue reference.
        clearFeatureCue()
    }

    override fun onLikeViewClicked(ratingState: RatingState) {
        ratingButtonClickCallback?.onLikeViewClicked(ratingState)
    }

    override fun setLikeViewCallback(callback: ClickCallback) {
        ratingButtonClickCallback = callback
    }

    // given color resources, set tint color of rating state icon and its text
    fun setTintColor(@ColorRes iconColorRes: Int, @ColorRes textColorRes: Int) {
        // Colour state lists follow view state, so the isSelected changes in updateRatingViewState
        // switch the icon and text colours.
        val iconColorStateList = AppCompatResources.getColorStateList(context, iconColorRes)
        rating_icon?.let {
            val resDrawable = it.drawable
            val drawable = DrawableCompat.wrap(resDrawable)
            DrawableCompat.setTintList(drawable, iconColorStateList)
            it.setImageDrawable(drawable)
        }
        val textColorStateList = AppCompatResources.getColorStateList(context, textColorRes)
        rating_count.setTextColor(textColorStateList)
    }

    // updates count of given rating state
    override fun updateRatingViewCount(count: Int) {
        var countStr: String = ""
        countStr = StringFormatUtils.shortenNumberString(context, count)
        rating_count.text = countStr
    }

    override fun updateRatingViewState(ratingType: RatingType, showAnimation: Boolean?) {
        val isSelect = ratingType == RatingType.LIKE
        // Selection is set only when it actually changes, for the text and the icon alike.
        if (rating_count.isSelected != isSelect) {
            rating_count.isSelected = isSelect
        }
        rating_icon?.let {
            if (it.isSelected != isSelect) {
                it.isSelected = isSelect
            }
        }
        // The cue is requested only when the icon exists and the state is not LIKE.
        if(rating_icon != null && ratingType != RatingType.LIKE) {
            requestFeatureCue()
        }
    }
    companion object {
        const val TAG = "RatingCountImp"
    }
}

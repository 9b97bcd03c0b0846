/*
 * Shows a promotion card in a Large or Small layout, starts in Small, and reports button taps to a
 * single registered listener. The layout for the current mode is inflated into the view itself.
 * onMeasure forces a fixed height of 160dp or 86dp for that mode, whatever the parent asks.
 * Switching modes clears and reinflates the children, then binds the throttled click handler to
 * the new button.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.tripledots.R

class RecommendedBizConnectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class DisplayMode {
        Large,
        Small,
    }

    interface BizConnectPromotionEventListener {
        fun onClicked()
    }

    private var listener: BizConnectPromotionEventListener? = null
    private var currentMode: DisplayMode
    /**
     * This is reassigned on each reinflate because the old button is removed along with its
     * layout.
     */
    private lateinit var button: Button

    init {
        currentMode = defaultMode
        when (currentMode) {
            DisplayMode.Large -> {
                inflate(context, R.layout.tds_view_biz_connect_promotion_large, this)
            }
            DisplayMode.Small -> {
                inflate(context, R.layout.tds_view_biz_connect_promotion_small, this)
            }
        }

        background = ResourcesCompat.getDrawable(resources, R.drawable.tds_bg_biz_connect_promotion, context.theme)

        button = findViewById(R.id.tds_button)

        // The handler reads listener when tapped, so setListener works whether it is called before
        // or after a mode change.
        button.getThrottle().setOnClickListener {
            listener?.onClicked()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newHeightMeasureSpec = heightMeasureSpec
        when (currentMode) {
            DisplayMode.Large -> {
                // EXACTLY overrides the parent's height spec, while the width spec passes through
                // unchanged.
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(160.getDpInt(), MeasureSpec.EXACTLY)
            }

            DisplayMode.Small -> {
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(86.getDpInt(), MeasureSpec.EXACTLY)
            }
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

    fun setDisplayMode(mode: DisplayMode) {
        // Asking for the current mode does nothing and keeps the existing children and click
        // handler.
        if (mode != currentMode) {
            // Children are removed first so the new layout is not added beside the old one.
            removeAllViews()
            currentMode = mode
            when (currentMode) {
                DisplayMode.Large -> {
                    inflate(context, R.layout.tds_view_biz_connect_promotion_large, this)
                }
                DisplayMode.Small -> {
                    inflate(context, R.layout.tds_view_biz_connect_promotion_small, this)
                }
            }

            button = findViewById(R.id.tds_button)
            button.getThrottle().setOnClickListener {
                listener?.onClicked()
            }
        }
    }

    fun setListener(listener: BizConnectPromotionEventListener) {
        this.listener = listener
    }

    companion object {
        private val defaultMode = DisplayMode.Small
    }
}

package com.yahoo.mobile.client.android.yvideosdk.ui.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A [FrameLayout] that resizes itself to match a specified aspect ratio.
 */
class AspectRatioFrameLayout : FrameLayout {

    /**
     * The width / height aspect ratio to use
     */
    var aspectRatio: Float
        get() = videoAspectRatio
        set(value) {
            // Skipping equal values avoids a layout pass when the ratio has not changed.
            if (videoAspectRatio == value) {
                return
            }
            videoAspectRatio = value
            requestLayout()
        }
    private var videoAspectRatio = 0f

    constructor(context: Context) : super(context)

    /**
     * Constructor.
     *
     * @param context A [Context].
     * @param attrs The [AttributeSet] for the view.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Do nothing if aspect ratio hasn't been set.
        if (videoAspectRatio == 0f) {
            // Zero means no ratio is set, so the plain FrameLayout measurement stands.
            return
        }

        // Calculate width/height based on the aspect ratio and specified measure specs.
        val width: Int
        val height: Int
        // A width that is AT_MOST or EXACTLY drives the size; height is derived unless it is also
        // EXACTLY. For example, width 900 at ratio 1.5 gives height 600.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec)
            height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                // Width and height are both specified, use the given height
                MeasureSpec.getSize(heightMeasureSpec)
            } else {
                // Width specified, but not height, calculate height from given width
                (width / videoAspectRatio).toInt()
            }
        } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Width is not specified (and thus "wrap") Height is specified
            height = MeasureSpec.getSize(heightMeasureSpec)
            // Only reached when the width spec is UNSPECIFIED, so this EXACTLY branch never runs
            // and width always comes from height times the ratio.
            width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                // Both width and height are specified, use the given width
                MeasureSpec.getSize(widthMeasureSpec)
            } else {
                // Height is specified, determine width from the aspect ratio and height
                (height * videoAspectRatio).toInt()
            }
        } else {
            // Neither width nor height are specified, don't do aspect ratio
            return
        }

        // Measure with the above width and height which accounts for the aspect ratio.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }
}

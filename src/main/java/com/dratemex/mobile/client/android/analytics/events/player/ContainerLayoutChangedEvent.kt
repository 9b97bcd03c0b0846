/*
 * Telemetry event for a change in the player container's layout, holding the display size, the
 * view size and the old and new view bounds, with an optional media item and break item. Its check
 * compares the view with the display, allowing the view to fall short by up to a fraction of the
 * display on each axis. Processing dispatches to the collector, and toString prints only the size
 * fields.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import android.graphics.Rect

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class ContainerLayoutChangedEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>?,
    breakItem: BreakItem?,
    val displayMetricsWidthPixels: Int,
    val displayMetricsHeightPixels: Int,
    val viewWidthPixels: Int,
    val viewHeightPixels: Int,
    val oldViewDimensions: Rect,
    val newViewDimensions: Rect,
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    companion object {
        private const val TAG = "ContainerLayoutChanged"
        /**
         * Default denominator: the view may be up to one sixth of the display smaller on each
         * axis.
         */
        const val ACCEPTABLE_DIFFERENCE_FRACTION_DENOMINATOR = 6
    }

    /**
     * The acceptable difference is the display size divided by the denominator,
     * rounded by integer division.
     */
    @JvmOverloads
    fun isSurfaceSizeCloseToDisplaySize(
        acceptableDifferenceFractionDenominator: Int =
            ACCEPTABLE_DIFFERENCE_FRACTION_DENOMINATOR,
    ): Boolean {
        // A display width of 1080 with denominator 6 allows 180 pixels, so a 900-pixel view passes
        // and an 899-pixel view fails. A denominator of zero throws ArithmeticException.
        val acceptableWidthDifference = displayMetricsWidthPixels / acceptableDifferenceFractionDenominator
        val acceptableHeightDifference = displayMetricsHeightPixels / acceptableDifferenceFractionDenominator
        // A view wider or taller than the display gives a negative difference and passes; both
        // axes must pass for the result to be true.
        return (displayMetricsWidthPixels - viewWidthPixels).let { diff ->
            diff <= 0 || diff <= acceptableWidthDifference
        } && (displayMetricsHeightPixels - viewHeightPixels).let { diff ->
            diff < 0 ||
                diff <= acceptableHeightDifference
        }
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.CONTAINER_LAYOUT_CHANGED.toString()
    }

    /**
     * Leaves out the media item, the break item and the parent's text.
     */
    override fun toString(): String =
        "ContainerLayoutChangedEvent(displayMetricsWidthPixels=$displayMetricsWidthPixels, " +
            "displayMetricsHeightPixels=$displayMetricsHeightPixels, " +
            "viewWidthPixels=$viewWidthPixels, " +
            "viewHeightPixels=$viewHeightPixels, " +
            "oldViewDimensions=$oldViewDimensions, " +
            "newViewDimensions=$newViewDimensions)"
}

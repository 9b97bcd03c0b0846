package com.dratemex.mobile.client.android.player.ui.captions

import android.annotation.TargetApi
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.view.accessibility.CaptioningManager.CaptionStyle

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util

import com.dratemex.mobile.client.android.InternalApi

import java.util.Objects

/**
 * Style applied to captions.
 */
@InternalApi
class CaptionStyleCompat(
        val foregroundColor: Int, val backgroundColor: Int, val windowColor: Int,
        val edgeType: Int, val edgeColor: Int, val typeface: Typeface?,
        val textPaddingX: Float, val textPaddingY: Float) {

    /**
     * Constructs a style with the specified foreground color, background color,
     * edge type, edge color, and typeface.
     *
     * @param foregroundColor The preferred foreground color.
     * @param backgroundColor The preferred background color.
     * @param windowColor The preferred window color.
     * @param edgeType The preferred edge type. One of [.EDGE_TYPE_NONE],
     * [.EDGE_TYPE_OUTLINE], [.EDGE_TYPE_DROP_SHADOW], [.EDGE_TYPE_RAISED] and
     * [.EDGE_TYPE_DEPRESSED].
     * @param edgeColor The preferred edge color.
     * @param typeface The preferred typeface.
     */
    constructor(foregroundColor: Int, backgroundColor: Int, windowColor: Int, edgeType: Int, edgeColor: Int, typeface: Typeface?) : this(foregroundColor, backgroundColor, windowColor, edgeType, edgeColor, typeface, 0f, 0f)

    /**
     * Comparing javaClass means a subclass instance never equals a base instance. Float.compareTo
     * makes NaN equal to itself and 0.0 differ from -0.0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        other as CaptionStyleCompat
        return foregroundColor == other.foregroundColor && backgroundColor == other.backgroundColor && windowColor == other.windowColor && edgeType == other.edgeType && edgeColor == other.edgeColor && other.textPaddingX.compareTo(textPaddingX) == 0 && other.textPaddingY.compareTo(textPaddingY) == 0 && typeface == other.typeface
    }

    /**
     * Hashes the same fields that equals compares, so equal styles hash alike. PRESET_NAMES
     * lookups depend on this.
     */
    override fun hashCode(): Int {
        return Objects.hash(foregroundColor, backgroundColor, windowColor, edgeType, edgeColor, textPaddingX, textPaddingY, typeface)
    }

    companion object {
        /**
         * Edge types.
         */
        @JvmField
        val EDGE_TYPE_NONE = 0

        @JvmField
        val EDGE_TYPE_OUTLINE = 1

        @JvmField
        val EDGE_TYPE_DROP_SHADOW = 2

        @JvmField
        val EDGE_TYPE_RAISED = 3

        @JvmField
        val EDGE_TYPE_DEPRESSED = 4

        /**
         * A preset which with white foreground, black background and
         * [.EDGE_TYPE_NONE] edges.
         */
        @JvmField
        val WHITE_ON_BLACK = CaptionStyleCompat(Color.WHITE, Color.BLACK, 255, EDGE_TYPE_NONE, Color.BLACK, null)

        /**
         * A preset which with black foreground, white background and
         * [.EDGE_TYPE_NONE] edges.
         */
        @JvmField
        val BLACK_ON_WHITE = CaptionStyleCompat(Color.BLACK, Color.WHITE, 255, EDGE_TYPE_NONE, Color.BLACK, null)

        /**
         * A preset which with yellow foreground, black background and
         * [.EDGE_TYPE_NONE] edges.
         */
        @JvmField
        val YELLOW_ON_BLACK = CaptionStyleCompat(Color.YELLOW, Color.BLACK, 255, EDGE_TYPE_NONE, Color.BLACK, null)

        /**
         * A preset which with yellow foreground, blue background and
         * [.EDGE_TYPE_NONE] edges.
         */
        @JvmField
        val YELLOW_ON_BLUE = CaptionStyleCompat(Color.YELLOW, Color.BLUE, 255, EDGE_TYPE_NONE, Color.BLACK, null)

        /**
         * The default caption style.
         */
        @JvmField
        val DEFAULT = CaptionStyleCompat(Color.WHITE, Color.BLACK, Color.TRANSPARENT, EDGE_TYPE_NONE, Color.WHITE, null)

        /**
         * Names of the predefined styles
         */
        @JvmField
        val PRESET_NAMES = mapOf(
                WHITE_ON_BLACK to "WHITE_ON_BLACK",
                BLACK_ON_WHITE to "BLACK_ON_WHITE",
                YELLOW_ON_BLACK to "YELLOW_ON_BLACK",
                YELLOW_ON_BLUE to "YELLOW_ON_BLUE",
                DEFAULT to "DEFAULT")

        @JvmField
        val USE_TRACK_COLOR_SETTINGS = 1

        /**
         * Creates a [CaptionStyleCompat] equivalent to a provided [CaptionStyle].
         */
        @JvmStatic
        @TargetApi(19)
        @OptIn(UnstableApi::class)
        fun createFromCaptionStyle(captionStyle: CaptionStyle): CaptionStyleCompat {
            // From API 21, CaptionStyle reports which attributes are set, so unset ones fall back
            // to DEFAULT. Below 21 every value is taken as given.
            return if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) createFromCaptionStyleV21(captionStyle) else createFromCaptionStyleV19(captionStyle)
        }

        /**
         * Typeface is never defaulted and may be null.
         */
        private fun createFromCaptionStyleV21(captionStyle: CaptionStyle): CaptionStyleCompat {
            return CaptionStyleCompat(
                    if (captionStyle.hasForegroundColor()) captionStyle.foregroundColor else DEFAULT.foregroundColor,
                    if (captionStyle.hasBackgroundColor()) captionStyle.backgroundColor else DEFAULT.backgroundColor,
                    if (captionStyle.hasWindowColor()) captionStyle.windowColor else DEFAULT.windowColor,
                    if (captionStyle.hasEdgeType()) captionStyle.edgeType else DEFAULT.edgeType,
                    if (captionStyle.hasEdgeColor()) captionStyle.edgeColor else DEFAULT.edgeColor,
                    captionStyle.typeface)
        }

        /**
         * This level supplies no window color, so the window is always transparent here.
         */
        private fun createFromCaptionStyleV19(captionStyle: CaptionStyle): CaptionStyleCompat {
            return CaptionStyleCompat(
                    captionStyle.foregroundColor,
                    captionStyle.backgroundColor,
                    Color.TRANSPARENT,
                    captionStyle.edgeType,
                    captionStyle.edgeColor,
                    captionStyle.typeface)
        }
    }
}

/*
 * A single-line, centered text cell for an episode picker, sized and padded from dimension
 * resources and colored by watch state. Each constructor applies the same default style, which
 * ends by painting the NEW state in light colors. Callers then call updateColors with a state and
 * a dark-mode flag to swap the background drawable and text color together. The view keeps neither
 * value, so the flag must be passed again on every call.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.episodes

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.oldpilot.R

class EpisodeSelectorItemView : androidx.appcompat.widget.AppCompatTextView {

    /**
     * Each state pairs a light-mode background and text color with dark-mode variants, and
     * updateColors reads one pair.
     */
    enum class EpisodeWatchState(
        @DrawableRes val bgDrawable: Int,
        @DrawableRes val bgDrawableDark: Int,
        @ColorRes val textColorRes: Int,
        @ColorRes val textColorResDark: Int,
    ) {
        WATCHING(
            R.drawable.entity_bg_episode_selector_item_watching,
            R.drawable.entity_bg_episode_selector_item_watching_dark,
            R.color.common_primary_button_1_text_active_color,
            R.color.common_primary_button_1_text_active_color_dark,
        ),
        WATCHED(
            R.drawable.entity_bg_episode_selector_item_watched,
            R.drawable.entity_bg_episode_selector_item_watched_dark,
            R.color.common_text_tertiary_color,
            R.color.common_text_tertiary_color_dark,
        ),
        NEW(
            R.drawable.entity_bg_episode_selector_item_new,
            R.drawable.entity_bg_episode_selector_item_new_dark,
            R.color.common_text_primary_color,
            R.color.common_text_primary_color_dark,
        )
    }

    constructor(context: Context) : super(context) {
        setDefaultStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setDefaultStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setDefaultStyle()
    }

    /**
     * Set basic style attributes
     * */
    private fun setDefaultStyle() {
        val res = resources
        val width =
            res.getDimensionPixelSize(R.dimen.entity_episode_selector_item_width)
        val height =
            res.getDimensionPixelSize(R.dimen.entity_episode_selector_item_height)
        val padding =
            res.getDimensionPixelSize(R.dimen.entity_episode_selector_item_padding)
        // This fixed size holds only until a parent assigns its own params, for example when the
        // view is added with explicit params.
        layoutParams = ViewGroup.LayoutParams(width, height)
        setPadding(padding, padding, padding, padding)
        setLineHeight(res.getDimensionPixelSize(R.dimen.entity_episode_selector_item_line_height))
        // One line with an end ellipsis keeps long titles inside the fixed-height cell.
        setLines(1)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        // The size is given in pixels because getDimension already converts the resource to px,
        // and the default sp unit would scale it a second time.
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            res.getDimension(R.dimen.entity_episode_selector_item_textsize),
        )
        // Starting in the NEW light colors gives an unconfigured cell a visible background.
        updateColors(EpisodeWatchState.NEW, false)
    }

    /**
     * Colors are resolved through the view's context at call time, and isDark selects the Dark
     * members.
     */
    fun updateColors(state: EpisodeWatchState, isDark: Boolean) {
        if (isDark) {
            setBackgroundResource(state.bgDrawableDark)
            setTextColor(ContextCompat.getColor(context, state.textColorResDark))
        } else {
            setBackgroundResource(state.bgDrawable)
            setTextColor(ContextCompat.getColor(context, state.textColorRes))
        }
    }
}

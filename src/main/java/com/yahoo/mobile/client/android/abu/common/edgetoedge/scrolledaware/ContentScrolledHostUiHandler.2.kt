package com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.core.widget.ImageViewCompat

import com.google.android.material.card.MaterialCardView
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.withAlpha
import com.yahoo.mobile.client.android.abu.common.skin.SkinConfig
import com.yahoo.mobile.client.android.abu.common.skin.SkinStyleView
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs

import kotlinx.coroutines.CoroutineScope

/**
 * Recolors the search bar card for the current scroll state, using the child view ids stored by
 * setSkinComponentIds; if those tags are missing or are not Int, only the stroke and background
 * change.
 */
fun MaterialCardView.setConfigColor(config: SkinConfig.SearchBarConfig, hasScrolled: Boolean) {
    val configColor = if (hasScrolled) config.scrolledColor else config.defaultColor
    setStrokeColor(configColor.searchBorderColor)
    // When scrolled, the background is drawn at about 30% alpha, and a fully transparent color
    // stays transparent.
    setCardBackgroundColor(if (hasScrolled) configColor.searchBgColor.toAlpha30() else configColor.searchBgColor)
    (getTag(R.id.magnifier_icon_id) as? Int)?.let {
        findViewById<ImageView?>(it)?.setColorFilter(configColor.searchIconColor, PorterDuff.Mode.SRC_ATOP)
    }
    (getTag(R.id.search_indicator_hint_id) as? Int)?.let {
        findViewById<TextView?>(it)?.setTextColor(configColor.searchTextColor)
    }
}

/**
 * Passes the default and scrolled values in pairs for each on/off state, so CapsuleTabs gets both
 * palettes and picks between them itself.
 */
fun CapsuleTabs.setConfigColor(tabConfig: SkinConfig.TabConfig) {
    updateTabColors(
        tabConfig.defaultColor.tabBgOnStateColor,
        tabConfig.scrolledColor.tabBgOnStateColor,
        tabConfig.defaultColor.tabBorderOnStateColor,
        tabConfig.scrolledColor.tabBorderOnStateColor,
        tabConfig.defaultColor.tabTextOnStateColor,
        tabConfig.scrolledColor.tabTextOnStateColor,
        tabConfig.defaultColor.tabBgOffStateColor,
        tabConfig.scrolledColor.tabBgOffStateColor,
        tabConfig.defaultColor.tabBorderOffStateColor,
        tabConfig.scrolledColor.tabBorderOffStateColor,
        tabConfig.defaultColor.tabTextOffStateColor,
        tabConfig.scrolledColor.tabTextOffStateColor
    )
}

/**
 * Runs the action on the provider's view lifecycle, so it depends on viewLifecycleOwnerLiveData as
 * well as providesViewLifecycleOwner().
 */
fun ContentScrolledInfoProvider.runInScope(action: suspend CoroutineScope.() -> Unit) {
    ScopeHelper.runInScope(viewLifecycleOwnerLiveData, providesViewLifecycleOwner(), null, action)
}

fun SkinStyleView<in SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle>.setMBoxEntryConfigStyle(
    config: SkinConfig.HeaderMboxEntryConfig,
    hasScrolled: Boolean
) {
    if (hasScrolled) {
        setStyle(config.scrollStyle)
    } else {
        setStyle(config.defaultStyle)
    }
}

/**
 * Must be called before setConfigColor, which reads these tags to find the icon and hint views.
 */
fun MaterialCardView.setSkinComponentIds(@IdRes magnifierIconId: Int, @IdRes searchIndicatorHintId: Int) {
    setTag(R.id.magnifier_icon_id, magnifierIconId)
    setTag(R.id.search_indicator_hint_id, searchIndicatorHintId)
}

fun ImageView.setTabPreferenceEntryConfigColor(config: SkinConfig.TabPreferenceEntryConfig, hasScrolled: Boolean) {
    val configColor = if (hasScrolled) config.scrolledColor else config.defaultColor
    // Stroke width is 2dp converted to pixels; half of it is the inset of the ring layer.
    val strokeWidth = 2.getDpInt().toFloat()

    val outerDrawable = ShapeDrawable(OvalShape()).apply {
        paint.color = configColor.tabBorderColor
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
    }
    val innerDrawable = ShapeDrawable(OvalShape()).apply {
        paint.style = Paint.Style.FILL
        paint.color = configColor.tabBgColor
    }
    // A stroke is centred on the shape edge, so moving the ring in by half its width keeps it
    // inside the bounds; for example, 6px becomes a 3px inset.
    val inset = (strokeWidth / 2).toInt()
    ImageViewCompat.setImageTintList(
        this,
        ColorStateList.valueOf(configColor.tabIconColor)
    )
    // Layer 0 is the fill and layer 1 is the ring drawn over it, which is why setLayerInset
    // targets index 1.
    background = LayerDrawable(arrayOf(innerDrawable, outerDrawable)).apply {
        setLayerInset(1, inset, inset, inset, inset)
    }
}

@ColorInt
fun @receiver:ColorInt Int.toAlpha30(): Int {
    // Transparent stays transparent instead of having its RGB kept with a new alpha.
    return if (this == Color.TRANSPARENT) {
        Color.TRANSPARENT
    } else {
        // 30% of 255 ≈ 77
        withAlpha(this, 77)
    }
}

@ColorInt
fun @receiver:ColorInt Int.toAlpha90(): Int {
    // Same rule as toAlpha30, but with alpha 230.
    return if (this == Color.TRANSPARENT) {
        Color.TRANSPARENT
    } else {
        // 90% of 255 ≈ 230
        withAlpha(this, 230)
    }
}

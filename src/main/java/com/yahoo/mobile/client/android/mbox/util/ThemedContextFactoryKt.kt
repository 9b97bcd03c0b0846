@file:JvmName("ThemedContextFactoryKt")

package com.yahoo.mobile.client.android.mbox.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment

import com.yahoo.platform.mobile.messaging.mbox.R

internal fun Fragment.requireThemedContext(): Context {
    // Uses the fragment's inflater context so views pick up the theme that fragment inflates with.
    return requireNotNull(this.layoutInflater.context)
}

/**
 * Resolves a themed color inside of a theme attribute.
 *
 * e.g. `context.resolveStyledColor(R.attr.positiveTextColor)`
 */
@ColorInt
internal fun Context.resolveStyledColor(@AttrRes attrId: Int): Int {
    // This only gives a color when the attribute resolves to a color value; data is read as is,
    // with no check.
    return resolveStyledValue(attrId).data
}

/**
 * Gets a themed drawable inside of a theme attribute.
 */
internal fun Context.resolveStyledDrawable(@AttrRes attrId: Int): Drawable? {
    // getDrawable throws for an id it cannot find, which includes the zero left when the attribute
    // is missing.
    val drawableRes = resolveStyledDrawableRes(attrId)
    return getDrawable(drawableRes)
}

/**
 * Gets the resource id of a themed drawable inside of a theme attribute.
 */
@DrawableRes
internal fun Context.resolveStyledDrawableRes(@AttrRes attrId: Int): Int {
    // TypedValue object to hold the drawable
    val typedValue = resolveStyledValue(attrId, resolveRefs = false)
    // data holds the resource id of the drawable
    return typedValue.data
}

/**
 * Gets a themed resource value inside of a theme attribute.
 */
internal fun Context.resolveStyledValue(
    @AttrRes attrId: Int,
    resolveRefs: Boolean = true
): TypedValue {
    val value = TypedValue()
    // The result of resolveAttribute is ignored, so a missing attribute comes back as an empty
    // TypedValue and no error is raised.
    theme.resolveAttribute(attrId, value, resolveRefs)
    return value
}

/**
 * Will sniff the [R.attr.mboxStyle] current attribute to generate a theme wrapper
 * of the current base theme but with the mbox style theme applied to it.
 *
 * If [forceThemeId] is non-null, then we will use it instead of parsing for [R.attr.mboxStyle]
 */
internal fun Context.withMboxStyle(
    @StyleRes forceThemeId: Int? = null
): ContextThemeWrapper {
    // Any failure, including an exception from create, is turned into one IllegalStateException,
    // and the original cause is dropped.
    return try {
        ThemedContextFactory(
            this,
            themeAttrId = R.attr.mboxStyle,
            forceThemeId
        ).create()
    } catch (err: Throwable) {
        throw IllegalStateException("Can't find mboxStyle from the context")
    }
}

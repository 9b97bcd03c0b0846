/*
 * Reads attribute values from a Context's theme. Each getter except getAttributes goes through
 * resolveAttributeOrThrow, which follows references by default, then reads data, resourceId or
 * string from the TypedValue. getAttributes returns a TypedArray for a style, and the caller must
 * recycle it. The styledAttrs extension creates a new instance on each access.
 */
package com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.annotation.StyleableRes
import androidx.core.content.ContextCompat

class StyledAttrs(private val context: Context) {

    private fun resolveAttributeOrThrow(@AttrRes attrId: Int, resolveRefs: Boolean = true): TypedValue {
        val typedValue = TypedValue()
        // An attribute missing from the theme fails here with IllegalStateException, not with a
        // default value.
        check(context.theme.resolveAttribute(attrId, typedValue, resolveRefs)) {
            "Can't resolve $attrId from the context"
        }
        return typedValue
    }

    fun getAttributes(@StyleRes fromStyleId: Int, @StyleableRes includeAttrs: IntArray): TypedArray {
        return context.obtainStyledAttributes(fromStyleId, includeAttrs)
    }

    /**
     * Any nonzero data word counts as true.
     */
    fun getBoolean(@AttrRes attrId: Int): Boolean = resolveAttributeOrThrow(attrId).data != 0

    @ColorInt
    fun getColor(@AttrRes attrId: Int): Int = resolveAttributeOrThrow(attrId).data

    @ColorRes
    fun getColorRes(@AttrRes attrId: Int): Int = getResourceId(attrId)

    /**
     * The drawable is looked up by the resource id the attribute resolves to.
     */
    fun getDrawable(@AttrRes attrId: Int): Drawable? =
        ContextCompat.getDrawable(context, getDrawableRes(attrId))

    @DrawableRes
    fun getDrawableRes(@AttrRes attrId: Int): Int = getResourceId(attrId)

    fun getInt(@AttrRes attrId: Int): Int = resolveAttributeOrThrow(attrId).data

    /**
     * References are followed to the final value and its resource id is returned; a literal value
     * that has no backing resource gives 0.
     */
    fun getResourceId(@AttrRes attrId: Int): Int = resolveAttributeOrThrow(attrId).resourceId

    fun getString(@AttrRes attrId: Int): CharSequence = resolveAttributeOrThrow(attrId).string
}

/**
 * Access styled attribute values from the View [Context]
 */
val Context.styledAttrs get() = StyledAttrs(this)

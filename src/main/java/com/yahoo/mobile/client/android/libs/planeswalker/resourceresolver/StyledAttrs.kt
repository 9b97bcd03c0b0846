package com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver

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

/**
 * An attribute resolver to retrieve styled attributes from this [Context]
 *
 * Usage:
 * 1. Get from the context
 * ```
 * val styledAttributes = context.styledAttrs
 * ```
 *
 * 2. Resolve value of an attribute:
 * ```
 * styledAttributes.getBoolean(attr1)
 * styledAttributes.getColor(attr2)
 * styledAttributes.getString(attr3)
 * ...
 * ```
 *
 * 3. Or get a [TypedArray] of desired attributes to use:
 * ```
 * val ta = styledAttributes.getAttributes(R.styleable.ViewStyle, intArrayOf(
 *     R.styleable.ViewStyle_view_drawable_tint,
 *     R.styleable.ViewStyle_view_text_size,
 *     ...
 * )
 * ta.recycle()
 * ```
 */
class StyledAttrs(private val context: Context) {

    /**
     * Obtains styled attributes from the given [fromStyleId] styled resource.
     * {@code includeAttrs} is a list of desired attribute ids for this operation.
     * You need to call recycle when done to free related resources.
     */
    fun getAttributes(@StyleRes fromStyleId: Int, @StyleableRes includeAttrs: IntArray): TypedArray {
        // The caller owns the returned TypedArray and must recycle it; the style is applied
        // without theme attribute lookup beyond what obtainStyledAttributes does.
        return context.obtainStyledAttributes(fromStyleId, includeAttrs)
    }

    /**
     * Get boolean value of the given [attrId] on the context being resolved
     *
     * @return a boolean value sourcing from the context attribute
     * @throws IllegalStateException if the context attribute cannot be found
     */
    fun getBoolean(@AttrRes attrId: Int): Boolean {
        // Treats any non-zero data as true, matching how the framework encodes a boolean
        // attribute.
        return resolveAttributeOrThrow(attrId).data != 0
    }

    /**
     * Get color value of the given [attrId] on the context being resolved
     *
     * @return a color value sourcing from the context attribute
     * @throws IllegalStateException if the context attribute cannot be found
     */
    @ColorInt
    fun getColor(@AttrRes attrId: Int): Int {
        // data is only a color when the attribute resolves to a literal color; if it resolves to a
        // color state list or another non-color type, data is not an ARGB value.
        return resolveAttributeOrThrow(attrId).data
    }

    /**
     * Get color resource id of the given [attrId] on the context being resolved
     *
     * @return a color resource value sourcing from the context attribute
     * @throws IllegalStateException if the context attribute cannot be found
     */
    @ColorRes
    fun getColorRes(@AttrRes attrId: Int): Int {
        return getResourceId(attrId)
    }

    /**
     * Get drawable of the given [attrId] on the context being resolved
     *
     * @return a drawable sourcing from the context attribute
     * @throws IllegalStateException if the context attribute cannot be found
     */
    fun getDrawable(@AttrRes attrId: Int): Drawable? {
        // Passes the raw resource id, so an attribute that does not refer to a drawable fails in
        // ContextCompat rather than in the resolve check.
        return ContextCompat.getDrawable(context, getDrawableRes(attrId))
    }

    /**
     * Get drawable resource id of the given [attrId] on the context being resolved
     *
     * @return a drawable resource value sourcing from the context attribute
     * @throws IllegalStateException if the context attribute cannot be found
     */
    @DrawableRes
    fun getDrawableRes(@AttrRes attrId: Int): Int {
        return getResourceId(attrId)
    }

    /**
     * Get integer value of the given [attrId] on the context being resolved
     *
     * @return a int value sourcing from the context attribute
     * @throws IllegalStateException if the context attribute cannot be found
     */
    fun getInt(@AttrRes attrId: Int): Int {
        return resolveAttributeOrThrow(attrId).data
    }

    /**
     * Get resource id of the given [attrId] on the context being resolved
     *
     * @return a resource id sourcing from the context attribute
     * @throws IllegalStateException if the context attribute cannot be found
     */
    fun getResourceId(@AttrRes attrId: Int): Int {
        // References are followed to the final value and its resourceId is returned; a literal
        // value that has no backing resource gives 0.
        return resolveAttributeOrThrow(attrId).resourceId
    }

    /**
     * Get string value of the given [attrId] on the context being resolved
     *
     * @return a string value sourcing from the context attribute
     * @throws IllegalStateException if the context attribute cannot be found
     */
    fun getString(@AttrRes attrId: Int): CharSequence {
        // string is only set for string-typed values; for other types it can be null, which this
        // non-null return does not guard against.
        return resolveAttributeOrThrow(attrId).string
    }

    private fun resolveAttributeOrThrow(@AttrRes attrId: Int, resolveRefs: Boolean = true): TypedValue =
        TypedValue().also {
            // Resolution uses the context's theme, so the same attrId can give different values
            // for two contexts wrapping different themes.
            check (context.theme.resolveAttribute(attrId, it, resolveRefs)) {
                "Can't resolve $attrId from the context"
            }
        }
}

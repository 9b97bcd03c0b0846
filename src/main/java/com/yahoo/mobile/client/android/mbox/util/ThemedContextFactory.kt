package com.yahoo.mobile.client.android.mbox.util

import android.content.Context
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper

/**
 * Helper class for creating themed context for views
 *
 * @param context Context to use as parent to ContextThemeWrapper
 * @param themeAttrId Attribute ID from which to resolve theme from to forward to ContextThemeWrapper
 * @param forceThemeId If set, use this theme instead when wrapping
 */
internal class ThemedContextFactory(
    private val context: Context,
    @AttrRes private val themeAttrId: Int,
    @StyleRes private val forceThemeId: Int?
) {
    /**
     * Looks up themeAttrId in the context's theme, following references, so data holds the style
     * id the attribute points to.
     */
    @StyleRes
    private fun resolveThemeIdFromContext(): Int {
        val typedValue = TypedValue()
        val resolvedAttr = context.theme.resolveAttribute(themeAttrId, typedValue, true)
        if (!resolvedAttr) {
            // A missing attribute fails loudly here, so no wrapper is ever built from an
            // unresolved id.
            throw IllegalStateException("Can't find theme attribute from the context")
        }
        return typedValue.data
    }

    /**
     * @throws IllegalStateException if can't find theme from the context
     */
    fun create(): ContextThemeWrapper {
        // A non-null forceThemeId wins, and then the attribute is never looked up, so a context
        // without it does not throw.
        val resolvedThemeId = forceThemeId ?: resolveThemeIdFromContext()
        return ContextThemeWrapper(context, resolvedThemeId)
    }
}

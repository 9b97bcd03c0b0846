/*
 * Wraps a context in a ContextThemeWrapper; a non-null forceThemeId wins, otherwise the theme is
 * the style the context resolves for themeAttrId.
 */
package com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment

class ThemedContextFactory(
    private val context: Context,
    @param:AttrRes private val themeAttrId: Int,
    @param:StyleRes private val forceThemeId: Int?
) {

    fun create(): ContextThemeWrapper {
        // The attribute lookup only runs without a forced id, and throws if the theme lacks it.
        val themeId = forceThemeId ?: context.styledAttrs.getResourceId(themeAttrId)
        return ContextThemeWrapper(context, themeId)
    }
}

@Suppress("unused")
fun Fragment.requireThemedContext(): Context {
    // This call will require context
    return layoutInflater.context
}

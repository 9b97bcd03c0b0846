package com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper

/**
 * A helper that creates themed contexts based on a theme attribute id.
 *
 * The following code creates [ContextThemeWrapper] based on the theme
 * styleId found from the given [context].
 * ```
 * ThemedContextFactory(context, R.attr.theme, null).create()
 * ```
 *
 * If a fixed [forceThemeId] is known, the above code can move to constructor
 * like so:
 * ```
 * ThemedContextFactory(
 *     context = context,
 *     themeAttrId = androidx.appcompat.R.attr.actionDropDownStyle,
 *     forceThemeId = R.style.ActionDropDownThemeOverlay,
 * ).create()
 * ```
 *
 * This is useful when creating multiple widgets sharing the same
 * [ThemedContextFactory].
 *
 * Code example to share the same [ThemedContextFactory]:
 * ```
 * val myCustomThemedContextFactory = ThemedContextFactory(
 *     context = context,
 *     themeAttrId = me.app.theme.myCustomAttr,
 *     forceThemeId = null,
 * )
 *
 * val widget1 = Widget1(myCustomThemedContextFactory.create())
 * val widget2 = Widget2(myCustomThemedContextFactory.create())
 * ...
 * ```
 *
 * Note that the above code will fail if the themeAttrId cannot find
 * the right resId from the [context], likely due to misconfiguration
 * or incompatible [Context] has been passed.
 */
class ThemedContextFactory(
    private val context: Context,
    @AttrRes private val themeAttrId: Int,
    @StyleRes private val forceThemeId: Int?,
) {

    /**
     * A new wrapper is made on every call, so each widget gets its own theme instance.
     * forceThemeId wins whenever it is non-null; otherwise the style id is read from themeAttrId
     * on every call, throwing IllegalStateException if the theme does not define it.
     */
    fun create(): ContextThemeWrapper = ContextThemeWrapper(
        context,
        forceThemeId ?: context.styledAttrs.getResourceId(themeAttrId),
    )
}

/*
 * Bundles the Canvass settings. CanvassManager reads the namespace fallback, the cookie provider
 * and the guideline provider, which may return null when there is no custom text.
 */
package com.yahoo.mobile.client.android.abu.core.comments

import android.text.SpannableString
import com.yahoo.canvass.api.CookieProvider
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener

class CanvassConfig(
    val key: String,
    val secret: String,
    val nameSpace: String,
    val cookieProvider: CookieProvider,
    val userAuthenticationListener: UserAuthenticationListener,
    val customGuidelinesProvider: () -> SpannableString?
)

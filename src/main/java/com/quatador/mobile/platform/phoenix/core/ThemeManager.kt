/*
 * Holds one shared theme resource id, zero until something assigns it.
 */
package com.quatador.mobile.platform.phoenix.core

object ThemeManager {

    @JvmStatic
    var themeResId = 0
}

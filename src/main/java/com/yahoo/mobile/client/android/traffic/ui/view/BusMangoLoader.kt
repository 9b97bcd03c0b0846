/*
 * Mango `Loader` view that tints itself with the app's dark color from `SettingsHelper`. Each of
 * the three view constructors applies the same tint after `super` runs, so the loader is tinted
 * whether it is created from code or from XML.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import android.content.Context
import android.util.AttributeSet

import com.yahoo.mobile.client.android.libs.mango.Loader
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper

class BusMangoLoader :
    Loader {
    constructor(context: Context) : super(context) {
        setColorFilter(SettingsHelper(context).appColorDark)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setColorFilter(SettingsHelper(context).appColorDark)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setColorFilter(SettingsHelper(context).appColorDark)
    }
}

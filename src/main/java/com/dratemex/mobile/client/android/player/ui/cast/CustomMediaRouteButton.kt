/*
 * A media route button that installs a custom dialog factory, so the controller dialog it opens is
 * CustomMediaRouteControllerDialog. Every constructor first wraps the context in AppCompat and
 * then MediaRouter themes.
 */
package com.dratemex.mobile.client.android.player.ui.cast

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper

import androidx.mediarouter.R
import androidx.mediarouter.app.MediaRouteButton

open class CustomMediaRouteButton : MediaRouteButton {

    /**
     * Runs after the superclass constructor, so this factory replaces the button's default one.
     */
    init {
        this.setDialogFactory(CustomMediaRouteDialogFactory())
    }

    constructor(context: Context?) : super(getThemedContext(context), null, R.attr.mediaRouteButtonStyle)

    constructor(context: Context?, attrs: AttributeSet?) : super(getThemedContext(context), attrs, R.attr.mediaRouteButtonStyle)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(getThemedContext(context), attrs, defStyleAttr)

    override fun toString(): String {
        return "CustomMediaRouteButton{} ${super.toString()}"
    }


    companion object {
        /**
         * Lives in the companion so it can run inside the super() call before the instance exists;
         * the MediaRouter theme sits on top of AppCompat.
         */
        private fun getThemedContext(context: Context?): Context {
            val appCompatContext = ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat)
            return ContextThemeWrapper(appCompatContext, R.style.Theme_MediaRouter)
        }
    }
}

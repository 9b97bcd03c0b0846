/*
 * All three factories default to null; a subclass overrides any of the getters to supply its own.
 */
package com.yahoo.mobile.client.android.monocle.fragment.utils

open class IMNCSearchItemDecorator {
    open val customTagFactory: IMNCCustomTagFactory?
        get() = null

    open val imageTopRightViewFactory: IMNCExtraViewFactory?
        get() = null

    open val bottomRightViewFactory: IMNCExtraViewFactory?
        get() = null
}

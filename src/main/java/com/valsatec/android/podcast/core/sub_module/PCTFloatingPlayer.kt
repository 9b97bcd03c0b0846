package com.valsatec.android.podcast.core.sub_module

/** The floating (mini) player sub-module. */
interface PCTFloatingPlayer : PCTSubModule {
    fun show()

    fun isShown(): Boolean

    fun expand()

    fun hide()
}

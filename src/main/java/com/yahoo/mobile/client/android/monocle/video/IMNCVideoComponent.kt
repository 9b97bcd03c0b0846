package com.yahoo.mobile.client.android.monocle.video

/**
 * The central interface of the video feature, providing its factories.
 */
interface IMNCVideoComponent {

    /**
     * The version of the underlying MNC features.
     */
    fun getVersion(): Int

    /**
     * Factories reached from this component create sources, players and player views.
     */
    fun getMediaSourceFactory(): IMNCMediaSourceFactory

    fun getPlayerFactory(): IMNCPlayerFactory

    fun getPlayerViewFactory(): IMNCPlayerViewFactory
}

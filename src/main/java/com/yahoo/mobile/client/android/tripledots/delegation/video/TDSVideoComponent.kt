package com.yahoo.mobile.client.android.tripledots.delegation.video

/**
 * Interface summary for video component that is consumed by caller side. Each implementation
 * belongs to its own version number.
 *
 * Each implementation should abstract following interfaces:
 * @see TDSPlayer Wrapper of underlying media player that supports video playback logic
 * @see TDSPlayerView UI player View that handles UI, user interaction and player logic if needed
 * @see TDSMediaSource represents where to stream from
 * @see TDSMediaSourceFactory builds TDSMediaSource if needed
 * @see TDSPlayerFactory builds TDSPlayer if needed
 * @see TDSPlayerViewFactory builds TDSPlayerView if needed
 */
interface TDSVideoComponent {
    /**
     * Tells implementations apart, since each one belongs to its own version number.
     */
    val version: Int
    /**
     * The factories below together supply the player, its view and its media sources.
     */
    val playerFactory: TDSPlayerFactory
    val playerViewFactory: TDSPlayerViewFactory
    val mediaSourceFactory: TDSMediaSourceFactory
}

package com.yahoo.mobile.client.android.tripledots.delegation.video

/**
 * Class representing a media.
 */
interface TDSMediaSource

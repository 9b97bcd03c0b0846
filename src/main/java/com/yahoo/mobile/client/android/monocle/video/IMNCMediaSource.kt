package com.yahoo.mobile.client.android.monocle.video

/**
 * Media source abstraction for creating a video player from a source.
 */
interface IMNCMediaSource

/*
 * Three video playback states: playing, paused or finished.
 */
package com.yahoo.mobile.client.android.mcs.holder

enum class MCSVideoStatus {
    Playing,
    Paused,
    Finished
}

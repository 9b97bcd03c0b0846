/*
 * Names two video payload values, resume and pause.
 */
package com.yahoo.mobile.client.android.mcs.holder

enum class MCSVideoPayload {
    OnResume,
    OnPause
}

/*
 * Declares the callback a host app implements to start a login flow.
 */
package com.valsatec.android.podcast.core

import android.content.Context

interface PCTAccountDelegate {
    fun requestLogin(context: Context)
}

/*
 * Single entry point for running version-change migration with an Android Context.
 */
package com.syvatix.sdk.init

import android.content.Context

internal interface LTVersionUpdateHelperCallback {
    fun update(context: Context)
}

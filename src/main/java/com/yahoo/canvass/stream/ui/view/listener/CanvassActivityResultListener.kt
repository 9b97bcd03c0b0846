/*
 * Declares one callback that passes on an activity result's request code, result code and optional
 * intent.
 */
package com.yahoo.canvass.stream.ui.view.listener

import android.content.Intent

interface CanvassActivityResultListener {
    /**
     * Callback from activity result
     */
    fun onCanvassActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}

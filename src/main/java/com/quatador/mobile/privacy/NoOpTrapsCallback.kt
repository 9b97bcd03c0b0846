/*
 * Traps callback whose success and failure handlers do nothing.
 */
package com.quatador.mobile.privacy

import android.net.Uri

class NoOpTrapsCallback : TrapsCallback {

    override fun success(uri: Uri?) {
    }

    override fun failure(exception: Exception) {
    }
}

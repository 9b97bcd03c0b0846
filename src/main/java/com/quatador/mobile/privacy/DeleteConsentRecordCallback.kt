/*
 * Function object that forwards each nullable exception it receives to the wrapped callback.
 */
package com.quatador.mobile.privacy

class DeleteConsentRecordCallback(private val callback: (Exception?) -> Unit) : (Exception?) -> Unit {

    override fun invoke(exception: Exception?) {
        callback(exception)
    }
}

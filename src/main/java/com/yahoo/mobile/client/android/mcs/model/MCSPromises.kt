/*
 * isValid is true when at least one promise is valid; a null or empty list gives false.
 */
package com.yahoo.mobile.client.android.mcs.model

class MCSPromises(
    val promises: List<MCSPromise>?,
    val proposition: MCSProposition?
) {
    fun isValid(): Boolean {
        return promises?.any { it.isValid() } == true
    }
}

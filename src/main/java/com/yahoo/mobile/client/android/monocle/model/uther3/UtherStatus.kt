/*
 * Response status code and message as nullable strings; a plain class, so compared by identity.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

class UtherStatus(
    val code: String? = null,
    val message: String? = null,
)

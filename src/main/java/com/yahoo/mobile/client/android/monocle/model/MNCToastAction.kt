/*
 * Pairs a name with a URL string, and instances compare equal by value.
 */
package com.yahoo.mobile.client.android.monocle.model

data class MNCToastAction(val name: String, val url: String)

/*
 * Pairs an integer code with a message, defaulting to -1 and an empty string.
 */
package com.dratemex.mobile.ad.client.model

data class Status(val code: Int = -1, val msg: String = "")

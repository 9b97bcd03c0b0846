/*
 * Declares a leveled logging contract: each level takes a tag, a message and vararg arguments, and
 * one error overload also carries a throwable with an optional message.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.logging

interface PWLogger {
    fun v(tag: String, message: String, vararg args: Any?)

    fun d(tag: String, message: String, vararg args: Any?)

    fun i(tag: String, message: String, vararg args: Any?)

    fun w(tag: String, message: String, vararg args: Any?)

    fun e(tag: String, message: String, vararg args: Any?)

    fun e(tag: String, throwable: Throwable, message: String? = null, vararg args: Any?)
}

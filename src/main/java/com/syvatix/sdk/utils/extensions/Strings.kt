/*
 * Adds a String extension that returns true for null or "", and false for " ".
 */
package com.syvatix.sdk.utils.extensions

fun String?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

/*
 * Pairs a package name with a version, printed as name:version.
 */
package com.yahoo.android.yconfig.internal

internal data class SdkInfo(val packageName: String, val version: String) {
    override fun toString(): String {
        return "$packageName:$version"
    }
}

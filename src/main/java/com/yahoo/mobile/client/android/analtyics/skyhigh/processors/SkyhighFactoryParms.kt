/*
 * Describes the app to Skyhigh, and @JvmOverloads lets Java callers omit the trailing defaulted
 * fields.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

data class SkyhighFactoryParms @JvmOverloads constructor(
        val appName: String,
        val region: String,
        val devType: String,
        val site: String,
        val vsdkVersion: String = "9.6.0",
        val asdkVer: String = "9.6.0",
        val os: String = "android"
)

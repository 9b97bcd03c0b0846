/*
 * Immutable parameter set with four required strings and three defaulted ones, so Java callers can
 * use @JvmOverloads to omit trailing defaults.
 */
package com.yahoo.mobile.client.android.adevtprocessors.processors

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class AdEventProcessorsFactoryParms @JvmOverloads constructor(
        val appName : String,
        val region : String,
        val devType : String,
        val site : String,

        val vsdkVersion : String = "11.10.0",
        val asdkVer : String= "11.10.0",
        val os : String = "android"
)

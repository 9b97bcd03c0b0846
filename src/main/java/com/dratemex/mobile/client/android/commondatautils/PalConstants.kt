/*
 * Fixed PAL parameter strings: a description URL and a player type name.
 */
package com.dratemex.mobile.client.android.commondatautils

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
enum class PalConstants(val value: String) {
    DescURL("https://www.publisher.example"),
    PlType("vm-vsdk-android")
}

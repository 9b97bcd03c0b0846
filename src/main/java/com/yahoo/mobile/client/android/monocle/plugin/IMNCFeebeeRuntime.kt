/*
 * Declares a Feebee runtime that can search a keyword and be closed.
 */
package com.yahoo.mobile.client.android.monocle.plugin

interface IMNCFeebeeRuntime {
    fun search(keyword: String)
    fun close()
}

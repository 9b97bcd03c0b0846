/*
 * Wraps a list of keyword strings, which is null when the key is absent.
 */
package com.yahoo.mobile.client.android.mcs.model

class Keywords(
        val keywords: List<String>? = null
)

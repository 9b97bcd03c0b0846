/*
 * Payload whose getHotKeywords field holds the hot keyword list, or null.
 */
package com.yahoo.mobile.client.android.mcs.model

class HotKeyword(val getHotKeywords: Keywords? = null)

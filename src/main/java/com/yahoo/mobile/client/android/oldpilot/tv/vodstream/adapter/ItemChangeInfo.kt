/*
 * Sealed root type that every item change kind below extends.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter

sealed class ItemChangeInfo

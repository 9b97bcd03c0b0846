/*
 * Holds an optional UI error message, null when none is given.
 */
package com.yahoo.mobile.client.android.mbox.compose.viewmodel

data class UIErrorState(val message: String? = null)

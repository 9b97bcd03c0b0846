/*
 * Declares only a file-private tag string; nothing else is defined here.
 */
package com.yahoo.mobile.client.android.abu.core.utils

private const val TAG = "ConnectivityUtil"

/*
 * Declares TAG, a string constant private to this file.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository

private const val TAG = "NcpVideoRepositoryImpl"

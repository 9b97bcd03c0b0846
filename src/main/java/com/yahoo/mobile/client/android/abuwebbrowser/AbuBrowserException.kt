package com.yahoo.mobile.client.android.abuwebbrowser

/**
 * Generic exception for ABU Browser.
 */
class AbuBrowserException(msg: String) : Exception(msg)

package com.valsatec.android.podcast.core.utils

/**
 * The podcast SDK's network state helper: the app's connectivity tracker under the name the SDK uses.
 */
typealias ConnectivityUtil = com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil

/*
 * Holds one in-memory flag per instance, starting false.
 */
package com.yahoo.mobile.client.android.apactv

import android.content.Context

class Settings(context: Context) {

    var enableFollowedNoti: Boolean = false
}

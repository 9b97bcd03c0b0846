/*
 * SDK listener carrying a flag the dispatcher reads before each event.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.LTIMManagerListener

abstract class LTIMWrapManagerListener : LTIMManagerListener() {
    var isEnabled: Boolean = true
}

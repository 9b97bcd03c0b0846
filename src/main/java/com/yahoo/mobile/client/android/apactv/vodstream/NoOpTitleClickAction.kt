/*
 * A shared callback that does nothing; onTitleClicked passes it to launchChatRoomIfNeed as the
 * second action.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

internal object NoOpTitleClickAction : () -> Unit {

    override fun invoke() {
        // no-op
    }
}

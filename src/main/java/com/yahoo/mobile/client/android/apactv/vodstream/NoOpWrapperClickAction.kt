/*
 * A shared callback that does nothing; onVodStreamVideoWrapperClicked passes it to
 * launchChatRoomIfNeed as the second action.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

internal object NoOpWrapperClickAction : () -> Unit {

    override fun invoke() {
        // no-op
    }
}

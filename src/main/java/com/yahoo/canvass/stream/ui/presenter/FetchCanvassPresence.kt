/*
 * Forwards a presence request for the given message ids to the interactor and returns its Result
 * unchanged, with no mapping or error handling.
 */
package com.yahoo.canvass.stream.ui.presenter

import com.yahoo.canvass.stream.data.entity.presence.CanvassPresenceWrapper
import com.yahoo.canvass.stream.data.entity.presence.MessageIds

internal suspend fun StreamPresenter.fetchCanvassPresence(
    namespace: String,
    contextId: String,
    messageIds: MessageIds,
    containTags: String?
): Result<CanvassPresenceWrapper> {

    return interactor.getCanvassPresence(namespace, contextId, messageIds, containTags)
}

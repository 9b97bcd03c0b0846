/*
 * Broadcasts follow, block and message changes across the app: each method wraps its arguments in
 * a CanvassEvent and emits it on a shared flow from a main-thread coroutine, so callers never
 * suspend and collectors see everything through events.
 */
package com.yahoo.canvass.common.misc

import com.yahoo.canvass.stream.data.entity.message.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object CanvassEventBus {

    private val mainScope: CoroutineScope = MainScope()
    /**
     * Built with no replay and no buffer, so events emitted while nothing collects are dropped,
     * and emit suspends until every current collector takes the event.
     */
    private val mutableEvents = MutableSharedFlow<CanvassEvent>()

    /**
     * Read-only view, so only this object can emit.
     */
    val events: SharedFlow<CanvassEvent> = mutableEvents.asSharedFlow()

    fun addFollow(userId: String, source: String = "") {
        mainScope.launch {
            mutableEvents.emit(CanvassEvent.AddFollowEvent(userId, source))
        }
    }

    fun blockUser(userId: String, source: String = "") {
        mainScope.launch {
            mutableEvents.emit(CanvassEvent.BlockUserEvent(userId, source))
        }
    }

    fun deleteFollow(userId: String, source: String = "") {
        mainScope.launch {
            mutableEvents.emit(CanvassEvent.DeleteFollowEvent(userId, source))
        }
    }

    fun deleteMessage(message: Message, source: String = "") {
        mainScope.launch {
            mutableEvents.emit(CanvassEvent.DeleteMessageEvent(message, source))
        }
    }

    fun updateMessage(message: Message, source: String = "") {
        mainScope.launch {
            mutableEvents.emit(CanvassEvent.UpdateMessageEvent(message, source))
        }
    }
}

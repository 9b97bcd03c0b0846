/*
 * Turns JSON messages from the cast receiver into typed objects and delivers them to registered
 * listeners. parseCustomMessage first reads only the event field via Gson, maps it to a
 * MessageType, then either reports the raw text as not understood or parses it again into the
 * class tied to that type. Every outcome reaches listeners as a callback: a typed onMessage,
 * onMessageNotUnderstood or onMessageParseException.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast.data

import com.google.gson.Gson
import com.dratemex.mobile.client.android.player.ui.cast.data.generated.CastEventType
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.castplaybackcomplete.CastPlaybackComplete
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.caststatus.CastStatus
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.playbackprogress.CastPlaybackProgress

import java.util.concurrent.CopyOnWriteArrayList

/**
 * parses and emits received chromecast protocol messages
 */
class CastDataHelper {

    /**
     * Each callback has an empty default body, so an implementer overrides only what it needs; the
     * onMessage overload is chosen by the argument's static type.
     */
    interface CustomProtocolListener {
        fun onMessage(message: CastPlaybackComplete) {}
        fun onMessage(message: CastStatus) {}
        fun onMessage(message: CastPlaybackProgress) {}
        fun onMessageNotUnderstood(eventType: String?, jsonString: String) {}
        fun onMessageParseException(exception: Exception, messageType: MessageType) {}
    }

    /**
     * type is the receiver's event string used as the lookup key; classDef is the class Gson
     * parses the full message into.
     */
    enum class MessageType(val type: String, val classDef: Class<*>) {
        CastErrorType("cast-error", Any::class.java),
        CastPlaybackCompleteType("cast-playback-complete", CastPlaybackComplete::class.java),
        CastPlaybackProgressType("cast-playback-progress", CastPlaybackProgress::class.java),
        CastStatusType("query-status-res", CastStatus::class.java),
        UnknownType("", Any::class.java);

        companion object {
            /**
             * Keyed by type; a null or unmatched event yields UnknownType, so
             * "cast-playback-progress" gives CastPlaybackProgressType and "seek" gives
             * UnknownType.
             */
            private val map = MessageType.values().associateBy(MessageType::type)
            fun fromString(type: String?): MessageType = when (type) {
                null -> UnknownType
                else -> map.getOrElse(type) { UnknownType }
            }
        }
    }

    /**
     * Each forEach walks a snapshot of this copy-on-write list, so listeners added or removed
     * during a dispatch take effect from the next message.
     */
    private val customProtocolListeners = CopyOnWriteArrayList<CustomProtocolListener>()

    private fun emitException(e: Exception, messageType: MessageType) {
        customProtocolListeners
                .forEach { listener: CustomProtocolListener ->
                    listener.onMessageParseException(e, messageType)
                }
    }

    private fun emitMessage(message: Any, messageType: MessageType) {
        // Branches on runtime class to reach the right overload; any other object, such as the
        // generic value Gson builds for a classDef of Any, goes to listeners as an
        // IllegalStateException.
        when (message) {
            is CastPlaybackComplete -> customProtocolListeners
                    .forEach { listener: CustomProtocolListener ->
                        listener.onMessage(message)
                    }
            is CastStatus -> customProtocolListeners
                    .forEach { listener: CustomProtocolListener ->
                        listener.onMessage(message)
                    }
            is CastPlaybackProgress -> customProtocolListeners
                    .forEach { listener: CustomProtocolListener ->
                        listener.onMessage(message)
                    }
            else -> // Right now this shouldn't happen!
                // but if it does, then the else will emit it
                emitException(IllegalStateException("Perhaps add new smartcast to emitMessage()? Unknown message type: $message"), messageType)
        }
    }

    private fun emitMessageNotUnderstood(eventType: String?, jsonString: String) {
        customProtocolListeners
                .forEach { listener: CustomProtocolListener ->
                    listener.onMessageNotUnderstood(eventType, jsonString)
                }
    }

    private fun getEventType(jsonString: String): String? {
        // Parses the whole text only to read event; a null parse result gives a null event, and
        // malformed JSON throws into parseCustomMessage's catch.
        val castEventType = Gson().fromJson(jsonString, CastEventType::class.java)
        return castEventType?.event
    }

    private fun parseMessage(jsonString: String, messageType: MessageType) {
        try {
            // Second parse of the same text; a null result becomes a NullPointerException so it
            // reaches listeners through emitException like a syntax error.
            Gson().fromJson(jsonString, messageType.classDef)?.also { eventMessage: Any ->
                emitMessage(eventMessage, messageType)
            } ?: throw NullPointerException("null result parsing: $jsonString")
        } catch (e: Exception) {
            emitException(e, messageType)
        }
    }

    fun addCustomProtocolListener(customProtocolListener: CustomProtocolListener) {
        customProtocolListeners.add(customProtocolListener)
    }

    fun clearListeners() {
        customProtocolListeners.clear()
    }

    /**
     * Returns the live list, not a copy, so changes through it affect dispatch.
     */
    fun getCustomProtocolListeners(): CopyOnWriteArrayList<CustomProtocolListener> {
        return customProtocolListeners
    }

    fun parseCustomMessage(jsonString: String) {
        // Stays UnknownType if getEventType throws, so that failure is reported with UnknownType.
        var messageType = MessageType.UnknownType
        try {
            val eventType = getEventType(jsonString)
            messageType = MessageType.fromString(eventType)
            when (messageType) {
                MessageType.UnknownType -> emitMessageNotUnderstood(eventType, jsonString)
                else -> parseMessage(jsonString, messageType)
            }
        } catch (e: Exception) {
            emitException(e, messageType)
        }
    }

    fun removeCustomProtocolListener(customProtocollListener: CustomProtocolListener) {
        // Removal matches by equals; an absent listener is ignored.
        customProtocolListeners.remove(customProtocollListener)
    }
}

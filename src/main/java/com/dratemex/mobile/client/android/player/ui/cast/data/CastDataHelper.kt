package com.dratemex.mobile.client.android.player.ui.cast.data

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.dratemex.mobile.client.android.player.ui.cast.data.generated.CastEventType
import com.dratemex.mobile.client.android.player.ui.cast.data.generated.castplaybackcomplete.CastPlaybackComplete
import com.dratemex.mobile.client.android.player.ui.cast.data.generated.caststatus.CastStatus
import com.dratemex.mobile.client.android.player.ui.cast.data.generated.playbackprogress.CastPlaybackProgress

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.KotlinNullPointerException

/**
 * For keeping track of custom message types, and converting them to java objects.
 * To add a new message, use the `MessageType` Enum below to add the new conversions,
 * and hook into the event listener(s).
 */
class CastDataHelper {
    /**
     * Copy-on-write lets a listener add or remove listeners while a dispatch loop is iterating.
     * Each loop works on a snapshot taken when it started.
     */
    private val listeners = CopyOnWriteArrayList<CustomProtocolListener>()

    /**
     * This returns the live list, so changes made through it affect later dispatches.
     */
    fun getCustomProtocolListeners(): CopyOnWriteArrayList<CustomProtocolListener> {
        return listeners
    }

    private fun notifyParseException(exception: RuntimeException, type: MessageType) {
        for (listener in listeners){
            listener.onMessageParseException(exception, type)
        }
    }

    /**
     * receives a parsed MessageTyped object and passes it to the listeners based on concrete type
     */
    private fun dispatchMessage(message: Any, type: MessageType) {
        // The branch fixes the static type, which selects the matching onMessage overload. A new
        // message class needs its own branch here, or it is reported as a parse exception.
        when (message){
            is CastPlaybackComplete -> for (listener in listeners) listener.onMessage(message)
            is CastStatus -> for (listener in listeners) listener.onMessage(message)
            is CastPlaybackProgress -> for (listener in listeners) listener.onMessage(message)
            else -> notifyParseException(IllegalStateException("Perhaps add new smartcast to emitMessage()? Unknown message type:$message"), type)
        }
    }

    /**
     * delegate GSON parsing to single spot
     */
    private fun parseMessage(message: String, type: MessageType) {
        try {
            val result = Gson().fromJson(message, type.classDef)
            if (result == null) {
                // This is not caught in this method. It propagates to parseCustomMessage, which
                // reports it through onMessageParseException.
                throw KotlinNullPointerException("null result parsing: $message")
            }
            dispatchMessage(result, type)
        }
        catch (e: JsonParseException) {
            notifyParseException(e, type)
        }
    }

    /**
     * add a protocol listener that will be called if we receive json meesages
     */
    fun addCustomProtocolListener(customProtocolListener: CustomProtocolListener) {
        listeners.add(customProtocolListener)
    }

    fun clearListeners(): Unit {
        listeners.clear()
    }

    /**
     * Called when a message has been received from the cast device.
     * eventually will parse the json message and pass tot listeners the typed form
     */
    fun parseCustomMessage(jsonString: String) {
        // This starts as UnknownType so the catch blocks still have a type to report if the first
        // parse fails.
        var messageType: MessageType = MessageType.UnknownType
        try {
            // Gson returns null for empty input, so eventType becomes null and the message goes to
            // onMessageNotUnderstood with a null type.
            val result = Gson().fromJson(jsonString, CastEventType::class.java)
            val eventType = result?.event
            messageType = MessageType.fromString(eventType)
            when (messageType) {
                MessageType.UnknownType -> {
                    for (listener in listeners) {
                        listener.onMessageNotUnderstood(eventType, jsonString)
                    }
                }
                else -> {
                    // The full string is parsed a second time into the class for the detected
                    // type.
                    parseMessage(jsonString, messageType)
                }
            }

        }
        catch (e: JsonParseException) {
            notifyParseException(e, messageType)
        }
        catch (e: KotlinNullPointerException){
            notifyParseException(e, messageType)
        }

    }

    /**
     * remove a protocol listener.  Useful if you want to have multiple listeners and need to remove
     * one at certain time.
     */
    fun removeCustomProtocolListener(customProtocollListener: CustomProtocolListener) {
        listeners.remove(customProtocollListener)
    }

    /**
     * supported message types
     */
    enum class MessageType (val type:String, val classDef: Class<*>) {
        /**
         * Any is the target type, so the parsed result matches no branch in dispatchMessage. A
         * "cast-error" message therefore ends up in onMessageParseException.
         */
        CastErrorType("cast-error", Any::class.java) ,
        CastPlaybackCompleteType("cast-playback-complete", CastPlaybackComplete::class.java) ,
        CastPlaybackProgressType("cast-playback-progress", CastPlaybackProgress::class.java) ,
        CastStatusType("query-status-res", CastStatus::class.java) ,
        UnknownType("", Any::class.java),
        ;

        companion object {
            /**
             * associateBy keeps the last entry for a repeated key, so every type string must be
             * unique.
             */
            private val map = values().associateBy(MessageType::type)
            /**
             * Both null and any unlisted string give UnknownType. An event of "" also maps to
             * UnknownType, through its own entry.
             */
            fun fromString(type: String?) = map[type] ?: UnknownType
        }
    }

    /**
     * defines the API for the custom protocol channel
     */
    interface CustomProtocolListener {
        /**
         * Every method has an empty default, so a listener overrides only the events it needs.
         */
        fun onMessageParseException(exception: Exception, messageType:MessageType) { }
        fun onMessageNotUnderstood(eventType:String?, jsonString: String){ } //eventType can be null if packet has invalid json
        fun onMessage(message: CastPlaybackComplete) { }
        fun onMessage(message: CastStatus) { }
        fun onMessage(message: CastPlaybackProgress){ }
    }

    companion object

}

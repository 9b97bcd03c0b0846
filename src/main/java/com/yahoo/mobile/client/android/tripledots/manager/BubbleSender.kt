/*
 * Sends chat messages: each one is stamped with the current user as sender and with the send time,
 * validated, shown at once as a SENDING bubble through messageDataSource, sent through repository,
 * and then marked SENT or FAILED. sendMessage, sendMessages and sendImage first send any attached
 * bubble and keep _postingMessageBubble true while they run; sendMessage and sendImage also take
 * the pending reply target. That reply target is stored in _repliedMessage by reply() and used up
 * by the next single send. Video takes two calls: sendUploadingVideoBubble shows a placeholder
 * while the upload runs, and sendVideoBubble later sends the uploaded result.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.exception.BlockedChannelException
import com.yahoo.mobile.client.android.tripledots.exception.NullOrEmptyMessageIdException
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ValidateMessageResult
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.TDSVideo
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.now

class BubbleSender(
    private val repository: ChannelRepository,
    private val messageDataSource: MessageDataSource,
    private val isValidMessage: suspend (TDSMessage, Boolean) -> ValidateMessageResult,
    private val isChannelBlocked: suspend () -> Boolean,
    private val onMessageAppended: () -> Unit,
    private val onMessageSent: (TDSMessage) -> Unit,
    private val mediaUploader: MediaUploader,
    private val uploadVideoBubbleManager: UploadVideoBubbleManager
) {
    /**
     * True while sendImage, sendMessage or sendMessages is running; every one of them resets it to
     * false in a finally block, so it cannot stay stuck after an exception.
     */
    private val _postingMessageBubble = MutableLiveData<Boolean>()
    /**
     * Pending reply target: reply() sets it, clearRepliedMessage() drops it, and
     * pullRepliedMessage() reads and clears it; sendMessages never reads it.
     */
    private val _repliedMessage = MutableLiveData<ReplyMessageViewUiSpec?>()
    /**
     * Read-only view of the same holder, so observers see every change made through
     * _repliedMessage.
     */
    val repliedMessage = _repliedMessage as LiveData<ReplyMessageViewUiSpec?>

    /**
     * The busy resource is registered only in functional test runs; it counts as busy while
     * _postingMessageBubble is true, under the name in TAG.
     */
    init {
        if (Constants.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register(::_postingMessageBubble.name).busyOn(_postingMessageBubble, true)
            }
        }
    }

    /**
     * The status is set to SENDING before the append, so the list never shows this bubble without
     * a status; onMessageAppended then lets the owner react to the new row.
     */
    private fun appendSendingBubble(bubble: MessageBubble, channel: TDSChannel) {
        bubble.sendingStatus = MessageBubble.SendingStatus.SENDING
        messageDataSource.appendMessageBubble(channel, bubble)
        onMessageAppended.invoke()
    }

    private fun appendSendingMessage(message: TDSMessage, channel: TDSChannel): MessageBubble {
        val bubble = MessageBubble(message, MessageBubble.SendingStatus.SENDING)
        appendSendingBubble(bubble, channel)
        return bubble
    }

    /**
     * Checks the block, stamps the sender and shows the message as sending, but never sends it to
     * the repository; the returned bubble has to be sent later.
     */
    suspend fun appendPendingStyleableMessage(
        channel: TDSChannel,
        message: TDSMessage
    ): MessageBubble {
        if (isChannelBlocked.invoke()) {
            throw BlockedChannelException()
        }

        val from = UserProfileRegistry.requireRegisterId()
        message.apply {
            isSentByMe = true
            sender = from
            displaySender = sender
        }

        return appendSendingMessage(message, channel)
    }

    /**
     * Reading and clearing together means one reply target is attached to one send only.
     */
    private fun pullRepliedMessage(): ReplyMessageViewUiSpec? {
        val replyMessage = _repliedMessage.value
        _repliedMessage.value = null
        return replyMessage
    }

    /**
     * The attached bubble is sent as a copy ahead of the caller's message; it is cleared only
     * after sendBubble returns, so if that send throws, the attachment stays for the next try.
     */
    private suspend fun sendAttachedBubbleIfExists(channel: TDSChannel, channelType: TDSChannelType) {
        val attachedMessageBubble = messageDataSource.attachedMessageBubble ?: return
        sendBubble(channel, channelType, attachedMessageBubble.copy())
        messageDataSource.clearAttachedMessage()
    }

    fun clearRepliedMessage() {
        _repliedMessage.value = null
    }

    /**
     * The message id is checked before the block state, so a missing id is reported even in a
     * blocked channel; the throttle check runs before the delete request.
     */
    suspend fun recall(message: TDSMessage) {
        val messageId = message.messageId
        if (messageId.isNullOrEmpty()) {
            throw NullOrEmptyMessageIdException()
        }

        if (isChannelBlocked.invoke()) {
            throw BlockedChannelException()
        }

        repository.checkServiceThrottle(ServiceThrottleType.RecallMessage)
        repository.deleteMessage(messageId)
    }

    /**
     * A null nickname from the repository becomes an empty string in the reply spec.
     */
    suspend fun reply(message: TDSMessage) {
        if (isChannelBlocked.invoke()) {
            throw BlockedChannelException()
        }

        _repliedMessage.value = ReplyMessageViewUiSpec(
            replyMessage = message,
            nickname = repository.getNickname(message).orEmpty()
        )
    }

    suspend fun sendBubble(
        channel: TDSChannel,
        channelType: TDSChannelType,
        bubble: MessageBubble,
        replyMessageViewUiSpec: ReplyMessageViewUiSpec? = null,
        scheduledTimeToSend: Long? = null
    ) {
        // Throws IllegalArgumentException if the bubble carries no message.
        val message = requireNotNull(bubble.message)

        // An id already set on the message wins over the passed spec, so a message whose
        // replyMsgId is "a", sent with a spec for "b", still replies to "a".
        val replyMsgId = message.replyMsgId ?: replyMessageViewUiSpec?.replyMessage?.messageId
        // sendTime and timeToSend both get this single value.
        val timeToSend = now()

        message.apply {
            val from = UserProfileRegistry.requireRegisterId()
            isSentByMe = true
            sender = from
            displaySender = sender
            sendTime = timeToSend
            this.timeToSend = timeToSend
            this.replyMsgId = replyMsgId
            property = TDSEnvironment.configProvider.papiProperty
        }

        // The flag tells the validator whether the send is scheduled. An Error is thrown before
        // anything is appended, so a message that fails validation never shows in the list. A null
        // validatedMessage keeps the original content.
        val validMessage = when (val validateResult = isValidMessage(message, scheduledTimeToSend != null)) {
            is ValidateMessageResult.Success -> validateResult.message
            is ValidateMessageResult.Error -> throw validateResult.e
        }.validatedMessage
        // The original message was already changed in place above; the bubble sent here is a copy,
        // and onMessageSent later gets that original, not the server response.
        val messageToSend = bubble.copy(message = message.copy(
            content = validMessage?.content ?: message.content
        ))

        // The append sits inside try, so a throttle or send failure marks the bubble that is
        // already shown as FAILED; finally refreshes the list whatever the outcome.
        try {
            appendSendingBubble(messageToSend, channel)
            repository.checkServiceThrottle(ServiceThrottleType.SendMessage)
            val messageResponse = repository.sendMessageBubble(channelType, messageToSend, scheduledTimeToSend)
            // The server's reply replaces the local message inside the shown bubble.
            messageToSend.message = messageResponse
            messageToSend.sendingStatus = MessageBubble.SendingStatus.SENT

            onMessageSent.invoke(message)
            // The reply spec is attached to the bubble only after a successful send.
            if (replyMessageViewUiSpec != null) {
                messageToSend.replyMessageViewUiSpec = replyMessageViewUiSpec
            }
        } catch (t: Throwable) {
            messageToSend.sendingStatus = MessageBubble.SendingStatus.FAILED
            throw t
        } finally {
            messageDataSource.notifyDataSetChanged("postMessageBubble().finally")
        }
    }

    /**
     * Every bubble gets the same sender and timestamp and is validated inside map, so one invalid
     * message throws before any bubble is shown or sent; replyMsgId is not set here. All bubbles
     * go out in one repository call.
     */
    suspend fun sendBubbles(
        channel: TDSChannel,
        channelType: TDSChannelType,
        bubbles: List<MessageBubble>,
        scheduledTimeToSend: Long? = null
    ) {
        val timeToSend = now()
        val from = UserProfileRegistry.requireRegisterId()

        val messagesToSend = bubbles.map { bubble ->
            val message = requireNotNull(bubble.message)

            message.apply {
                isSentByMe = true
                sender = from
                displaySender = from
                sendTime = timeToSend
                this.timeToSend = timeToSend
                property = TDSEnvironment.configProvider.papiProperty
            }

            val validMessage = when (val validateResult = isValidMessage(message, scheduledTimeToSend != null)) {
                is ValidateMessageResult.Success -> validateResult.message
                is ValidateMessageResult.Error -> throw validateResult.e
            }.validatedMessage
            bubble.copy(message = message.copy(
                content = validMessage?.content ?: message.content
            ))
        }

        try {
            // A scheduled batch is not shown in the list, and its statuses and onMessageSent are
            // never touched.
            if (scheduledTimeToSend == null) {
                messagesToSend.forEach { appendSendingBubble(it, channel) }
            }
            repository.checkServiceThrottle(ServiceThrottleType.SendMessage)
            val messageResponse = repository.sendMessageBubbles(channelType, messagesToSend, scheduledTimeToSend)

            if (scheduledTimeToSend == null) {
                messagesToSend.forEach { messageToSend ->
                    messageToSend.sendingStatus = MessageBubble.SendingStatus.SENT
                }
                // onMessageSent receives each server response here, while sendBubble passes the
                // local message.
                messageDataSource.distinctMessageBubbles()
                messageResponse.forEach(onMessageSent::invoke)
            }
        } catch (t: Throwable) {
            // Only bubbles that were appended, which means unscheduled ones, are marked FAILED.
            if (scheduledTimeToSend == null) {
                messagesToSend.forEach { bubble -> bubble.sendingStatus = MessageBubble.SendingStatus.FAILED }
            }
            throw t
        } finally {
            messageDataSource.notifyDataSetChanged("postMessageBubbles().finally")
        }
    }

    /**
     * The bubble is removed from the list first because sendBubble appends a new copy; without
     * that step the image would be shown twice.
     */
    suspend fun sendImage(channel: TDSChannel, channelType: TDSChannelType, bubble: MessageBubble) {
        try {
            _postingMessageBubble.value = true
            sendAttachedBubbleIfExists(channel, channelType)

            messageDataSource.removeMessageBubble(bubble)
            messageDataSource.notifyItemChanged("sendImage")

            val replyMessage = pullRepliedMessage()
            sendBubble(channel, channelType, bubble, replyMessage)
        } finally {
            _postingMessageBubble.value = false
        }
    }

    suspend fun sendMessage(
        channel: TDSChannel,
        channelType: TDSChannelType,
        message: TDSMessage,
        scheduledTimeToSend: Long? = null
    ) {
        // On failure the list is refreshed once more before the exception is passed on to the
        // caller.
        try {
            _postingMessageBubble.value = true
            sendAttachedBubbleIfExists(channel, channelType)

            val bubble = MessageBubble(message)
            val replyMessage = pullRepliedMessage()
            sendBubble(channel, channelType, bubble, replyMessage, scheduledTimeToSend)
        } catch (t: Throwable) {
            messageDataSource.notifyDataSetChanged("postMessage.failed")
            throw t
        } finally {
            _postingMessageBubble.value = false
        }
    }

    suspend fun sendMessages(
        channel: TDSChannel,
        channelType: TDSChannelType,
        messages: List<TDSMessage>,
        scheduledTimeToSend: Long? = null
    ) {
        // Unlike sendMessage, any pending reply target is left in place for a later send.
        try {
            _postingMessageBubble.value = true
            sendAttachedBubbleIfExists(channel, channelType)

            val bubbles = messages.map(::MessageBubble)
            sendBubbles(channel, channelType, bubbles, scheduledTimeToSend)
        } catch (t: Throwable) {
            messageDataSource.notifyDataSetChanged("postMessage.failed")
            throw t
        } finally {
            _postingMessageBubble.value = false
        }
    }

    /**
     * Starts the upload and shows a placeholder video message that has no source yet, using only
     * the local thumbnail. The bubble is registered with uploadVideoBubbleManager under its upload
     * task, and the returned updater lets the caller follow and drive that upload. A channel with
     * no type is uploaded as UNKNOWN.
     */
    suspend fun sendUploadingVideoBubble(
        channel: TDSChannel,
        videoUri: Uri,
        validationCallback: TDSCallback<Uri>
    ): MediaUploader.UploadStateUpdater {
        if (isChannelBlocked()) {
            throw BlockedChannelException()
        }

        val from = UserProfileRegistry.requireRegisterId()

        val uploadVideoTask = mediaUploader.upload(
            videoUri, MediaUploader.MediaType.Video, channel.type ?: TDSChannelType.UNKNOWN)
        val uploadStateUpdater = MediaUploader.UploadStateUpdater(uploadVideoTask, validationCallback)
        val messageToShow = TDSMessageContentVideo(null, TDSVideo(null, null, null), null, null).apply {
            localThumbnailPath = uploadStateUpdater.localThumbnailPath
        }

        val message = messageToShow.createMessage().apply {
            isSentByMe = true
            sender = from
            displaySender = from
        }

        val messageToShowBubble = appendSendingMessage(message, channel)
        uploadVideoBubbleManager.addUploadingBubble(uploadVideoTask, messageToShowBubble)
        return uploadStateUpdater
    }

    suspend fun sendVideoBubble(
        channel: TDSChannel,
        channelType: TDSChannelType,
        bubble: MessageBubble,
        result: PixelFrameVideoUploadResult
    ) {
        // Resized versions stay null if the result has none.
        val resizeVideos = result.resizeVideos?.map { resizeVideo -> resizeVideo.toTDSVideo() }
        val message = TDSMessageContentVideo(
            pixelframeId = result.id,
            src = TDSVideo(result.url, result.width, result.height),
            resizeVideos = resizeVideos,
            thumbnail = result.thumbnail?.toTDSVideoThumbnail()
        )
        // The bubble's message is swapped for the real upload result before the old bubble is
        // removed; sendBubble then appends the sent copy.
        bubble.message = message.createMessage()

        messageDataSource.removeMessageBubble(bubble)
        messageDataSource.notifyItemChanged("sendVideoBubble")
        sendBubble(channel, channelType, bubble)
    }

    companion object {
        /**
         * Also used as the busy resource name in functional tests.
         */
        private const val TAG = "BubbleSender"
    }
}

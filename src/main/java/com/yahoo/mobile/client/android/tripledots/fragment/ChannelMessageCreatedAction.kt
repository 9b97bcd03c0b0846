/*
 * Validates a message from the bubble editor and, only when validation succeeds, closes the editor
 * and hands the message back to the channel screen. invoke asks the fragment's view model to
 * validate the message. On an Error result it shows an error toast and stops. On any other
 * non-Success result it stops without a toast. On success it pops the navigation back stack to the
 * draft editor, gives any video content to the owner callback, and publishes the update position
 * and message as a fragment result.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.ViewGroup

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ValidateMessageResult
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.getFirstError
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.toScheduledMessageValidationData
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult

internal class ChannelMessageCreatedAction(
    private val fragment: ChannelFragment,
    private val event: TDSBubbleEditorFragment.OnMessageCreatedEvent,
    private val owner: ChannelFragmentEditorMessageCallback,
) {
    suspend operator fun invoke() {
        val validation = fragment.viewModel.validateMessage(
            event.message.toScheduledMessageValidationData(),
            true,
        )

        // A result that is neither Success nor Error skips the toast block and ends at the return
        // below.
        if (validation !is ValidateMessageResult.Success) {
            if (validation is ValidateMessageResult.Error) {
                val innerError = validation.e.getFirstError()
                val errorCode = validation.e.getFirstErrorCode()

                // For an invalid link, the error code's own message is preferred, and the generic
                // invalid-link string is used only when that message is null.
                if (errorCode == TDSErrorCode.IM_MESSAGE_CONTAINS_INVALID_LINK) {

                    val message = errorCode.message ?: string(R.string.tds_invalid_link)
                    TDSEnvironment.showToast(
                        TDSToastType.ERROR,
                        message,
                        fragment.view as ViewGroup,
                    )
                    return
                } else if (errorCode == TDSErrorCode.IM_MESSAGE_CONTAIN_BADWORD &&
                    innerError != null &&
                    innerError.detail?.isNotEmpty() == true
                ) {
                    // The guard above ensures detail is non-null and non-empty, so index 0 exists.
                    // Only the first offending value is shown, and a null invalidValue becomes an
                    // empty placeholder.
                    val detail = innerError.detail!![0]

                    val messageText = string(
                        R.string.tds_bad_word_text,
                        detail.invalidValue ?: "",
                    )
                    TDSEnvironment.showToast(
                        TDSToastType.ERROR,
                        messageText,
                        fragment.view as ViewGroup,
                    )
                    return
                }

                // This generic toast covers a bad-word error with no detail and every other error
                // code.
                val messageText = string(R.string.tds_invalid_text)
                TDSEnvironment.showToast(
                    TDSToastType.ERROR,
                    messageText,
                    fragment.view as ViewGroup,
                )
            }
            return
        }

        // This point is reached only after a Success result.
        fragment.findNavController().popBackStack("DraftBubbleEditorFragment")

        event.message.content.let {
            if (it is TDSMessageContentVideo) {
                owner.handleVideoMessage(it)
            }
        }

        // The key joins the fragment's requestKeyPrefix with this suffix, so a listener must
        // register the same combined key to receive the draft.
        fragment.setFragmentResult(
            fragment.requestKeyPrefix + "REQUEST_KEY_CREATE_DRAFT_MESSAGE",
            DraftBubbleEditorFragment.CreateDraftMessageResultArgs().apply {
                updatePosition = event.updatePosition
                message = event.message
            }.bundle,
        )
    }
}

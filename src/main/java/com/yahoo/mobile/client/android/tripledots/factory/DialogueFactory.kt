/*
 * Shows confirmation and notice dialogs built with the Dialogue library, and turns each one into a
 * suspending call that gives back the user's choice. Every dialog method starts from
 * createDialogueBuilder and adds its own title, an optional subtitle and the button texts. It then
 * registers two callbacks that share one continuation: a cancel listener that resumes false (Unit
 * for the warning-only dialog), and a SimpleDialogueGroupActionButtonClickListener subclass for
 * the buttons. The dialog is shown in the caller's FragmentManager under a fixed tag. Because a
 * continuation may be resumed only once, each way of closing a dialog is arranged to reach exactly
 * one resume call.
 */
package com.yahoo.mobile.client.android.tripledots.factory

import android.app.Dialog
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.libs.mango.Dialogue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.utils.ThemedContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds no state, so one instance can serve any number of calls. Each call builds and shows a new
 * dialog, and the only link between that dialog and its caller is the continuation captured by
 * that call's lambdas.
 */
class DialogueFactory {

    /**
     * Returns true when the positive button is pressed, and false when the dialog is cancelled.
     */
    suspend fun confirmC2cNicknameEdit(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        // The caller suspends until a button handler or cancel listener resumes this continuation.
        // The positive handler resumes true and the cancel listener resumes false.
        return suspendCoroutine { cont ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_c2c_profile_nickname_edit_title))
                .setSubtitle(string(R.string.tds_c2c_profile_nickname_edit_content))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { cont.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // A tap on OK runs onPositiveButtonClicked, then resume(true), then dismiss(),
                    // and confirmC2cNicknameEdit returns true. The cancel listener is not involved
                    // on this path, so true is the only value delivered.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        cont.resume(true)
                        dialog?.dismiss()
                    }

                    // Tracing Cancel: cancel() hands off to the listener registered by
                    // setOnCancelListener, which resumes false. The call then returns false, the
                    // same result as cancelling the dialog any other way.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        // Only cancel() runs here. It reaches the cancel listener, which resumes
                        // with false, so this path calls no resume itself.
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "confirmC2cNicknameEdit")
        }
    }

    /**
     * Returns true for the confirm button and false for the abort button. Any other cancel
     * returns false through the cancel listener.
     */
    suspend fun confirmC2cIntroductionEdit(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        // The confirm and abort labels come from strings used only for introduction editing, where
        // most neighbours use the generic OK and Cancel texts. The tag passed to show matches the
        // method name.
        return suspendCoroutine { cont ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_c2c_profile_introduction_edit_title))
                .setSubtitle(string(R.string.tds_c2c_profile_introduction_edit_content))
                .setPositiveButtonText(string(R.string.tds_c2c_profile_introduction_edit_confirm))
                .setNegativeButtonText(string(R.string.tds_c2c_profile_introduction_edit_abort))
                .setOnCancelListener { cont.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // Resumes before dismiss, and only dismiss follows. Unlike cancel(), that does
                    // not reach the cancel listener, so this tap yields true once.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        cont.resume(true)
                        dialog?.dismiss()
                    }

                    // Here the negative button resumes false directly. It dismisses rather than
                    // cancels, so the cancel listener cannot reach a second resume.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        // Resume before dismissing, so the caller receives false right away.
                        cont.resume(false)
                        // Calling cancel() here after the resume above would also fire the cancel
                        // listener and resume a second time, which a suspendCoroutine continuation
                        // rejects with IllegalStateException.
                        dialog?.dismiss()
                    }
                })
                .build()
                .show(childFragmentManager, "confirmC2cIntroductionEdit")
        }
    }

    /**
     * Asks before a hide is undone on a message. OK yields true, and Cancel or any other cancel
     * yields false. The wiring matches confirmC2cNicknameEdit; only the strings and the tag
     * differ.
     */
    suspend fun confirmCancelHideMessage(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { continuation ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_cancel_hide_message_confirm_dialog_title))
                .setSubtitle(string(R.string.tds_cancel_hide_message_confirm_dialog_description))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { continuation.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // Resume happens first and dismiss second. Swapping them would still resume
                    // only once, because dismiss is not a cancel, but the caller would then wait
                    // for the teardown before getting true.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        continuation.resume(true)
                        dialog?.dismiss()
                    }

                    // Routing Cancel through cancel() keeps one false path. The cancel listener
                    // resumes once whether the user taps Cancel or the dialog is cancelled another
                    // way, so this handler needs no resume of its own.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "confirmCancelHideMessage")
        }
    }

    /**
     * Same shape as confirmC2cNicknameEdit. The positive button resumes true, any cancel false.
     */
    suspend fun confirmC2cPhotoEdit(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        // The lambda parameter is named cont here and continuation in some other methods; the
        // behaviour is the same, since each name only refers to this call's continuation.
        return suspendCoroutine { cont ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_c2c_profile_photo_edit_title))
                .setSubtitle(string(R.string.tds_c2c_profile_photo_edit_content))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { cont.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        cont.resume(true)
                        dialog?.dismiss()
                    }

                    // Only cancel() runs, so a tap on Cancel returns false through the single
                    // cancel listener.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "confirmC2cPhotoEdit")
        }
    }

    /**
     * Returns true only when OK is tapped. A tap on Cancel runs cancel(), the listener resumes
     * false and the caller receives false. Shown under the tag "ConfirmDeleteFriendDialog", which
     * follows the Dialog-suffix style rather than the method name.
     */
    suspend fun confirmDeleteFriend(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { continuation ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_c2c_profile_delete_friend_dialog_title))
                .setSubtitle(string(R.string.tds_c2c_profile_delete_friend_dialog_content))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { continuation.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // true is delivered here and nowhere else in this method.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        continuation.resume(true)
                        dialog?.dismiss()
                    }

                    // Delegates to the cancel listener so that Cancel and any other cancel share
                    // the same false result.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "ConfirmDeleteFriendDialog")
        }
    }

    /**
     * Uses the hide-message strings; the counterpart confirmCancelHideMessage asks about undoing a
     * hide. OK resumes true, and every other close resumes false through the cancel listener.
     */
    suspend fun confirmHideMessage(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { continuation ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_hide_message_confirm_dialog_title))
                .setSubtitle(string(R.string.tds_hide_message_confirm_dialog_description))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { continuation.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // Resuming true and then dismissing gives one resume for this tap.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        continuation.resume(true)
                        dialog?.dismiss()
                    }

                    // cancel() rather than dismiss() is what turns Cancel into false; a plain
                    // dismiss here would close the dialog without resuming, and the caller would
                    // stay suspended.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "confirmHideMessage")
        }
    }

    /**
     * Asks before the scheduled time picker is left. It returns true for OK and false otherwise.
     * The fragment tag "ConfirmExitScheduledTimePickerDialog" differs in style from the camelCase
     * tags used by several other methods.
     */
    suspend fun confirmExitScheduledTimePicker(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { continuation ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_schedule_time_picker_confirm_title))
                .setSubtitle(string(R.string.tds_schedule_time_picker_confirm_content))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { continuation.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // This is the sole true path.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        continuation.resume(true)
                        dialog?.dismiss()
                    }

                    // Falls through to the cancel listener for false.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "ConfirmExitScheduledTimePickerDialog")
        }
    }

    /**
     * Uses its own confirm strings for the buttons. The positive button resumes true, any cancel false.
     * The fragment tag "confirmCancelEdit" differs from the method name.
     */
    suspend fun confirmEditCancel(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        // The confirm strings for the positive and negative labels come from the profile confirm
        // set rather than the generic OK and Cancel.
        return suspendCoroutine { cont ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_c2c_profile_confirm_title))
                .setSubtitle(string(R.string.tds_c2c_profile_confirm_content))
                .setPositiveButtonText(string(R.string.tds_c2c_profile_confirm_content_positive))
                .setNegativeButtonText(string(R.string.tds_c2c_profile_confirm_content_negative))
                .setOnCancelListener { cont.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        cont.resume(true)
                        dialog?.dismiss()
                    }

                    // Even with custom labels, the negative button still reaches false only
                    // through cancel() and the listener, not through a resume of its own.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "confirmCancelEdit")
        }
    }

    /**
     * Asks before the draft bubble is closed. A tap on OK returns true; Cancel, or cancelling the
     * dialog in another way, returns false.
     */
    suspend fun confirmDraftBubbleClosed(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { continuation ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_draft_bubble_close_confirm_title))
                .setSubtitle(string(R.string.tds_draft_bubble_close_confirm_content))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { continuation.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // The only resume with true for the draft-close dialog.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        continuation.resume(true)
                        dialog?.dismiss()
                    }

                    // cancel() sends Cancel to the listener registered above.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "ConfirmDraftBubbleClosedDialog")
        }
    }

    /**
     * Same wiring as confirmDraftBubbleClosed with the remove-bubble strings and its own tag. A
     * tap on OK resolves to true; every other close resolves to false.
     */
    suspend fun confirmDraftBubbleRemoved(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { continuation ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_draft_bubble_remove_bubble_confirm_title))
                .setSubtitle(string(R.string.tds_draft_bubble_remove_bubble_confirm_content))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { continuation.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // Resume before dismiss, as in every positive handler in this class.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        continuation.resume(true)
                        dialog?.dismiss()
                    }

                    // Any false result for the remove dialog comes from the cancel listener
                    // reached here.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "ConfirmDraftBubbleRemovedDialog")
        }
    }

    /**
     * Asks before a block is deleted in the carousel message card editor. The result follows the
     * shared shape: true for OK, false through the cancel listener for anything else.
     */
    suspend fun confirmCarouselMessageBlockDeleted(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { continuation ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_carousel_message_card_editor_confirm_delete_title))
                .setSubtitle(string(R.string.tds_carousel_message_card_editor_confirm_delete_content))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { continuation.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // Delivers true once and then dismisses.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        continuation.resume(true)
                        dialog?.dismiss()
                    }

                    // cancel() gives the same false as cancelling without the buttons.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "ConfirmCarouselMessageBlockDeletedDialog")
        }
    }

    /**
     * No subtitle is set, so only the title and the two buttons are shown. OK returns true, and
     * Cancel or any other cancel returns false.
     */
    suspend fun confirmReportAbuse(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { continuation ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_message_bubble_popup_window_report_abuse_confirm_dialog_title))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { continuation.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // The single true path of the report-abuse dialog.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        continuation.resume(true)
                        dialog?.dismiss()
                    }

                    // Cancel becomes false by way of the cancel listener.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "ConfirmReportAbuseDialog")
        }
    }

    /**
     * No subtitle is set. The positive button resumes the continuation with true, and any cancel
     * resumes it with false.
     */
    suspend fun confirmRemoveTag(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { cont ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_c2c_profile_settings_custom_tag_remove))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { cont.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // Resumes true, then closes without cancelling.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        cont.resume(true)
                        dialog?.dismiss()
                    }

                    // cancel() routes this tap to the listener, which resumes false once.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "confirmRemoveTag")
        }
    }

    /**
     * Uses the pending bubble delete strings to ask before a scheduled bubble is cancelled. OK
     * yields true, any cancel yields false.
     */
    suspend fun confirmCancelScheduledBubble(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { cont ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_pending_bubble_delete_confirm_title))
                .setSubtitle(string(R.string.tds_pending_bubble_delete_confirm_content))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { cont.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // The only true path here.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        cont.resume(true)
                        dialog?.dismiss()
                    }

                    // Reaches false through the cancel listener.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "ConfirmCancelScheduledBubbleDialog")
        }
    }

    /**
     * The title and subTitle come from the caller and are passed to the builder as given, with no
     * resource lookup. Only the button labels come from resources. An empty string is forwarded
     * unchanged like any other value.
     */
    suspend fun confirmLeaveChannel(themedContext: ThemedContext, childFragmentManager: FragmentManager, title: String, subTitle: String): Boolean {
        return suspendCoroutine { cont ->
            createDialogueBuilder(themedContext)
                .setTitle(title)
                .setSubtitle(subTitle)
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { cont.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // true is delivered here alone, whatever text the caller supplied.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        cont.resume(true)
                        dialog?.dismiss()
                    }

                    // cancel() hands Cancel to the listener for false.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "ConfirmLeaveChannelDialog")
        }
    }

    /**
     * The title and subtitle use the coupon bubble editor confirm strings. The result follows the
     * shared pattern: OK gives true, and anything else gives false through the cancel listener.
     */
    suspend fun confirmScheduledMessage(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { cont ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_biz_connect_coupon_bubble_editor_confirm_dialog_title))
                .setSubtitle(string(R.string.tds_biz_connect_coupon_bubble_editor_confirm_dialog_description))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { cont.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // Resume with true before the dialog is dismissed.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        cont.resume(true)
                        dialog?.dismiss()
                    }

                    // False arrives through the cancel listener reached by cancel().
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "ConfirmScheduledMessageDialog")
        }
    }

    /**
     * Asks before the carousel message title editor is left. It returns true on OK and false on
     * every other close.
     */
    suspend fun confirmExitCarouselMessageTitle(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { continuation ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_carousel_message_title_editor_confirm_exit_title))
                .setSubtitle(string(R.string.tds_carousel_message_title_editor_confirm_exit_content))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setOnCancelListener { continuation.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // The sole true path of this dialog.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        continuation.resume(true)
                        dialog?.dismiss()
                    }

                    // Routes Cancel into the single false path.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "ConfirmExitCarouselMessageTitleDialog")
        }
    }

    /**
     * The positive label comes from a block-specific string. setOnCancelListener is chained after
     * the button listener here. Both are set on the builder before build() and show(), so the
     * results match the methods that register them in the other order.
     */
    suspend fun confirmBlockChannel(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { cont ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_channel_block_confirm_dialog_title))
                .setSubtitle(string(R.string.tds_channel_block_confirm_dialog_subtitle))
                .setPositiveButtonText(string(R.string.tds_channel_block_confirm_dialog_positive_button))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // Resumes true and dismisses; dismissing does not trigger the false listener.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        cont.resume(true)
                        dialog?.dismiss()
                    }

                    // cancel() reaches the listener registered further down the chain, which
                    // resumes false.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .setOnCancelListener { cont.resume(false) }
                .build()
                .show(childFragmentManager, "ConfirmBlockDialog")
        }
    }

    /**
     * Mirrors confirmBlockChannel with the unblock strings and the tag "ConfirmUnblockDialog". OK
     * returns true; Cancel and any other cancel return false.
     */
    suspend fun confirmUnblockChannel(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { cont ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_channel_unblock_confirm_dialog_title))
                .setSubtitle(string(R.string.tds_channel_unblock_confirm_dialog_subtitle))
                .setPositiveButtonText(string(R.string.tds_channel_unblock_confirm_dialog_positive_button))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // The only true path for unblocking.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        cont.resume(true)
                        dialog?.dismiss()
                    }

                    // Sends Cancel to the cancel listener chained below.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .setOnCancelListener { cont.resume(false) }
                .build()
                .show(childFragmentManager, "ConfirmUnblockDialog")
        }
    }

    /**
     * This dialog has only a positive button, and the base class supplies no-op negative and
     * neutral handlers. The positive button resumes true, and any cancel resumes false.
     */
    suspend fun confirmGotBlocked(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        // No negative button text is set, so false can come only from cancelling the dialog
        // without the OK button. createDialogueBuilder's setCancellable(true) keeps that possible.
        return suspendCoroutine { cont ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_channel_blocking_dialog_title))
                .setSubtitle(string(R.string.tds_channel_blocking_dialog_subtitle))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setOnCancelListener { cont.resume(false) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // Resume true before dismissing. dismiss() does not reach the cancel listener,
                    // so dismissing cannot resume a second time.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        cont.resume(true)
                        dialog?.dismiss()
                    }
                })
                .build()
                .show(childFragmentManager, "ConfirmGotBlockedDialog")
        }
    }

    /**
     * The positive label uses a hide-channel string. As in the block and unblock methods, the
     * cancel listener is chained after the button listener, and the results are the same: true for
     * the positive button, false for any cancel.
     */
    suspend fun confirmHideChannel(themedContext: ThemedContext, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { cont ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_channel_hide_channel_confirm_dialog_title))
                .setSubtitle(string(R.string.tds_channel_hide_channel_confirm_dialog_subtitle))
                .setPositiveButtonText(string(R.string.tds_channel_hide_channel_confirm_dialog_positive_button))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // true is delivered here once, before the dialog closes.
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        cont.resume(true)
                        dialog?.dismiss()
                    }

                    // cancel() leads to the listener below for false.
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .setOnCancelListener { cont.resume(false) }
                .build()
                .show(childFragmentManager, "ConfirmHideChannelDialog")
        }
    }

    /**
     * Tells that scheduled sending can't be turned off while a coupon that has not started is
     * scheduled. Only an OK button; it resumes once the dialogue is closed either way.
     */
    suspend fun showCannotTurnOffPendingMessageTitle(themedContext: ThemedContext, childFragmentManager: FragmentManager) {
        // The block is a suspendCoroutine of Unit, so the lambda resumes with Unit and the call
        // returns only once the dialog closes, with no value to inspect. The cancel listener is
        // the only resume site in this method.
        return suspendCoroutine { cont ->
            createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_pending_bubble_not_start_coupon_warning))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setOnCancelListener { cont.resume(Unit) }
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    // The OK button resumes nothing itself; cancel() hands off to the cancel
                    // listener. A tap on OK and any other cancel therefore both end in the same
                    // single resume(Unit).
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .build()
                .show(childFragmentManager, "CannotTurnOffPendingMessageDialog")
        }
    }

    /**
     * The shared starting point for every dialog here. It applies the horizontal layout,
     * cancellability and text colours, and leaves the texts and listeners to the caller. The
     * builder is returned unbuilt, so each method can keep chaining before build().
     */
    fun createDialogueBuilder(themedContext: ThemedContext): Dialogue.Builder {
        // Resolves the tdsTextLinkActive attribute against the themed context, so the button text
        // colour follows the current theme. The result is passed on as a colour resource for the
        // group action buttons.
        val textLinkColor = themedContext.value.getStyledAttrs().getColorRes(R.attr.tdsTextLinkActive)
        // 0: horizontal button layout
        return Dialogue.Builder(0)
            .setCancellable(true)
            .setTitleTextColorRes(R.color.tds_text_main)
            .setSubtitleTextColorRes(R.color.tds_text_main)
            .setGroupActionButtonTextColorRes(textLinkColor)
    }

    /**
     * Gives every Dialogue.GroupActionButtonClickListener callback an empty default, so each
     * method overrides only the buttons it shows. An empty handler resumes nothing, so a shown
     * button left at its default would never complete the suspended call.
     */
    open class SimpleDialogueGroupActionButtonClickListener : Dialogue.GroupActionButtonClickListener {
        /**
         * Methods that set a negative button text override this to cancel or resume; the default
         * stays unused in confirmGotBlocked and showCannotTurnOffPendingMessageTitle, which set no
         * negative text.
         */
        override fun onNegativeButtonClicked(dialog: Dialog?) {}
        /**
         * No method in this class sets a neutral button text or overrides this handler.
         */
        override fun onNeutralButtonClicked(dialog: Dialog?) {}
        /**
         * Every method that shows a dialog overrides this, since the positive button is the only
         * path to true, or to closing the warning-only dialog.
         */
        override fun onPositiveButtonClicked(dialog: Dialog?) {}
    }
}

/*
 * Shows a MaterialButton whose label, outline and drawable state follow a friend status, and sends
 * each click to one of four listener callbacks chosen by that status. Assigning friendStatusType
 * first refreshes the drawable state, which runs onCreateDrawableState and merges at most one
 * custom state. The text, background and stroke color lists set in init resolve against that
 * state. The setter then updates the label and stroke width. Clicks do nothing until a listener is
 * assigned.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.FriendStatusType

class C2cProfileAddFriendButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    MaterialButton(context, attrs, defStyleAttr) {

    companion object {
        private val STATE_INVITING = intArrayOf(R.attr.state_inviting)
        private val STATE_INVITED = intArrayOf(R.attr.state_invited)
        private val STATE_ACCEPTED = intArrayOf(R.attr.state_accepted)
    }

    /**
     * Starts at None without running the setter, and assigning None again returns early, so the
     * layout's own text stays until a different status is set.
     */
    var friendStatusType: FriendStatusType? = FriendStatusType.None
        set(value) {
            if (field == value) return

            field = value

            // Must run so the color lists from init pick up the new custom state. A null status
            // clears the custom state but keeps the previous text and stroke.
            refreshDrawableState()

            value?.let {
                updateText(it)
                updateStroke(it)
            }
        }

    private fun updateStroke(status: FriendStatusType) {
        // Only Inviting gets a 2dp outline; every other status sets the width to 0, so the stroke
        // color is never drawn for it.
        strokeWidth = when (status) {
            FriendStatusType.Inviting -> 2.dpInt
            else -> {
                0
            }
        }
    }

    private fun updateText(status: FriendStatusType) {
        text = when (status) {
            FriendStatusType.Inviting -> string(R.string.tds_c2c_profile_cancel_friend_request)
            FriendStatusType.Invited -> string(R.string.tds_c2c_profile_accept_friend_request)
            FriendStatusType.Accepted -> string(R.string.tds_c2c_profile_message)
            else -> string(R.string.tds_c2c_profile_add_friend)
        }
    }

    init {
        setTextColor(ContextCompat.getColorStateList(context, R.color.tds_c2c_profile_add_friend_button_text_color))
        setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.tds_c2c_profile_add_friend_button_tint))
        strokeColor = ContextCompat.getColorStateList(context, R.color.tds_c2c_profile_add_friend_button_stroke_color)

        setOnClickListener {
            // Reads the status at click time, so it always matches the current label; None or null
            // goes to onAddFriendClicked.
            when (friendStatusType) {
                FriendStatusType.Accepted -> listener?.onSendMessageClicked()
                FriendStatusType.Inviting -> listener?.onCancelFriendRequestClicked()
                FriendStatusType.Invited -> listener?.onAcceptFriendRequestClicked()
                else -> listener?.onAddFriendClicked()
            }
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Make sure we have space to merge our custom state when adding it
        return super.onCreateDrawableState(extraSpace + 3)
            .also {
                // None or null merges no custom state, so the color lists use their default
                // entries.
                when (friendStatusType) {
                    FriendStatusType.Inviting -> View.mergeDrawableStates(it, STATE_INVITING)

                    FriendStatusType.Invited -> View.mergeDrawableStates(it, STATE_INVITED)

                    FriendStatusType.Accepted -> View.mergeDrawableStates(it, STATE_ACCEPTED)

                    else -> {
                    }
                }
            }
    }

    var listener: EventListener? = null

    interface EventListener {
        fun onAddFriendClicked()

        fun onAcceptFriendRequestClicked()

        fun onCancelFriendRequestClicked()

        fun onSendMessageClicked()
    }
}

/*
 * Shows a MaterialButton whose label and click action come from two flags, with isInvited taking
 * priority over isFollowing. Each setter ignores unchanged values and otherwise re-derives the
 * label. Text and stroke colors come from theme attributes at construction. For example, if both
 * flags are true, the button shows the reject label and a click calls
 * onRejectFriendRequestClicked.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.R

class C2cProfileFollowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    MaterialButton(context, attrs, defStyleAttr) {

    var isFollowing = false
        set(value) {
            // Both flags start false, so the label is not set here until one of them changes.
            if (field == value) return

            field = value

            updateText()
        }

    var isInvited = false
        set(value) {
            if (field == value) return

            field = value

            updateText()
        }

    private fun updateText() {
        // The order here must match the click handler below, or the label and the action would
        // disagree.
        text = when {
            isInvited -> string(R.string.tds_c2c_profile_reject_friend_request)
            isFollowing -> string(R.string.tds_c2c_profile_unfollow)
            else -> string(R.string.tds_c2c_profile_follow)
        }
    }

    init {
        val styledAttrs = context.styledAttrs

        setTextColor(styledAttrs.getColor(R.attr.tdsSecondary1ButtonTextActive))

        // Wraps one theme color in a single-state list, so the outline does not change with
        // pressed or other states.
        strokeColor = ColorStateList.valueOf(
            styledAttrs.getColor(R.attr.tdsSecondary1ButtonBorderActive)
        )

        setOnClickListener {
            when {
                isInvited -> listener?.onRejectFriendRequestClicked()

                isFollowing -> listener?.onUnfollowClicked()

                else -> listener?.onFollowClicked()
            }
        }
    }

    var listener: EventListener? = null

    interface EventListener {
        fun onRejectFriendRequestClicked()
        fun onUnfollowClicked()
        fun onFollowClicked()
    }
}

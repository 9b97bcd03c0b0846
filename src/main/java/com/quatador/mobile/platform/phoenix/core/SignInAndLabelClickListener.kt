/*
 * Handles two kinds of click, chosen by actionType, over four untyped arguments. Type 0 dismisses
 * a dialog, logs a sign-in start with a string map, and builds a sign-in intent with a login hint
 * and the device id as a query parameter. It then starts that intent for a result from the given
 * activity. Any other value toggles a shared selection flag for a user label, updates the label's
 * views, and tells the listener whether the label was added or removed.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.yahoo.canvass.stream.data.entity.label.ComposeUserLabel
import com.yahoo.canvass.stream.ui.view.adapter.ComposeUserLabelsAdapter
import com.yahoo.canvass.stream.ui.view.listener.OnUserLabelSelectedListener
import kotlin.jvm.internal.Ref

class SignInAndLabelClickListener(val actionType: Int, val firstArg: Any, val secondArg: Any, val thirdArg: Any, val fourthArg: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                (firstArg as Dialog).dismiss()
                AnalyticsTracker.getInstance().logEvent(
                    "phnx_sign_in_start",
                    secondArg as Map<String, String>
                )
                val activity = thirdArg as Activity
                val signIn = Auth.SignIn()
                // fourthArg must be a String, and it becomes the login hint for the sign-in
                // screen.
                signIn.setLoginHint(fourthArg as String)
                val deviceId = GlobalUtils.DeviceInfoUtils.getDeviceId(activity.applicationContext)
                val customQueryParams: MutableMap<String, String> = LinkedHashMap()
                // A LinkedHashMap keeps insertion order, so the custom parameters are added in the
                // order they are put.
                customQueryParams["xphxattr"] = deviceId
                val intent = signIn.setCustomQueryParams(customQueryParams).buildSignIn(activity)
                // This extra tags the sign-in as started from manage accounts.
                intent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "manage_accounts")
                // The result comes back to this activity's onActivityResult with request code
                // 9000.
                activity.startActivityForResult(intent, 9000)
            }
            else -> {
                // The BooleanRef lives outside this listener, so its value persists between
                // clicks. For example, if it starts false, the first click makes it true and adds
                // the label, and the next click makes it false and removes it.
                val selected = firstArg as Ref.BooleanRef
                val holder = secondArg as ComposeUserLabelsAdapter.UserLabelViewHolder
                val listener = thirdArg as OnUserLabelSelectedListener
                val userLabel = fourthArg as ComposeUserLabel
                // Toggle the selection and reflect it on the label's views
                selected.element = !selected.element
                // The container, icon and text all take the same selected state, so the label's
                // parts stay in step.
                holder.labelContainer.isSelected = selected.element
                holder.labelIcon.isSelected = selected.element
                holder.labelText.isSelected = selected.element
                if (selected.element) {
                    listener.onUserLabelAdded(userLabel)
                } else {
                    listener.onUserLabelRemoved(userLabel)
                }
            }
        }
    }
}

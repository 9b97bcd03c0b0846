/*
 * Sends a click to one of several unrelated targets, picked by the integer type fixed at
 * construction. The target is cast to the class that type expects only when the click arrives, so
 * a wrong type and target pair throws ClassCastException at that point rather than when the
 * listener is built.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View
import com.valsatec.android.podcast.core.utils.view.PCTDefaultEmptyView
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityMessageViewModel
import com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar.NavigationBookmarkButton

class ActionClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    // type selects which kind of target the click is routed to
    override fun onClick(v: View) {
        // Any type other than 0, 1 or 2 treats target as a no-argument function.
        when (type) {
            0 -> (target as Dialog).dismiss()
            // Nothing happens when the view has no event handler.
            1 -> (target as PCTDefaultEmptyView).eventHandler?.onActionButtonClicked(v.context)
            2 -> (target as UserActivityMessageViewModel).onReplyButtonClicked()
            else -> NavigationBookmarkButton.handleClick(v, target as () -> Unit)
        }
    }
}

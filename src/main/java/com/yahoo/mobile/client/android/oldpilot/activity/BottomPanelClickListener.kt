package com.yahoo.mobile.client.android.oldpilot.activity

import android.view.View

import com.yahoo.mobile.client.android.abu.common.view.BottomFragment

/**
 * Implementation for the listener for clicking action for the bottom fragment
 * @param onOkClicked
 * @param bottomFragment
 * @param activity
 * @param onCloseClicked
 * @param onDismissed
 */
class BottomPanelClickListener(private val onOkClicked: () -> Unit, private val bottomFragment: BottomFragment, private val activity: MainActivity,
    private val onCloseClicked: () -> Unit, private val onDismissed: () -> Unit
) : BottomFragment.BottomFragmentClickListener {
    /**
     * The caller's callback runs before the dismissal, so it still sees the panel and the attached
     * container as they were.
     */
    override fun onCloseButtonClosed() {
        onCloseClicked.invoke()
        bottomFragment.dismiss()
        // The activity's attached container is hidden after the dismissal so it does not stay
        // visible, possibly empty, behind where the panel was.
        activity.attachedContainer.visibility = View.GONE
    }

    /**
     * Only the caller's callback runs here. The attached container is left as it is, unlike after
     * the close and OK buttons.
     */
    override fun onDismissed() {
        onDismissed.invoke()
    }

    /**
     * The order is the same as for close: the callback, then the dismissal, then the container is
     * hidden.
     */
    override fun onOkButtonClicked() {
        onOkClicked.invoke()
        bottomFragment.dismiss()
        activity.attachedContainer.visibility = View.GONE
    }
}

/*
 * Header entry view that shows the unseen notification count in Compose and opens the notification
 * box when clicked. setStyle feeds a LiveData that Content observes, so nothing is drawn until a
 * style has been set. The count comes from MboxHelper's LiveData and shows 0 until it has a value.
 * One platform click listener passes each click to the listeners added through addClickListener,
 * in the order they were added, and then to the default action. That action launches MboxActivity
 * for a logged-in user and asks AccountHelper to log in otherwise.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.mbox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.skin.SkinConfig.HeaderMboxEntryConfig
import com.yahoo.mobile.client.android.abu.common.skin.SkinStyleView
import java.util.LinkedHashSet

/**
 * @see MboxEntryViewContent for Compose UI
 */
class MboxEntryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle),
    SkinStyleView<HeaderMboxEntryConfig.MboxEntryStyle> {

    companion object {
        private const val IS_ENABLED = true

        // Runs the registered listeners first, then the default action
        private fun notifyClickListeners(view: MboxEntryView, noAccessOverrideView: View) {
            for (clickListener in view.onClickListeners) {
                clickListener.onClick(noAccessOverrideView)
            }
            view.defaultClickAction()
        }
    }

    private val unseenCount: LiveData<Int> = MboxHelper.getNonSeenCountLiveData()
    /**
     * LinkedHashSet keeps the order listeners were added in and ignores a listener added twice.
     */
    private val onClickListeners: MutableSet<View.OnClickListener> =
        LinkedHashSet()

    private val styleLiveData = MutableLiveData<HeaderMboxEntryConfig.MboxEntryStyle>()

    fun addClickListener(clickListener: OnClickListener) {
        onClickListeners.add(clickListener)
    }

    fun removeClickListener(clickListener: OnClickListener) {
        onClickListeners.remove(clickListener)
    }

    init {
        if (IS_ENABLED) {
            setOnClickListener {
                notifyClickListeners(this, it)
            }

        }
    }

    @Composable
    override fun Content() {
        val style = styleLiveData.observeAsState().value
        if (style == null) return // we do nothing if there is no style data

        SuperTheme {
            val count = unseenCount.observeAsState().value ?: 0

            MboxEntryViewContent(
                Modifier,
                style = style,
                notificationCount = count
            )
        }
    }

    private fun defaultClickAction() {
        val accountService = AccountHelper.getInstance()
        if (accountService.isUserLoggedIn()) {
            MboxActivity.launchMbox(context)
        } else {
            accountService.requestLogIn()
        }
    }

    override fun setVisibility(visibility: Int) {
        // Because IS_ENABLED is always true, the requested visibility passes through unchanged.
        super.setVisibility(if (IS_ENABLED) visibility else GONE)
    }

    override fun setStyle(style: HeaderMboxEntryConfig.MboxEntryStyle) {
        styleLiveData.value = style
    }
}

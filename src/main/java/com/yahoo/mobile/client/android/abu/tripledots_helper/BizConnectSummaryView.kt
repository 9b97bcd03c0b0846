package com.yahoo.mobile.client.android.abu.tripledots_helper

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.tripledots.adapter.TDSBizConnectSummaryItem
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState
import com.yahoo.mobile.client.android.tripledots.ui.TDSBizConnectSummaryView
import com.yahoo.mobile.client.android.tripledots.ui.TDSBizConnectSummaryViewListener
import java.util.HashMap

/**
 * Element1 display customization.
 * @member clickListener Click listener for element1's click events.
 * @member onDataNotify Data notifier for notifying data-existence for the specific element1 view.
 * @member summaryView The actual element1 UI.
 */
class BizConnectSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var clickListener: ClickListener? = null
    private var onDataNotify: ((Boolean) -> Unit)? = null
    /**
     * Built with the same attrs and defStyleAttr as this frame, so XML attributes set on this view
     * also reach the inner summary view.
     */
    private val summaryView: TDSBizConnectSummaryView =
        TDSBizConnectSummaryView(context, attrs, defStyleAttr)

    /**
     * Callback interface when clicking event takes place.
     * Client can have the chance to track clicking behaviour about the interested elements.
     */
    interface ClickListener {
        /**
         * Clicked event.
         * @param alias The clicked element1 channel alias
         *              in order to distinguish between elements.
         */
        fun onChannelClicked(alias: String)

        /**
         * Go to add channel clicked event.
         * @param alias Pass the channel alias to be able to match the type of element1 to be "add friends".
         */
        fun onAddChannelClicked(alias: String)
    }

    /**
     * The inner view fills the width and wraps its height, centred in the frame; it is added once
     * here and never replaced.
     */
    init {
        summaryView.apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            }
        }.also { summaryView ->
            addView(summaryView) // put the summary view to the frame layout.
        }
    }

    /**
     * Must run after clickListener and onDataNotify are stored, since the listener objects below
     * read those fields when events arrive.
     */
    private fun setup(parent: ViewGroup, lifecycleOwnerFromCaller: LifecycleOwner) {
        summaryView.setup(
            errorHandler = object : TDSErrorHandler {
                // Returning false hands every error back to the summary view's own handling;
                // nothing is consumed here.
                override fun onError(error: Throwable): Boolean {
                    return false
                }
            },
            lifecycleOwnerFromCaller = lifecycleOwnerFromCaller,
            listener = (object : TDSBizConnectSummaryViewListener {
                override fun onLoginRequired() {
                    // The summary view asks for login, and this routes the request to the shared
                    // account helper.
                    AccountHelper.getInstance().requestLogIn()
                }

                override fun onChannelClicked(
                    channel: TDSChannel,
                    state: TDSLaunchState?,
                    item: TDSBizConnectSummaryItem,
                    i13nInfo: HashMap<String, String>
                ) {
                    // The channel is opened with the parent's context before the client callback
                    // runs, so tracking never blocks or replaces the launch.
                    TripleDotsHelper.launchChannel(parent.context, channel, state)
                    // A missing alias in the tracking map becomes an empty string rather than
                    // null, so listeners always receive a non-null alias.
                    clickListener?.onChannelClicked(
                        alias = i13nInfo[ALIAS_KEY] ?: ""
                    )
                }

                override fun onDataLoaded(items: List<TDSBizConnectSummaryItem>) {
                    // Reports only whether any item exists: an empty list gives false, which lets
                    // the host hide the element.
                    onDataNotify?.invoke(items.isNotEmpty())
                }

                override fun onAddFriendClicked(
                    channel: TDSChannel,
                    item: TDSBizConnectSummaryItem,
                    i13nInfo: HashMap<String, String>
                ) {
                    // Unlike a channel click, nothing is launched here; only the client listener
                    // is told.
                    clickListener?.onAddChannelClicked(
                        alias = i13nInfo[ALIAS_KEY] ?: ""
                    )
                }
            })
        )
    }

    /**
     * Initializes the element1 view.
     * @param parent The parent view group whose context is used to launch channels.
     * @param lifecycleOwner Owner for data-view binding.
     * @param listener Click listener for element1's click events.
     * @param onDataNotify Data notifier for notifying data-existence for the specific element1 view.
     */
    fun initView(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        listener: ClickListener? = null,
        onDataNotify: ((Boolean) -> Unit)? = null
    ) {
        // Calling initView again replaces both callbacks and runs setup on the summary view once
        // more.
        this.clickListener = listener
        this.onDataNotify = onDataNotify
        this.setup(parent, lifecycleOwner)
    }

    /**
     * Load data for the element1 view.
     * @param aliasName The specific channel alias for the infra side.
     */
    fun load(aliasName: String) {
        // Call after initView, otherwise loaded data and clicks have no listener to reach.
        summaryView.load(aliasName)
    }

    /**
     * Refresh the data for [summaryView].
     * It can take place when the host activity/fragment is turned
     * from inactive to active (e.g, calling the function in the onResume() function).
     */
    fun refreshView() {
        summaryView.refresh()
    }

    companion object {
        /**
         * Key read from the tracking map of each click to get the channel alias.
         */
        private const val ALIAS_KEY = "alias"
    }
}

/*
 * Shows a channel's details (avatar, name, badge, member count, description and an optional
 * powered-by line) in a bottom sheet, with a three-column grid of function buttons below them.
 * onCreate reads the channel id, type and config from the arguments, and onViewCreated then fills
 * the views and the grid from that config. A tapped grid item is routed by its tag to the
 * EventListener given through setEventListener. Notification and block pass that listener a status
 * callback; when it fires, the fragment updates its local flag, shows a toast, rebuilds that one
 * function and resubmits the list. The listener is dropped in onDestroy.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.ChannelFunctionAdapter
import com.yahoo.mobile.client.android.tripledots.config.ChannelInfoConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentChannelInfoBinding
import com.yahoo.mobile.client.android.tripledots.holder.ChannelFunctionViewHolder
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.listener.InputPanelFunctionStatusListener
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelAction
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.InputPanelFunctionFactory
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.replaceFunctions
import com.yahoo.mobile.client.android.tripledots.ui.span.removeURLSpanUnderlines
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.addThousandsSeparators
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class ChannelInfoFragment : BottomSheetDialogFragment() {

    /**
     * Only the second element of the pair is kept, and it only decides whether the powered-by line
     * is shown.
     */
    private val property: TDSEnvironment.Property = TDSEnvironment.requireProperty().second

    private val binding: TdsFragmentChannelInfoBinding by viewBinding(TdsFragmentChannelInfoBinding::bind)
    /**
     * Stays null until setEventListener is called and is cleared again in onDestroy; every call
     * goes through a safe call, so without a listener a tap only dismisses the sheet, or does
     * nothing for notification and block.
     */
    private var listener: EventListener? = null

    private lateinit var channelId: String
    private lateinit var config: ChannelInfoConfig
    /**
     * Seeded from the config in onCreate and changed only by the status callbacks; a click sends
     * the negation as the requested new state.
     */
    private var isNotificationEnabled: Boolean = false
    private var isChannelBlocked: Boolean = false
    private lateinit var channelType: TDSChannelType

    private lateinit var channelFunctionAdapter: ChannelFunctionAdapter
    /**
     * Holds the list currently shown in the grid; updateChannelFunction replaces it with a new
     * list rather than changing it.
     */
    private lateinit var channelFunctions: List<TDSInputPanelFunction>

    private val onChannelFunctionClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // The handling is deferred until the fragment's lifecycle is at least STARTED.
            lifecycleScope.launchWhenStarted {
                val configuration = getConfiguration(event.holder)
                // Items whose data is not a function, or whose tag is null, are ignored.
                val function = configuration.data as? TDSInputPanelFunction ?: return@launchWhenStarted
                when (function.tag ?: return@launchWhenStarted) {
                    "tag_notification" -> listener?.onNotificationClicked(!isNotificationEnabled, onNotificationStatusUpdated)
                    "tag_mark" -> {
                        listener?.onTagClicked()
                        dismiss()
                    }
                    "tag_search" -> {
                        listener?.onSearchClicked()
                        dismiss()
                    }
                    "tag_qr_code" -> {
                        listener?.onQrCodeClicked()
                        dismiss()
                    }
                    "tag_block" -> listener?.onBlockClicked(!isChannelBlocked, onBlockStatusUpdated)
                    "tag_exit_channel" -> {
                        // Only broadcast and group channels have leave-dialog texts; for any other
                        // type the sheet is dismissed without calling the listener.
                        when (channelType) {
                            TDSChannelType.BROADCAST -> listener?.onExitChannelClicked(
                                string(R.string.tds_channel_leave_broadcast_channel_dialog_title),
                                string(R.string.tds_channel_leave_broadcast_channel_dialog_subtitle)
                            )
                            TDSChannelType.GROUP -> listener?.onExitChannelClicked(
                                string(R.string.tds_channel_leave_group_channel_dialog_title),
                                string(R.string.tds_channel_leave_group_channel_dialog_subtitle)
                            )
                            else -> {
                                // Do nothing.
                            }
                        }
                        dismiss()
                    }
                    "tag_share" -> {
                        listener?.onShareClicked()
                        dismiss()
                    }
                    else -> {
                        // Any other tag is forwarded as a generic function, and the sheet closes
                        // with dismissAllowingStateLoss, unlike the named tags, which use dismiss.
                        listener?.onInputPanelFunctionClicked(function)
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * The host calls this with the resulting status, and the first argument is ignored. For
     * example, with the flag false a tap asks for true; if the host answers true, the turned-on
     * toast text is shown and a rebuilt notification item replaces the old one.
     */
    private val onNotificationStatusUpdated: InputPanelFunctionStatusListener = InputPanelFunctionStatusListener { _, status ->
        isNotificationEnabled = status
        showToastHandler(
            if (isNotificationEnabled) string(R.string.tds_channel_turn_on_notification_successful)
            else string(R.string.tds_channel_turn_off_notification_successful),
            TDSToastType.NORMAL
        )

        // The factory gets all current states, so the rebuilt item reflects both flags; if it
        // returns null the grid is left as it is.
        val function = InputPanelFunctionFactory(
            isChannelBlocked,
            config.isSearchEnabled,
            isNotificationEnabled,
            channelType == TDSChannelType.BROADCAST
        ).create(TDSChannelAction.NOTIFICATION) ?: return@InputPanelFunctionStatusListener
        updateChannelFunction(function)
    }

    /**
     * Works like the notification callback, but for the block flag and the block item.
     */
    private val onBlockStatusUpdated: InputPanelFunctionStatusListener = InputPanelFunctionStatusListener { _, status ->
        isChannelBlocked = status
        showToastHandler(
            if (isChannelBlocked) string(R.string.tds_channel_block_successful)
            else string(R.string.tds_channel_unblock_successful),
            TDSToastType.NORMAL
        )

        val function = InputPanelFunctionFactory(
            isChannelBlocked,
            config.isSearchEnabled,
            isNotificationEnabled,
            channelType == TDSChannelType.BROADCAST
        ).create(TDSChannelAction.BLOCK) ?: return@InputPanelFunctionStatusListener
        updateChannelFunction(function)
    }

    private val showToastHandler: (String?, TDSToastType) -> Unit = { text, type ->
        lifecycleScope.launchWhenStarted {
            // No toast is shown for null or empty text, or once the fragment has no view; the root
            // view is cast to ViewGroup to host the toast.
            TDSEnvironment.showToast(type, text?.takeUnless { it.isEmpty() } ?: return@launchWhenStarted, (view ?: return@launchWhenStarted) as ViewGroup)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = FragmentArgs(requireArguments())
        // requireNotNull throws IllegalArgumentException when an argument is absent, so callers
        // must set all three in FragmentArgs.
        channelId = requireNotNull(args.channelId)
        channelType = requireNotNull(args.channelType)
        config = requireNotNull(args.config)
        isNotificationEnabled = config.isNotificationEnabled
        isChannelBlocked = config.isChannelBlocked
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is built on the TDS-styled context with the library's bottom sheet style.
        return BottomSheetDialog(requireContext().withTdsStyle(), R.style.Widget_TripleDots_BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tds_fragment_channel_info, container, false)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Cloning the inflater into the styled context makes the inflated layout pick up the TDS
        // theme.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The avatar gets a BizConnectAvatarLoaderListener only when a badge URL exists.
        binding.tdsIvChannelInfoAvatar.loadImage(config.imageUrl, listener = config.badgeUrl?.let { BizConnectAvatarLoaderListener(binding.tdsIvChannelInfoAvatar) })

        binding.tdsTvChannelInfoChannelName.text = config.name

        binding.tdsIvChannelInfoChannelBadge.run {
            val badge = config.badgeUrl
            if (badge != null) {
                loadImage(badge)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        binding.tdsTvChannelInfoChannelMemberCount.run {
            text = string(R.string.tds_channel_info_member_total, config.memberCount.addThousandsSeparators())
            // The member count is hidden for one-to-one channels.
            visibility = if (channelType != TDSChannelType.SINGLE) View.VISIBLE else View.GONE
        }

        binding.tdsTvChannelInfoDescription.run {
            val description = config.description
            // Only null hides the description; an empty string still shows the label and an empty
            // text.
            val isDescriptionValid = description != null
            if (isDescriptionValid) {
                binding.tdsTvChannelInfoAbout.visibility = View.VISIBLE
                binding.tdsTvChannelInfoDescription.text = description
            } else {
                binding.tdsTvChannelInfoAbout.visibility = View.GONE
            }
            visibility = if (isDescriptionValid) View.VISIBLE else View.GONE
        }

        binding.tdsTvChannelInfoPoweredBy.run {
            // For AUCTION the text keeps its links, loses their underlines and becomes clickable
            // through LinkMovementMethod.
            if (property == TDSEnvironment.Property.AUCTION) {
                binding.tdsTvChannelInfoPoweredBy.text = binding.tdsTvChannelInfoPoweredBy.text.removeURLSpanUnderlines()
                binding.tdsTvChannelInfoPoweredBy.movementMethod = LinkMovementMethod.getInstance()
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        binding.tdsIvChannelInfoClose.setOnClickListener { dismiss() }

        channelFunctionAdapter = ChannelFunctionAdapter()
        // Clicks are registered only for ChannelFunctionViewHolder items and are routed to
        // onChannelFunctionClicked.
        channelFunctionAdapter.eventHub { setOnClickListener(ChannelFunctionViewHolder::class.java, onChannelFunctionClicked) }

        binding.tdsRvChannelInfoFunctions.run {
            layoutManager = GridLayoutManager(context, DEFAULT_COLUMN_COUNT)
            adapter = channelFunctionAdapter
            // There are 40 dp of horizontal spacing between columns and 20 dp of vertical spacing
            // between rows.
            addItemDecoration(ChannelFunctionItemDecoration(DEFAULT_COLUMN_COUNT, getDpInt(40), getDpInt(20)))
        }

        channelFunctions = config.channelFunctions
        channelFunctionAdapter.submitList(channelFunctions)
    }

    fun setEventListener(listener: EventListener) {
        this.listener = listener
    }

    private fun updateChannelFunction(function: TDSInputPanelFunction) {
        // replaceFunctions gets a one-element set, and its result becomes the new list given to
        // the adapter.
        channelFunctions = channelFunctions.replaceFunctions(setOf(function))
        channelFunctionAdapter.submitList(channelFunctions)
    }

    interface EventListener {
        fun onInputPanelFunctionClicked(function: TDSInputPanelFunction)
        fun onSearchClicked()
        fun onQrCodeClicked()
        fun onNotificationClicked(isEnabled: Boolean, listener: InputPanelFunctionStatusListener)
        fun onBlockClicked(isBlocked: Boolean, listener: InputPanelFunctionStatusListener)
        fun onExitChannelClicked(title: String, subTitle: String)
        fun onTagClicked()
        fun onShareClicked()
    }

    /**
     * Splits the horizontal spacing across the columns so that neighbouring cells end up with the
     * full gap between them, and gives rows after the first a top gap.
     */
    class ChannelFunctionItemDecoration(
        private val spanCount: Int,
        private val horizontalSpacing: Int,
        private val verticalSpacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            with(outRect) {
                // With 3 columns and a spacing of 40, the (left, right) offsets are (0, 27), (13,
                // 14) and (26, 0) for columns 0 to 2 under integer division. Each inner gap is
                // then 27+13 or 14+26, which is 40, and the outer edges get 0.
                left = position % spanCount * horizontalSpacing / spanCount
                right = horizontalSpacing - (position % spanCount + 1) * horizontalSpacing / spanCount
                // Items in the first row, positions 0 to spanCount-1, get no top offset.
                if (position >= spanCount) {
                    top = verticalSpacing
                }
            }
        }
    }

    /**
     * The same class is used to write the arguments and to read them back; the properties are
     * nullable, and onCreate enforces that they are present.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
        var channelType: TDSChannelType? by ParcelableArg()
        var config: ChannelInfoConfig? by ParcelableArg()
    }

    companion object {
        /**
         * Tag string for this fragment.
         */
        const val TAG: String = "ChannelInfoFragment"

        /**
         * Used both for the grid's span count and for the decoration's column math, so the two
         * stay in step.
         */
        private const val DEFAULT_COLUMN_COUNT = 3
    }
}

/*
 * Drives a screen for editing pinned shortcuts: a draggable top list of user-defined items capped
 * at MAX_SHORTCUT_COUNT, above a list of default items that can be pinned. After the view is
 * created, the fragment builds both adapters, observes the view model's two lists and asks the
 * view model to load. The adapters call back through SettingDelegate for toggles and drag starts,
 * and the fragment forwards these to the view model and logs them through yi13nSender. Back press
 * and the complete action report their outcome to the host activity through YMenuSettingHost.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.dialogfragment.AlertDialogFragment
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentYmenuPopupSettingBinding
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.applyDefaultDecoration
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.applyUserDefinedDecoration
import com.yahoo.mobile.client.share.logging.Log

class YMenuSettingFragment : Fragment(), YMenuSettingInterface, YMenuSettingContainerViewHolder.SettingDelegate {

    companion object {
        /**
         * Cap on pinned items, shared by the view model factory and isReachLimit: with 8 pinned an
         * add goes through, with 9 the limit dialog shows instead.
         */
        private const val MAX_SHORTCUT_COUNT = 9
        private const val TAG = "YMenuSettingFragment"

        fun newInstance() = YMenuSettingFragment()
    }

    private var _binding: FragmentYmenuPopupSettingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws on
     * the null _binding.
     */
    private val binding: FragmentYmenuPopupSettingBinding
        get() = _binding!!

    /**
     * Scoped to this fragment and built by the factory, so the view model receives the same limit
     * that the fragment checks.
     */
    internal val viewModel: YMenuSettingViewModel by viewModels {
        YMenuSettingViewModel.Factory(MAX_SHORTCUT_COUNT)
    }

    internal val yi13nSender: IYMenuSettingYi13NSender by lazy {
        YMenuSettingYi13NSender()
    }

    /**
     * Lazy so that itemTouchCallback, declared further down, is already initialized when initView
     * first reads this property.
     */
    private val touchHelper: ItemTouchHelper by lazy {
        ItemTouchHelper(itemTouchCallback)
    }

    /**
     * Assigned in initView only when a context exists; the observers and the back callback read
     * it, so a read before initView throws.
     */
    internal lateinit var userDefinedAdapter: YMenuSettingAdapter
    private lateinit var defaultAdapter: YMenuSettingAdapter

    // Add callback to determine custom behaviour of back press in fragment
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        // When edits are pending, this logs a cancel and asks for confirmation. Otherwise it
        // disables itself so the dispatcher skips it, then re-enables. Without that step,
        // onBackPressed would call straight back into this method.
        override fun handleOnBackPressed() {
            if (viewModel.checkChanged(userDefinedAdapter.currentList)) {
                yi13nSender.logEditClick(IYMenuSettingYi13NSender.Operation.Cancel)
                showCancelDialog()
            } else {
                // Remove it from the callbacks list
                isEnabled = false
                // Delegate the back press action to the activity
                activity?.onBackPressedDispatcher?.onBackPressed()
                // Add it back to the callbacks list
                isEnabled = true
            }
        }
    }

    /**
     * Results come back through the observers in initViewModel, and onPageResult hides the
     * progress bar there.
     */
    private fun fetchData() {
        viewModel.invalidateData()
        binding.ymenuPopupSettingProgressBar.visibility = View.VISIBLE
    }

    private fun initView() {
        context?.let {
            // Init top list
            userDefinedAdapter = YMenuSettingAdapter(isDisplayList = true, settingDelegate = this)
            defaultAdapter = YMenuSettingAdapter(isDisplayList = false, settingDelegate = this)

            with(binding.ymenuPopupUserDefinedRecyclerView) {
                // The page padding sets the vertical gap between items; horizontal padding is a
                // fixed 8dp.
                val space = resources.getDimensionPixelOffset(R.dimen.common_page_padding)
                applyUserDefinedDecoration(horizontalPadding = getDpInt(8), itemsVerticalPadding = space)
                adapter = userDefinedAdapter
                touchHelper.attachToRecyclerView(this)
            }.also {
                // Init bottom list (default list)
                with(binding.ymenuPopupDefaultRecyclerView) {
                    applyDefaultDecoration(defaultAdapter)
                }
            }

            // As the default-list area scrolls, the header elevation is updated.
            binding.ymenuPopupDefaultView.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { scrollView, _, _, _, _ ->
                    updateAppbarElevation(scrollView)
                }
            )
        }
    }

    private fun initViewModel() {
        // The limit-dependent UI reads viewModel.currentDefinedSize rather than the adapter, so
        // the hint and the default list's disabled state follow the view model's count.
        viewModel.userDefinedList.observe(viewLifecycleOwner) {
            userDefinedAdapter.submitList(it)
            updateTextDragHint()
            updateListState(defaultAdapter)
            onPageResult()
        }

        // This observer leaves the default list's disabled state alone; only the user-defined
        // observer recomputes it.
        viewModel.defaultList.observe(viewLifecycleOwner) {
            defaultAdapter.submitList(it)
            onPageResult()
        }
    }

    /**
     * Dragging is allowed in all four directions, and a swipe flag of 0 turns swiping off, which
     * is why onSwiped stays empty.
     */
    private val itemTouchCallback = object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
        0
    ) {
        // Reorders only the adapter's local list while the finger moves. The view model sees the
        // new order once, when the drag ends in onSelectedChanged. Returning true tells
        // ItemTouchHelper the move was applied.
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            (recyclerView.adapter as? YMenuSettingAdapter)?.onItemMoved(
                viewHolder.bindingAdapterPosition,
                target.bindingAdapterPosition
            )
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Empty on purpose
        }

        // Dragging is started from the drag icon instead of by long press
        override fun isLongPressDragEnabled() = false

        // ACTION_STATE_IDLE arrives when the drag is released. At that point the adapter's final
        // order is sent to the view model, and a drag is logged only when the view model reports
        // that it counted as a drop.
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // Check if the drag-and-drop action has just ended
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // Reorder pinned list
                viewModel.reorderShortcutList(userDefinedAdapter.currentList) { isDropped ->
                    if (isDropped) {
                        yi13nSender.logEditDrag()
                    }
                }
            }
            super.onSelectedChanged(viewHolder, actionState)
        }
    }

    /**
     * The back callback is registered with this fragment as its lifecycle owner, so the dispatcher
     * uses it only while the fragment is started and removes it when the fragment is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handle hardware back in fragment
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = FragmentYmenuPopupSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The order matters: the adapters must exist before the observers submit to them, and
     * fetchData runs last so the progress bar shows until the first result.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViewModel()
        fetchData()
    }

    override fun onResume() {
        super.onResume()
        yi13nSender.logScreenView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // Start drag when the user clicks on the drag icon
        touchHelper.startDrag(viewHolder)
    }

    /**
     * The add branch needs both addToDisplayList and a DefaultItem. Every other call falls to the
     * else branch, which unpins only a UserDefinedItem, even when the flag is true. A DefaultItem
     * with the flag false does nothing.
     */
    override fun onToggleClicked(item: ShortcutItem, addToDisplayList: Boolean) {
        if (addToDisplayList && (item is ShortcutItem.DefaultItem)) {
            // Add item to pinned list
            if (isReachLimit()) showMaxLimitDialog() else {
                yi13nSender.logEditClick(IYMenuSettingYi13NSender.Operation.Add)
                viewModel.pinShortcutItem(item)
            }
        } else (item as? ShortcutItem.UserDefinedItem)?.let {
            // Remove item from pinned list
            yi13nSender.logEditClick(IYMenuSettingYi13NSender.Operation.Remove)
            viewModel.unPinShortcutItem(it)
        }
    }

    /**
     * Example: a size of 9 gives true, so the item is not added and the hint turns red.
     */
    private fun isReachLimit() = viewModel.currentDefinedSize >= MAX_SHORTCUT_COUNT

    /**
     * Called by both observers. Content shows if either adapter has items; if both are empty, a
     * network-error view appears, and its retry hides that view, shows progress and fetches again.
     */
    private fun onPageResult() {
        if (userDefinedAdapter.itemCount != 0 || defaultAdapter.itemCount != 0) {
            binding.ymenuPopupSettingEmptyView.visibility = View.GONE
            binding.ymenuPopupSettingProgressBar.visibility = View.GONE
            binding.ymenuPopupSettingContent.visibility = View.VISIBLE
        } else {
            binding.ymenuPopupSettingEmptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(
                requireContext(),
                {
                    binding.ymenuPopupSettingEmptyView.visibility = View.GONE
                    binding.ymenuPopupSettingProgressBar.visibility = View.VISIBLE
                    fetchData()
                }
            ))
            binding.ymenuPopupSettingEmptyView.visibility = View.VISIBLE
            binding.ymenuPopupSettingProgressBar.visibility = View.GONE
            binding.ymenuPopupSettingContent.visibility = View.GONE
        }
    }

    /**
     * On confirm, the host activity decides how to leave editing; if the activity is not a
     * YMenuSettingHost, the dialog only dismisses.
     */
    private fun showCancelDialog() {
        val dialogFragment = AlertDialogFragment.getInstance(
            string(R.string.ymenu_popup_setting_cancel_dialog_title),
            string(R.string.ymenu_popup_setting_cancel_dialog_description)
        ).apply {
            setButtonStyle(AlertDialogFragment.ButtonType.TYPE_TWO_BUTTON)
            setOkButtonText(string(R.string.ymenu_popup_setting_cancel_dialog_positive))
            setCancelButtonText(string(R.string.ymenu_popup_setting_cancel_dialog_negative))
            setOnButtonClickListener(object : AlertDialogFragment.OnButtonClickListener {
                override fun onCancelClick() {
                    dismiss()
                }

                override fun onOKClick() {
                    dismiss()
                    // Cancel editing
                    (activity as? YMenuSettingHost)?.onCancelEditing()
                }
            })
        }
        // Showing through childFragmentManager ties the dialog's lifecycle to this fragment.
        dialogFragment.show(childFragmentManager, "Cancel Dialog")
    }

    private fun showMaxLimitDialog() {
        val dialogFragment = AlertDialogFragment.getInstance(
            string(R.string.ymenu_popup_setting_max_limit_dialog_title),
            string(R.string.ymenu_popup_setting_max_limit_dialog_description)
        ).apply {
            setButtonStyle(AlertDialogFragment.ButtonType.TYPE_ONE_BUTTON)
            // The single button reuses the cancel dialog's positive label.
            setOkButtonText(string(R.string.ymenu_popup_setting_cancel_dialog_positive))
            setOnButtonClickListener(object : AlertDialogFragment.OnButtonClickListener {
                override fun onCancelClick() {
                    dismiss()
                }

                override fun onOKClick() {
                    dismiss()
                }
            })
        }
        dialogFragment.show(childFragmentManager, "Max Limit Dialog")
    }

    private fun updateAppbarElevation(scrollView: NestedScrollView) {
        // canScrollVertically(-1) is true once the content has moved off the top, so the header
        // gets 3dp of shadow and stays flat at the top.
        if (scrollView.canScrollVertically(-1)) {
            binding.ymenuPopupSettingHeader.elevation = getDpInt(3).toFloat()
        } else {
            binding.ymenuPopupSettingHeader.elevation = 0f
        }
    }

    private fun updateListState(adapter: YMenuSettingAdapter) {
        // Called with defaultAdapter, so once the limit is reached the default items are shown as
        // disabled.
        adapter.setDisableState(isReachLimit())
    }

    /**
     * At the limit, the hint switches to the max-count text in the red highlight color, otherwise
     * the normal hint in secondary text color.
     */
    private fun updateTextDragHint() {
        val context = binding.ymenuPopupSettingUserDefinedDesc.context
        binding.ymenuPopupSettingUserDefinedDesc.text =
            if (isReachLimit()) context.getString(R.string.ymenu_popup_setting_user_defined_drag_hint_max)
            else context.getString(R.string.ymenu_popup_setting_user_defined_drag_hint)

        binding.ymenuPopupSettingUserDefinedDesc.setTextColor(
            if (isReachLimit()) context.getColor(R.color.common_red_highlight_color)
            else context.getColor(R.color.common_text_secondary_color)
        )
    }

    /**
     * Shows progress and logs a save before handing off. On success, the host receives whether
     * anything changed and the resulting list. On error, the callback returns early if the
     * fragment has no activity, leaving the progress bar as it is. Otherwise it picks the toast
     * text by connectivity and tells the host the request failed.
     */
    override fun onCompleteClicked() {
        binding.ymenuPopupSettingProgressBar.visibility = View.VISIBLE
        yi13nSender.logEditClick(IYMenuSettingYi13NSender.Operation.Save)

        viewModel.completeEditing(
            onSuccess = { hasChanged, shortcutList ->
                binding.ymenuPopupSettingProgressBar.visibility = View.GONE
                (activity as? YMenuSettingHost)?.onEditingRequestSuccess(hasChanged, shortcutList)
            },
            onError = { throwable ->
                Log.e(TAG, throwable.toString())

                val activity = activity ?: return@completeEditing
                binding.ymenuPopupSettingProgressBar.visibility = View.GONE
                val errorMessage = if (ConnectivityUtil.isConnected()) {
                    string(R.string.ymenu_popup_setting_error_message)
                } else {
                    string(R.string.common_error_device_no_network)
                }
                FujiToastUtils.showErrorMessage(errorMessage)
                (activity as? YMenuSettingHost)?.onEditingRequestFailed()
            }
        )
    }
}

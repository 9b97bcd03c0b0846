/*
 * Shows the user's Everyday cards in a drag-and-drop list so they can reorder them, then saves the
 * new order. onViewCreated binds the views and calls refresh(), which starts a fetch task with the
 * location from the arguments; its callback builds the RecyclerView, drag manager and adapter. Any
 * reorder reported by the adapter sets hasChanged, which also enables a back-press callback that
 * asks before discarding. The done button goes through a login check, then done() posts the list,
 * and the post callback either finishes with RESULT_OK or re-enables the button. Both tasks are
 * cancelled in onDestroy.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.ordersetting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.NinePatchDrawable
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback
import com.yahoo.mobile.client.android.abu.core.fragment.AlertDialogFragment
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.core.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.api.EverydayOrderFetchTask
import com.yahoo.mobile.client.android.home.everydayplus.api.EverydayOrderPostTask
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydayCardItem
import com.yahoo.mobile.client.android.home.everydayplus.ui.EverydayCardUiUtils
import com.yahoo.mobile.client.share.logging.Log

import java.util.HashMap
import kotlin.math.min

/**
 * Build instances with getInstance(createArgs(location)) so that refresh() finds a location in the
 * arguments.
 */
class OrderSettingFragment : Fragment() {
    private val accountHelper = AccountHelper.getInstance()
    /**
     * Registered only when doneWithLoginCheck has to ask for a login; onLogin calls done()
     * directly, so guid is not read again on this path.
     */
    private val accountListener: AccountHelper.Listener = object : AccountHelper.Listener {
        override fun onLogin(username: String) {
            done()
        }

        override fun onLogout() {}
    }

    /**
     * Assigned in onViewCreated, so reading either before then throws.
     */
    private lateinit var progress: ProgressBar
    private lateinit var recyclerView: RecyclerView

    /**
     * Stays null until the fetch succeeds, which is why done() reads orderList through a safe
     * call.
     */
    private var orderSettingAdapter: OrderSettingAdapter? = null
    private var dragDropManager: RecyclerViewDragDropManager? = null
    private var doneButton: View? = null
    private var everydayOrderFetchTask: EverydayOrderFetchTask? = null
    private var everydayOrderPostTask: EverydayOrderPostTask? = null
    /**
     * Cached by getGuid() when the done button is pressed; while null or empty, a login is
     * requested instead of saving.
     */
    private var guid: String? = null

    /**
     * Change it only through setHasChanged so the back-press callback's enabled state stays in
     * step with it.
     */
    private var hasChanged = false
    /**
     * Created disabled, so Back behaves normally until the order changes. Once enabled, it shows a
     * confirm dialog where OK finishes the activity without saving and Cancel leaves the screen as
     * it is.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            val title = getString(R.string.everyday_order_discard_reminder_title)
            val message = getString(R.string.everyday_order_discard_reminder_desc)

            (fragmentManager ?: return).also { manager ->
                with(AlertDialogFragment.getInstance(title, message)) {
                    setOnButtonClickListener(object : AlertDialogFragment.OnButtonClickListener {
                        override fun onCancelClick() {
                        }

                        override fun onOKClick() {
                            activity?.finish()
                        }
                    })
                    okButtonText = activity?.getString(R.string.everyday_order_confirm).orEmpty()
                    // The tag is derived from the class name, which gives the dialog a stable name
                    // in the fragment manager.
                    show(manager, OrderSettingFragment::class.java.simpleName + "_dialog")
                }
            }
        }
    }

    /**
     * Callback for getting fetch data result.
     */
    private val orderFetchCallback = Callback<List<EverydayCardItem>> { result ->
        if (!isAdded) return@Callback

        // On success the data is copied into a mutable list because the adapter works on a
        // MutableList; any failure closes the screen.
        if (result.isSuccess) {
            val list = mutableListOf<EverydayCardItem>().apply {
                addAll(result.data)
            }

            setupRecyclerView(recyclerView, list)
        } else {
            activity?.finish()
        }
    }

    /**
     * Callback for getting task result.
     */
    val callback: Callback<String> = Callback { result ->
        updateResultView(1)

        // The progress bar is hidden first for both outcomes. A failure re-enables the done button
        // that done() disabled, so the user can retry.
        if (!result.isSuccess) {
            Log.e(TAG, "Failed to post everyday order data: ${result.resolvedError}", result.error)
            EverydayCardUiUtils.showSnackBarErrorMessage()
            doneButton?.isClickable = true
        } else {
            activity?.let { activity ->
                activity.setResult(Activity.RESULT_OK, Intent())
                activity.finish()
            }
        }
    }

    /**
     * Log in and then execute done.
     */
    private fun doneWithLoginCheck() {
        // guid is read only when the user is logged in and it is not cached yet. If it is still
        // empty after the read, the path is the same as for a logged-out user: request a login and
        // wait for onLogin.
        var isLoggedIn = accountHelper.isUserLoggedIn
        if (isLoggedIn && TextUtils.isEmpty(guid)) {
            getGuid()
        }
        if (!isLoggedIn || TextUtils.isEmpty(guid)) {
            accountHelper.requestLogIn(activity)
            accountHelper.addListener(accountListener)
        } else {
            done()
        }
    }

    private fun getGuid() {
        // With no account, guid stays null and the next press requests a login again.
        guid = accountHelper.account?.guid
    }

    /**
     * Events with an empty name are dropped; every event is logged under the utility space id.
     */
    private fun logEventUtility(event: String, args: HashMap<String, String>? = null) {
        if (!TextUtils.isEmpty(event)) {
            Yi13nUtil.logEvent(
                event,
                SpaceIdUtils.getSpaceId("spaceIdUtility"),
                args
            )
        }
    }

    /**
     * The CPOS value joins the card id and its 1-based position, e.g. id "abc" at position 2 gives
     * "abc_2".
     */
    private fun logSavedOrder(type: String, cardPos: Int) {
        logEventUtility(
            Yi13nParam.EVENT_UTILITY_ORDER_SAVE,
            HashMap<String, String>().apply {
                put(Yi13nParam.CPOS, "${type}_$cardPos")
            }
        )
    }

    private fun refresh() {
        // Any earlier fetch is cancelled first so only one callback builds the list. Without the
        // location argument, getParcelable yields null.
        everydayOrderFetchTask?.cancel(true)
        everydayOrderFetchTask = EverydayOrderFetchTask(
            orderFetchCallback,
            arguments?.getParcelable(ARGS_CURRENT_LOCATION)
        ).also {
            it.executeParallel()
        }
    }

    /**
     * Change the status of hasChanged flag.
     */
    private fun setHasChanged(status: Boolean) {
        hasChanged = status
        // Enabling the callback is what routes Back to the discard dialog.
        onBackPressedCallback.isEnabled = status
    }

    /**
     * Data ready, set the datas to the view
     *
     * @param orderList parsed Everyday Card Item
     */
    private fun setupRecyclerView(recyclerView: RecyclerView, orderList: MutableList<EverydayCardItem>) {
        // Initialize recycler view and adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // DraggableItemAnimator is the item animator the drag manager works with while items move.
        recyclerView.itemAnimator = DraggableItemAnimator()

        // A drag can start after a 200 ms long press or when a pressed item is moved. With a scale
        // of 1.0 the dragged item keeps its size, and it is drawn at 80% alpha.
        dragDropManager = RecyclerViewDragDropManager().also { manager ->
            // Drag and drop options
            manager.setDraggingItemShadowDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_material_shadow) as NinePatchDrawable
            )
            manager.initiateOnLongPress = true
            manager.setLongPressTimeout(200)
            manager.initiateOnMove = true
            manager.setDragStartItemAnimationDuration(DRAG_START_ITEM_ANIMATION_DURATION)
            manager.setDraggingItemAlpha(DRAGGING_ITEM_ALPHA)
            manager.setDraggingItemScale(DRAGGING_ITEM_SCALE)
        }

        // The listener only ever sets hasChanged to true; nothing resets it, so moving a card back
        // to its original place still counts as a change.
        val wrappedAdapter = ComposedAdapter().also {
            val adapter = OrderSettingAdapter(orderList, object : OrderSettingAdapter.OrderListListener {
                override fun onListOrderChanged(orderList: MutableList<EverydayCardItem>) {
                    setHasChanged(true)
                }
            })
            orderSettingAdapter = adapter

            // wrap for dragging
            it.addAdapter(dragDropManager!!.createWrappedAdapter(adapter))

            dragDropManager!!.attachRecyclerView(recyclerView)
        }

        // Add divider decoration
        recyclerView.addItemDecoration(DividerDecoration(requireContext()))

        recyclerView.adapter = wrappedAdapter
    }

    /**
     * Update view based on operation.
     */
    private fun updateResultView(viewType: Int) {
        // Guards against the post callback arriving after the fragment has left, when progress may
        // no longer be on screen.
        if (!isAdded || isRemoving) return
        // 1 hides the spinner and 4 shows it; any other value is ignored.
        when (viewType) {
            1 -> progress.visibility = View.GONE
            4 -> progress.visibility = View.VISIBLE
        }
    }

    /**
     * Saves the changed order, or finishes the activity if nothing changed.
     */
    fun done() {
        // Without an activity nothing happens, not even a save.
        val activity = this.activity ?: return
        if (hasChanged) {
            // Disabled to block a second post until the callback fails.
            doneButton?.isClickable = false
            val orderList = orderSettingAdapter?.orderList
            everydayOrderPostTask?.cancel(true)
            everydayOrderPostTask = EverydayOrderPostTask(orderList, callback).also {
                it.executeParallel()
            }
            updateResultView(4)

            orderList?.let {
                // Logs at most the first five cards in their new order; a list of eight logs
                // positions 1 to 5.
                it.take(min(it.size, DESIRED_LOG_SAVED_COUNT)).forEachIndexed { index, everydayCardItem ->
                    logSavedOrder(everydayCardItem.id, index + 1)
                }
            }
        } else {
            // Finishing without setResult leaves the activity's default result, RESULT_CANCELED.
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_everyday_order_setting, container, false).also { view ->
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            toolbar.title = getString(R.string.everyday_order_setting_title)

            // Clicks go through the login check rather than straight to done().
            doneButton = toolbar.findViewById<TextView>(R.id.toolbar_text_button).apply {
                setOnClickListener { doneWithLoginCheck() }
            }

            // Needed so onOptionsItemSelected receives the toolbar's home item.
            setHasOptionsMenu(true)

            // Set toolbar
            activity ?: return@also
            requireActivity().setupCommonToolbar(toolbar)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progress = view.findViewById(R.id.progress)
        recyclerView = view.findViewById(R.id.recyclerView)

        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()

        everydayOrderPostTask?.cancel(true)
        everydayOrderFetchTask?.cancel(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        accountHelper.removeListener(accountListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The Up arrow is sent through the dispatcher, so it also gets the discard dialog
                // when changes are pending.
                requireActivity().onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Custom decoration for divider items.
     */
    private class DividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
        /**
         * Reserves the divider's height below every item and draws the divider inset by
         * page_padding on both sides.
         */
        val margin = context.resources.getDimensionPixelSize(R.dimen.page_padding)

        val divider = context.getDrawable(R.drawable.img_everyday_list_divider)!!
        val bounds = Rect()

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The bottom offset equals the divider height, so the divider fills space that no item
            // covers.
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // The canvas state is saved and restored around the loop, so drawing here does not
            // leak canvas changes.
            canvas.save()

            val viewBounds: Rect = this.bounds
            val b = parent.width

            for (i in 0 until parent.childCount) {
                val v = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(v, viewBounds)
                // Shifted by translationY so the divider follows an item during drag animations.
                // For example, with bottom 300, translationY 10.4 and height 2, it spans 308 to
                // 310.
                val t = viewBounds.bottom + Math.round(v.translationY) - divider.intrinsicHeight
                val d = viewBounds.bottom + Math.round(v.translationY)

                divider.setBounds(margin, t, b - margin, d)
                divider.draw(canvas)
            }

            canvas.restore()
        }
    }

    companion object {
        /**
         * Shared by createArgs and refresh().
         */
        private const val ARGS_CURRENT_LOCATION = "current_location"

        /**
         * Caps how many saved positions done() logs.
         */
        private const val DESIRED_LOG_SAVED_COUNT = 5

        private const val DRAGGING_ITEM_ALPHA = 0.8f

        private const val DRAGGING_ITEM_SCALE = 1.0f

        private const val DRAG_START_ITEM_ANIMATION_DURATION = 250

        private const val TAG = "OrderSettingFragment"

        /**
         * Generate arguments according to user's location.
         *
         * @param location latest location
         */
        @JvmStatic
        fun createArgs(location: Location): Bundle = bundleOf(
            ARGS_CURRENT_LOCATION to location
        )

        /**
         * Create a new instance of the fragment
         *
         * @return a new instance of OrderSettingFragment
         */
        @JvmStatic
        fun getInstance(args: Bundle): OrderSettingFragment = OrderSettingFragment().also {
            // Arguments are set before the fragment is attached, as refresh() reads them once the
            // view is created.
            it.arguments = args
        }
    }
}

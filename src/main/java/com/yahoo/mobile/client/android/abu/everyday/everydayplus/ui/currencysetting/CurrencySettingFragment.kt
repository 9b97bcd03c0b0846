/*
 * Shows a screen where the user chooses and orders the currencies they see, then saves the choice
 * to EverydayPreferences. The arguments from createArgs carry an enabled list and a full list.
 * onViewCreated works out the disabled list and hands both lists to setupRecyclerView. That method
 * stacks six segments in one ComposedAdapter, and only the enabled segment can be dragged. Moving
 * an item between lists or reordering goes through setHasChanged, which saves the enabled list and
 * turns on the back callback. From then on, leaving the screen returns RESULT_OK with the caller's
 * payload, and DividerDecoration draws dividers based on the segment order.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.currencysetting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.NinePatchDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.CurrencyUtils
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences

class CurrencySettingFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    /**
     * Held in a field so that onPause can cancel a drag in progress and onDestroyView can release
     * the manager.
     */
    private var dragDropManager: RecyclerViewDragDropManager? = null
    /**
     * Assigned inside setupRecyclerView. The disabled-list listener reads it to check the size
     * limit and to append items, and DividerDecoration reads it for item counts.
     */
    internal var enabledAdapter: EnabledAdapter? = null
    private var disabledAdapter: DisabledAdapter? = null

    private var hasChanged = false

    /**
     * Builds the hint and legal rows. The padding and text size are read in pixels from dimen
     * resources and applied with COMPLEX_UNIT_PX, so the text size is not scaled a second time.
     * The same padding goes on all four sides.
     */
    private fun createTextView(
        context: Context,
        @StringRes text: Int,
        @DimenRes padding: Int = R.dimen.everyday_card_body_padding,
        @ColorRes textColor: Int = R.color.everyday_currency_setting_hint,
        @DimenRes textSize: Int = R.dimen.everyday_currency_setting_hint
    ): AppCompatTextView {
        val view = AppCompatTextView(context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val viewPadding = view.resources.getDimensionPixelSize(padding)
        view.setPadding(viewPadding, viewPadding, viewPadding, viewPadding)
        view.setTextColor(ContextCompat.getColor(context, textColor))
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.resources.getDimensionPixelSize(textSize)
            .toFloat())
        view.setText(text)
        return view
    }

    /**
     * Starts disabled, so Back behaves normally until setHasChanged(true) turns this on. Once on,
     * it sets RESULT_OK only when the arguments hold a payload bundle, and it always finishes the
     * activity.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            arguments?.getBundle(ARGS_USER_PAYLOAD)?.let { userPayload ->
                activity?.also {
                    it.setResult(Activity.RESULT_OK, Intent().putExtra(ARGS_USER_PAYLOAD, userPayload))
                }
            }
            activity?.finish()
        }
    }

    /**
     * Each true call writes the current enabled list to preferences at once, so every move or
     * reorder is saved even if the screen is then left without a result. The back callback's
     * enabled state follows the flag.
     */
    internal fun setHasChanged(hasChange: Boolean) {
        hasChanged = hasChange
        if (hasChanged) {
            enabledAdapter?.enabledList?.let { EverydayPreferences.setEverydayCurrencyEnableList(it) }
        }
        onBackPressedCallback.isEnabled = hasChange
    }

    /**
     * Segment order matters because DividerDecoration.getLeftOffset uses it. The order is 0 enable
     * hint, 1 fixed primary row, 2 enabled list, 3 add hint, 4 disabled list, 5 legal text.
     */
    private fun setupRecyclerView(recyclerView: RecyclerView, enableList: MutableList<String>, disableList: MutableList<String>) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = DraggableItemAnimator()

        val dragDropManager = RecyclerViewDragDropManager().apply {
            setDraggingItemShadowDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_material_shadow) as NinePatchDrawable)

            // A drag starts after a 200 ms long press, and it can also start from a move gesture.
            setInitiateOnLongPress(true)
            setLongPressTimeout(200)
            setInitiateOnMove(true)
            dragStartItemAnimationDuration = DRAG_START_ITEM_ANIMATION_DURATION
            draggingItemAlpha = DRAGGING_ITEM_ALPHA
            draggingItemScale = DRAGGING_ITEM_SCALE
        }
        val adapterList = ComposedAdapter()
        adapterList.addAdapter(SingleItemAdapter({ context, _ ->
            createTextView(context, R.string.everyday_currency_setting_enable_list_hint)
        }))
        // fixed row for the primary currency
        adapterList.addAdapter(SingleItemAdapter({ context, viewGroup ->
            LayoutInflater.from(context)
                .inflate(R.layout.view_everyday_currency_setting_item, viewGroup, false)
                .also { placeHolderView ->
                    val modifyIcon = placeHolderView.findViewById<ImageView>(R.id.modifyIcon)
                    // The delete icon is tinted and then set INVISIBLE rather than GONE. The row
                    // keeps the icon's space, so it lines up with the removable rows while
                    // offering no delete action.
                    modifyIcon.setImageResource(R.drawable.ic_delete_fill_transparent).also {
                        modifyIcon.drawable.setTint(
                            ContextCompat.getColor(
                                context,
                                R.color.common_icon_secondary_color
                            )
                        )
                        modifyIcon.visibility = View.INVISIBLE
                    }
                    val flag = placeHolderView.findViewById<ImageView>(R.id.flag)
                    flag.setImageResource(CurrencyUtils.getFlagImageResId(PRIMARY_CODE))

                    val currencyName = placeHolderView.findViewById<TextView>(R.id.currencyName)
                    currencyName.setText(CurrencyUtils.getCurrencyNameStringResId(PRIMARY_CODE))
                }
        }))
        // Only the enabled adapter is wrapped by the drag manager, so the disabled list cannot be
        // reordered. The let block stores the unwrapped adapter in the field and passes it on.
        adapterList.addAdapter(
            dragDropManager.createWrappedAdapter(
                EnabledAdapter(
                    enableList,
                    object : EnabledAdapter.EnabledListListener {
                        override fun onCheckCanRemoveEnabledListItem(
                            removedItem: String,
                            countBeforeRemove: Int
                        ): Boolean {
                            // Removal is refused while items are still animating, so a second tap
                            // cannot move an item in the middle of a transition.
                            if (recyclerView.isAnimating) {
                                return false
                            }
                            // The last enabled item cannot be removed. With one item left,
                            // removing it would empty the list, so a failure toast is shown and
                            // false is returned.
                            if (countBeforeRemove == 1) {
                                showMessage(
                                    R.string.everyday_currency_setting_remove_below_limit,
                                    ToastType.FAIL
                                )
                                return false
                            }
                            return true
                        }

                        // The removed item moves to the end of the disabled list, and then the new
                        // enabled list is saved.
                        override fun onEnabledListItemRemoved(removedItem: String) {
                            disabledAdapter?.append(removedItem)
                            setHasChanged(true)
                        }

                        override fun onEnabledListOrderChanged(enabledList: List<String>) {
                            setHasChanged(true)
                        }
                    }
                ).let {
                    enabledAdapter = it
                    it
                }
            )
        )
        adapterList.addAdapter(SingleItemAdapter({ context, _ ->
            createTextView(context, R.string.everyday_currency_setting_add_hint)
        }))
        // Added without the drag wrapper, so its rows can only be moved to the enabled list, not
        // reordered.
        adapterList.addAdapter(
            DisabledAdapter(
                disableList,
                object : DisabledAdapter.DisabledListListener {
                    override fun onCheckCanRemoveDisabledListItem(
                        removedItem: String,
                        countBeforeRemove: Int
                    ): Boolean {
                        if (recyclerView.isAnimating) {
                            return false
                        }
                        enabledAdapter?.let {
                            // The primary row is not counted, only enabledAdapter items. With 2
                            // enabled, 2 + 1 = 3 is not above 3, so the add is allowed. With 3
                            // enabled, 4 > 3 is refused with a toast.
                            if (it.itemCount + 1 > ENABLED_ROW_MAX_COUNT) {
                                showMessage(
                                    R.string.everyday_currency_setting_add_exceeds_limit,
                                    ToastType.FAIL
                                )
                                return false
                            }
                        }
                        return true
                    }

                    override fun onDisabledListItemRemoved(removedItem: String) {
                        enabledAdapter?.append(removedItem)
                        setHasChanged(true)
                    }
                }
            ).let {
                disabledAdapter = it
                it
            }
        )

        // Uses the legal colour and text size, then replaces only the top padding with a separate
        // dimen and keeps the other three sides from createTextView.
        adapterList.addAdapter(SingleItemAdapter({ context, _ ->
            createTextView(
                context,
                R.string.everyday_currency_setting_legal,
                textColor = R.color.everyday_currency_setting_legal,
                textSize = R.dimen.everyday_currency_setting_legal
            ).also {
                val paddingTop =
                    it.resources.getDimensionPixelSize(R.dimen.everyday_currency_setting_legal_padding_top)
                it.setPadding(it.paddingLeft, paddingTop, it.paddingRight, it.paddingBottom)
            }
        }))

        dragDropManager.attachRecyclerView(recyclerView)
        this.dragDropManager = dragDropManager

        // The !! operators rely on both adapter fields having been set by the let blocks earlier
        // in this method.
        recyclerView.addItemDecoration(
            DividerDecoration(
                context = requireContext(),
                enabledAdapter = enabledAdapter!!,
                disabledAdapter = disabledAdapter!!
            )
        )

        recyclerView.adapter = adapterList
    }

    /**
     * Resolves the string resource and shows it as a toast. Callers that leave out the type get
     * SUCCESS_POSITIVE.
     */
    internal fun showMessage(
        @StringRes resId: Int,
        toastType: ToastType = ToastType.SUCCESS_POSITIVE
    ) {
        FujiToastUtils.showMessage(getString(resId), toastType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered with the fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val parentView = inflater.inflate(R.layout.fragment_everyday_currency_setting, container, false)
        val toolbar = parentView.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.everyday_currency_setting_title)
        this.setHasOptionsMenu(true)

        activity?.also {
            it.setupCommonToolbar(toolbar)
        }
        recyclerView = parentView.findViewById<RecyclerView>(R.id.recyclerView)

        return parentView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the drag manager and detaches the animator and adapter, so the RecyclerView
        // does not keep references once the view is gone.
        dragDropManager?.release()

        recyclerView.itemAnimator = null
        recyclerView.adapter = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Sends the toolbar's Up button through the back dispatcher, so it runs the same
            // result logic as the system Back.
            activity?.onBackPressedDispatcher?.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()

        // Cancels any drag in progress so that a drag is not left half-finished while the fragment
        // is paused.
        dragDropManager?.cancelDrag()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without the full list the activity is finished. With a full list but no enabled list,
        // both lists start empty. Otherwise the disabled list keeps the full list's order, for
        // example all [A,B,C] with enabled [B] gives disabled [A,C].
        arguments?.getStringArrayList(ARGS_ALL_LIST)?.also { allList ->
            arguments?.getStringArrayList(ARGS_ENABLED_LIST)?.let { enableList ->
                val disableList = allList.filter { it !in enableList }.toMutableList()
                setupRecyclerView(recyclerView, enableList, disableList)
            } ?: setupRecyclerView(recyclerView, arrayListOf(), arrayListOf())
        } ?: activity?.finish()
    }

    /**
     * Draws a divider at the bottom of each row in the primary, enabled and disabled segments. It
     * is indented by leftOffset except under the last row of a list.
     */
    class DividerDecoration(
        context: Context,
        val enabledAdapter: EnabledAdapter,
        val disabledAdapter: DisabledAdapter
    ) : RecyclerView.ItemDecoration() {
        val bounds = Rect()
        val divider = context.getDrawable(R.drawable.img_everyday_list_divider)!!
        val leftOffset =
            context.resources.getDimensionPixelSize(R.dimen.everyday_currency_setting_item_divider_offset)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every row gets space for the divider's height below it, including hint rows, where
            // onDraw draws nothing.
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            c.save()

            val left: Int
            val right: Int

            // With clipToPadding set, dividers are clipped to the padded area and span only its
            // width. Otherwise they span the full width.
            if (parent.clipToPadding) {
                left = parent.paddingLeft
                right = parent.width - parent.paddingRight
                c.clipRect(
                    left, parent.paddingTop,
                    right, parent.height - parent.paddingBottom
                )
            } else {
                left = 0
                right = parent.width
            }

            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)

                parent.getDecoratedBoundsWithMargins(child, bounds)
                // A result of -1 marks the hint and legal rows, which get no divider.
                if (getLeftOffset(child, parent) == -1) continue
                // Adding translationY makes the divider follow a row while it moves during drag or
                // item animations.
                val bottom = bounds.bottom + Math.round(child.translationY)
                val top = bottom - divider.intrinsicHeight
                divider.setBounds(getLeftOffset(child, parent) + left, top, right, bottom)
                divider.draw(c)
            }

            c.restore()
        }

        // Segment indexes follow the order the adapters are added in setupRecyclerView;
        // -1 means no divider is drawn.
        private fun getLeftOffset(
            view: View,
            parent: RecyclerView
        ): Int {
            // Converts the flat adapter position into a segment index and an offset within that
            // segment.
            val wrapperAdapter = parent.adapter as ComposedAdapter
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            val segmentedPosition = wrapperAdapter.getSegmentedPosition(childAdapterPosition)

            return when (val segmentPart = ComposedAdapter.extractSegmentPart(segmentedPosition)) {
                1 -> leftOffset
                2, 4 -> {
                    val itemCount = if (segmentPart == 2) enabledAdapter.itemCount else disabledAdapter.itemCount
                    // For example, with 3 enabled items, offsets 0 and 1 get the indented divider.
                    // Offset 2, the last item, gets a divider that starts at the left edge, which
                    // closes off the group.
                    if (ComposedAdapter.extractSegmentOffsetPart(segmentedPosition) != itemCount - 1) leftOffset else 0
                }
                else -> -1
            }
        }
    }

    companion object {
        const val ARGS_ENABLED_LIST = "enabled_list"
        const val ARGS_ALL_LIST = "all_list"
        const val ARGS_USER_PAYLOAD = "user_payload"

        /**
         * Counts only enabled-list rows. The fixed primary row is added on top of these.
         */
        const val ENABLED_ROW_MAX_COUNT = 3
        const val PRIMARY_CODE = "TWD"
        private const val DRAG_START_ITEM_ANIMATION_DURATION = 250
        private const val DRAGGING_ITEM_ALPHA = 0.8f
        private const val DRAGGING_ITEM_SCALE = 1.0f

        @JvmStatic
        fun createArgs(
            enabledList: List<String>,
            allList: List<String>,
            userPayload: Bundle?
        ): Bundle {
            // The bundle stores ArrayList values, so a list that is already an ArrayList is reused
            // and any other list is copied. A null payload leaves its key out of the bundle.
            return bundleOf(
                ARGS_ENABLED_LIST to (enabledList as? ArrayList<String> ?: ArrayList(enabledList)),
                ARGS_ALL_LIST to (allList as? ArrayList<String> ?: ArrayList(allList))
            ).apply {
                userPayload?.also {
                    putBundle(ARGS_USER_PAYLOAD, it)
                }
            }
        }

        /**
         * Reads back the payload bundle that the back callback put into the result Intent. Returns
         * null when no payload was passed in.
         */
        fun extractPayloadFromResult(result: Intent): Bundle? {
            return result.extras?.getBundle(ARGS_USER_PAYLOAD)
        }

        @JvmStatic
        fun getInstance(args: Bundle) =
            CurrencySettingFragment().also {
                // Arguments are expected to come from createArgs. Without ARGS_ALL_LIST,
                // onViewCreated finishes the activity.
                it.arguments = args
            }
    }
}

/*
 * Lets the user pick and reorder which currencies are enabled, under a fixed TWD row, and moves
 * codes between an enabled list and a disabled list. The arguments bundle from createArgs carries
 * the enabled codes, all codes and an optional payload. onViewCreated derives the disabled list
 * from these and builds a ComposedAdapter of six segments. Listener callbacks check the count
 * limits, append the code to the other adapter and set hasChanged, which saves the enabled list to
 * EverydayPreferences and enables the back callback. Back then returns the payload as the activity
 * result and finishes the activity, while DividerDecoration uses the segment indexes to place row
 * dividers.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.currencysetting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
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
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.core.utils.ToastType
import com.yahoo.mobile.client.android.abu.core.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.EverydayPreferences
import com.yahoo.mobile.client.android.home.everydayplus.ui.getCurrencyNameStringResId
import com.yahoo.mobile.client.android.home.everydayplus.ui.getFlagImageResId

class CurrencySettingFragment : Fragment() {

    companion object {

        /**
         * The default currency code, always shown as the fixed first row of the enabled list.
         */
        const val PRIMARY_CODE = "TWD"
        /**
         * Limit on rows in the enabled adapter, not counting the primary row;
         * onCheckCanRemoveDisabledListItem refuses a move once the enabled adapter already holds
         * this many.
         */
        const val ENABLED_ROW_MAX_COUNT = 3

        /**
         * Bundle keys shared by createArgs, onViewCreated and the back callback; the payload key
         * is also the extra key of the result Intent read by extractPayloadFromResult.
         */
        const val ARGS_ENABLED_LIST = "enabled_list"
        const val ARGS_ALL_LIST = "all_list"
        const val ARGS_USER_PAYLOAD = "user_payload"

        @JvmStatic
        fun createArgs(
            enabledList: List<String>,
            allList: List<String>,
            userPayload: Bundle?
        ): Bundle {
            // Each list is copied into an ArrayList unless it already is one, so onViewCreated can
            // read it back with getStringArrayList.
            return bundleOf(
                ARGS_ENABLED_LIST to ((enabledList as? ArrayList<String>) ?: ArrayList(enabledList)),
                ARGS_ALL_LIST to ((allList as? ArrayList<String>) ?: ArrayList(allList))
            ).apply {
                // With a null payload the key is left out, and the back callback then sets no
                // result.
                userPayload?.let {
                    putBundle(ARGS_USER_PAYLOAD, it)
                }
            }
        }

        /**
         * Returns null when no payload was passed to createArgs, because the back callback only
         * puts the extra when one exists.
         */
        fun extractPayloadFromResult(result: Intent): Bundle? =
            result.extras?.getBundle(ARGS_USER_PAYLOAD)

        /**
         * Create an [CurrencySettingFragment] object with the given bundle.
         *
         * @param args Use [createArgs] to generate it.
         */
        @JvmStatic
        fun getInstance(args: Bundle): CurrencySettingFragment {
            return CurrencySettingFragment().apply {
                arguments = args
            }
        }

        /**
         * The duration of the animation when dragging starts.
         *
         * @see [RecyclerViewDragDropManager.setDragStartItemAnimationDuration]
         */
        private const val DRAG_START_ITEM_ANIMATION_DURATION = 250
        /**
         * The dragged row is drawn at 80% opacity and keeps its size.
         */
        private const val DRAGGING_ITEM_ALPHA = 0.8f
        private const val DRAGGING_ITEM_SCALE = 1.0f
    }

    /**
     * Inflate the view and setup the toolbar.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val root = inflater.inflate(
            R.layout.fragment_everyday_currency_setting,
            container,
            false
        )

        (root.findViewById(R.id.toolbar) as Toolbar).apply {
            title = getString(R.string.everyday_currency_setting_title)
            // Needed so the toolbar home item reaches onOptionsItemSelected.
            setHasOptionsMenu(true)
            activity?.let { setupCommonToolbar(it, this) }
        }

        return root
    }

    /**
     * Route the toolbar home button to the back pressed dispatcher.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Sending home through the dispatcher makes it behave like system back:
                // onBackPressedCallback handles it once enabled, and the default back behaviour
                // applies otherwise.
                activity?.onBackPressedDispatcher?.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Cancel any ongoing drag.
     */
    override fun onPause() {
        super.onPause()
        // Stops a drag that is still in progress when the fragment leaves the foreground.
        dragDropManager?.cancelDrag()
    }

    /**
     * For [RecyclerViewDragDropManager] to release.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // After releasing the manager, the animator and adapter are cleared so the view stops
        // referencing adapters whose listeners capture this fragment.
        dragDropManager?.release()
        recyclerView.itemAnimator = null
        recyclerView.adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recyclerView)

        val args = arguments
        val allCodeList = args?.getStringArrayList(ARGS_ALL_LIST)
        // Without arguments or the full code list there is nothing to show, so the hosting
        // activity is finished.
        if (args == null || allCodeList == null) {
            activity?.finish()
            return
        }
        val enabledList = args.getStringArrayList(ARGS_ENABLED_LIST)
        if (enabledList != null) {
            // Disabled codes keep the order of the full list, e.g. all [A, B, C, D] with enabled
            // [B] gives [A, C, D].
            val disabledList = allCodeList.filterNot { enabledList.contains(it) }.toMutableList()
            setupRecyclerView(recyclerView, enabledList, disabledList)
        } else {
            // A missing enabled list leaves both lists empty, so only the text rows and the
            // primary row are shown.
            setupRecyclerView(recyclerView, arrayListOf(), arrayListOf())
        }
    }

    /**
     * Register the back pressed callback, which is enabled once the list has changed.
     *
     * @see onOptionsItemSelected
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered with this fragment as lifecycle owner; the callback starts disabled, so back
        // behaves normally until hasChanged becomes true.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
        super.onCreate(savedInstanceState)
    }

    /**
     * Assigned in onViewCreated; the adapter and manager fields stay null until setupRecyclerView
     * runs.
     */
    private lateinit var recyclerView: RecyclerView
    private var disabledAdapter: DisabledAdapter? = null
    private var dragDropManager: RecyclerViewDragDropManager? = null
    private var enabledAdapter: EnabledAdapter? = null

    // -- back pressed --

    /**
     * Saves the enabled list when changed and enables the back pressed callback accordingly.
     */
    private var hasChanged = false
        set(value) {
            // Each true assignment writes the whole current enabled list to preferences, so every
            // add, remove or reorder is saved at once rather than on exit.
            field = value
            if (value) {
                // Update preference
                enabledAdapter?.getEnabledList()?.let {
                    EverydayPreferences.setEverydayCurrencyEnableList(it)
                }
            }
            // The shown code only ever assigns true, so after the first change every back press
            // goes through the callback.
            onBackPressedCallback.isEnabled = value
        }
    /**
     * Constructed disabled; handleOnBackPressed runs only after hasChanged enabled it.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Return the user payload to the caller as the activity result, if any.
            arguments?.getBundle(ARGS_USER_PAYLOAD)?.let { bundle ->
                activity?.let {
                    // The caller gets RESULT_OK with the same payload under the same key.
                    it.setResult(Activity.RESULT_OK, Intent().putExtra(ARGS_USER_PAYLOAD, bundle))
                }
            }
            // Finishes the whole activity instead of popping this fragment.
            activity?.finish()
        }
    }

    // -- setup recycler view --

    /**
     * Set-up the [ComposedAdapter] with a [enabledAdapter] and [disabledAdapter]
     * for [recyclerView].
     *
     * ### Details
     *
     * The composed rows are:
     *
     * 1. Header.
     * 2. Primary currency row.
     * 3. Default enable list.
     * 4. "Add" text view.
     * 5. Default disable list.
     * 6. Footer. (legal string)
     */
    private fun setupRecyclerView(
        recyclerView: RecyclerView,
        enabledList: MutableList<String>,
        disabledList: MutableList<String>
    ) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // DraggableItemAnimator animates the rows while they move between positions.
        recyclerView.itemAnimator = DraggableItemAnimator()

        val dragDropManager = RecyclerViewDragDropManager().apply {
            // drawable for item dragging
            setDraggingItemShadowDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_material_shadow)
                        as NinePatchDrawable
            )

            // start dragging after long press
            setInitiateOnLongPress(true)
            // A drag can start after a 200 ms long press, or by moving the row, since
            // initiate-on-move is also on.
            setLongPressTimeout(200)
            setInitiateOnMove(true)

            // dragging item appearance
            setDragStartItemAnimationDuration(DRAG_START_ITEM_ANIMATION_DURATION)
            setDraggingItemAlpha(DRAGGING_ITEM_ALPHA)
            setDraggingItemScale(DRAGGING_ITEM_SCALE)
        }

        // Segment order matters: 0 header, 1 primary row, 2 enabled list, 3 add hint, 4 disabled
        // list, 5 footer; DividerDecoration.getLeftOffset matches on these indexes.
        val composedAdapter = ComposedAdapter().apply {
            addAdapter(
                // Add a header below the toolbar.
                SingleItemAdapter { context, _ ->
                    createTextView(context, R.string.everyday_currency_setting_enable_list_hint)
                }
            )

            /*
             * Primary currency row, fixed and not removable.
             */
            addAdapter(
                SingleItemAdapter { context, parent ->
                    LayoutInflater.from(context).inflate(
                        R.layout.view_everyday_currency_setting_item,
                        parent,
                        false
                    ).apply {
                        // The delete icon is set and tinted but invisible, so the primary row
                        // keeps the layout of the other rows while offering no remove control.
                        findViewById<ImageView>(R.id.modifyIcon).apply {
                            setImageResource(R.drawable.ic_delete_fill_transparent)
                            drawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary_color))
                            visibility = View.INVISIBLE
                        }
                        findViewById<ImageView>(R.id.flag).setImageResource(getFlagImageResId(PRIMARY_CODE))
                        findViewById<TextView>(R.id.currencyName).setText(getCurrencyNameStringResId(PRIMARY_CODE))
                    }
                }
            )

            /*
             * Default enable list.
             */

            val enabledListListener = object : EnabledAdapter.EnabledListListener {
                override fun onCheckCanRemoveEnabledListItem(
                    item: String,
                    countBeforeRemove: Int
                ): Boolean {
                    // A move is refused while the recycler view is still animating a previous
                    // change.
                    if (recyclerView.isAnimating) {
                        return false
                    }
                    // When the reported count before removal is 1, the move is refused with a
                    // toast, so this path never empties the enabled list.
                    if (countBeforeRemove == 1) {
                        showMessage(
                            R.string.everyday_currency_setting_remove_below_limit,
                            ToastType.FAIL
                        )
                        return false
                    }
                    return true
                }

                override fun onEnabledListItemRemoved(removedItem: String) {
                    // The removed code goes to the end of the disabled list, and hasChanged then
                    // saves the enabled list.
                    disabledAdapter?.append(removedItem)
                    hasChanged = true
                }

                override fun onEnabledListOrderChanged(enabledList: MutableList<String>) {
                    // A reorder only sets the flag; the hasChanged setter reads the new order from
                    // enabledAdapter.
                    hasChanged = true
                }
            }
            enabledAdapter = EnabledAdapter(enabledList, enabledListListener).also {
                // Only the enabled adapter is wrapped by the drag manager, so only its rows can be
                // dragged.
                addAdapter(dragDropManager.createWrappedAdapter(it))
            }

            /*
             * "Add" text view.
             */
            addAdapter(
                SingleItemAdapter { context, _ ->
                    createTextView(context, R.string.everyday_currency_setting_add_hint)
                }
            )

            /*
             * Default disable list.
             */

            // DisabledAdapter
            disabledAdapter = DisabledAdapter(
                disabledList,
                object : DisabledAdapter.DisabledListListener {
                    override fun onCheckCanRemoveDisabledListItem(
                        removedItem: String,
                        countBeforeRemove: Int
                    ): Boolean {
                        if (recyclerView.isAnimating) {
                            return false
                        }
                        enabledAdapter?.let {
                            // check count
                            if (it.itemCount + 1 > ENABLED_ROW_MAX_COUNT) {
                                // message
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
                        // The code is appended after the last enabled row.
                        enabledAdapter?.append(removedItem)
                        hasChanged = true
                    }
                }
            ).also {
                addAdapter(it)
            }

            /*
             * Footer (legal string view).
             */
            addAdapter(
                SingleItemAdapter { context, _ ->
                    createTextView(
                        context,
                        R.string.everyday_currency_setting_legal,
                        textColor = R.color.everyday_currency_setting_legal,
                        textSize = R.dimen.everyday_currency_setting_legal
                    ).apply {
                        // The footer keeps the side and bottom padding from createTextView but
                        // takes its own top padding.
                        val paddingTopPx = resources.getDimensionPixelSize(
                            R.dimen.everyday_currency_setting_legal_padding_top
                        )
                        setPadding(paddingLeft, paddingTopPx, paddingRight, paddingBottom)
                    }
                }
            )
        }

        // The manager is attached after createWrappedAdapter has wrapped the enabled adapter and
        // before the recycler view's adapter is set below.
        dragDropManager.attachRecyclerView(recyclerView)
        this.dragDropManager = dragDropManager

        // Both adapters were assigned in the apply block above, so the non-null assertions hold
        // here.
        recyclerView.addItemDecoration(
            DividerDecoration(
                requireContext(),
                enabledAdapter!!,
                disabledAdapter!!
            )
        )
        recyclerView.adapter = composedAdapter
    }

    /**
     * Create text view via code.
     */
    private fun createTextView(
        context: Context,
        @StringRes hint: Int,
        @DimenRes padding: Int = R.dimen.everyday_card_body_padding,
        @ColorRes textColor: Int = R.color.everyday_currency_setting_hint,
        @DimenRes textSize: Int = R.dimen.everyday_currency_setting_hint
    ): TextView {
        // The text size is given in pixels because getDimensionPixelSize has already converted the
        // dimension, so its unit is not applied twice.
        return AppCompatTextView(context).apply {
            setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            val paddingPx = resources.getDimensionPixelSize(padding)
            setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
            setTextColor(ContextCompat.getColor(context, textColor))
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(textSize).toFloat()
            )
            setText(hint)
        }
    }

    // -- show message --

    /**
     * Show a toast message.
     */
    private fun showMessage(@StringRes stringResId: Int, type: ToastType = ToastType.SUCCESS) {
        // The toast is attached to the fragment's root view when that view is a ViewGroup, and
        // receives null otherwise.
        FujiToastUtils.showMessage(
            getString(stringResId),
            type,
            view as? ViewGroup
        )
    }

    /**
     * [RecyclerView.ItemDecoration] implementation for drawing a horizontal divider.
     * This class uses a divider [Drawable] to draw lines.
     */
    private class DividerDecoration(
        context: Context,
        val enabledAdapter: EnabledAdapter,
        val disabledAdapter: DisabledAdapter
    ) : RecyclerView.ItemDecoration() {

        val divider: Drawable
        val bounds: Rect = Rect()
        /**
         * Left inset in pixels for dividers under rows that are not the last of their list.
         */
        val leftOffset = context.resources.getDimensionPixelSize(
            R.dimen.everyday_currency_setting_item_divider_offset
        )

        init {
            // Decoration instances are created after requireContext succeeds, so the drawable is
            // loaded from a live context.
            divider = context.getDrawable(R.drawable.img_everyday_list_divider)!!
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Saving the canvas lets the padding clip below be undone by restore at the end.
            c.save()
            val left: Int
            val right: Int

            // With clipToPadding, dividers span only the padded area and are clipped to it;
            // otherwise they span the full width.
            if (parent.clipToPadding) {
                left = parent.paddingLeft
                right = parent.width - parent.paddingRight
                c.clipRect(
                    left, parent.paddingTop, right,
                    parent.height - parent.paddingBottom
                )
            } else {
                left = 0
                right = parent.width
            }

            val childCount = parent.childCount
            var i = 0

            while (i < childCount) {
                val child = parent.getChildAt(i)

                parent.getDecoratedBoundsWithMargins(child, bounds)

                // -1 marks the header, add hint and footer rows, which get no divider.
                if (getLeftOffset(child, parent) != -1) {
                    // Adding translationY makes the divider follow a row while it is animating or
                    // being dragged; the divider fills the bottom gap reserved by getItemOffsets.
                    val bottom = bounds.bottom + Math.round(child.translationY)
                    val top = bottom - divider.intrinsicHeight
                    divider.setBounds(left + getLeftOffset(child, parent), top, right, bottom)
                    divider.draw(c)
                }

                i++
            }
            c.restore()
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every row reserves a divider-high gap at its bottom, including the text rows whose
            // divider onDraw skips.
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        }

        /**
         * The left inset of the divider drawn below the given child, or -1 when
         * no divider is drawn. The last item of a list gets a full-width divider.
         */
        private fun getLeftOffset(child: View, parent: RecyclerView): Int {
            // The segmented position packs the segment index and the offset inside that segment,
            // which the extract helpers below read.
            val composedAdapter = parent.adapter as ComposedAdapter
            val position = parent.getChildAdapterPosition(child)
            val segmentedPosition = composedAdapter.getSegmentedPosition(position)
            // For an enabled list of 3 rows, offsets 0 and 1 get the inset divider and offset 2
            // gets a full-width one; segments 0, 3 and 5 fall through to -1.
            return when (ComposedAdapter.extractSegmentPart(segmentedPosition)) {
                // the primary currency row.
                1 -> leftOffset
                // the enabled list.
                2 -> {
                    val index = ComposedAdapter.extractSegmentOffsetPart(segmentedPosition)
                    if (index != enabledAdapter.itemCount - 1) {
                        leftOffset
                    } else {
                        0
                    }
                }
                // the disabled list.
                4 -> {
                    val index = ComposedAdapter.extractSegmentOffsetPart(segmentedPosition)
                    if (index != disabledAdapter.itemCount - 1) {
                        leftOffset
                    } else {
                        0
                    }
                }
                // hint rows and footer.
                else -> -1
            }
        }
    }
}

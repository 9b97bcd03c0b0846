/*
 * A ConstraintLayout that shows an "all" button next to a horizontal RecyclerView of category
 * buttons, and reports every tap through one OnCategoryButtonClickListener: the all button passes
 * null, and a category button passes its MNCCategory. onFinishInflate wires the all button and
 * builds the adapter, so setCategoryStyle and setData may only be called after it has run.
 * setCategoryStyle merges the ui spec onto a default style, paints the all button with it and
 * hands it to the adapter. saveState and restoreState carry the layout manager's scroll state in a
 * Bundle under one key.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomCategoryStyle
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec
import com.yahoo.mobile.client.android.monocle.uimodel.applyStyle
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.listener.OnCategorySelectorSwipeListener

class CategorySelectBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up on first access, which comes after init has inflated the layout into this view.
     */
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.ymnc_srp_category_narrowdown_recyclerview)
    }
    private val allCategoryText: TextView by lazy {
        findViewById(R.id.ymnc_category_selector_all_button_text)
    }
    private val allCategoryButton: View by lazy {
        findViewById(R.id.ymnc_category_selector_all_button)
    }

    /**
     * Assigned only in initCategoryRecyclerButtonList, so calling setCategoryStyle or setData
     * before onFinishInflate throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: CategorySelectBarAdapter

    private var categoryButtonClickListener: OnCategoryButtonClickListener? = null
    private var categorySelectorSwipeListener: OnCategorySelectorSwipeListener? = null

    init {
        // Passing this as the root attaches the layout's children to the bar, which is what lets
        // the lazy findViewById lookups resolve.
        inflate(context, R.layout.ymnc_view_category_selector, this)
    }

    private val onAllCategoryButtonClicked: View.OnClickListener = View.OnClickListener {
        // A null category tells the listener that "all categories" was chosen.
        categoryButtonClickListener?.onCategoryButtonClicked(null)
    }

    /**
     * The first item gets no offset, and each later item gets 4dp on its left only. For three
     * items this gives 4dp gaps between neighbours and no space at either edge.
     */
    private fun buildItemDecoration(): RecyclerView.ItemDecoration {
        val itemMargin = 4.dpInt
        val innerSpacing = itemMargin
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)

                if (position == 0) {
                    outRect.left = 0
                    outRect.right = 0
                } else {
                    val itemSpacing = innerSpacing
                    outRect.left = itemSpacing
                    outRect.right = 0
                }
            }
        }
    }

    private fun buildScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the swipe listener fires when the
                // user starts dragging, but not on settling or on programmatic scrolls.
                if (newState == 1) {  // Touch Scroll
                    categorySelectorSwipeListener?.onCategorySelectorSwiped(recyclerView)
                }
            }
        }
    }

    private fun initCategoryRecyclerButtonList() {
        adapter = CategorySelectBarAdapter()
        // Routes clicks on CategoryViewHolder items to onCategoryClicked through the adapter's
        // event hub.
        adapter.eventHub(::registerCategoryClickListener)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(buildItemDecoration())
        recyclerView.addOnScrollListener(buildScrollListener())
    }

    /**
     * Listener and adapter setup live here, so the bar must be inflated from XML for the adapter
     * to exist.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        allCategoryButton.setOnClickListener(onAllCategoryButtonClicked)
        initCategoryRecyclerButtonList()
    }

    /**
     * Expects a Bundle filled by saveState, and does nothing when no layout manager is set.
     */
    fun restoreState(states: Bundle) {
        recyclerView.layoutManager?.let { layoutManager ->
            // Drops the reset to the start made by setData, which would win over the restored state.
            layoutManager.scrollToPosition(RecyclerView.NO_POSITION)
            layoutManager.onRestoreInstanceState(states.getParcelable(KEY_SAVED_STATE))
        }
    }

    fun saveState(states: Bundle) {
        val layoutManager = recyclerView.layoutManager
        // With no layout manager set, null is stored under the key.
        states.putParcelable(KEY_SAVED_STATE, layoutManager?.onSaveInstanceState())
    }

    fun setCategoryStyle(uiSpec: MNCSearchUiSpec) {
        val categoryStyle = MNCCustomCategoryStyle.createDefaultStyle(context)
            .applyStyle(uiSpec.customCategoryStyle)

        // Unlike the item holders, the all button fills with gradientColorStart as a solid colour
        // instead of a gradient.
        categoryStyle.textColor?.let { allCategoryText.setTextColor(it) }

        with(allCategoryText) {
            val gd = GradientDrawable()
            categoryStyle.gradientColorStart?.let { gd.setColor(it) }

            val borderWidth = categoryStyle.borderWidthInPx
            val borderColor = categoryStyle.borderColor
            // A stroke is drawn only when both the width and the colour are present.
            if (borderWidth != null && borderColor != null) {
                gd.setStroke(borderWidth, borderColor)
            }

            gd.cornerRadius = 8.dp
            background = gd

            // Stores the resolved style on the view, keyed by ymnc_category_style, as each item
            // holder does.
            setTag(R.id.ymnc_category_style, categoryStyle)
        }

        adapter.categoryUiSpec = categoryStyle
    }

    fun setData(suggestion: List<MNCCategory>?, option: List<MNCCategory>?) {
        // Resets the list to its start for new data. restoreState cancels this reset when a saved
        // position is restored afterwards.
        recyclerView.scrollToPosition(0)

        adapter.clear()
        // union keeps the suggestions first, followed by options not already present, and drops
        // duplicates by equals. For example, suggestions [A, B] and options [B, C] give [A, B, C].
        // A null list counts as empty.
        adapter.addAll((suggestion ?: listOf()).union(option ?: listOf()))
        adapter.notifyDataSetChanged()
    }

    fun setOnCategoryButtonClickListener(listener: OnCategoryButtonClickListener?) {
        categoryButtonClickListener = listener
    }

    fun setOnCategoryBarSwipeListener(listener: OnCategorySelectorSwipeListener?) {
        categorySelectorSwipeListener = listener
    }

    private val onCategoryClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Events whose data is not an MNCCategory are ignored.
            val category = (event.data as? MNCCategory) ?: return
            categoryButtonClickListener?.onCategoryButtonClicked(category)
        }
    }

    private fun registerCategoryClickListener(hub: AdapterEventHub) {
        hub.setOnClickListener(CategoryViewHolder::class.java, onCategoryClicked)
    }

    /**
     * Styling is applied once, when the holder is created, from the style passed in; bindTo only
     * changes the text.
     */
    class CategoryViewHolder(
        parent: ViewGroup, uiSpec: MNCCustomCategoryStyle
    ) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_button_category_selector_normal)) {

        private val categoryName: TextView by lazy {
            itemView.findViewById(R.id.ymnc_category_item_txt)
        }

        init {
            with(categoryName) {

                val gd = GradientDrawable()

                val startColor = uiSpec.gradientColorStart
                val endColor = uiSpec.gradientColorEnd
                // Gradient colours are set only when both ends exist; otherwise the drawable gets
                // no fill colour.
                if (startColor != null && endColor != null) {
                    gd.colors = intArrayOf(startColor, endColor)
                }
                // Runs the gradient from bottom-left to top-right.
                gd.orientation = GradientDrawable.Orientation.BL_TR

                uiSpec.borderWidthInPx?.let { borderWidth ->
                    uiSpec.borderColor?.let {
                        gd.setStroke(borderWidth, it)
                    }
                }

                gd.cornerRadius = 8.dp
                background = gd

                uiSpec.textColor?.let { textColor: Int ->
                    setTextColor(textColor)
                }

                setTag(R.id.ymnc_category_style, uiSpec)
            }
            // Registers the whole item view as clickable with the hub, so a tap anywhere on the
            // item counts as a click.
            eventHub(::registerClickableViews)
        }

        fun bindTo(category: MNCCategory) {
            // HTML in the title is decoded before it is shown.
            categoryName.text = StringUtils.decodeHtmlText(category.title)
        }

        private fun registerClickableViews(hub: ViewHolderEventHub) {
            hub.setClickableViews(itemView)
        }
    }

    interface OnCategoryButtonClickListener {
        fun onCategoryButtonClicked(category: MNCCategory?)
    }

    companion object {
        /**
         * The shared key that saveState writes and restoreState reads.
         */
        private const val KEY_SAVED_STATE = "saved_state"
    }
}

/*
 * Keeps a suggestion and display mode, and turns the suggestion's attribute filters into adapter
 * items by asking the layout helper to fit them to the view's width, measured with an item
 * button's text paint. setData stores the inputs and configures the flexbox manager and container
 * for the mode. It lays the items out at once if the view already has a width, and otherwise sets
 * a flag. onLayout uses that flag, and also any change from the last laid-out size, to run the
 * item layout again and then post one more layout pass.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCAttributeSuggestion
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.utils.MNCSuggestedItemLayoutHelper

/*
 * Shows the suggested attributes under a title, laid out by a flexbox RecyclerView.
 */
class AttributeDdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val adapter = AttributeDdItemAdapter()
    private val layoutManager = FlexboxLayoutManager(context)
    /**
     * The helper measures each item by its filter name.
     */
    private val layoutHelper = MNCSuggestedItemLayoutHelper<MNCUiFilter>({ getAttributeName(it) })
    private val containerView: ConstraintLayout
    private val titleView: TextView
    private val recyclerView: RecyclerView

    private val attributeTextPaint: TextPaint
    private var suggestion: MNCAttributeSuggestion? = null
    private var displayMode: MNCDisplayMode? = null
    private var predictedCategoryIds: List<String>? = null
    /**
     * Set by setData before the view has a width, and consumed by onLayout.
     */
    private var needLayoutItems = false
    /**
     * Size at the last item layout; starting at 0 makes the first non-empty onLayout lay the items
     * out.
     */
    private var layoutWidth = 0
    private var layoutHeight = 0
    val attributeCount: Int get() = adapter.size
    val clickableRecyclerView: RecyclerView get() = recyclerView

    companion object {
        private fun getAttributeName(filter: MNCUiFilter): String = filter.name
    }

    init {
        inflate(context, R.layout.ymnc_dd_attribute_view, this)
        containerView = findViewById(R.id.ymnc_srp_attribute_dd_container)
        titleView = findViewById(R.id.ymnc_srp_attribute_dd_title)
        recyclerView = findViewById(R.id.ymnc_srp_attribute_dd_attributes)
        attributeTextPaint = createTextPaint()

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    /**
     * Inflates a detached copy of the item layout only to borrow its button paint, so measuring
     * uses the same text style as the real items.
     */
    private fun createTextPaint(): TextPaint {
        val button =
            inflate(context, R.layout.ymnc_dd_attribute_item, null).findViewById<Button>(R.id.ymnc_srp_attribute_dd_item_text)
        return button.paint
    }

    private fun layoutAttributeValues() {
        // Before the first setData there is no mode and nothing happens; a null suggestion empties
        // the list.
        val mode = displayMode ?: return
        val data = suggestion ?: run {
            adapter.clear()
            adapter.notifyDataSetChanged()
            return
        }
        if (displayMode == MNCDisplayMode.Grid) {
            // limit the lines of each item in grid mode
            layoutHelper.itemMaxLinesInGridMode = 5
        }

        // When the helper returns null the adapter keeps its previous items and width.
        layoutHelper.layout(
            cardWidth = width,
            displayMode = mode,
            items = data.attributes,
            itemTextPaint = attributeTextPaint
        )?.also { layout ->
            adapter.itemMaxWidth = layout.itemMaxWidth
            adapter.clear()
            adapter.addAll(layout.visibleItems)
            adapter.notifyDataSetChanged()
        }
    }

    /*
     * Lays out the items again whenever the size has changed or new data is pending.
     */
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // let the parent or container layout first.
        super.onLayout(changed, left, top, right, bottom)
        val w = right - left
        val h = bottom - top
        // For example, a last layout of 0×0 and a new bounds of 720×300 set sizeChanged and
        // trigger an item layout.
        val sizeChanged = (w != layoutWidth) || (h != layoutHeight)
        if (sizeChanged)
            needLayoutItems = true
        if (needLayoutItems) {
            // force to layout items in the content container
            layoutAttributeValues()
            // The adapter changes during this layout pass, so another pass is queued to run after
            // it finishes.
            post(::requestLayout)
            needLayoutItems = false
            // Recording the size makes later passes at the same size skip the item layout, which
            // keeps the posted requestLayout from repeating forever.
            layoutWidth = w
            layoutHeight = h
        }
    }

    /**
     * Lists compare by content, so a new but equal category list still counts as a repeat.
     */
    fun setData(
        suggestion: MNCAttributeSuggestion?,
        displayMode: MNCDisplayMode,
        predictedCategoryIds: List<String>
    ) {
        // reject the repeat calls
        if (this.suggestion == suggestion
            && this.displayMode == displayMode
            && this.predictedCategoryIds == predictedCategoryIds
        ) {
            return
        }

        this.suggestion = suggestion
        this.displayMode = displayMode
        this.predictedCategoryIds = predictedCategoryIds

        layoutHelper.setupLayoutManager(layoutManager, displayMode)
        layoutHelper.setupContainer(containerView, titleView.id, displayMode)

        // A zero width means the view has not been laid out yet, so the work is deferred to
        // onLayout.
        if (this.width > 0) {
            layoutAttributeValues()
        } else {
            needLayoutItems = true
        }
    }
}

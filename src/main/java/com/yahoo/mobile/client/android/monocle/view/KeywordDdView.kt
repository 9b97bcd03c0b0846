/*
 * Shows a title and a flexbox list of keyword suggestions whose items are sized to the view's
 * width. setData stores the suggestion, display mode and category ids and sets up the layout
 * manager and container. It then fills the list right away if the width is known, or sets
 * needLayoutKeywords so that onLayout does it. layoutKeywords measures keywords with the item
 * button's TextPaint, asks the helper which items fit and how wide they may be, and refills the
 * adapter. onLayout repeats this whenever the view's size changes.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCKeywordSuggestion
import com.yahoo.mobile.client.android.monocle.view.utils.MNCSuggestedItemLayoutHelper

class KeywordDdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val adapter = KeywordDdItemAdapter()

    private val containerView: ConstraintLayout

    private val titleView: TextView

    private val recyclerView: RecyclerView

    private val layoutManager = FlexboxLayoutManager(context)

    /**
     * Keywords are plain strings, so each item is its own text.
     */
    private val layoutHelper = MNCSuggestedItemLayoutHelper<String>({ it })

    /**
     * Taken from the same item layout the holders inflate, so measured text widths match the
     * buttons that are shown.
     */
    private val keywordTextPaint = createTextPaint()

    private var displayMode: MNCDisplayMode? = null

    private var predictedCategoryIds: List<String>? = null

    /**
     * The size keywords were last laid out for. It starts at 0, so the first layout with a real
     * size triggers a pass.
     */
    private var layoutWidth: Int = 0

    private var layoutHeight: Int = 0

    private var needLayoutKeywords: Boolean = false

    private var suggestion: MNCKeywordSuggestion? = null

    init {
        View.inflate(context, R.layout.ymnc_dd_keyword_view, this)
        containerView = findViewById(R.id.ymnc_srp_keyword_dd_container)
        titleView = findViewById(R.id.ymnc_srp_keyword_dd_title)
        recyclerView = findViewById(R.id.ymnc_srp_keyword_dd_keywords)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    private fun createTextPaint(): TextPaint {
        return View.inflate(context, R.layout.ymnc_dd_keyword_item, null)
            .findViewById<Button>(R.id.ymnc_srp_keyword_dd_item_text)
            .paint
    }

    /**
     * Does nothing until setData has given a display mode. A null suggestion empties the list, and
     * a null helper result keeps the current items.
     */
    private fun layoutKeywords() {
        val displayMode = this.displayMode ?: return
        val suggestion = this.suggestion ?: run {
            adapter.clear()
            adapter.notifyDataSetChanged()
            return
        }
        if (displayMode == MNCDisplayMode.Grid) {
            layoutHelper.itemMaxLinesInGridMode = 5
        }
        // Uses the current measured width, so it is only meaningful once width is above 0.
        val result = layoutHelper.layout(
            width,
            displayMode,
            suggestion.keywords,
            keywordTextPaint
        ) ?: return
        // Set before notifying, so holders created for this refresh get the new maximum width.
        adapter.itemMaxWidth = result.itemMaxWidth
        adapter.run {
            clear()
            addAll(result.visibleItems)
            notifyDataSetChanged()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val newWidth = right - left
        val newHeight = bottom - top
        // For example, a first layout at 1080x200 differs from the stored 0x0 and schedules a
        // keyword pass.
        if (newWidth != layoutWidth || newHeight != layoutHeight) {
            needLayoutKeywords = true
        }
        if (needLayoutKeywords) {
            layoutKeywords()
            // Posted so the extra layout runs after the current pass and measures the refreshed
            // items.
            post { requestLayout() }
            needLayoutKeywords = false
            // The size is stored so that later layouts at the same size skip the keyword pass.
            layoutWidth = newWidth
            layoutHeight = newHeight
        }
    }

    fun getClickableRecyclerView(): RecyclerView {
        return recyclerView
    }

    fun getKeywordCount(): Int {
        // Counts the items last placed in the adapter, which may be fewer than the suggestion's
        // keywords, and is 0 before any layout.
        return adapter.size
    }

    fun setData(
        suggestion: MNCKeywordSuggestion?,
        displayMode: MNCDisplayMode,
        predictedCategoryIds: List<String>
    ) {
        // Repeated calls with equal data do nothing and cause no relayout.
        if (this.suggestion != suggestion || this.displayMode != displayMode || this.predictedCategoryIds != predictedCategoryIds) {
            this.suggestion = suggestion
            this.displayMode = displayMode
            this.predictedCategoryIds = predictedCategoryIds
            layoutHelper.setupLayoutManager(layoutManager, displayMode)
            layoutHelper.setupContainer(containerView, titleView.id, displayMode)
            // A width of 0 means the view is not yet measured, so the pass waits for onLayout.
            if (width > 0) {
                layoutKeywords()
            } else {
                needLayoutKeywords = true
            }
        }
    }
}

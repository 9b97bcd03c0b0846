/*
 * Renders one table row as a fixed-width title slot beside a horizontal RecyclerView of cells, and
 * can collapse or expand that cell strip. setData must run first: it stores the position, data,
 * spec and vsync helper that bindRowTitle, notifyTitleChanged and the attach/detach hooks later
 * reuse. The title view holder is built once from the spec's factory and rebound in place
 * afterward. updateVisible either snaps the strip's height to WRAP_CONTENT or 0, or runs staggered
 * height and alpha animators, first cancelling any still running.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.R

class TableRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Held so the next updateVisible call can cancel these animators before they write the same
     * layout params and alpha again.
     */
    private var runningHeightAnimator: ValueAnimator? = null
    private var runningAlphaAnimator: ValueAnimator? = null
    /**
     * Natural height of the expanded strip; once set, getFullExpandedHeight returns it without
     * measuring again.
     */
    private var cachedFullExpandedHeight: Int? = null

    private val rowContainer by lazy {
        findViewById<ConstraintLayout>(R.id.ymnc_table_row_container)
    }

    private val titleContainer by lazy {
        findViewById<FrameLayout>(R.id.ymnc_table_row_title_container)
    }
    /**
     * Created on the first bindRowTitle and reused by later binds, so the title container is
     * emptied and filled only once.
     */
    private var titleViewHolder: TableViewHolder? = null

    private val dividerView by lazy {
        findViewById<View>(R.id.ymnc_table_row_divider)
    }

    private val itemsRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.ymnc_table_row_items_recycler_view)
    }
    private val itemsAdapter = TableRowItemAdapter()
    /**
     * Its drawable is replaced from the spec on every setData.
     */
    private val itemsDividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)

    private val titleAdapter = DefaultConfigurableAdapter()

    private var rowData: TableRowData? = null
    private var uiSpec: TableUiSpec? = null
    private var rowPosition: Int? = null

    private var vsyncHelper: TableVsyncHelper? = null

    /**
     * Exposed so TableRowViewHolder can list the cell strip as a nested RecyclerView.
     */
    val clickableRecyclerView: RecyclerView
        get() = itemsRecyclerView

    init {
        // The lazy findViewById lookups depend on this inflation having already added the layout
        // under this frame.
        inflate(context, R.layout.ymnc_view_table_row, this)

        itemsRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        itemsRecyclerView.adapter = itemsAdapter
        itemsRecyclerView.addItemDecoration(itemsDividerItemDecoration)
    }

    private fun bindRowTitle(rowPosition: Int, rowData: TableRowData, uiSpec: TableUiSpec) {
        val rowTitleData = rowData.rowTitleData
        val viewHolderFactory = uiSpec.viewHolderFactory

        val rowTitleViewType = viewHolderFactory.getRowTitleViewType()
        // On the first call this creates a row-title holder, swaps its view into the container and
        // applies the title adapter's configuration once; later calls go straight to binding.
        val viewHolder = titleViewHolder ?: viewHolderFactory.createViewHolder(this, rowTitleViewType).also {
            titleContainer.removeAllViews()
            titleContainer.addView(it.itemView)
            titleViewHolder = it

            titleAdapter.configuration.applyTo(it)
        }
        // The title is bound at position 0, then tagged with the row position and given the same
        // data through setData.
        viewHolderFactory.bindViewHolder(viewHolder, 0, rowTitleData)

        viewHolder.rowPosition = rowPosition
        viewHolder.setData(0, rowTitleData)
    }

    private fun getFullExpandedHeight(): Int {
        cachedFullExpandedHeight?.let {
            return it
        }

        // Returns 0 without measuring or caching when the strip's params are not ConstraintLayout
        // params.
        val layoutParams = itemsRecyclerView.layoutParams as? ConstraintLayout.LayoutParams ?: return 0
        // Switching to WRAP_CONTENT lets the measure below report content height; the param stays
        // WRAP_CONTENT until the caller sets a height again.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        itemsRecyclerView.layoutParams = layoutParams

        // The screen width is the AT_MOST bound, so a strip with wider content is measured as at
        // most that wide.
        val screenWidth = resources.displayMetrics.widthPixels
        itemsRecyclerView.measure(
            MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return itemsRecyclerView.measuredHeight.also {
            cachedFullExpandedHeight = it
        }
    }

    fun notifyItemChanged(position: Int, payload: Any? = null) {
        itemsAdapter.notifyItemChanged(position, payload)
    }

    /**
     * Rebinds the title from the values stored by the last setData, throwing IllegalStateException
     * if any is still null.
     */
    fun notifyTitleChanged() {
        bindRowTitle(
            rowPosition ?: throw IllegalStateException("rowPosition is null"),
            rowData ?: throw IllegalStateException("rowData is null"),
            uiSpec ?: throw IllegalStateException("uiSpec is null")
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Nothing is registered until setData has supplied both a position and a helper.
        rowPosition?.let {
            vsyncHelper?.register(it, itemsRecyclerView)
        }
    }

    override fun onDetachedFromWindow() {
        rowPosition?.let {
            // Unregisters under the stored position before the view leaves the window.
            vsyncHelper?.unregister(it, itemsRecyclerView)
        }

        super.onDetachedFromWindow()
    }

    fun removeColumn(columnIndex: Int) {
        // Read before removal, so it is the count that the range calculation below expects.
        val size = itemsAdapter.itemCount
        itemsAdapter.removeAt(columnIndex)
        itemsAdapter.notifyItemRemoved(columnIndex)
        // Rebinds every item that shifted into or after the removed index so each picks up its new
        // index. For example, with 5 items and column 1 removed, this covers positions 1 through 3
        // (count 5 - 1 - 1 = 3).
        itemsAdapter.notifyItemRangeChanged(columnIndex, size - columnIndex - 1)
    }

    /**
     * Stores the row's inputs, sizes the title and divider from the spec, rebinds the title,
     * replaces every cell and then applies visibility without animation.
     */
    fun setData(rowPosition: Int, rowData: TableRowData, uiSpec: TableUiSpec, vsyncHelper: TableVsyncHelper) {
        this.rowData = rowData
        this.uiSpec = uiSpec
        this.rowPosition = rowPosition
        this.vsyncHelper = vsyncHelper

        (titleContainer.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.width = uiSpec.rowTitleWidth
            titleContainer.layoutParams = it
        }
        bindRowTitle(rowPosition, rowData, uiSpec)

        // Gives each row's strip a description that includes its row position.
        itemsRecyclerView.contentDescription = "MNCTableRowRecyclerView#${rowPosition}"
        dividerView.setBackgroundColor(uiSpec.dividerColor)

        (dividerView.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.width = uiSpec.dividerSize
            dividerView.layoutParams = it
        }

        itemsDividerItemDecoration.setDrawable(uiSpec.createDividerDrawable())

        itemsAdapter.uiSpec = uiSpec
        itemsAdapter.rowPosition = rowPosition

        // Cells are replaced wholesale, so a single full-change notification follows instead of
        // per-item ones.
        itemsAdapter.clear()
        itemsAdapter.addAll(rowData.rowItems)
        itemsAdapter.notifyDataSetChanged()

        // Snapping here also cancels any animation left over from this view's previous binding.
        updateVisible(rowData.visible, false)
    }

    fun updateVisible(visible: Boolean, animated: Boolean) {
        val layoutParams = itemsRecyclerView.layoutParams as? ConstraintLayout.LayoutParams ?: return

        runningHeightAnimator?.cancel()
        runningAlphaAnimator?.cancel()

        if (!animated) {
            if (visible) {
                // warm up the cache
                getFullExpandedHeight()
            }
            // Resets alpha in case a cancelled fade left it partway.
            rowContainer.alpha = 1f
            rowContainer.postInvalidateOnAnimation()

            // A visible strip takes its content height and a hidden one collapses to 0 px.
            layoutParams.height = if (visible) ViewGroup.LayoutParams.WRAP_CONTENT else 0
            itemsRecyclerView.layoutParams = layoutParams
            return
        }

        val targetHeight: Int
        val startHeight: Int

        val targetAlpha: Float
        val startAlpha: Float

        val animationHeightDelay: Long
        val animationAlphaDelay: Long

        // The phases never overlap: expanding grows height over 0–200 ms, then fades in over
        // 200–300 ms; collapsing fades out over 0–100 ms, then shrinks over 100–300 ms.
        if (visible) {
            targetHeight = getFullExpandedHeight()
            startHeight = 0

            targetAlpha = 1f
            startAlpha = 0f

            animationHeightDelay = 0
            animationAlphaDelay = 200
        } else {
            targetHeight = 0
            // Starts from the current laid-out height, so collapsing part-way through an expansion
            // shrinks from where the strip stands.
            startHeight = itemsRecyclerView.height

            targetAlpha = 0f
            startAlpha = 1f

            animationHeightDelay = 100
            animationAlphaDelay = 0
        }

        // Animates a 0–1 fraction that is mapped to pixels; for example, from 0 to 300 px, a
        // fraction of 0.5 sets the height to 150 px.
        ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = animationHeightDelay
            duration = 200L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                layoutParams.height = (startHeight + (targetHeight - startHeight) * (animator.animatedValue as Float)).toInt()
                itemsRecyclerView.layoutParams = layoutParams

                if (visible) {
                    // Every cell is rebound on each frame of an expansion.
                    itemsAdapter.notifyDataSetChanged()
                }
            }

            runningHeightAnimator = this
            start()
        }

        ValueAnimator.ofFloat(startAlpha, targetAlpha).apply {
            // Only expansion has an alpha delay; setting alpha 0 now keeps the row hidden while
            // its height grows, rather than fully opaque until the fade begins.
            if (animationAlphaDelay > 0) {
                rowContainer.alpha = startAlpha
                postInvalidateOnAnimation()
            }

            startDelay = animationAlphaDelay
            duration = 100L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                rowContainer.alpha = animator.animatedValue as Float
                rowContainer.postInvalidateOnAnimation()
            }

            runningAlphaAnimator = this
            start()
        }
    }
}

/*
 * Shows a category module as a three-column grid of tappable titles nested inside an outer list,
 * with thin divider lines drawn around and between the cells. create inflates a layout holding one
 * RecyclerView, and bind installs a CategoryAdapter over the item list. That adapter makes one
 * CategoryItemViewHolder per title, and each forwards taps to the shared click listener.
 * CategoryDecoration reserves space to the right of each cell and, on every draw pass, paints row
 * and column lines from the decorated bounds of the visible children.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemNewslandDiscountCategoryModuleItemBinding
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.CategoryAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.DiscountItemViewClickListener
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem.IndexedDiscountTag
import kotlin.math.roundToInt

@StabilityInferred(parameters = 0)
class CategoryModuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  /**
   * The grid is configured once per holder; later binds only swap the adapter.
   */
  private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView).apply {
    addItemDecoration(CategoryDecoration(context))

    layoutParams = RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // Three columns; the decoration reads spanCount back from this manager to group children into
    // rows and columns.
    layoutManager = GridLayoutManager(context, MODULE_SPAN_COUNT)
    // Equal left and right padding from one dimension; when clipToPadding is set, the decoration
    // clips its lines to the area inside this padding.
    setPadding(
        context.resources.getDimension(R.dimen.newsland_discount_item_padding_horizontal).toInt(),
        0,
        context.resources.getDimension(R.dimen.newsland_discount_item_padding_horizontal).toInt(),
        0
    )
    // The inner grid does not take part in nested scrolling with the enclosing scroller.
    isNestedScrollingEnabled = false
  }

  /**
   * Last list bound, kept to skip rebuilding the adapter; null until the first bind.
   */
  private var dataList: List<IndexedDiscountTag>? = null

  fun bind(data: CategoryAdapterData, listener: DiscountItemViewClickListener) {
    // List equality compares contents, so rebinding an equal list keeps the current adapter and
    // its cells instead of recreating them.
    if (dataList == data.itemList) return
    dataList = data.itemList

    recyclerView.adapter = CategoryAdapter(data.itemList, listener)
  }

  @StabilityInferred(parameters = 0)
  class CategoryAdapter(
      private val itemList: List<IndexedDiscountTag>,
      private val listener: DiscountItemViewClickListener,
  ) : RecyclerView.Adapter<CategoryItemViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CategoryItemViewHolder = CategoryItemViewHolder.create(parent)

    override fun onBindViewHolder(
        holder: CategoryItemViewHolder,
        position: Int,
    ) {
      holder.bind(itemList[position], listener)
    }

    override fun getItemCount(): Int = itemList.size
  }

  /**
   * Reserves a divider-wide gap to the right of each cell and draws the grid lines beneath the
   * children.
   */
  inner class CategoryDecoration(
      context: Context,
  ) : RecyclerView.ItemDecoration() {
    /**
     * The drawable is fetched on first use from the context given at construction; if it is null,
     * nothing is drawn and no gap is reserved.
     */
    private val dividerLazy = lazy { loadDividerDrawable(context) }
    private val bounds = Rect()

    private fun loadDividerDrawable(context: Context): Drawable? =
        ContextCompat.getDrawable(context, R.drawable.common_single_line_primary_1dp)

    private fun drawHorizontalLines(
        canvas: Canvas,
        parent: RecyclerView,
        drawable: Drawable,
    ) {
      // Saved so that the clip below is undone in finally, even when an early return leaves the
      // method.
      val save = canvas.save()
      try {
        val left: Int
        var right: Int
        val childCount = parent.childCount

        if (parent.clipToPadding) {
          left = parent.paddingLeft
          right = parent.width - parent.paddingRight

          canvas.clipRect(
              left,
              parent.paddingTop,
              right,
              parent.height - parent.paddingBottom,
          )
        } else {
          left = 0
          right = parent.width
        }

        // With fewer visible children than columns, such as two cells in a three-column grid, the
        // lines stop at the right edge of the last cell instead of crossing the empty column; with
        // no children, getChildAt(-1) gives null and the method returns.
        if (parent.layoutManager is GridLayoutManager) {
          val temp = parent.layoutManager as GridLayoutManager
          if (childCount < temp.spanCount) {
            val child = parent.getChildAt(childCount - 1) ?: return
            parent.getDecoratedBoundsWithMargins(child, bounds)
            right = bounds.right + child.translationX.roundToInt()
          }
        }

        // Top border along the upper edge of the first child, shifted by its vertical translation.
        if (childCount > 0) run {
          val child = parent.getChildAt(0) ?: return
          parent.getDecoratedBoundsWithMargins(child, bounds)
          val headerDividerTop =
              bounds.top + parent.getChildAt(0).translationY.roundToInt()
          drawable.setBounds(left, headerDividerTop, right, headerDividerTop + drawable.intrinsicHeight)
          drawable.draw(canvas)
        }

        // Only the first child of each row is visited: with seven children and three columns, i
        // takes 0, 3 and 6, drawing one line along the bottom of each row.
        val numGroupSize = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val range = 0..<childCount step numGroupSize

        for (i in range) {
          val child = parent.getChildAt(i) ?: return
          parent.getDecoratedBoundsWithMargins(child, bounds)
          val bottom = bounds.bottom + child.translationY.roundToInt()
          drawable.setBounds(left, bottom - drawable.intrinsicHeight, right, bottom)
          drawable.draw(canvas)
        }
      } finally {
        canvas.restoreToCount(save)
      }
    }

    private fun drawVerticalLines(
        canvas: Canvas,
        parent: RecyclerView,
        drawable: Drawable,
    ) {
      val save = canvas.save()
      try {
        val top: Int
        val bottom: Int
        val childCount = parent.childCount

        if (parent.clipToPadding) {
          top = parent.paddingTop
          bottom = parent.height - parent.paddingBottom

          canvas.clipRect(
              parent.paddingLeft,
              top,
              parent.width - parent.paddingRight,
              bottom,
          )
        } else {
          top = 0
          bottom = parent.height
        }

        // The column count comes from the grid; under any other layout manager, every child is
        // treated as one column.
        val numGroupSize = if (parent.layoutManager is GridLayoutManager) {
          (parent.layoutManager as GridLayoutManager).spanCount
        } else childCount

        // Left border at the first child's left edge.
        if (childCount > 0) {
          val child = parent.getChildAt(0) ?: return
          parent.getDecoratedBoundsWithMargins(child, bounds)
          val right = bounds.left + child.translationX.roundToInt()
          drawable.setBounds(right, top, right + drawable.intrinsicHeight, bottom)
          drawable.draw(canvas)
        }

        // The right edge of each cell in the first row gives one full-height column line; with
        // three columns this visits children 0, 1 and 2, and it returns early if fewer exist.
        for (i in 0..<numGroupSize) {
          val child = parent.getChildAt(i) ?: return
          parent.getDecoratedBoundsWithMargins(child, bounds)
          val right = bounds.right + child.translationX.roundToInt()
          drawable.setBounds(right - drawable.intrinsicWidth, top, right, bottom)
          drawable.draw(canvas)
        }
      } finally {
        canvas.restoreToCount(save)
      }
    }

    private fun getDivider(): Drawable? = dividerLazy.value

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
      val position = parent.getChildAdapterPosition(view)

      // Views without an adapter position get no offset
      if (position == RecyclerView.NO_POSITION) {
        return
      }

      // Each positioned cell gets a right inset equal to the divider width, leaving room for the
      // column line; with an empty adapter or a missing drawable the inset stays zero.
      if (parent.adapter?.itemCount ?: 0 > 0) {
        outRect.set(0, 0, getDivider()?.intrinsicWidth ?: 0, 0)
      }
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
      // With no drawable, nothing is drawn; horizontal lines are painted first, then vertical.
      val drawable = getDivider() ?: return
      drawHorizontalLines(canvas, parent, drawable)
      drawVerticalLines(canvas, parent, drawable)
    }
  }

  @StabilityInferred(parameters = 0)
  class CategoryItemViewHolder(
      private val binding: ItemNewslandDiscountCategoryModuleItemBinding,
  ) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        item: IndexedDiscountTag,
        listener: DiscountItemViewClickListener,
    ) {
      with(binding) {
        categoryTitle.setText(item.data.title)
        // Each tap hands the whole bound IndexedDiscountTag to the listener, not just its title.
        categoryTitle.setOnClickListener { listener.onItemUrlClicked(item) }
      }
    }

    companion object {
      fun create(parent: ViewGroup): CategoryItemViewHolder {
        // Inflated against the parent so it gets matching layout params, but not attached, because
        // RecyclerView attaches it itself.
        val binding = ItemNewslandDiscountCategoryModuleItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return CategoryItemViewHolder(binding)
      }
    }
  }

  companion object {
    private const val MODULE_SPAN_COUNT = 3

    fun create(parent: ViewGroup): CategoryModuleViewHolder {
      // Same inflation rule as for the cells: the parent is given for layout params, and the view
      // is not attached.
      val itemView = LayoutInflater.from(parent.context)
          .inflate(R.layout.common_view_only_recyclerview, parent, false)
      return CategoryModuleViewHolder(itemView)
    }
  }
}

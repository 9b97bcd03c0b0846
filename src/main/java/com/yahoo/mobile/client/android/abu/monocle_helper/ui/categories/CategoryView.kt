/*
 * Inflates a layout holding a RecyclerView and shows a list of categories in it as a five-column
 * grid, each cell with a title and an image loaded through ImageLoader. Each updateItem call swaps
 * in a new GridAdapter over the given list, and tapping a cell passes its Category to the supplied
 * callback. CategoriesItemDecoration spaces the grid by adding a top gap to every row after the
 * first and splitting the horizontal padding across columns.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.ui.categories

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.monocle_helper.R
import com.yahoo.mobile.client.android.abu.monocle_helper.model.Category

@StabilityInferred(parameters = 0)
internal class CategoryView
@SuppressLint("ResourceType")
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val recyclerView: RecyclerView

    // The layout must be inflated into this view before findViewById can find the RecyclerView.
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.monocle_helper_view_category, this)
        recyclerView = findViewById(R.id.monocle_helper_view_category)
        // The same ITEM_IN_ROW drives the span count and the decoration, so the column math
        // matches the layout.
        recyclerView.layoutManager = GridLayoutManager(getContext(), ITEM_IN_ROW)
        recyclerView.addItemDecoration(
            CategoriesItemDecoration(
                resources.getDimensionPixelSize(R.dimen.monocle_helper_categories_vertical_padding),
                resources.getDimensionPixelSize(R.dimen.monocle_helper_categories_horizontal_padding),
                ITEM_IN_ROW,
            ),
        )
    }

    fun updateItem(
        items: List<Category>,
        onClick: (Category) -> Unit,
    ) {
        // Each call replaces the adapter outright, so the whole grid rebinds and no diffing
        // happens.
        recyclerView.adapter = GridAdapter(items, onClick)
    }

    companion object {
        private const val ITEM_IN_ROW = 5
    }

    @StabilityInferred(parameters = 0)
    class GridAdapter(
        val items: List<Category>,
        val onClick: (Category) -> Unit,
    ) : RecyclerView.Adapter<GridAdapter.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.monocle_helper_category_item,
                    parent,
                    false,
                )

            // The listener is set once per holder. It reads bindingAdapterPosition at tap time, so
            // a recycled holder still reports the item it currently shows.
            return ViewHolder(view).apply {
                itemView.setOnClickListener {
                    onClick(items[bindingAdapterPosition])
                }
            }
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int,
        ) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        @StabilityInferred(parameters = 0)
        class ViewHolder(
            itemView: View,
        ) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView =
                itemView.findViewById(R.id.monocle_helper_banner_image)
            val textView: TextView =
                itemView.findViewById(R.id.monocle_helper_banner_text)

            /**
             * The image is center-cropped with the default placeholder shown while it loads.
             */
            fun bind(rankingCategory: Category) {
                textView.text = rankingCategory.title
                ImageLoader
                    .load(rankingCategory.image)
                    .centerCrop()
                    .defaultPlaceholder(true)
                    .into(imageView)
            }
        }
    }

    // Gives equal horizontal gaps between columns and a vertical gap between rows, with no padding
    // at the outer edges.
    class CategoriesItemDecoration(
        private val verticalPadding: Int,
        private val horizontalPadding: Int,
        private val itemInRow: Int,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            val layoutPosition = parent.getChildLayoutPosition(view)
            if (layoutPosition == RecyclerView.NO_POSITION) {
                return
            }

            // Offsets are skipped when there is no adapter or it is empty.
            val itemCount = parent.adapter?.itemCount ?: return
            if (itemCount <= 0) {
                return
            }

            // The first row gets no top gap. RecyclerView zeroes outRect before calling
            // getItemOffsets, so its offsets stay 0.
            if (layoutPosition / itemInRow != 0) {
                outRect.top = verticalPadding
                outRect.bottom = 0
            }

            // With horizontalPadding 20 and 5 columns, column 0 gets left 0 and right 16, column 1
            // gets left 4 and right 12, and column 4 gets left 16 and right 0. Every cell loses 16
            // in total, and each gap between neighbours adds up to 20.
            val itemInRowIndex = layoutPosition % itemInRow
            outRect.left = (itemInRowIndex * horizontalPadding / itemInRow)
            outRect.right = horizontalPadding - ((itemInRowIndex + 1) * horizontalPadding / itemInRow)
        }
    }
}

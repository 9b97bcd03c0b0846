/*
 * Shows a horizontal, single-select strip of categories that starts with an entry for no category,
 * plus a panel button with a chevron. setCategories builds the rows through CozyCategoryUiHelper,
 * submits them to the adapter, and scrolls to the checked row once the diff is applied.
 * updateCheckedCategory changes the checked flags on the adapter's current items in place and
 * rebinds only the rows still marked dirty. Row clicks and panel clicks go to
 * categoryLayoutEventListener, and horizontal scrolling fades rows clipped at the left edge.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.itemdecoration.HorizontalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.disableParentHorizontalEvent
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model.UiCozyCategory
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyCategory
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemCozyCategoryBinding
import com.yahoo.mobile.client.android.oldpilot.databinding.ViewCozyCategoryBinding

class CozyCategoryLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Row clicks and the panel button do nothing while this is null.
     */
    var categoryLayoutEventListener: CategoryLayoutEventListener? = null

    val binding = ViewCozyCategoryBinding.inflate(LayoutInflater.from(context), this, true)

    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val adapter = CozyCategoryAdapter() { category ->
        categoryLayoutEventListener?.onCategoryClickListener(category)
    }

    init {
        binding.cozyCategoryPanel.apply {
            // setCompoundDrawables draws the drawable using its own bounds, so the 20dp bounds
            // have to be set before it is attached.
            val arrowRightDrawable = drawable(R.drawable.fuji_chevron_down).apply {
                setBounds(0, 0, getDpInt(20), getDpInt(20))
            }
            compoundDrawablePadding = getDpInt(4)
            setCompoundDrawables(null, null, arrowRightDrawable, null)
            setOnClickListener {
                categoryLayoutEventListener?.showCategoryPanel()
            }
        }

        binding.cozyCategoryRv.apply {
            layoutManager = this@CozyCategoryLayout.layoutManager
            adapter = this@CozyCategoryLayout.adapter
            // Without an item animator, a change to a row's checked state is drawn at once, with
            // no change animation.
            itemAnimator = null
            addItemDecoration(HorizontalSpaceItemDecoration(spacingOfOthersLeft = getDpInt(8)))
            binding.cozyCategoryRv.disableParentHorizontalEvent()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // RecyclerView also calls onScrolled with a dx of 0 after a layout change, so
                    // the fading is only recomputed on real horizontal movement.
                    if (dx == 0) return
                    updateItemAlphaWhenScroll(recyclerView)
                }
            })
        }
    }

    private fun scrollToCheckedItem() {
        // Posted so that it runs after the pending layout pass. indexOfFirst returns -1 when no
        // row is checked, and then the strip does not scroll.
        binding.cozyCategoryRv.post {
            val checkedIndex = adapter.currentList.indexOfFirst { it.isChecked }
            if (checkedIndex >= 0) {
                binding.cozyCategoryRv.smoothScrollToPosition(checkedIndex)
            }
        }
    }

    // Fades items that are clipped at the left edge in proportion to their visible width.
    private fun updateItemAlphaWhenScroll(recyclerView: RecyclerView) {
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePos = layoutManager.findLastVisibleItemPosition()
        val recyclerViewRectVisibleRect = Rect()
        recyclerView.getGlobalVisibleRect(recyclerViewRectVisibleRect)
        for (i in firstVisiblePos..lastVisiblePos) {
            layoutManager.findViewByPosition(i)?.apply {
                val rect = Rect()
                getGlobalVisibleRect(rect)
                // For example, a 100px row with only 40px left on screen past the left edge gets
                // an alpha of 0.4. Rows that are not clipped are set back to 1.
                alpha = if (rect.left <= recyclerViewRectVisibleRect.left) {
                    rect.width() / this.width.toFloat()
                } else {
                    1f
                }
            }
        }
    }

    fun setCategories(categories: List<CozyCategory>, checkedCategory: CozyCategory?) {
        val list = with(CozyCategoryUiHelper) { categories.toUiCozyCategoriesWithAll(checkedCategory) }
        // submitList diffs in the background, and this callback runs only after the new list is
        // committed, so currentList already holds the new items when the strip scrolls.
        adapter.submitList(list) {
            scrollToCheckedItem()
        }
    }

    /**
     * Changes the items of currentList directly instead of submitting a new list, so the diff
     * callback never runs for this change.
     */
    fun updateCheckedCategory(cozyCategory: CozyCategory?) {
        val list = adapter.currentList

        list.forEachIndexed { index, category ->
            category.setChecked(category.cozyCategory == cozyCategory)
            // The checked row is put back into the notify call as its payload. This routes the
            // rebind through bindCheckedState and leaves the text and click listener as they are.
            if (category.isDirty) {
                // Posting defers the notify calls until the view's message queue runs them,
                // instead of sending them in the middle of the current loop.
                binding.cozyCategoryRv.post {
                    adapter.notifyItemChanged(index, category)
                }
            }
        }

        scrollToCheckedItem()
    }

    class CozyCategoryAdapter(
        private val onCategoryClicked: (cozyCategory: CozyCategory?) -> Unit
    ) : ListAdapter<UiCozyCategory, CozyCategoryAdapter.CozyCategoryViewHolder>(diffCallback) {

        companion object {
            private val diffCallback = object : DiffUtil.ItemCallback<UiCozyCategory>() {
                override fun areItemsTheSame(
                    oldItem: UiCozyCategory,
                    newItem: UiCozyCategory
                ): Boolean {
                    // Rows are matched by equality, so two lists holding equal categories line up
                    // row for row.
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: UiCozyCategory,
                    newItem: UiCozyCategory
                ): Boolean {
                    // Contents count as different while either item is dirty. This forces a full
                    // rebind for any item that was changed but not yet bound.
                    return oldItem == newItem && !oldItem.isDirty && !newItem.isDirty
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CozyCategoryViewHolder {
            val binding = ItemCozyCategoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return CozyCategoryViewHolder(binding, onCategoryClicked)
        }

        override fun onBindViewHolder(holder: CozyCategoryViewHolder, position: Int) {
            val item = getItem(position)
            holder.bind(
                uiCozyCategory = item
            )
        }

        override fun onBindViewHolder(
            holder: CozyCategoryViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                // Only the first payload is used. If several notifications are merged into one
                // bind, the rows in them are all the same item, so the result is the same.
                val payload = payloads[0]
                if (payload is UiCozyCategory) {
                    holder.bindCheckedState(uiCozyCategory = payload)
                }
            }
        }

        class CozyCategoryViewHolder(
            private val binding: ItemCozyCategoryBinding,
            private val onCategoryClicked: (cozyCategory: CozyCategory?) -> Unit
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(
                uiCozyCategory: UiCozyCategory
            ) {
                // Binding clears the dirty flag, so later diffs treat this item as up to date.
                uiCozyCategory.isDirty = false
                binding.cozyCategoryTv.setOnClickListener {
                    onCategoryClicked.invoke(uiCozyCategory.cozyCategory)
                }
                binding.cozyCategoryTv.text = uiCozyCategory.name()
                bindCheckedState(uiCozyCategory)
            }

            fun bindCheckedState(uiCozyCategory: UiCozyCategory) {
                uiCozyCategory.isDirty = false
                with(CozyCategoryUiHelper) {
                    binding.cozyCategoryTv.setCheckedState(uiCozyCategory.isChecked)
                }
            }
        }
    }

    interface CategoryLayoutEventListener {
        fun onCategoryClickListener(cozyCategory: CozyCategory?)
        fun showCategoryPanel()
    }
}

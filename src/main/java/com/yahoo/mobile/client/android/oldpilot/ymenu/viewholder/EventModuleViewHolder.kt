/*
 * Shows a menu event module either as a horizontally paged ViewPager or as a vertical RecyclerView
 * list, choosing between them from isExpanded() on each bind. bind caches the last module and
 * expand state and rebuilds only when either changed: it hides both views, builds a fresh adapter
 * for the chosen one and shows only that one. Both adapters render each MonConfig through the
 * shared EventItemViewHolder.setupView, so pages and rows look alike and send button clicks to the
 * same listener. Layout animations run only when enableAnimation is set and the module equals the
 * cached one.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.loadRemoteImage
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemYmenuPopupEventItemBinding
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.MonEntryItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenuItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.MonConfig

@StabilityInferred(parameters = 0)
class EventModuleViewHolder(
    itemView: View,
    private val enableAnimation: Boolean,
) : BaseItemViewHolder<YMenuItem.EventModule>(itemView) {

    /**
     * Both fields start null, so the first bind always rebuilds, because a non-null item never
     * equals null.
     */
    private var dataList: YMenuItem.EventModule? = null
    private var expandMode: Boolean? = null

    private val viewPager: ViewPager = itemView.findViewById(R.id.ymenu_popup_event_module_view_pager)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.ymenu_popup_event_module_recyclerView)

    init {
        // Adds 16dp of vertical spacing between rows of the expanded list.
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(spacingOfOthersTop = getDpInt(16)))
        // Sets the gap between adjacent pages in collapsed mode.
        viewPager.pageMargin = viewPager.resources.getDimensionPixelOffset(R.dimen.common_page_padding_half)
    }

    override fun bind(item: YMenuItem.EventModule, listener: YMenuPopupAdapter.ClickListener) {
        // Repeated binds with an equal module and an unchanged expand state keep the current
        // adapter, so the pager or list is not reset.
        if (item != dataList || isExpanded() != expandMode) {
            if (!enableAnimation) {
                // Clears the list's layout animation so none can play when animation is disabled.
                recyclerView.layoutAnimation = null
            }
            // Both views are hidden first and only one is shown below, so a mode switch never
            // leaves both visible.
            recyclerView.isVisible = false
            viewPager.isVisible = false

            // This must be compared before dataList is overwritten. Inside this branch, true means
            // only the expand state changed: for example, an equal module going from collapsed to
            // expanded animates, while a new module does not.
            val isDataSame = dataList == item
            dataList = item
            expandMode = isExpanded()
            if (enableAnimation && isDataSame) {
                recyclerView.scheduleLayoutAnimation()
            }

            if (!isExpanded()) {
                // A new adapter is built on every rebuild; assigning itemList notifies it because
                // the new list differs from the empty default.
                val adapter = EventPagerAdapter(listener)
                adapter.itemList = item.eventList
                viewPager.adapter = adapter
                viewPager.isVisible = true
                if (enableAnimation && isDataSame) {
                    viewPager.layoutAnimation = AnimationUtils.loadLayoutAnimation(
                        itemView.context,
                        R.anim.ymenu_popup_event_layout_animation
                    )
                    viewPager.scheduleLayoutAnimation()
                }

                // The cast requires the item's layout params to be MarginLayoutParams, or it
                // throws. Reassigning them makes the 20dp bottom margin take effect.
                val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = getDpInt(20)
                itemView.layoutParams = params
            } else {
                // The list adapter takes its list at construction, so a changed module always gets
                // a new adapter rather than an update.
                recyclerView.adapter = EventListAdapter(item.eventList, listener)
                recyclerView.isVisible = true
                if (enableAnimation && isDataSame) {
                    recyclerView.scheduleLayoutAnimation()
                }
            }
        }
    }

    /**
     * Pages are inflated on demand, one per MonConfig, and each page's root view serves as its own
     * key object.
     */
    class EventPagerAdapter(
        private val listener: YMenuItemClickListener,
    ) : PagerAdapter() {

        var itemList: List<MonConfig> = listOf()
            set(value) {
                // Notifies only on an unequal list, so setting an equal list does not refresh the
                // pages.
                if (field != value) {
                    field = value
                    notifyDataSetChanged()
                }
            }

        override fun getCount(): Int = itemList.size

        /**
         * Works because instantiateItem returns the page root as the key.
         */
        override fun isViewFromObject(view: View, anyObject: Any): Boolean = view == anyObject

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            // Removes the same root view that instantiateItem added and returned.
            container.removeView(view as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val binding = ItemYmenuPopupEventItemBinding.inflate(
                LayoutInflater.from(container.context),
                container,
                false
            )
            val root = binding.root

            (itemList[position] as? MonConfig)?.let {
                // The root is added to the container only inside this block, but it is returned in
                // every case.
                EventItemViewHolder.setupView(it, binding, listener)
                container.addView(root)
            }

            return root
        }
    }

    class EventListAdapter(
        private val itemList: List<MonConfig>,
        private val listener: YMenuItemClickListener,
    ) : RecyclerView.Adapter<EventItemViewHolder>() {

        override fun getItemCount(): Int = itemList.size

        override fun onBindViewHolder(holder: EventItemViewHolder, position: Int) {
            holder.bind(itemList[position], listener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventItemViewHolder {
            return EventItemViewHolder.create(parent)
        }
    }

    /**
     * Row holder for the expanded list; its companion also binds pager pages, which have no
     * holder.
     */
    class EventItemViewHolder(
        private val binding: ItemYmenuPopupEventItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): EventItemViewHolder {
                val binding = ItemYmenuPopupEventItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return EventItemViewHolder(
                    binding
                )
            }

            /**
             * Fills the icon, the title and up to three button texts. Example: with two buttons,
             * divider1 and text2 are shown, divider2 and text3 are hidden, and only text1 and
             * text2 get a title and a click handler. text1's visibility is never changed here.
             */
            fun setupView(
                item: MonConfig,
                binding: ItemYmenuPopupEventItemBinding,
                listener: YMenuItemClickListener,
            ) {
                // The drawable passed last is loaded from resources on every call.
                binding.ymenuPopupEventItemIcon.loadRemoteImage(
                    item.iconUrl,
                    null,
                    null,
                    null,
                    null,
                    AppCompatResources.getDrawable(
                        binding.root.context,
                        R.drawable.ic_ymenu_popup_event_icon_fallback
                    )
                )
                binding.ymenuPopupEventItemTitle.text = item.title

                binding.ymenuPopupEventItemDivider1.isVisible = item.buttons.size >= 2
                binding.ymenuPopupEventItemText2.isVisible = item.buttons.size >= 2
                binding.ymenuPopupEventItemText2.isVisible = item.buttons.size >= 2

                binding.ymenuPopupEventItemDivider2.isVisible = item.buttons.size >= 3
                binding.ymenuPopupEventItemText3.isVisible = item.buttons.size >= 3

                // getOrNull skips missing buttons without throwing. A hidden text keeps whatever
                // title and handler it had before.
                item.buttons.getOrNull(0)?.let { bindingData ->
                    binding.ymenuPopupEventItemText1.text = bindingData.title
                    binding.ymenuPopupEventItemText1.setOnClickListener {
                        // Each click passes the button's clickUrl together with a MonEntryItem
                        // that wraps the same button.
                        listener.onItemClicked(bindingData.clickUrl, MonEntryItem(bindingData))
                    }
                }

                item.buttons.getOrNull(1)?.let { bindingData ->
                    binding.ymenuPopupEventItemText2.text = bindingData.title
                    binding.ymenuPopupEventItemText2.setOnClickListener {
                        listener.onItemClicked(bindingData.clickUrl, MonEntryItem(bindingData))
                    }
                }

                item.buttons.getOrNull(2)?.let { bindingData ->
                    binding.ymenuPopupEventItemText3.text = bindingData.title
                    binding.ymenuPopupEventItemText3.setOnClickListener {
                        listener.onItemClicked(bindingData.clickUrl, MonEntryItem(bindingData))
                    }
                }
            }
        }

        /**
         * Delegates to the same setup the pager uses, so rows and pages bind identically.
         */
        fun bind(item: MonConfig, listener: YMenuItemClickListener) {
            setupView(item, binding, listener)
        }
    }

    companion object {
        /**
         * Inflates the module layout without attaching it. Animation is on unless the caller
         * passes false.
         */
        fun create(parent: ViewGroup, enableAnimation: Boolean = true): EventModuleViewHolder = EventModuleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ymenu_popup_event_module, parent, false),
            enableAnimation
        )
    }
}

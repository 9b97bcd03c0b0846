/*
 * Hosts a horizontal carousel of belt cards inside one vertical stream row. The constructor builds
 * the inner list with its adapter, spacing and scroll listener. It then hands that list to the
 * EventListener. Binding submits a fixed Entry card followed by the item's cards. Scrolling
 * records the visible range on the bound Belt item and asks for more cards once the end is near.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.itemdecoration.HorizontalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.abu.common.utils.disableParentHorizontalEvent
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltListAdapter

class BeltItemViewHolder(
  itemView: View,
  val listener: EventListener
) : RecyclerView.ViewHolder(itemView) {

  companion object {
    fun create(
      parent: ViewGroup,
      listener: EventListener
    ): BeltItemViewHolder {
      val view = LayoutInflater.from(parent.context)
          .inflate(
              R.layout.item_newsland_belt,
              parent,
              false
          )
      return BeltItemViewHolder(view, listener)
    }
  }

  interface EventListener {
    fun onBeltCardClick(
      beltCard: BeltCard,
      index: Int,
    )

    fun onBeltRecyclerViewReady(rv: RecyclerView)

    fun onBeltScrolled()

    fun onBeltLoadMoreTriggered()
  }

  private val beltRv: RecyclerView = itemView.findViewById(R.id.newsland_stream_belt_item_card_list)
  /**
   * Holds the last bound item so that scroll callbacks can write the visible range back onto it.
   */
  private var beltItem: StreamAdapterItem.Belt? = null

  init {
    val resources = itemView.resources
    itemView.apply {
      setBackgroundColor(Color.TRANSPARENT)
      // Only bottom padding is added; the row's other edges stay flush.
      setPadding(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.superhome_belt_bottom_padding))
    }
    beltRv.apply {
      // One adapter is created per holder and reused across binds; bind replaces its list through
      // submitList.
      adapter = BeltListAdapter(listener)
      layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
      addItemDecoration(
          HorizontalSpaceItemDecoration(
              spacingOfFirstLeft = 20.dpInt,
              spacingOfOthersLeft = 12.dpInt,
              spacingOfLastRight = 20.dpInt,
          )
      )
      // With the item animator removed, list updates redraw cards without change or move
      // animations.
      itemAnimator = null

      addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          // SETTLING means a fling is under way, so the range and load-more check run before the
          // scroll ends; IDLE checks again once it has stopped.
          if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            updateVisibleItemPosition()
            listener.onBeltScrolled()
            tryLoadMore()
          }
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            tryLoadMore()
          }
        }
      })

      disableParentHorizontalEvent()
    }
    // The list is handed over once, at construction, not on each bind.
    listener.onBeltRecyclerViewReady(beltRv)
  }

  private fun StreamAdapterItem.Belt.bind() {
    beltItem = this

    // The Entry card always sits at position 0, so card positions in the adapter are shifted by
    // one from cardList.
    val beltEntry = BeltCard.Entry
    (beltRv.adapter as? BeltListAdapter)?.submitList(listOf(beltEntry) + cardList) {
      // Make sure the beltRv has already laid out.
      beltRv.post {
        // Runs after layout so that the decorations and visible positions reflect the newly
        // submitted list.
        beltRv.invalidateItemDecorations()
        updateVisibleItemPosition()
      }
    }
  }

  /**
   * The load-more callback fires when the last visible card is within three of the end. For
   * example, with 10 adapter items and the last visible position at 7, 7 + 3 >= 10 triggers it.
   * This can fire on both SETTLING and IDLE of one scroll.
   */
  private fun tryLoadMore() {
    (beltRv.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
      if (layoutManager.findLastVisibleItemPosition() + 3 >= (beltRv.adapter?.itemCount ?: -1)) listener.onBeltLoadMoreTriggered()
    }
  }

  private fun updateVisibleItemPosition() {
    // If the layout manager is not a LinearLayoutManager, the stored range is left unchanged.
    val firstItemPosition = (beltRv.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
    val lastItemPosition = (beltRv.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return

    beltItem?.firstVisibleItemPosition = firstItemPosition
    beltItem?.lastVisibleItemPosition = lastItemPosition
  }

  // region View implements
  fun bindView(data: StreamAdapterItem.Belt, payloads: List<Any>) {
    data.bind()
  }
  // endregion
}

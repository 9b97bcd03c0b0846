/*
 * Feeds the MyTab RecyclerView from a flat list of adapter items. onUpdate replaces that list,
 * either clearing it with a full refresh or diffing it against the previous one through
 * MyTabDiffCallback. RecyclerView then asks for each position's view type, creates the holder
 * matching that type's ordinal, and binds the item by casting it to the data class that holder
 * expects. Holders share the single listener, and the Kimochi card holder also receives the
 * lifecycle's coroutine scope.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.announcement.AnnouncementView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.ProfileCardView
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabAdapterItem
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabAdapterItemCollection
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabAnnouncement
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabBasicEntryList
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabKimochiCard
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabProfileCard
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabRedeemList
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabSMAdPlacement
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder.AnnouncementViewHolder
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder.BasicEntryListViewHolder
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder.FooterViewHolder
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder.KimochiCardViewHolder
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder.ProfileCardViewHolder
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder.RedeemListViewHolder
import com.yahoo.mobile.client.android.oldpilot.membership.SMAdPlacementViewHolder

/**
 * Adapter for MyTab Contents
 *
 * @property lifecycle Owner's lifecycle for launching coroutine. Note: this should match owner's lifecycle
 * @property listener Listener to listen to interaction events for MyTab adapter's items
 */
@StabilityInferred(parameters = 0)
class MyTabAdapter(
    val lifecycle: Lifecycle,
    val listener: MyTabEventListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types of MyTab items
     */
    enum class ViewType {
        /**
         * Ordinals serve as the integer view types (PROFILE_CARD is 0, FOOTER is 6), and
         * onCreateViewHolder indexes values() with them, so reordering or inserting constants
         * changes which holder each stored type maps to.
         */
        PROFILE_CARD,
        ANNOUNCEMENT,
        BASIC_ENTRY_LIST,
        KIMOCHI_CARD,
        SMAD_PLACEMENT,
        REDEEM_LIST,
        FOOTER
    }

    /**
     * Assistant interface for passing out events
     */
    interface MyTabEventListener :
        ProfileCardView.ProfileCardClickListener,
        AnnouncementView.ClickListener,
        BasicEntryListViewHolder.BasicEntryClickListener,
        KimochiCardViewHolder.KimochiCardViewClickListener,
        RedeemListViewHolder.RedeemListClickListener

    /**
     * Replaced with a fresh copy on each non-null update rather than edited in place; only a null
     * update clears it in place.
     */
    private var list: MutableList<MyTabAdapterItem> = arrayListOf()

    /**
     * Update list's items, using DiffUtil to compute the difference
     */
    @SuppressLint("NotifyDataSetChanged")
    fun onUpdate(data: MyTabAdapterItemCollection?) {
        // A null collection empties the list and forces a full rebind, with no diff and no item
        // animations.
        if (data == null) {
            list.clear()
            notifyDataSetChanged()
        } else {
            val newList = data.createList()
            // The diff is computed against the current list before it is replaced, and the new
            // list is assigned before dispatching, because the dispatched notifications make
            // RecyclerView call getItemCount and onBindViewHolder, which read the field.
            val diffResult = DiffUtil.calculateDiff(MyTabDiffCallback(list, newList))
            list = newList.toMutableList()
            diffResult.dispatchUpdatesTo(this)
        }
    }

    /**
     * True only when the item at this position reports the FOOTER ordinal, 6; a position outside
     * the list makes the lookup throw.
     */
    fun isFooter(adapterPosition: Int): Boolean = getItemViewType(adapterPosition) == ViewType.FOOTER.ordinal

    override fun getItemCount(): Int = list.size

    /**
     * The item's view type must be a ViewType ordinal in 0..6, otherwise onCreateViewHolder fails
     * when indexing values().
     */
    override fun getItemViewType(position: Int): Int = list[position].getViewType()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        // Each cast assumes the item's view type produced this holder type, and a mismatch throws
        // ClassCastException; FooterViewHolder matches no branch, so footers are never bound.
        when(holder) {
            is ProfileCardViewHolder -> holder.bind(item as MyTabProfileCard)
            is AnnouncementViewHolder -> holder.bind((item as MyTabAnnouncement).announcementList)
            is BasicEntryListViewHolder -> holder.bind(item as MyTabBasicEntryList)
            is KimochiCardViewHolder -> holder.bind(item as MyTabKimochiCard)
            is SMAdPlacementViewHolder -> holder.bind((item as MyTabSMAdPlacement).placement)
            is RedeemListViewHolder -> holder.bind(item as MyTabRedeemList)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(ViewType.values()[viewType]) {
            ViewType.PROFILE_CARD -> {
                ProfileCardViewHolder(inflateView(R.layout.view_mytab_item_profile_card, parent), listener)
            }
            ViewType.ANNOUNCEMENT -> {
                AnnouncementViewHolder(inflateView(R.layout.view_mytab_item_announcement, parent), listener)
            }
            ViewType.BASIC_ENTRY_LIST -> {
                BasicEntryListViewHolder(inflateView(R.layout.view_mytab_item_basic_entry_list, parent), listener)
            }
            ViewType.KIMOCHI_CARD -> {
                // Only the Kimochi card gets the lifecycle's coroutine scope, so coroutines it
                // launches there are cancelled when that lifecycle is destroyed.
                KimochiCardViewHolder(inflateView(R.layout.view_mytab_item_kimochi_card, parent), lifecycle.coroutineScope, listener)
            }
            ViewType.SMAD_PLACEMENT -> {
                // The ad placement holder builds its own view and takes no listener.
                SMAdPlacementViewHolder.create(parent)
            }
            ViewType.REDEEM_LIST -> {
                RedeemListViewHolder(inflateView(R.layout.view_mytab_item_redeem_list, parent), listener)
            }
            ViewType.FOOTER -> {
                FooterViewHolder(inflateView(R.layout.view_mytab_item_footer, parent))
            }
        }
    }

    // Inflates the item layout into the parent without attaching it
    private fun inflateView(layoutRes: Int, parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
}

/*
 * Shows a list of Announcement items in an inflated RecyclerView through AnnouncementAdapter, and
 * hides the whole view when the list is null or empty. setData stores the list and pushes it
 * through setExpandedStatus, which appends a footer row when expanded or keeps only the first item
 * when collapsed. Setting listener hands it to the adapter and reattaches the layout manager and
 * adapter. setRule changes the footer title, which is shared by every instance, and refreshes the
 * last row once the view is attached and its lifecycle owner has started.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.AnnouncementAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewChannelAnnouncementBinding
import com.yahoo.mobile.client.android.tripledots.model.Announcement

class ChannelAnnouncement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: TdsViewChannelAnnouncementBinding

    private var announcements: List<Announcement>? = null

    /**
     * Maps the swiped row's position back into the stored list; with 3 announcements expanded the
     * footer sits at position 3, getOrNull(3) is null, so swiping the footer reports nothing.
     */
    private val swipeHandler = object : SwipeToDeleteCallback(context) {
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, position: Int) {
            announcements?.getOrNull(viewHolder.absoluteAdapterPosition)?.id?.let {
                listener?.onAnnouncementDelete(listOf(it))
            }
        }
    }

    enum class ExpandedStatus {
        EXPAND,
        COLLAPSE
    }

    /**
     * Only true attaches a helper; false leaves any earlier attachment in place.
     */
    fun enableDeletion(enable: Boolean) {
        if (enable) {
            binding.tdsRvFragmentChannelAnnouncement.let {
                ItemTouchHelper(swipeHandler).attachToRecyclerView(it)
            }
        }
    }

    private val announcementAdapter: AnnouncementAdapter = AnnouncementAdapter()

    fun getExpandStatus(): ExpandedStatus {
        return announcementAdapter.expandedStatus
    }

    /**
     * Each assignment reruns setup, so the adapter always gets the latest listener.
     */
    var listener: AnnouncementAdapter.EventListener? = null
        set(value) {
            field = value
            setup()
        }

    init {
        binding = TdsViewChannelAnnouncementBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.tdsRvFragmentChannelAnnouncement.let {
            it.adapter = announcementAdapter
            it.addItemDecoration(
                MiddleDividerItemDecoration(
                    context = it.context,
                    orientation = RecyclerView.VERTICAL,
                    divider = drawable(
                        R.drawable.tds_announcement_divider,
                        it.context
                    ).let { drawable ->
                        val padding = it.context.resources.getDimensionPixelSize(
                            R.dimen.common_space_16
                        )
                        InsetDrawable(drawable, padding, 0, padding, 0)
                    }
                )
            )
            // With no animator, row refreshes such as the footer update in setRule appear without
            // animation.
            it.itemAnimator = null
        }
    }

    private fun setup() {
        announcementAdapter.listener = listener
        binding.tdsRvFragmentChannelAnnouncement.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = announcementAdapter
        }
    }

    fun setData(announcements: List<Announcement>?) {
        this.announcements = announcements

        // Null and empty lists both give GONE.
        setVisibility(
            if (!announcements.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )

        // Reapplies the current mode so the new data is trimmed or gets the footer.
        setExpandedStatus(announcementAdapter.expandedStatus)
    }

    fun setExpandedStatus(expandedStatus: ExpandedStatus) {
        announcementAdapter.expandedStatus = expandedStatus

        // Copies the stored list, so adding the footer or trimming never changes announcements
        // itself.
        var list = announcements?.toMutableList() ?: mutableListOf()
        if (list.isNotEmpty()) {
            // Clears the adapter's current list before the new one is submitted.
            announcementAdapter.submitList(null)
            when (expandedStatus) {
                ExpandedStatus.EXPAND -> {
                    list.add(footer)
                }

                ExpandedStatus.COLLAPSE -> {
                    // Cannot fail because the list is non-empty here; 3 announcements show 1 row
                    // collapsed and 4 rows, footer included, when expanded.
                    list = list.subList(0, 1)
                }
            }
        }
        // With no announcements an empty list is submitted and the footer is not added.
        announcementAdapter.submitList(list)
    }

    fun setRule(rule: String) {
        footer.title = rule
        // The footer is the last row only when expanded, so no refresh is needed otherwise.
        if (announcementAdapter.expandedStatus == ExpandedStatus.EXPAND) {
            if (ViewCompat.isAttachedToWindow(this)) {
                // Waits until the lifecycle owner is started; with no owner, no refresh happens.
                findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenStarted {
                    announcementAdapter.notifyItemChanged(announcementAdapter.itemCount - 1)
                }
            } else {
                addOnAttachStateChangeListener(
                    object : OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            // Unregisters first so the refresh is scheduled on the first attach
                            // only.
                            removeOnAttachStateChangeListener(this)
                            findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenStarted {
                                announcementAdapter.notifyItemChanged(
                                    announcementAdapter.itemCount - 1
                                )
                            }
                        }

                        override fun onViewDetachedFromWindow(v: View) {
                        }
                    }
                )
            }
        }
    }

    companion object {
        private val footer = Announcement("footer")
    }
}

/*
 * A horizontal strip of episode buttons with optional start and end text labels. setEpisodes
 * builds a fresh EpisodeSelectorAdapter from the episodes, the current id and the watch history,
 * then scrolls the current episode into view. setCurrentEpisode and onVodHistoryUpdated change
 * that adapter in place, and its setters rebind only the affected rows. Taps reach the view
 * through callbacks: episode taps come from the view holder via onEpisodeClicked, and label taps
 * come from click listeners set at construction. Each tap is logged to Yi13n and forwarded to
 * clickListener, and a scroll listener logs swipes. When clickListener or i13nEventParams is null,
 * the matching callback or log is skipped.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.episodes

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.itemdecoration.HorizontalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.utils.CenterSmoothScroller
import com.yahoo.mobile.client.android.abu.common.view.DrawableTextView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryEntity
import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeSelectorItemView.EpisodeWatchState
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes

/**
 * A view that shows episodes for NCP content
 **/
class EpisodeSelectorView : ConstraintLayout {

    /**
     * The label callbacks return whether the click was handled, and only a handled click is logged
     * (see the label click handler).
     */
    interface ClickListener {
        /**
         * This method will be called when episode selected via UI.
         */
        fun onEpisodeSelected(context: Context, ncpEpisodes: NCPVideoEpisodes, index: Int)

        /**
         * This method will be called when start label is selected via UI.
         *
         * @return `true` if event is handled. `false` otherwise.
         */
        fun onEpisodeStartLabelClicked(context: Context, ncpEpisodes: NCPVideoEpisodes): Boolean

        /**
         * This method will be called when end label is selected via UI.
         *
         * @return `true` if event is handled. `false` otherwise.
         */
        fun onEpisodeEndLabelClicked(context: Context, ncpEpisodes: NCPVideoEpisodes): Boolean
    }

    private val startLabel: DrawableTextView
    private val endLabel: DrawableTextView
    private val recyclerView: RecyclerView
    private val guidelineStart: Guideline
    private val guidelineEnd: Guideline
    /**
     * Kept in a field so that the smooth scroller's restore callback can re-add this same instance
     * after all listeners are cleared.
     */
    private val swipeLogger: RecyclerView.OnScrollListener

    /**
     * Sets the [ClickListener] to be notified when an episode is selected.
     */
    var clickListener: ClickListener? = null

    /**
     * When null, every log method returns without sending anything.
     */
    var i13nEventParams: I13nEventParams? = null

    /**
     * One instance serves every programmatic scroll; postScrollTo overwrites its targetPosition
     * each time.
     */
    private val smoothScroller: CenterSmoothScroller

    /**
     * Remembered so that an adapter created later by setEpisodes starts with the same dark
     * setting.
     */
    private var isItemsUsingDark: Boolean = false

    /**
     * All three constructors do the same setup; the label lambdas read clickListener only at click
     * time, so a listener assigned after construction still takes effect.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.entity_view_episode_selector, this)
        startLabel = findViewById(R.id.episode_selector_start_label)
        endLabel = findViewById(R.id.episode_selector_end_label)
        recyclerView = findViewById(R.id.episode_selector_recyclerview)
        guidelineStart = findViewById(R.id.episode_selector_guideline_start)
        guidelineEnd = findViewById(R.id.episode_selector_guideline_end)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The lambda returns a bound reference to the listener's method, or null when no listener
        // is set.
        setupLabel(startLabel) { clickListener?.let { it::onEpisodeStartLabelClicked } }
        setupLabel(endLabel) { clickListener?.let { it::onEpisodeEndLabelClicked } }

        swipeLogger = object : RecyclerView.OnScrollListener() {
            private var lastState = RecyclerView.SCROLL_STATE_IDLE
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Logs once per gesture, only when scrolling starts from idle: IDLE→DRAGGING logs,
                // DRAGGING→SETTLING does not, and SETTLING→IDLE rearms the check.
                if (lastState == RecyclerView.SCROLL_STATE_IDLE && newState != lastState) {
                    logSwipe()
                }
                lastState = newState
            }
        }
        recyclerView.addOnScrollListener(swipeLogger)
        // Swipe logging is paused while scrolling programmatically
        smoothScroller = CenterSmoothScroller(
            context, SCROLL_SPEED_MILLISECONDS_PER_INCH,
            { recyclerView.clearOnScrollListeners() },
            { recyclerView.addOnScrollListener(swipeLogger) }
        )
    }

    /**
     * attrs go only to the ConstraintLayout superclass; the setup matches the one-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.entity_view_episode_selector, this)
        startLabel = findViewById(R.id.episode_selector_start_label)
        endLabel = findViewById(R.id.episode_selector_end_label)
        recyclerView = findViewById(R.id.episode_selector_recyclerview)
        guidelineStart = findViewById(R.id.episode_selector_guideline_start)
        guidelineEnd = findViewById(R.id.episode_selector_guideline_end)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setupLabel(startLabel) { clickListener?.let { it::onEpisodeStartLabelClicked } }
        setupLabel(endLabel) { clickListener?.let { it::onEpisodeEndLabelClicked } }

        swipeLogger = object : RecyclerView.OnScrollListener() {
            private var lastState = RecyclerView.SCROLL_STATE_IDLE
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (lastState == RecyclerView.SCROLL_STATE_IDLE && newState != lastState) {
                    logSwipe()
                }
                lastState = newState
            }
        }
        // The lambdas given to the scroller clear every scroll listener on the RecyclerView and
        // re-add only swipeLogger.
        smoothScroller = CenterSmoothScroller(
            context, SCROLL_SPEED_MILLISECONDS_PER_INCH,
            { recyclerView.clearOnScrollListeners() },
            { recyclerView.addOnScrollListener(swipeLogger) }
        )
        recyclerView.addOnScrollListener(swipeLogger)
    }

    /**
     * attrs and defStyleAttr go only to the superclass; the setup matches the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.entity_view_episode_selector, this)
        startLabel = findViewById(R.id.episode_selector_start_label)
        endLabel = findViewById(R.id.episode_selector_end_label)
        recyclerView = findViewById(R.id.episode_selector_recyclerview)
        guidelineStart = findViewById(R.id.episode_selector_guideline_start)
        guidelineEnd = findViewById(R.id.episode_selector_guideline_end)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setupLabel(startLabel) { clickListener?.let { it::onEpisodeStartLabelClicked } }
        setupLabel(endLabel) { clickListener?.let { it::onEpisodeEndLabelClicked } }
        swipeLogger = object : RecyclerView.OnScrollListener() {
            private var lastState = RecyclerView.SCROLL_STATE_IDLE
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (lastState == RecyclerView.SCROLL_STATE_IDLE && newState != lastState) {
                    logSwipe()
                }
                lastState = newState
            }
        }
        smoothScroller = CenterSmoothScroller(
            context, SCROLL_SPEED_MILLISECONDS_PER_INCH,
            { recyclerView.clearOnScrollListeners() },
            { recyclerView.addOnScrollListener(swipeLogger) }
        )
        recyclerView.addOnScrollListener(swipeLogger)
    }

    fun showStartLabel() {
        startLabel.visibility = View.VISIBLE
    }

    fun hideStartLabel() {
        startLabel.visibility = View.GONE
    }

    /**
     * Also makes the label visible. drawableResId 0 clears all compound drawables, and
     * drawableTintColorResId 0 skips the tint call.
     */
    fun setStartLabel(
        @StringRes textResId: Int,
        @StyleRes textAppearanceResId: Int,
        @DrawableRes drawableResId: Int = 0,
        @ColorRes drawableTintColorResId: Int = 0
    ) {
        setupLabel(startLabel, textResId, textAppearanceResId, drawableResId, drawableTintColorResId)
    }

    fun hideEndLabel() {
        endLabel.visibility = View.GONE
    }

    /**
     * Same behaviour as setStartLabel, applied to the end label.
     */
    fun setEndLabel(
        @StringRes textResId: Int,
        @StyleRes textAppearanceResId: Int,
        @DrawableRes drawableResId: Int = 0,
        @ColorRes drawableTintColorResId: Int = 0
    ) {
        setupLabel(endLabel, textResId, textAppearanceResId, drawableResId, drawableTintColorResId)
    }

    fun showScrollingItems() {
        recyclerView.visibility = View.VISIBLE
    }

    fun hideScrollingItems() {
        recyclerView.visibility = View.GONE
    }

    /**
     * Moves both guidelines to margin from their edges and uses margin as both outer values of the
     * spacing decoration.
     */
    fun setHorizontalMargin(margin: Int) {
        guidelineStart.setGuidelineBegin(margin)
        guidelineEnd.setGuidelineEnd(margin)

        // Dropping the decoration at index 0 first stops repeated calls from stacking spacing, as
        // long as no other decoration sits at that index.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(
            HorizontalSpaceItemDecoration(
                margin,
                resources.getDimensionPixelSize(R.dimen.entity_episode_selector_item_spacing),
                margin
            )
        )
    }

    /**
     * When an adapter exists, its isDark setter rebinds every row; otherwise the stored value is
     * used by the next setEpisodes.
     */
    fun setScrollingItemsUsingDark(isDark: Boolean) {
        isItemsUsingDark = isDark
        (recyclerView.adapter as? EpisodeSelectorAdapter)?.let { it.isDark = isDark }
    }

    /**
     * Returns 0 until setEpisodes has installed an adapter.
     */
    val scrollingItemsCount: Int
        get() = recyclerView.adapter?.itemCount ?: 0

    /**
     * swapAdapter with true recycles all existing item views instead of reusing them for the new
     * adapter. The click lambda logs the tapped episode's name before forwarding it to
     * clickListener.
     */
    fun setEpisodes(currentId: String?, ncpEpisodes: NCPVideoEpisodes, vodHistoryEntities: List<VodHistoryEntity>?) {
        recyclerView.swapAdapter(
            EpisodeSelectorAdapter(
                ncpEpisodes = ncpEpisodes,
                isItemsUsingDark,
                currentId,
                vodHistoryEntities
            ) { context, position ->
                logClickEpisode(ncpEpisodes.episodes[position])
                clickListener?.onEpisodeSelected(context, ncpEpisodes, position)
            },
            true
        )
        // A null currentId returns without scrolling; otherwise the scroll is queued with post
        // instead of running inside this call.
        postScrollTo(currentId ?: return)
    }

    /**
     * Does nothing when there is no adapter or the id is unchanged. For example, moving from A to
     * B rebinds rows A and B and then centers B, while null only clears the highlight.
     */
    fun setCurrentEpisode(uuid: String?) {
        val currentAdapter = (recyclerView.adapter as? EpisodeSelectorAdapter) ?: return
        if (currentAdapter.currentEpisodeUUID == uuid) {
            return
        }
        currentAdapter.currentEpisodeUUID = uuid
        uuid?.let {
            postScrollTo(it)
        }
    }

    /**
     * Ignored before setEpisodes; the adapter's setter rebinds only rows whose ids are new in the
     * list.
     */
    fun onVodHistoryUpdated(list: List<VodHistoryEntity>?) {
        val adapter = recyclerView.adapter as? EpisodeSelectorAdapter ?: return
        adapter.historyList = list
    }

    /**
     * Applies the text, the text appearance and an optional right-side drawable; the tint, when
     * given, is set before the drawable.
     */
    private fun setupLabel(
        view: DrawableTextView,
        @StringRes textResId: Int,
        @StyleRes textAppearanceResId: Int,
        @DrawableRes drawableResId: Int = 0,
        @ColorRes drawableTintColorResId: Int = 0
    ) {
        view.visibility = View.VISIBLE
        view.setText(textResId)
        TextViewCompat.setTextAppearance(view, textAppearanceResId)
        if (drawableResId == 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            if (drawableTintColorResId != 0) {
                view.setDrawableColor(drawableTintColorResId)
            }
            view.setDrawableRight(drawableResId)
        }
    }

    /**
     * A click does nothing until setEpisodes has installed an adapter, or while no listener is
     * set.
     */
    private fun setupLabel(
        view: TextView,
        onClickFunctionRetriever: () -> ((Context, NCPVideoEpisodes) -> Boolean)?
    ) {
        view.setOnClickListener {
            val ncpEpisodes = (recyclerView.adapter as? EpisodeSelectorAdapter)?.ncpEpisodes
                ?: return@setOnClickListener
            val function = onClickFunctionRetriever() ?: return@setOnClickListener
            if (function(it.context, ncpEpisodes)) {
                // The label's current text becomes the SLK value, which tells the start and end
                // labels apart in the shared click event.
                logClickLabel(it as TextView)
            }
        }
    }

    /**
     * Shares its event name with label clicks; the SLK is the episode's raw name, even when the UI
     * shows a numeric fallback.
     */
    private fun logClickEpisode(episode: NCPVideoEpisodes.NCPEpisode) {
        val safeI13nEventParams = i13nEventParams ?: return
        Yi13nUtil.logEvent(
            "tv_episodemodule_click",
            safeI13nEventParams.spaceId,
            mapOf(
                Yi13nParam.P_SEC to safeI13nEventParams.pSec,
                Yi13nParam.P_SUBSEC to safeI13nEventParams.pSubsec,
                Yi13nParam.SLK to episode.name
            ),
            false,
            Yi13nUtil.EventTrigger.TAP
        )
    }

    private fun logClickLabel(label: TextView) {
        val safeI13nEventParams = i13nEventParams ?: return
        Yi13nUtil.logEvent(
            "tv_episodemodule_click",
            safeI13nEventParams.spaceId,
            mapOf(
                Yi13nParam.P_SEC to safeI13nEventParams.pSec,
                Yi13nParam.P_SUBSEC to safeI13nEventParams.pSubsec,
                Yi13nParam.SLK to label.text.toString()
            ),
            false,
            Yi13nUtil.EventTrigger.TAP
        )
    }

    /**
     * Unlike the click events, this event carries no SLK, only the section values.
     */
    private fun logSwipe() {
        val safeI13nEventParams = i13nEventParams ?: return
        Yi13nUtil.logEvent(
            "tv_episodemodule_swipe",
            safeI13nEventParams.spaceId,
            mapOf(
                Yi13nParam.P_SEC to safeI13nEventParams.pSec,
                Yi13nParam.P_SUBSEC to safeI13nEventParams.pSubsec
            ),
            false,
            Yi13nUtil.EventTrigger.SWIPE
        )
    }

    companion object {
        /**
         * Handed to CenterSmoothScroller as its speed, expressed as milliseconds per inch.
         */
        private const val SCROLL_SPEED_MILLISECONDS_PER_INCH: Float = 100f
    }


    /**
     * The index is looked up when the posted block runs, against whichever adapter is current
     * then. For episodes [a, b, c] and id "c", find is 2 and the scroll targets position 2; an
     * unknown id returns silently.
     */
    private fun postScrollTo(id: String) {
        recyclerView.post {
            val adapter = recyclerView.adapter as? EpisodeSelectorAdapter ?: return@post
            val find = adapter.ncpEpisodes.episodes.indexOfFirst {
                it.uuid == id
            }
            if (find == -1) {
                return@post
            }
            val layoutManager = recyclerView.layoutManager ?: return@post
            layoutManager.startSmoothScroll(smoothScroller.apply {
                targetPosition = find
            })
        }
    }


    /**
     * Holds the episode list plus three pieces of display state (dark mode, history and current
     * id); each setter notifies only the rows it changes. The view holder calls onEpisodeClicked
     * with the row's adapter position.
     */
    class EpisodeSelectorAdapter(
        val ncpEpisodes: NCPVideoEpisodes,
        isDark: Boolean,
        currentId: String?,
        vodHistoryEntities: List<VodHistoryEntity>?,
        val onEpisodeClicked: (Context, Int) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Any assignment, even of the same value, rebinds every row.
         */
        var isDark: Boolean = isDark
        set(value) {
            field = value
            notifyItemRangeChanged(0, itemCount)
        }
        var historyList: List<VodHistoryEntity>? = vodHistoryEntities
        set(value) {
            // Only ids that are new in the list trigger a rebind.
            val lastIds = field?.map {
                it.id
            }
            val currentIds = value?.map {
                it.id
            }
            field = value
            // For example, old [a] and new [a, b] give change {b}, so only b's row rebinds. A null
            // or empty old list treats every new id as changed. A null new list, or ids that only
            // disappear, notify nothing.
            val change = if (lastIds.isNullOrEmpty() || currentIds == null) {
                currentIds
            } else {
                currentIds.subtract(lastIds)
            }
            if (change.isNullOrEmpty()) {
                return
            }
            ncpEpisodes.episodes.forEachIndexed { i, item ->
                if (item.uuid in change) {
                    notifyItemChanged(i)
                }
            }
        }
        /**
         * Rebinds both the previously current row and the new one; every row sharing one of those
         * uuids is rebound.
         */
        var currentEpisodeUUID: String? = currentId
        set(value) {
            if (value != field) {
                val last = field
                field = value
                ncpEpisodes.episodes.forEachIndexed { i, item ->
                    if (item.uuid == last || item.uuid == value) {
                        notifyItemChanged(i)
                    }
                }
            }
        }

        /**
         * WATCHING takes precedence over WATCHED, which takes precedence over NEW; the history is
         * scanned linearly on every bind.
         */
        private fun getWatchState(uuid: String): EpisodeSelectorItemView.EpisodeWatchState {
            val currentUuid = currentEpisodeUUID
            if (currentUuid != null && uuid == currentUuid) {
                return EpisodeWatchState.WATCHING
            }
            historyList?.forEach {
                if (it.id == uuid) {
                    return EpisodeWatchState.WATCHED
                }
            }
            return EpisodeWatchState.NEW
        }

        /**
         * Treats both null and empty as missing.
         */
        private fun String?.orFallback(fallback: String): String {
            if (isNullOrEmpty()) {
                return fallback
            }
            return this
        }
        override fun getItemCount(): Int {
            return ncpEpisodes.episodes.size
        }
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast relies on onCreateViewHolder always creating an EpisodeSelectorItemView.
            val itemView = (holder.itemView as EpisodeSelectorItemView)
            val episode = ncpEpisodes.episodes[position]
            // A nameless episode shows its 1-based position, so position 0 shows "1".
            itemView.setText(
                episode.name.orFallback((position + 1).toString())
            )

            itemView.updateColors(getWatchState(episode.uuid), isDark)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = EpisodeSelectorItemView(parent.context)
            return EpisodeSelectorViewHolder(
                this,
                itemView
            )
        }


    }

    /**
     * spaceId and both section values are sent with every click and swipe event.
     */
    data class I13nEventParams(
        val spaceId: Long, val pSec: String, val pSubsec: String
    )
}

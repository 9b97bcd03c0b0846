/*
 * Shows a show's episodes in a dismissible drawer fragment as a grid, marks the ones already
 * watched according to the local VOD history, and reports the tapped episode to a listener.
 * newInstance puts the episodes parcelable and a theme flag into the arguments. onCreate fetches
 * the history LiveData, and onCreateView reads the episodes and builds either the empty view or
 * the grid. While the grid is shown, history updates go through applyWatchedHistory into
 * DrawerAdapter.watchedVideos. That setter notifies only newly watched rows with a payload, so
 * DrawerViewHolder recolours them without a full rebind.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.episodes

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.view.ABUDrawer
import com.yahoo.mobile.client.android.abu.common.view.ABUDrawerTitleContainer
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryEntity
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes.NCPEpisode
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper

class EpisodeDrawer : ABUDrawer() {
    /**
     * Tracking parameters shared by the click and screen-view events; logEpisodeSelect adds SLK to
     * a mutable copy, so this map itself never gains it.
     */
    private val yi13NCommonParam = mapOf(
        Yi13nParam.P_SEC to "common",
        Yi13nParam.P_SUBSEC to "episodedrawer"
    )

    private val spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdEpisodeDrawer
    /**
     * Set by the host; when null, a tap still logs and dismisses but nothing is reported.
     */
    var episodeClickListener: EpisodeClickListener? = null
    private lateinit var episodesRecyclerView: RecyclerView
    private lateinit var episodeEmptyTextViw: TextView
    private lateinit var episodeTitle: TextView
    private lateinit var episodeInfo: TextView
    /**
     * Assigned in onCreate, which must run before onCreateView because setUpRecyclerView reads its
     * current value and observeVideoHistory observes it.
     */
    private lateinit var videoHistory: LiveData<List<VodHistoryEntity>>
    private lateinit var episodeTitleContainer: ABUDrawerTitleContainer

    override fun forceNightTheme(): Boolean {
        // A missing arguments bundle or key yields false.
        return arguments?.getBoolean(BUNDLE_KEY_FORCE_NIGHT_THEME) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The LiveData may hold no value yet when the adapter is built; the observer delivers it
        // later.
        videoHistory =
            VodHistoryDbHelper(requireContext()).getAllVodHistoryEntities()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.entity_fragment_episodes_drawer, container, false)
        episodesRecyclerView = root.findViewById(R.id.episodeDrawerEpisodes)
        episodeEmptyTextViw = root.findViewById(R.id.episodeDrawerEmptyTextView)
        episodeTitle = root.findViewById(R.id.episodeDrawerTitle)
        episodeInfo = root.findViewById(R.id.episodeDrawerInfo)
        episodeTitleContainer = root.findViewById(R.id.episodeDrawerTitleContainer)
        val ncpVideoEpisodes: NCPVideoEpisodes? =
            requireArguments().getParcelable(BUNDLE_KEY_NCP_EPISODES)
        val episodes = ncpVideoEpisodes?.episodes

        // A null or empty list shows the empty view and registers no history observer.
        if (episodes == null || episodes.isEmpty()) {
            setUpEmptyView(episodesRecyclerView, episodeEmptyTextViw)
        } else {
            setUpRecyclerView(episodesRecyclerView, episodes, episodeEmptyTextViw)
            observeVideoHistory(episodes)
        }

        // If the parcelable is missing, the title is set to null.
        episodeTitle.text = ncpVideoEpisodes?.channelName

        val totalCount = ncpVideoEpisodes?.totalCount
        val currentCount = ncpVideoEpisodes?.currentCount

        // The subtitle is set only when both counts are present. For example, current 0 gives the
        // no-update text whatever the total, current 5 of total 12 gives the update-to text with
        // 5, and current 12 of total 12 gives the total text with 12.
        if (totalCount != null && currentCount != null) {
            val context = context
            episodeInfo.text = if (currentCount == 0) {
                context?.getString(R.string.entity_episodes_drawer_subtitle_no_update)
            } else if (currentCount < totalCount) {
                context?.getString(R.string.entity_episodes_drawer_subtitle_update_to, currentCount)
            } else if (currentCount >= totalCount) {
                context?.getString(R.string.entity_episodes_drawer_subtitle_total, totalCount)
            } else {
                null
            }
        }

        return root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the drawer logs another screen view.
        logScreenView()
    }

    private fun logEpisodeSelect(slk: String) {
        Yi13nUtil.logEvent(
            "tv_episodedrawer_click",
            spaceId,
            yi13NCommonParam.toMutableMap().apply { put(Yi13nParam.SLK, slk) },
            true,
            Yi13nUtil.EventTrigger.TAP
        )
    }

    private fun logScreenView() {
        Yi13nUtil.logScreenView("episodedrawer_screen", true, spaceId, yi13NCommonParam)
    }

    private fun observeVideoHistory(episodes: List<NCPEpisode>) {
        // A set keeps the per-entry membership test in applyWatchedHistory cheap.
        val episodesUUID = episodes.map { it.uuid }.toSet()
        // Bound to the view lifecycle, so the observer is removed with the view and registered
        // again for the next one.
        videoHistory.observe(viewLifecycleOwner) { watchedVideos ->
            applyWatchedHistory(episodesUUID, watchedVideos)
        }
    }

    private fun applyWatchedHistory(
        episodesUUID: Set<String>,
        watchedVideos: List<VodHistoryEntity>
    ) {
        // The cast relies on setUpRecyclerView having set a DrawerAdapter; observeVideoHistory is
        // only called right after it.
        val adapter = episodesRecyclerView.adapter as DrawerAdapter
        // Only keep the history entries that belong to the episodes shown in this drawer
        adapter.watchedVideos = watchedVideos.filter { episodesUUID.contains(it.id) }
    }

    private fun setUpEmptyView(recyclerView: RecyclerView, emptyView: View) {
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    private fun setUpRecyclerView(
        recyclerView: RecyclerView,
        episodes: List<NCPEpisode>,
        emptyView: View
    ) {
        recyclerView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        // Starts with whatever the history LiveData holds now, which may be null.
        recyclerView.adapter =
            DrawerAdapter(forceNightTheme(), episodes, videoHistory.value) { episode ->
                handleEpisodeSelected(episode)
            }
        val screenWidth =
            requireContext().resources.displayMetrics.widthPixels
        val itemWidth =
            requireContext().resources.getDimensionPixelSize(R.dimen.entity_episode_selector_item_width)
        val horizontalPadding =
            requireContext().resources.getDimensionPixelSize(R.dimen.entity_episodes_drawer_item_padding)
        val contentPadding =
            requireContext().resources.getDimensionPixelSize(R.dimen.entity_episodes_drawer_content_horizontal_padding) * 2
        // Number of columns that fit into the screen width, items separated by horizontalPadding
        val itemInRow =
            (screenWidth - contentPadding + horizontalPadding) / (itemWidth + horizontalPadding)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), itemInRow)
        val verticalPadding =
            recyclerView.resources.getDimensionPixelOffset(R.dimen.entity_episodes_drawer_column_vertical_margin)
        recyclerView.addItemDecoration(
            EpisodesItemDecoration(
                verticalPadding = verticalPadding,
                horizontalPadding = horizontalPadding,
                itemInRow = itemInRow
            )
        )
        // Passes every scroll delta to the title container so it can follow the list's scroll.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                episodeTitleContainer.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    private fun handleEpisodeSelected(episode: NCPEpisode) {
        logEpisodeSelect(episode.name)
        // Sends the whole episodes parcelable from the arguments along with the tapped uuid; the
        // !! throws if the arguments lack it.
        episodeClickListener?.onEpisodeClicked(
            episode.uuid,
            requireArguments().getParcelable(BUNDLE_KEY_NCP_EPISODES)!!
        )
        // Allowing state loss lets a tap that arrives after the state was saved dismiss without
        // throwing.
        dismissAllowingStateLoss()
    }

    class DrawerAdapter(
        private val isForceNightTheme: Boolean,
        private val episodes: List<NCPEpisode>,
        watchedVideos: Collection<VodHistoryEntity>?,
        private val onEpisodeClicked: (NCPEpisode) -> Unit
    ) : RecyclerView.Adapter<DrawerViewHolder>() {

        /**
         * The setter compares ids with the previous list. For example, previous {a,b} and new
         * {a,b,c} notifies only c's row. If the previous list was null or empty, every matching
         * row in the new list is notified. Ids that drop out are never notified, so those rows
         * keep their current colours until they are fully rebound.
         */
        var watchedVideos: Collection<VodHistoryEntity>? = watchedVideos
            set(value) {
                val previousWatchedVideos = field?.map { it.id }
                var updatedWatchedVideos: Collection<String>? = value?.map { it.id }
                field = value
                // Only refresh the episodes that became watched since the last update
                if (previousWatchedVideos != null && previousWatchedVideos.isNotEmpty()) {
                    updatedWatchedVideos = updatedWatchedVideos?.subtract(previousWatchedVideos)
                }

                updatedWatchedVideos?.takeIf { it.isNotEmpty() }?.also { updateIds ->
                    episodes.forEachIndexed { index, episode ->
                        if (updateIds.contains(episode.uuid)) {
                            // The payload makes the payload overload of onBindViewHolder update
                            // only the watch state instead of rebinding the row.
                            notifyItemChanged(index, EpisodeWatched)
                        }
                    }
                }
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerViewHolder {
            return DrawerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.entity_view_episodes_drawer_item, parent, false)
                        as EpisodeSelectorItemView,
                onEpisodeClicked
            )
        }

        override fun onBindViewHolder(holder: DrawerViewHolder, position: Int) {
            val episode = episodes[position]
            // Linear search through the watched list on each full bind.
            val isWatched = watchedVideos?.any { it.id == episode.uuid } ?: false
            holder.onBind(episode, isWatched, isForceNightTheme)
        }

        override fun onBindViewHolder(
            holder: DrawerViewHolder,
            position: Int,
            payloads: List<Any>
        ) {
            // An empty payload list means a normal full bind.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
                return
            }

            // Only the first payload is examined, and EpisodeWatched always marks the row as
            // watched.
            when (payloads.first()) {
                EpisodeWatched -> holder.updateWatchState(true, isForceNightTheme)
            }
        }

        override fun getItemCount(): Int {
            return episodes.size
        }

        /**
         * Marker payload that the setter sends to notifyItemChanged.
         */
        object EpisodeWatched
    }

    class DrawerViewHolder(
        view: EpisodeSelectorItemView,
        onEpisodeClicked: (NCPEpisode) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The same view that was passed in, typed so its colour and text methods can be called.
         */
        private val episodeSelector = itemView as EpisodeSelectorItemView
        private var episode: NCPEpisode? = null

        init {
            itemView.setOnClickListener {
                // Before the first onBind, episode is null and the click is ignored.
                episode?.also(onEpisodeClicked) ?: return@setOnClickListener
            }
        }

        fun onBind(episode: NCPEpisode, isWatched: Boolean, isForceNightTheme: Boolean) {
            this.episode = episode
            episodeSelector.setText(episode.name)
            updateWatchState(isWatched, isForceNightTheme)
        }

        fun updateWatchState(isWatched: Boolean, isForceNightTheme: Boolean) {
            episodeSelector.updateColors(
                if (isWatched) {
                    EpisodeSelectorItemView.EpisodeWatchState.WATCHED
                } else {
                    EpisodeSelectorItemView.EpisodeWatchState.NEW
                }, isForceNightTheme
            )
        }
    }

    interface EpisodeClickListener {
        fun onEpisodeClicked(
            uuid: String,
            ncpVideoEpisodes: NCPVideoEpisodes
        )
    }

    companion object {
        private const val BUNDLE_KEY_NCP_EPISODES = "bundle_key_ncp_episodes"
        private const val BUNDLE_KEY_FORCE_NIGHT_THEME = "bundle_key_force_night_theme"

        /**
         * The arguments must be set here because onCreateView and handleEpisodeSelected read them
         * with requireArguments.
         */
        fun newInstance(ncpEpisodes: NCPVideoEpisodes, forceNightTheme: Boolean): EpisodeDrawer {
            return EpisodeDrawer().apply {
                arguments = Bundle().apply {
                    putParcelable(BUNDLE_KEY_NCP_EPISODES, ncpEpisodes)
                    putBoolean(BUNDLE_KEY_FORCE_NIGHT_THEME, forceNightTheme)
                }
            }
        }
    }

    class EpisodesItemDecoration(
        private val verticalPadding: Int,
        private val horizontalPadding: Int,
        private val itemInRow: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Views that are being removed report NO_POSITION and get no offsets.
            val index = parent.getChildAdapterPosition(view)
            if (index != RecyclerView.NO_POSITION) {
                val adapter = parent.adapter ?: return
                if (adapter.itemCount <= 0) return
                // Rows after the first get top spacing; first-row items keep whatever values
                // outRect already holds.
                if (index / itemInRow != 0) {
                    outRect.top = verticalPadding
                    outRect.bottom = 0
                }
                // Spread the horizontal padding evenly over the columns
                val left = index % itemInRow * horizontalPadding / itemInRow
                val right = horizontalPadding - (index % itemInRow + 1) * horizontalPadding / itemInRow
                outRect.left = left
                outRect.right = right
            }
        }
    }
}

/*
 * Shows one podcast episode's audio page: a list of player and cover rows fed by a view model,
 * plus a toolbar, a loader and an empty view for fetch errors. The episode and podcast ids travel
 * in the fragment arguments, written by newInstance and read by createUiPageState when the view
 * model is first built, so the arguments must be set before the view model is first touched.
 * onCreateView builds the views and subscribes to three view model streams: one fills the adapter,
 * one reveals the empty view and one shows a toast, and each first hides the loader. Row callbacks
 * from the adapter are forwarded to the view model, and most of them also log an event through the
 * page tracker.
 */
package com.valsatec.android.podcast.ui.audio.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.text.HtmlCompat

import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.sub_module.PCTUi
import com.valsatec.android.podcast.core.sub_module.ui_state.PCTUiAudioPageState
import com.valsatec.android.podcast.service.media.client.PodcastServiceConnection
import com.valsatec.android.podcast.core.utils.ViewUtils
import com.valsatec.android.podcast.core.utils.tracking.AudioPageTracker
import com.valsatec.android.podcast.core.utils.view.PCTEmptyView
import com.valsatec.android.podcast.core.utils.view.PCTLoader
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.audio.adapter.AudioAdapter
import com.valsatec.android.podcast.ui.audio.viewholder.CoverViewHolder
import com.valsatec.android.podcast.ui.audio.viewholder.PlayerViewHolder
import com.valsatec.android.podcast.ui.audio.viewmodel.AudioViewModel
import com.valsatec.android.podcast.ui.common.activity.PCTActivity
import com.valsatec.android.podcast.ui.common.fragment.PCTUiFragment
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel

class AudioFragment(private val showDiscoveryButton: Boolean=false) : PCTUiFragment(), PlayerViewHolder.OnActionListener,
    CoverViewHolder.OnLoadListener, CoverViewHolder.OnClickListener {


    lateinit var toolbar: Toolbar
    private lateinit var audioAdapter: AudioAdapter
    private lateinit var backgroundLayout: ConstraintLayout
    private lateinit var emptyView: PCTEmptyView
    /**
     * Built lazily on first access, which first happens in onCreateView. The factory takes its ids
     * from createUiPageState, so an empty argument bundle gives a view model with two empty ids.
     */
    private val viewModel: AudioViewModel by viewModels {
        createUiPageState().let {
            AudioViewModel.Factory(requireActivity().application, PodcastServiceConnection.getInstance(requireContext()), it.podcastId, it.episodeId)
        }
    }

    private lateinit var audioRl: RecyclerView
    private lateinit var loadingView: PCTLoader

    private val pageTracker = AudioPageTracker()


    /**
     * A missing bundle or a missing key falls back to an empty string, so neither id is ever null.
     */
    override fun createUiPageState(): PCTUiAudioPageState {
        val bundle = arguments
        return PCTUiAudioPageState(
            episodeId = bundle?.getString(BUNDLE_EPISODE_ID) ?: "",
            podcastId = bundle?.getString(BUNDLE_PODCAST_ID) ?: ""
        )
    }

    override fun logScreen() {
         pageTracker.logScreenView()
    }

    /**
     * The discovery flag is passed on, so the podcast page opened from here shows the same
     * discover button as this page.
     */
    override fun onArtistClick(track: EpisodeUIModel) {
        pageTracker.logToPodcastPage(track.podcastTitle?:"")
        (activity as? PCTActivity)?.openFragment(PCTUi.PageType.PODCAST, podcastId = track.podcastId, showDiscoverButton = showDiscoveryButton)
    }

    override fun onCoverLoadFinished(bitmap: Bitmap?) {
        // Tints the page background with a color taken from the cover art
        bitmap?.let {
            // Palette.generate runs asynchronously and calls back later. If the cover has no
            // dominant swatch, the background keeps its layout color.
            Palette.from(it).generate { palette ->
                palette?.dominantSwatch?.let { swatch -> backgroundLayout.setBackgroundColor(swatch.rgb) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view =
            inflater.inflate(R.layout.pct_ui_fragment_audio, container, false).apply {

                audioRl = findViewById(R.id.rv_audio)
                backgroundLayout = findViewById(R.id.cl_background)
                // The empty view comes from the configured view factory and is added at full size
                // to its container. It stays hidden until dataFetchError fires. Its action button
                // shows the loader again and asks the view model to reload, so the next data or
                // error emission hides the loader once more.
                emptyView =
                    PCTSdk.sConfig.viewFactory.createEmptyView(requireContext()).also {
                        (findViewById<ViewGroup>(R.id.fl_emptyview_container)).addView(
                            it,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                        it.visibility = View.GONE
                        it.eventHandler = object : PCTEmptyView.EventHandler {
                            override fun onActionButtonClicked(context: Context) {
                                loadingView.visibility = View.VISIBLE
                                viewModel.reloadEpisode()
                            }
                        }
                    }
                toolbar = this.findViewById(R.id.pct_ui_audio_toolbar)
                // mutate() gives this toolbar its own copy of the icon drawable, so the white
                // filter does not tint other places that share the same drawable resource.
                toolbar.navigationIcon?.mutate()?.colorFilter =
                    PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
                // The discover link in the toolbar stays hidden unless the fragment was created
                // with showDiscoveryButton set to true.
                if (showDiscoveryButton) {
                    toolbar.findViewById<TextView>(R.id.tv_todiscover).apply {
                        this.visibility=View.VISIBLE
                        this.setOnClickListener{
                            (activity as? PCTActivity)?.openFragment(PCTUi.PageType.DISCOVER)
                        }
                    }

                }
                toolbar.setNavigationOnClickListener {
                    activity?.onBackPressedDispatcher?.onBackPressed()
                }
                // The loader is tinted with the configured main color and starts visible. It stays
                // visible until the first emission from any of the three observers below.
                loadingView = findViewById(R.id.pct_ui_audio_loader)
                loadingView.setColorFilter(
                    PorterDuffColorFilter(
                        PCTSdk.sConfig.resourcesConfig.mainColor,
                        PorterDuff.Mode.SRC_ATOP
                    )
                )
                loadingView.visibility = View.VISIBLE


                // The fragment passes itself three times, as the action listener, the cover load
                // listener and the cover click listener.
                audioAdapter = AudioAdapter(this@AudioFragment, this@AudioFragment, this@AudioFragment)

                audioRl.apply {

                    addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            // Every row gets the same horizontal inset of 20, converted to pixels
                            // by ViewUtils; the top and bottom offsets stay at zero.
                            outRect.left = ViewUtils.toPixels(requireContext(), 20f)
                            outRect.right = ViewUtils.toPixels(requireContext(), 20f)
                        }
                    })

                    layoutManager = LinearLayoutManager(requireContext())
                    // With no item animator, setData changes are applied without change or move
                    // animations.
                    itemAnimator=null
                    adapter = audioAdapter

                    // The toolbar shows the episode title unless the list rests at its top
                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        // Any state other than idle (dragging or settling) shows the title at
                        // once. When scrolling stops, canScrollVertically(-1) is false only at the
                        // very top, so a fling back to the first row clears the title, and
                        // stopping halfway keeps it.
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                                if (recyclerView.canScrollVertically(-1)) {
                                    // An episode that is not loaded yet gives an empty title.
                                    setToolbarTitle(viewModel.currentEpisode?.title?:"")
                                } else {
                                    toolbar.title = ""
                                }

                            } else {
                                setToolbarTitle(viewModel.currentEpisode?.title?:"")
                            }
                        }
                    })

                }

                // Each emission replaces the whole adapter list. The visibility check makes hiding
                // the loader a one-time step after the first load or after a reload.
                viewModel.data.observe(viewLifecycleOwner) {
                    if (loadingView.visibility == View.VISIBLE) {
                        loadingView.visibility = View.GONE
                    }
                    audioAdapter.setData(it)
                }

                // A fetch error does not clear the list the adapter already holds; it only hides
                // the loader and shows the empty view.
                viewModel.dataFetchError.observe(viewLifecycleOwner) {
                    if (loadingView.visibility == View.VISIBLE) {
                        loadingView.visibility = View.GONE
                    }
                    emptyView.visibility = View.VISIBLE
                }

                // Playback errors are reported only as a short toast; the list and the empty view
                // keep their current state.
                viewModel.playerError.observe(viewLifecycleOwner) {
                    if (loadingView.visibility == View.VISIBLE) {
                        loadingView.visibility = View.GONE
                    }
                    Toast.makeText(requireContext(), R.string.pct_ui_media_error, Toast.LENGTH_SHORT).show()
                }
            }
        return view
    }


    override fun onDeletePlayRecordsClicked() {
        viewModel.deleteAllPlayRecords()
        pageTracker.logRemoveAllPlayRecords()
    }

    override fun onFastForwardClick(track: EpisodeUIModel) {
        viewModel.handleFastForward()
        pageTracker.logFastForwardClick()
    }

    /**
     * The configured click delegate receives the play action as a lambda and decides whether to
     * run it. Unlike the other controls, no tracker event is logged here.
     */
    override fun onPlayButtonClick(track: EpisodeUIModel) {
        PCTSdk.sConfig.clickDelegate.onPlayClick { viewModel.handlePlayButtonClicked() }
    }


    /**
     * The chosen rate goes unchanged to both the view model and the tracker.
     */
    override fun onPlaySpeedChangeClicked(track: EpisodeUIModel, rate: Float) {
        viewModel.changePlaySpeed(rate)
        pageTracker.onPlaySpeedChanged(rate)
    }

    override fun onRewindClick(track: EpisodeUIModel) {
        viewModel.handleRewind()
        pageTracker.logRewindClick()
    }

    override fun onShareClick(track: EpisodeUIModel) {
        pageTracker.logShareClick(track.title)
        PCTSdk.sConfig.clickDelegate.onShareEpisodeClick(
            track.podcastId,
            track.podcastTitle?:"",
            track.id,
            track.title
        )
    }

    /**
     * Closes the seek gesture that seekStart opened. Only the final position is sent to the view
     * model, and the seek is logged once per gesture.
     */
    override fun seekEnd(track: EpisodeUIModel, position: Long) {
        viewModel.seekTo(position)
        pageTracker.logSeek()
    }

    override fun seekStart(track: EpisodeUIModel) {
        viewModel.seekStart()
    }



    private fun setToolbarTitle(title: String) {
        // The title is parsed as HTML in legacy mode (flag 0), so tags and entities in episode
        // titles are rendered rather than shown as raw markup.
        toolbar.title = HtmlCompat.fromHtml(title, 0)
    }

    companion object {
        const val BUNDLE_EPISODE_ID = "EPISODE_ID"
        const val BUNDLE_PODCAST_ID = "PODCAST_ID"

        /**
         * The ids go into the arguments bundle, where createUiPageState later reads them. The
         * discovery flag goes through the constructor instead.
         */
        fun newInstance(
            episodeId: String,
            podcastId: String,
            showDiscoveryButton: Boolean= false
        ): AudioFragment {
            return AudioFragment(showDiscoveryButton).apply {
                val bundle = Bundle()
                bundle.putString(BUNDLE_EPISODE_ID, episodeId)
                bundle.putString(BUNDLE_PODCAST_ID, podcastId)
                arguments = bundle
            }
        }
    }
}

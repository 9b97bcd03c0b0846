/*
 * Lets the user browse or search GIFs in a two-column staggered grid and hands the chosen one back
 * to the hosting activity as its result. onCreateView binds the views, and onViewCreated builds
 * the presenter, adapter and grid, restyles the platform SearchView, and starts the first
 * popular-GIF load. Every request to GifPresenter sets the loading flag first, and updateGifs
 * clears it while either replacing the grid or appending a page. Scrolling near the end asks for
 * the next page of whichever feed the current search term selects. Tapping a GIF logs an analytics
 * event and finishes the activity with RESULT_OK.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.gif.Gif
import com.yahoo.canvass.stream.ui.presenter.GifPresenter
import com.yahoo.canvass.stream.ui.view.adapter.GifAdapter
import com.yahoo.canvass.stream.ui.view.decoration.GridSpaceItemDecoration
import com.yahoo.canvass.stream.ui.view.listener.GifSelectedListener
import com.yahoo.canvass.stream.ui.view.widget.GifSelectorView
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.KeyboardUtils
import com.yahoo.canvass.stream.utils.ThemeUtils

class GifSelectorFragment : BaseFragment(), GifSelectedListener, GifSelectorView {

    private lateinit var searchGif: SearchView

    private lateinit var progressBar: ProgressBar

    private lateinit var errorMessage: TextView

    private lateinit var showGif: RecyclerView

    /**
     * Last query text seen from the search view. A blank value means the popular feed is shown and
     * paged. It is also copied onto the selected gif and into analytics.
     */
    private var searchTerm = ""

    private var adapter: GifAdapter? = null

    private var presenter: GifPresenter? = null

    private var layoutManager: StaggeredGridLayoutManager? = null

    /**
     * Blocks further paging requests while one is in flight. It is set true before each presenter
     * call and reset to false only in updateGifs.
     */
    private var loading: Boolean = false

    companion object {
        fun newInstance() = GifSelectorFragment()
    }

    /**
     * Does nothing once the fragment is detached, so late callbacks do not touch views of a
     * fragment that is no longer shown.
     */
    private fun hideProgressBar() {
        if (activity != null && isAdded) {
            if (progressBar.visibility == ProgressBar.VISIBLE) {
                progressBar.visibility = ProgressBar.GONE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.canvass_fragment_gif_selector, container, false)
        searchGif = view.findViewById(R.id.search_gif)
        progressBar = view.findViewById(R.id.progress_bar)
        errorMessage = view.findViewById(R.id.error_message)
        showGif = view.findViewById(R.id.show_gif)
        return view
    }

    /**
     * The analytics URL is the first rendition's image URL, or null when gif, its list or the
     * first image is missing. The gif goes back to the caller under the extra key "gif", stamped
     * with the term that found it.
     */
    override fun onGifSelected(gif: Gif?) {
        val contentValues = Analytics.populateCommonParams(Analytics.Itc.STAYING, null, "cmmt_gif", "selected")
        contentValues["keyword"] = searchTerm
        contentValues["gif_url"] = gif?.gifs?.firstOrNull()?.gifImages?.url
        Analytics.logEvent("canvass_compose_gif_selected", true, Config.EventTrigger.TAP, contentValues)

        val returnIntent = Intent()
        gif?.searchTerm = searchTerm

        returnIntent.putExtra("gif", gif)
        activity?.setResult(Activity.RESULT_OK, returnIntent)
        activity?.finish()
    }

    /**
     * Shows the given message and empties the grid, so stale results never sit next to an error.
     */
    override fun onLoadError(@StringRes stringResourceId: Int) {
        hideProgressBar()
        if (activity != null && isAdded) {
            errorMessage.text = resources.getString(stringResourceId)
            errorMessage.visibility = View.VISIBLE
            hideProgressBar()
        }
        adapter?.clear()
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setStatusBarColor()
        customizeToolbar(resources.getString(R.string.canvass_select_gif))

        val context = requireActivity().applicationContext
        presenter = GifPresenter(context, this)

        // Two vertical spans; items flow top to bottom within each column.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        adapter = GifAdapter(this)

        showGif.setHasFixedSize(true)
        showGif.adapter = adapter
        showGif.layoutManager = layoutManager

        val margin = resources.getDimensionPixelSize(R.dimen.canvass_gif_selector_margin)

        showGif.addItemDecoration(GridSpaceItemDecoration.fromPixels(margin, margin))

        // GAP_HANDLING_NONE keeps items in their spans instead of shifting them to fill gaps, so
        // items already on screen do not move when pages are appended.
        layoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        if (activity != null && isAdded) {
            errorMessage.visibility = View.GONE
        }
        val progress = ContextCompat.getColor(requireActivity(), R.color.canvass_progress_bar_center_color)
        val drawable = progressBar.indeterminateDrawable
        // SRC_IN recolours only the drawable's opaque pixels, so the spinner keeps its shape in
        // the new colour.
        val colorFilter = PorterDuffColorFilter(progress, PorterDuff.Mode.SRC_IN)

        drawable.colorFilter = colorFilter
        progressBar.visibility = ProgressBar.VISIBLE
        // Set background color of search view
        val searchPlate = searchGif.findViewById<View>(searchGif.context.resources.getIdentifier("android:id/search_plate", null, null))
        searchPlate?.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.canvass_card_background))
        // Set icon of gif search
        val search = searchGif.findViewById<ImageView>(searchGif.context.resources.getIdentifier("android:id/search_mag_icon", null, null))
        search?.run {
            val searchDrawable = ContextCompat.getDrawable(
                requireActivity(), R.drawable.canvass_search
            )
            // In night mode the search icon is tinted white. Otherwise the drawable keeps its own
            // colour.
            if (ThemeUtils.isNightMode(requireActivity()) && searchDrawable != null) {
                DrawableCompat.setTint(searchDrawable, ContextCompat.getColor(
                    requireActivity(),
                    R.color.solid_white
                ))
            }
            setImageDrawable(searchDrawable)
        }
        // Set icon when text is entered in edit text
        val clear = searchGif.findViewById<ImageView>(searchGif.context.resources.getIdentifier("android:id/search_close_btn", null, null))
        clear?.setImageDrawable(ContextCompat.getDrawable(
            requireActivity(), R.drawable.canvass_remove
        ))

        // Find edit text view
        val et = searchGif.findViewById<AutoCompleteTextView>(searchGif.context.resources.getIdentifier("android:id/search_src_text", null, null))
        et?.run {
            // Adjust padding of view
            val padding = paddingStart
            // The extra start padding is added to the padding the view already has rather than
            // replacing it.
            setPadding(padding + this@GifSelectorFragment.resources.getDimensionPixelSize(R.dimen.canvass_search_view_text_padding_start), paddingTop, paddingEnd, paddingBottom)
            // Set text size of search view
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@GifSelectorFragment.resources.getDimension(R.dimen.canvass_search_view_text_size))
            // Set text color of search view
            setTextColor(ContextCompat.getColor(requireActivity(), R.color.canvass_text_color))
            setHintTextColor(ContextCompat.getColor(requireActivity(), R.color.canvass_input_text_color))
        }

        // Infinite scroll: once the user nears the end of a list of at least 20 items, the next
        // page is requested with reset=false.
        showGif.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!loading) {
                    val reachedBottom = layoutManager?.run {
                        val visibleItemCount = childCount
                        val totalItemCount = itemCount
                        var firstVisibleItemPosition = 0
                        // findFirstVisibleItemPositions returns one position per span; only the
                        // first span's position is used, and it defaults to 0 when none is
                        // returned.
                        this.findFirstVisibleItemPositions(null)?.firstOrNull()?.let {
                            firstVisibleItemPosition = it
                        }
                        // Example: 20 items in total, first visible position 12, 6 attached
                        // children: 12 + 6 = 18 >= 18, so the next page loads. A list with 19
                        // items never pages. A position of -1 (no position) is rejected.
                        visibleItemCount + firstVisibleItemPosition >= totalItemCount - 2
                                && firstVisibleItemPosition >= 0
                                && totalItemCount >= 20
                    } ?: false

                    // The same blank-term rule as the search listener picks the feed, so paging
                    // continues whichever list is on screen.
                    if (reachedBottom) {
                        if (searchTerm.isBlank()) {
                            loading = true
                            presenter?.getPopularGifs(false)
                        } else {
                            loading = true
                            presenter?.getGifSearchResults(false, searchTerm)
                        }
                    }
                }
            }
        })

        searchGif.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting logs the query, hides the keyboard and reloads from scratch (reset=true).
            // A blank query goes back to the popular feed.
            override fun onQueryTextSubmit(query: String): Boolean {

                val contentValues = Analytics.populateCommonParams(Analytics.Itc.STAYING, null, "cmmt_gif", "gif search $query")
                contentValues["keyword"] = query
                Analytics.logEvent("canvass_compose_gif_search_entered", true, Config.EventTrigger.SCREEN_VIEW, contentValues)

                KeyboardUtils.hideKeyboard(searchGif)

                searchTerm = query
                loading = true

                if (query.isNotBlank()) {
                    presenter?.getGifSearchResults(true, query)
                } else {
                    presenter?.getPopularGifs(true)
                }
                return true
            }

            // Every text change also starts a fresh reset load, so results follow typing without a
            // submit, but with no analytics event and no keyboard change.
            override fun onQueryTextChange(query: String): Boolean {
                searchTerm = query
                loading = true

                if (query.isNotBlank()) {
                    presenter?.getGifSearchResults(true, query)
                } else {
                    presenter?.getPopularGifs(true)
                }
                return true
            }
        })
        // First load of popular GIFs once the grid and listeners are in place.
        loading = true
        presenter?.getPopularGifs(true)
    }

    /**
     * With reset the list is replaced and fully redrawn. Otherwise the new page is appended and
     * only the new range is announced. For example, with 20 items and 10 new ones,
     * notifyItemRangeInserted(20, 10) is called.
     */
    override fun updateGifs(reset: Boolean, gifs: List<Gif>) {
        hideProgressBar()
        if (activity != null && isAdded) {
            errorMessage.visibility = View.GONE
        }
        if (reset) {
            adapter?.clear()
            adapter?.addAll(gifs)
            adapter?.notifyDataSetChanged()
        } else {
            val curSize = adapter?.itemCount ?: 0
            adapter?.addAll(gifs)
            adapter?.notifyItemRangeInserted(curSize, gifs.size)
        }
        loading = false
    }
}

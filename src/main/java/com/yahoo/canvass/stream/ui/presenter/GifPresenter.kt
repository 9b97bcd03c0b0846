/*
 * Loads GIF pages, either popular or search results, for a selector view. Each call checks the
 * network, then restarts paging (clear) or continues from the stored offset. It cancels any
 * running request and launches a new one on the main scope. A response updates the offset and gif
 * count that gate later loads, and each follow-up page is logged to analytics.
 */
package com.yahoo.canvass.stream.ui.presenter

import android.content.Context
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.gif.GifStream
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor
import com.yahoo.canvass.stream.ui.view.widget.GifSelectorView
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.NetworkUtils
import javax.inject.Inject
import kotlin.jvm.JvmField
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class GifPresenter(private val context: Context, private val view: GifSelectorView) {

    companion object {
        /**
         * Paging stops once this many gifs have been loaded since the last clear.
         */
        private const val MAX_STORED_GIF_COUNT = 100
        // Gif count at which the next page is logged as the last one
        private const val LAST_PAGE_GIF_COUNT = 80
    }

    @Inject
    @JvmField
    var interactor: StreamInteractor? = null

    private val jobs = ArrayList<Job>()
    private val scope = MainScope()
    /**
     * Paging state shared by popular and search loads, reset by any call with clear.
     */
    private var gifCount = 0
    private var offset: String? = null
    private var query: String? = null

    init {
        // Injection runs in init so interactor is set before any load; a null interactor makes
        // loads return without a request.
        CanvassInjector.getDaggerStreamComponent().inject(this)
    }

    fun getPopularGifs(clear: Boolean) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.onLoadError(R.string.canvass_no_network)
            return
        }

        query = null
        gifCount = if (clear) 0 else gifCount
        offset = if (clear) null else offset

        // Stops with nothing sent at the cap, or when continuing without a next-page offset, for
        // example before any first page or after a response that gave no offset.
        if (gifCount >= MAX_STORED_GIF_COUNT || !clear && offset == null) {
            return
        }

        // Cancelling first means only the newest request can update the view.
        cancelJobs()
        val interactor = this.interactor ?: return
        val job = scope.launch {
            interactor.getPopularGifs(offset).fold({ updateGifsInView(it, clear) }, { view.onLoadError(R.string.canvass_error) })
        }
        jobs.add(job)
        job.invokeOnCompletion { jobs.remove(job) }
    }

    fun getGifSearchResults(clear: Boolean, query: String?) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.onLoadError(R.string.canvass_no_network)
            return
        }

        this.query = query
        gifCount = if (clear) 0 else gifCount
        offset = if (clear) null else offset

        if (gifCount >= MAX_STORED_GIF_COUNT || !clear && offset == null) {
            return
        }

        cancelJobs()
        val interactor = this.interactor ?: return
        val job = scope.launch {
            interactor.searchGifs(query, offset).fold({ updateGifsInView(it, clear) }, { view.onLoadError(R.string.canvass_error) })
        }
        jobs.add(job)
        job.invokeOnCompletion { jobs.remove(job) }
    }

    private fun updateGifsInView(stream: GifStream, clear: Boolean) {
        val gifResponse = stream.gifResponse
        // A null gifResponse ends here with no view call; a response without gifs still moves the
        // offset before reporting the error.
        gifResponse?.run {
            this@GifPresenter.offset = gifResponse.offset
            if (!clear) {
                val params = Analytics.populateCommonParams(Analytics.Itc.STAYING, null, "cmmt_gif",
                        "gif search next")
                params["keyword"] = this@GifPresenter.query
                params["count"] = 20
                params["offset"] = this@GifPresenter.offset
                // gifCount still excludes this page here. For example, at 80 before a fifth 20-gif
                // page, that page is logged as last, and afterwards a count of 100 blocks further
                // paging.
                params["last_page"] = this@GifPresenter.offset == null || gifCount >= LAST_PAGE_GIF_COUNT
                Analytics.logEvent("canvass_compose_gif_search_next_page", true, Config.EventTrigger.UNCATEGORIZED, params)
            }

            val gifs = gifResponse.gifs
            gifs?.run {
                gifCount += this.size
                view.updateGifs(clear, gifs.toMutableList())
            } ?: view.onLoadError(R.string.canvass_gif_error)
        }
    }

    internal fun cancelJobs() {
        if (jobs.isEmpty()) {
            return
        }

        jobs.forEach { job ->
            job.cancel()
        }
        jobs.clear()
    }
}

/*
 * Shows a header and a TagView inflated from a layout, and feeds that TagView in one of two ways:
 * bind pushes a given tag list directly, while initCanvassTrendingTagsView builds a presenter and
 * store, asks for trending tags and collects the store's flow into a TagsFlowCollector. The
 * collector hides the whole view on an empty list, or shows the header and adds the tags. Tag taps
 * come back through onTagClicked and go out to the action-icons listener and the params'
 * trending-tags listener. The collecting coroutine follows the view's attach and detach state.
 */
package com.yahoo.canvass.widget.trendingtags.ui.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.doOnAttach
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.StringUtils
import com.yahoo.canvass.widget.trendingtags.store.TrendingTagsStore
import com.yahoo.canvass.widget.trendingtags.ui.view.listener.TagClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 *  TrendingTagsView is a container view for trending tags and implements listener for [TagClickListener]
 * for passing tag click action.
 */
class TrendingTagsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), TagClickListener {

    // View instances
    val headerView: TextView?
    val tagView: TagView?
    var presenter: StreamPresenter? = null

    // Canvass Params & Listeners
    private var canvassParams: CanvassParams? = null
    private var actionIconsListener: ActionIconsClickedListener? = null

    /**
     * List of tags selected by the end user (if any).
     */
    private var selectedTags: ArrayList<String>? = arrayListOf()

    /**
     * Store that provides trending tags.
     */
    var trendingTagsStore: TrendingTagsStore? = null

    /**
     * The running flow collection. It is cancelled before any replacement starts and again on
     * detach, so one init call does not leave an older collector running.
     */
    private var collectorJob: Job? = null

    private fun startTrendingTagsCollectorJob(): Job? {
        // Returns null when no lifecycle owner is found in the view tree, for example before the
        // view is attached; then nothing collects.
        val viewLifeCycleOwner: LifecycleOwner = findViewTreeLifecycleOwner() ?: return null
        // Scoped to the owner's lifecycleScope, so collection also stops when that owner is
        // destroyed. If trendingTagsStore is null, the coroutine ends at once.
        return viewLifeCycleOwner.lifecycleScope.launch {
            // Start collecting trending tags from the store's data flow
            trendingTagsStore?.getTrendingTagsFlow()?.collect(
                TagsFlowCollector(this@TrendingTagsView)
            )
        }
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.canvass_trending_tags, this, true)
        tagView = view.findViewById(R.id.trending_tags_custom_view)
        headerView = view.findViewById(R.id.trending_tags_header)
        // Routes tag taps from the TagView back to this view's onTagClicked.
        tagView?.setOnTagClickListener(this)
    }

    /**
     * binds canvass trending tags in a recyclerView.
     * @param tags List<String>   List of tags to bind.
     */
    fun bind(listener: ActionIconsClickedListener, tags: List<String>, canvassParams: CanvassParams) {
        this.canvassParams = canvassParams
        this.actionIconsListener = listener
        tagView?.initTrendingTagsStore()
        headerView?.visibility = VISIBLE

        tagView?.addTags(tags)

        (layoutParams as RecyclerView.LayoutParams).apply {
            // The cast above requires a RecyclerView parent; under any other parent it throws
            // ClassCastException.
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomMargin = context.resources.getDimensionPixelSize(R.dimen.canvass_tag_viewholder_margin_bottom)
        }
    }

    fun initCanvassTrendingTagsView(canvassParams: CanvassParams) {
        CanvassInjector.getDaggerStreamComponent().inject(this)

        //creates presenter and store
        this.presenter = CanvassInjector.getDaggerStreamComponent().streamPresenter()
        this.trendingTagsStore = CanvassInjector.getDaggerStreamComponent().trendingTagsStore()
        tagView?.initTrendingTagsStore()
        this.canvassParams = canvassParams
        CanvassParamsProvider.canvassParams = canvassParams
        // A null selectedTags in the params becomes an empty list before cleanup. The cleaned list
        // is then written back to the params, so both hold the same value.
        this.selectedTags = StringUtils.cleanUpTags(canvassParams.selectedTags ?: listOf())
        canvassParams.selectedTags = this.selectedTags!!
        // The presenter is initialised with the params before the trending-tags request is sent.
        presenter?.initializeStreamPresenter(canvassParams)
        // Send the "get trending tags" command via the stream presenter
        presenter?.getTrendingTags(this.selectedTags ?: listOf())
        // Collection needs a view-tree lifecycle owner, so a detached view defers the start until
        // its next attach.
        if (isAttachedToWindow) {
            collectorJob?.cancel()
            collectorJob = startTrendingTagsCollectorJob()
        } else {
            doOnAttach {
                collectorJob?.cancel()
                collectorJob = startTrendingTagsCollectorJob()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the job lets a later init call start a fresh collector without cancelling a
        // finished one.
        collectorJob?.cancel()
        collectorJob = null
    }

    override fun onTagClicked(tags: List<String>) {
        actionIconsListener?.onTrendingTagsClicked(tags)
        // The !! depends on the ?. check just before it on the same field.
        canvassParams?.trendingTagsListener?.onTrendingTagClicked(canvassParams!!, tags)
    }
}

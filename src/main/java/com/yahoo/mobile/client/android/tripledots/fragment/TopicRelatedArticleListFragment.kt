/*
 * Shows a bottom sheet that lists one channel's article messages, loaded page by page through a
 * view model and drawn by a list adapter. Before the view is created, the host must call
 * setDelegate and put channelId and spec into the arguments. onViewCreated reads these, builds the
 * view model for the channel, wires up the recycler view and starts the first fetch. Updates to
 * articleMessages go into the adapter, scrolling asks the view model to preload the next page, and
 * item clicks reach the delegate as article content.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.adapter.TopicRelatedArticleListAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentTopicRelatedArticleListBinding
import com.yahoo.mobile.client.android.tripledots.delegation.topicchannel.RelatedArticleDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.TopicRelatedArticleListViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.TopicRelatedArticleListViewModelFactory
import com.yahoo.mobile.client.android.tripledots.holder.TopicRelatedArticleListItemViewHolder
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentArticle
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

/**
 * Displays to show the articles that are related to a certain topic
 */
class TopicRelatedArticleListFragment : BottomSheetDialogFragment() {

    /**
     * Binds to the layout inflated in onCreateView, so it can only be read between view creation
     * and destruction.
     */
    private val binding: TdsFragmentTopicRelatedArticleListBinding by viewBinding(
        TdsFragmentTopicRelatedArticleListBinding::bind
    )
    private lateinit var viewModel: TopicRelatedArticleListViewModel

    private lateinit var topicRelatedArticleDelegate: RelatedArticleDelegate
    private val adapter: TopicRelatedArticleListAdapter = TopicRelatedArticleListAdapter()
    /**
     * The cast holds because onCreateDialog returns a BottomSheetDialog, and it is first read in
     * onViewCreated, once the dialog exists.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> by lazy {
        ((dialog as BottomSheetDialog)).behavior
    }

    private lateinit var channelId: String
    private lateinit var spec: TDSChannelTabUiSpec
    private lateinit var linearLayoutManager: LinearLayoutManager

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext().withTdsStyle(),
            R.style.Widget_TripleDots_TopicRelatedArticleBottomSheetDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tds_fragment_topic_related_article_list, container, false)
    }

    /**
     * Cloning the inflater into the styled context makes the layout from onCreateView resolve the
     * same theme attributes as the dialog.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // The list is at least one screen tall and the sheet first peeks at half a screen. For
            // example, a 2000 px screen gives a list of at least 2000 px and a peek of 1000 px.
            tdsTopicRelatedArticleListRecyclerview.minimumHeight =
                resources.displayMetrics.heightPixels
            bottomSheetBehavior.peekHeight = resources.displayMetrics.heightPixels / 2

            // The delegate is not stored in the arguments, so a fragment recreated without
            // setDelegate dismisses itself. dismissAllowingStateLoss does not throw if state was
            // already saved.
            if (!::topicRelatedArticleDelegate.isInitialized) {
                TDSLog.e(TAG, "[$TAG] delegate should not be null.")
                dismissAllowingStateLoss()
                return
            }

            val args = FragmentArgs(requireArguments())
            // Unlike a missing delegate, missing arguments throw and crash.
            channelId = args.channelId ?: throw IllegalStateException("channelId should not be null.")
            spec = args.spec ?: throw IllegalStateException("spec should not be null.")

            tdsTopicRelatedArticleListTitle.text = spec.relatedArticleTitle.orEmpty()

            // The factory hands channelId to the view model, which is scoped to this fragment.
            viewModel = ViewModelProvider(
                this@TopicRelatedArticleListFragment,
                TopicRelatedArticleListViewModelFactory(channelId)
            )[TopicRelatedArticleListViewModel::class.java]

            linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            tdsTopicRelatedArticleListRecyclerview.layoutManager = linearLayoutManager
            tdsTopicRelatedArticleListRecyclerview.adapter = adapter
            // Only clicks on TopicRelatedArticleListItemViewHolder are registered; other holder
            // types get no click handling here.
            adapter.eventHub {
                // regular tds article
                setOnClickListener(
                    TopicRelatedArticleListItemViewHolder::class.java,
                    onTopicRelatedArticleItemClicked
                )
            }
            // The trigger receives the recycler view's scroll events and calls onLoadMoreNeeded.
            // It needs the same layout manager and adapter that the list uses.
            val scrollListener = PreloadTrigger(
                layoutManager = linearLayoutManager,
                adapter = adapter,
                onLoadMoreNeeded = onLoadMoreNeeded,
            )
            tdsTopicRelatedArticleListRecyclerview.addOnScrollListener(scrollListener)

            // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
            // submitArticles never touches a dead view.
            viewModel.articleMessages.observe(viewLifecycleOwner) {
                submitArticles(it)
            }

            // Runs each time the view is created, including after recreation.
            viewModel.fetchArticleMessage(channelId)
        }
    }

    /**
     * Must be called before the view is created, for example before showing the sheet; otherwise
     * onViewCreated dismisses it.
     */
    fun setDelegate(delegate: RelatedArticleDelegate) {
        topicRelatedArticleDelegate = delegate
    }

    /**
     * Property initializers run at construction, so this listener exists before onViewCreated
     * registers it. Events whose data is not a TDSMessage with article content are ignored.
     */
    private val onTopicRelatedArticleItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val tdsMessage = event.data as? TDSMessage ?: return
            val tdsMessageContent = tdsMessage.content as? TDSMessageContentArticle ?: return
            topicRelatedArticleDelegate.onRelatedArticleItemClicked(tdsMessageContent)
        }
    }

    private fun submitArticles(articles: List<TDSMessage>) {
        adapter.submitList(articles)
    }

    /**
     * Reads viewModel only when invoked, and viewModel is assigned before the scroll listener is
     * attached.
     */
    private val onLoadMoreNeeded: () -> Unit = {
        viewModel.preloadNextPage()
    }

    companion object {
        private const val TAG = "TopicRelatedArticleListFragment"
    }

    /**
     * Typed view of the arguments bundle. Both values are nullable, so onViewCreated checks them
     * itself.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
        var spec: TDSChannelTabUiSpec? by ParcelableArg<TDSChannelTabUiSpec>()
    }
}

/*
 * Shows the result screen of a quiz. It adds up the scores of the chosen options and picks a
 * result image whose score range holds that sum, falling back to a random image if none does. It
 * then builds a Compose toolbar and cover and a RecyclerView whose list comes from the view
 * model's content LiveData. onViewCreated reads the arguments written by newInstance and must run
 * initData before initViews, because the cover composes with finalImageInfo. Sharing first tries
 * to load the image and share it, and falls back to sharing title and URL text when any step of
 * that throws.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.share.ShareImageUtils
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStory
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.Option
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.Result
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.ResultImage
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope

class QuizCampaignResultFragment : Fragment() {

    /**
     * Set only in onViewCreated from arguments. If either argument is missing, onViewCreated
     * returns before initData and initViews, so nothing reads these fields uninitialized.
     */
    private lateinit var result: Result
    private lateinit var selectedOptions: ArrayList<Option>
    /**
     * Stays null only when result.images is empty. A null value makes onShareClicked return
     * without logging and skips fetchData.
     */
    private var finalImageInfo: ResultImage? = null
    private lateinit var recycleView: RecyclerView
    private lateinit var recycleViewAdapter: QuizCampaignResultStreamAdapter

    private val viewModel: QuizCampaignResultViewModel by lazy {
        ViewModelProvider(this).get(QuizCampaignResultViewModel::class.java)
    }

    private val normalSpace = getDpInt(20)

    /**
     * The provider picks the gap for each item from the view type of the item before it. The first
     * three constructor arguments are passed through as they stand.
     */
    private val itemDecoration = VerticalSpaceItemDecoration(getDpInt(16), 0, normalSpace, middleSpacingProvider =
        fun(view: View, parent: RecyclerView): Int {
            val position = parent.getChildAdapterPosition(view)
            // Without an attached adapter there is no view type to check, so the default gap is
            // used.
            val adapter = parent.adapter ?: return normalSpace

            // Smaller space when the previous item is a widget header
            val viewType = adapter.getItemViewType(position - 1)
            val clazz = StreamAdapterItem.getClazzFromViewType(viewType)

            // For example, an item right after a WidgetHeader gets getDpInt(8), while one after
            // any other type gets normalSpace, which is getDpInt(20).
            return when (clazz) {
                StreamAdapterItem.WidgetHeader::class.java -> getDpInt(8)
                else -> normalSpace
            }
        })

    /**
     * Handed to the stream adapter. Only dismissMemberPanel and onStreamItemClicked do anything,
     * and long clicks return false, so they are not consumed.
     */
    private val eventListener = object : QuizCampaignResultStreamAdapter.EventListener {
        override fun dismissMemberPanel() {
            // Posting defers the view model call until the view's current work is done. If the
            // fragment has no view at that moment, the call is dropped.
            view?.post {
                viewModel.dismissMemberPanel()
            }
        }

        override fun onItemMoreClicked(streamAdapterItem: StreamAdapterItem) {
        }

        override fun onStreamItemClicked(item: StreamAdapterItem, streamContent: StreamContent) {
            // A detached fragment has no context, so the click is ignored instead of opening the
            // deep link.
            val activity = context ?: return
            CommonModule.app.handleDeepLink(activity, streamContent.url)
        }

        override fun onStreamItemLongClicked(
            item: StreamAdapterItem,
            streamContent: StreamContent,
        ): Boolean {
            return false
        }

        override fun onNewsStoryEntryClicked(item: StreamAdapterItem, newsStory: NewsStory) {
        }
    }

    private fun initCover(root: View) {
        val cover = root.findViewById<ComposeView>(R.id.quiz_campaign_result_cover)
        // Ties the composition to the view tree lifecycle, so it is released when the fragment's
        // view is destroyed.
        cover.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        cover.setContent {
            SuperTheme(false) {
                // The lambdas capture the fragment, so shares and retries go through its logging
                // and host checks.
                QuizCampaignResultInfo(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                    image = finalImageInfo,
                    result = result,
                    onShareClick = { onShareClicked(ShareSource.IMAGE_BUTTON) },
                    onRetryClick = { onBackToCover() }
                )
            }
        }
    }

    private fun initData() {
        // The scores are summed, then the first image with scoreMin <= sum <= scoreMax is chosen.
        // Both bounds are inclusive and the first match wins if ranges overlap. Example: options
        // scoring 3, 5 and 2 give 10, which selects an image with range 8..12.
        var resultScore = 0
        for (option in selectedOptions) {
            resultScore += option.score
        }
        // Fall back to a random image when no score range matches
        finalImageInfo = result.images.firstOrNull {
            resultScore >= it.scoreMin && resultScore <= it.scoreMax
        } ?: result.images.randomOrNull()
    }

    private fun initToolbar(root: View) {
        val toolbar = root.findViewById<ComposeView>(R.id.quiz_campaign_result_toolbar)
        toolbar.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        toolbar.setContent {
            SuperTheme(false) {
                // The lambdas are, in order, a back arrow that goes through the activity's back
                // dispatcher, a close action that does nothing unless the activity is a
                // QuizCampaignHost, and a share tagged as the toolbar source.
                QuizCampaignTopAppBar(
                    {
                        ActionButton(
                            onClick = { activity?.onBackPressedDispatcher?.onBackPressed() },
                            icon = R.drawable.common_ic_arrow_back
                        )
                    },
                    { (activity as? QuizCampaignHost)?.close() },
                    { onShareClicked(ShareSource.TOOLBAR_BUTTON) }
                )
            }
        }
    }

    private fun initViews(root: View) {
        initToolbar(root)
        initCover(root)

        recycleView = root.findViewById<RecyclerView>(R.id.quiz_campaign_result_recycle_view).apply {
            this.addItemDecoration(itemDecoration)
            layoutManager = LinearLayoutManager(context)
            // The adapter is kept in a field so the observer below can submit lists to it. Its
            // theme provider always answers LIGHT.
            recycleViewAdapter =
                QuizCampaignResultStreamAdapter(eventListener) { StreamAdapterItem.ThemeMode.LIGHT }
            this.adapter = recycleViewAdapter
        }

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Each emission
        // replaces the whole list through submitList.
        viewModel.content.observe(viewLifecycleOwner) {
            recycleViewAdapter.submitList(it)
        }
    }

    /**
     * Logs the retry tap, then asks the host activity to return to the quiz cover. If the activity
     * is not a QuizCampaignHost, only the log happens.
     */
    private fun onBackToCover() {
        Yi13nUtil.logEvent(
            "quizcampaign_again_click",
            SPACE_ID,
            mapOf(
                "sec" to "common",
                Yi13nParam.P_SUBSEC to "quizcampaign",
            ),
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
        val activity = activity
        if (activity is QuizCampaignHost) {
            activity.backToCoverPage()
        }
    }

    private fun onShareClicked(shareSource: ShareSource) {
        val currentResultImage = finalImageInfo ?: return
        Yi13nUtil.logEvent(
            "quizcampaign_share_click",
            SPACE_ID,
            mapOf(
                "sec" to "common",
                Yi13nParam.P_SUBSEC to "quizcampaign_result",
                Yi13nParam.SLK to shareSource.i13nSLK,
            ),
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
        // Catches any failure in the coroutine below, including the two explicit throws for a null
        // bitmap or cache URI, and shares the text instead.
        val handler = CoroutineExceptionHandler { _, exception ->
            Log.d(TAG, "onShareClicked shareText because $exception")
            shareText()
        }
        // Runs on the main dispatcher. The context check lets the work stop quietly if the
        // fragment was detached before the coroutine started.
        MainScope().launch(handler) {
            val context = context ?: return@launch
            val resultImageUrl = currentResultImage.url
            val bitmap = ImageLoader.getImageBitmap(context, resultImageUrl).getOrNull() ?: throw Exception("getImageBitmap null")
            val resultUri = ShareImageUtils.getUriForCacheBitmap(context, bitmap) ?: throw Exception("getUriForCacheBitmap null")
            shareImage(resultUri)
        }
    }

    private fun shareImage(imageUri: Uri) {
        // The image share can arrive after an asynchronous load. Starting an activity from a
        // fragment that is no longer added would throw, so it returns instead.
        if (!isAdded || isDetached || isRemoving) {
            return
        }
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        // Lets the app picked in the chooser read the cached image URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(shareIntent, string(R.string.common_share_chooser_title)))
    }

    private fun shareText() {
        // The same guard as shareImage, since this runs from the coroutine's exception handler.
        if (!isAdded || isDetached || isRemoving) {
            return
        }
        // Sends two lines: the share title, then the share URL.
        val shareText = result.shareTitle + "\n" + result.shareUrl
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        startActivity(Intent.createChooser(shareIntent, string(R.string.common_share_chooser_title)))
    }

    /**
     * i13nSLK is sent as the SLK parameter of the share click event, which tells toolbar and
     * image-button shares apart.
     */
    enum class ShareSource(val i13nSLK: String) {
        TOOLBAR_BUTTON("page share"), IMAGE_BUTTON("share button")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_quiz_campaign_result, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning to this screen counts as a new screen view in both
        // loggers.
        Yi13nUtil.logScreenView(
            Yi13nParam.SCREEN_NAME_QUIZ_CAMPAIGN, true, SPACE_ID, mapOf(
                "sec" to "common", Yi13nParam.P_SUBSEC to "quizcampaign_result"
            )
        )
        GoogleAnalyticsLogger.logScreenView(screenName = "quiz_result", pageType = GA4Params.PageType.MINIHOME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If either argument is absent, setup stops here, leaving the inflated layout without
        // toolbar content, cover or list.
        result = arguments?.getParcelable<Result>(ARG_RESULT) ?: return
        selectedOptions = arguments?.getParcelableArrayList<Option>(ARG_QUIZ_SELECTED_OPTIONS) ?: return
        initData()
        initViews(view)

        // Stream content is fetched for the chosen image only. With no image the list stays empty.
        finalImageInfo?.let {
            viewModel.fetchData(it)
        }
    }

    companion object {
        private const val ARG_RESULT = "arg_result"
        private const val ARG_QUIZ_SELECTED_OPTIONS = "arg_quiz_selected_options"
        private const val TAG = "QuizCampaignResultFragment"
        /**
         * Resolved once, when the companion object is first used.
         */
        private val SPACE_ID = SpaceIdUtils.getSpaceIdGroup().spaceIdQuizCampaign

        /**
         * Writes the two argument keys that onViewCreated reads back. A fragment created any other
         * way has neither key and shows an empty layout.
         */
        fun newInstance(result: Result, selectedOptions: ArrayList<Option>): QuizCampaignResultFragment {
            val fragment = QuizCampaignResultFragment()
            val args = Bundle()
            args.putParcelable(ARG_RESULT, result)
            args.putParcelableArrayList(ARG_QUIZ_SELECTED_OPTIONS, selectedOptions)
            fragment.arguments = args
            return fragment
        }
    }
}

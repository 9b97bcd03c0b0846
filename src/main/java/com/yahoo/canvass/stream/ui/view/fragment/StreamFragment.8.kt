package com.yahoo.canvass.stream.ui.view.fragment

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quatador.mobile.analytics.Config
import com.valsatec.android.podcast.ui.search.ClickHandler
import com.valsatec.mobile.client.android.opss.ui.ActionClickListener
import com.valsatec.mobile.client.android.opss.ui.ViewClickDispatcher
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.cache.TypedMessageCache
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter
import com.yahoo.canvass.stream.ui.view.activity.CanvassActivity
import com.yahoo.canvass.stream.ui.view.activity.ReplyActivity
import com.yahoo.canvass.stream.ui.view.adapter.StreamAdapter
import com.yahoo.canvass.stream.ui.view.adapter.StreamItemAnimator
import com.yahoo.canvass.stream.ui.view.adapter.TrendingTagStreamAdapter
import com.yahoo.canvass.stream.ui.view.enums.CanvassInputType
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.EditTextActionListener
import com.yahoo.canvass.stream.ui.view.listener.OnViewNewerRepliesClick
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener
import com.yahoo.canvass.stream.ui.view.widget.PasteActionEditText
import com.yahoo.canvass.stream.ui.view.widget.StreamView
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.stream.utils.StringUtils
import com.yahoo.canvass.stream.utils.ThemeUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.stream.utils.glide.GlideWrapperImpl
import com.yahoo.canvass.stream.utils.toInt
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch

@FlowPreview
class StreamFragment : BaseFragment(), StreamView,
    ActionIconsClickedListener, EditTextActionListener, TagClickListener,
    OnViewNewerRepliesClick, OptionsMenuItemClickListener {

    @Inject
    lateinit var streamPresenter: StreamPresenter
    private var adapter: StreamAdapter? = null
    private var trendingTagAdapter: TrendingTagStreamAdapter? = null
    private var streamViewRef: WeakReference<StreamView>? = null

    private var canvassParams: CanvassParams? = null
    private var hasMessageId = false
    var hasPendingUpdate: Boolean = false
    private lateinit var composeLayoutContainer: View
    private var canvassActivityContainer: View? = null
    private lateinit var messageBox: PasteActionEditText
    private lateinit var postTextButtonInComposer: Button
    private lateinit var removeLinkPreview: ImageView
    private lateinit var addGifImageView: ImageView
    private lateinit var removeImagePreview: ImageView
    private lateinit var streamView: RecyclerView
    private lateinit var canvassTrendingTagsStream: RecyclerView
    private lateinit var migrationInfoCancelButton: ImageView
    private lateinit var composeMessageBoxContainer: View
    private lateinit var headerViewingTextView: TextView
    private lateinit var typingUsersCountContainer: View
    private lateinit var typingUsersCountGifImageView: ImageView
    private lateinit var newReactionsCountContainer: View
    private lateinit var suggestedTagsView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var trendingTagsStreamContainer: View
    private var formattedContextTags: List<String>? = ArrayList()
    private var selectedTags: List<String>? = ArrayList()
    private var messageId: String? = null
    private var parentMessageId: String? = null
    private var parentMessage: Message? = null
    private var trendingTag: String? = null
    private var isLoadingMore: Boolean = false
    private var scrollOffset: Int = 0
    private var layoutManager: LinearLayoutManager? = null
    private var glideRequestManager: RequestManager? = null
    private var screenName: ScreenName? = null
    private var handler: Handler? = null
    private var contextTags: MutableList<String> = ArrayList()
    private var canvassInputTypes: MutableList<CanvassInputType>? = ArrayList()

    private var startTimeMillis: Long? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val orientation: Int = resources.configuration.orientation
        // In landscape the window pans for the soft keyboard instead of using the unspecified
        // default, which keeps the composer visible.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requireActivity().window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        } else {
            requireActivity().window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
        }

        // Injection must run before streamPresenter is used by the event collectors and the setup
        // below.
        CanvassInjector.getDaggerStreamComponent().inject(this)
        glideRequestManager = Glide.with(this)

        clearEmptyState()

        if (activity != null && isAdded) {
            val progressColor = ContextCompat.getColor(requireContext(),
                R.color.canvass_progress_bar_center_color)
            val progressBarDrawable = progressBar.indeterminateDrawable
            if (progressBarDrawable != null) {
                progressBarDrawable.colorFilter = PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
            }
        }

        messageBox.onFocusChangeListener = ComposeFocusChangeListener(this, 0)
        messageBox.setOnTouchListener(StreamFragmentTouchListener())

        postTextButtonInComposer.setOnClickListener(FragmentClickListener(this, 0))
        removeImagePreview.setOnClickListener(androidx.navigation.b(this, 2))
        messageBox.addTextChangedListener(MessageTextWatcher(this))

        // Both collectors run in the view lifecycle scope, so they stop when the view is destroyed
        // instead of living as long as the fragment.
        viewLifecycleOwner.lifecycleScope.launch {
            streamPresenter.messageEvents.collectMessageEvents(this@StreamFragment)
        }

        removeLinkPreview.setOnClickListener(ActionClickListener(this, 1))

        messageBox.setOnEditTextActionListener(this)

        composeLayoutContainer.setOnClickListener(ViewClickDispatcher(this, 1))

        trendingTagsStreamContainer.setOnTouchListener(DismissTrendingTagsTouchListener(this))

        newReactionsCountContainer.setOnClickListener(com.google.android.material.datepicker.d(this, 2))

        migrationInfoCancelButton.setOnClickListener(ClickHandler(this, 1))

        viewLifecycleOwner.lifecycleScope.launch {
            streamPresenter.canvassEvents.collectCanvassEvents(this@StreamFragment)
        }

        val bundle = arguments
        // The presenter gets this fragment through a weak reference, so it does not keep the
        // fragment alive after the fragment is gone.
        streamViewRef = WeakReference(this)

        // On first creation the cache key comes from the fragment arguments. After a configuration
        // change it comes from the saved state. A missing key becomes an empty string for the
        // cache lookup.
        val restoredKey = if (savedInstanceState == null) {
            bundle?.getString("canvass_cache_key")
        } else {
            savedInstanceState.getString("canvass_cache_key")
        }
        cacheKey = restoredKey ?: ""

        // Every setup step below depends on params found in the cache. When the lookup gives null,
        // the else branch logs the case and finishes the host activity instead of building the
        // stream.
        canvassParams = canvassCache[cacheKey]

        if (canvassParams != null) {
            // Track the screen view
            val configs = canvassParams?.let { params ->
                mutableMapOf(
                    "context" to params.contextId.ifBlank {
                        "YahooGlobal"
                    },
                    "tags" to CanvassParamsProvider.getTags(),
                    "compose" to hasPendingUpdate.toInt(),
                    "sec" to "cmmts",
                    "subsec" to "canvass",
                    "slk" to "canvass-load",
                )
            } ?: mutableMapOf()
            Analytics.logEvent(
                "canvass_stream_created",
                true,
                Config.EventTrigger.SCREEN_VIEW,
                configs
            )
            // Marks when the stream screen was shown, right after the screen-view event is logged.
            startTimeMillis = System.currentTimeMillis()
            // intersectionWithTags is the one source for formattedContextTags; a null list leaves
            // formattedContextTags null instead of the empty list it starts with, and selectedTags
            // behaves the same way below.
            formattedContextTags = canvassParams!!.intersectionWithTags?.let {
                StringUtils.cleanUpTags(it)
            }
            selectedTags = canvassParams!!.selectedTags?.let {
                StringUtils.cleanUpTags(it)
            }
            messageId = canvassParams!!.messageId
            hasMessageId = !messageId.isNullOrBlank()
            screenName = canvassParams!!.getScreenName()

            // Edit mode needs isEnableEditMode. When openWebReadOnlyMode is present, it also needs
            // that mode to be disabled. For example, edit mode on with read-only enabled gives
            // false, and with read-only disabled gives true. With no read-only object, only
            // isEnableEditMode counts.
            hasPendingUpdate = canvassParams?.openWebReadOnlyMode?.let { canvassParams!!.isEnableEditMode && !it.isEnabled } ?: canvassParams!!.isEnableEditMode

            parentMessage = canvassParams!!.replyToMessage
            // Without a parent message, parentMessageId is an empty string, not null. The
            // namespace then falls back to the params' own namespace.
            parentMessageId = parentMessage?.messageId ?: ""
            val canvassNamespace = parentMessage?.namespace ?: canvassParams!!.getNamespace()
            CanvassParamsProvider.MutableParams.setNamespace(canvassNamespace)

            canvassInputTypes = canvassParams?.getCanvassInputType()?.toMutableList()
            // An absent or empty input-type list falls back to ALL, so the loop below always sees
            // at least one entry and the GIF button can still become visible.
            if (canvassInputTypes.isNullOrEmpty()) {
                canvassInputTypes = ArrayList<CanvassInputType>(1)
                canvassInputTypes?.add(CanvassInputType.ALL)
            }

            // Initialize stream presenter
            streamPresenter.initializeStreamPresenter(canvassParams!!)
            handler = Handler(Looper.getMainLooper())
            // Set stream view values
            streamPresenter.setStreamViewValues(streamViewRef, parentMessage)
            // The !! relies on the arguments bundle being present. In the restore path the cache
            // key came from savedInstanceState, but the trending tag is still read from arguments.
            trendingTag = bundle!!.getString("trending_tag")
            if (canvassParams!!.getEnableTrendingTags()) {
                val trendingTagsLayoutManager: RecyclerView.LayoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                canvassTrendingTagsStream.layoutManager = trendingTagsLayoutManager
                @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
                trendingTagAdapter = TrendingTagStreamAdapter(requireContext(), this)
                canvassTrendingTagsStream.adapter = trendingTagAdapter
                suggestedTagsView.text = if (trendingTagsStore.getContextTags().isEmpty()) {
                    getString(R.string.canvass_tags)
                } else {
                    getString(R.string.canvass_suggested_tags)
                }
                // On the trending-tag comments screen the adapter is left without the context
                // tags. Every other screen gets them.
                when (screenName) {
                    ScreenName.TRENDING_TAG_COMMENTS -> {
                    }
                    else -> {
                        trendingTagAdapter!!.setTags(trendingTagsStore.getContextTags())
                        // The insert range starts at itemCount as read after setTags and uses
                        // contextTags.size, which is a separate list from the one passed to
                        // setTags.
                        trendingTagAdapter!!.notifyItemRangeInserted(trendingTagAdapter!!.itemCount, contextTags.size)
                    }
                }
            }

            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            layoutManager = LinearLayoutManager(requireActivity())
            layoutManager!!.setRecycleChildrenOnDetach(true)
            streamView.layoutManager = layoutManager

            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            adapter = StreamAdapter(requireContext(), this, screenName, canvassParams, glideRequestManager!!, streamView)
            streamView.adapter = adapter
            adapter!!.setupAdapter()
            adapter!!.setOnViewNewerRepliesClick(this)
            streamView.itemAnimator = StreamItemAnimator()

            streamView.addOnScrollListener(StreamScrollListener(this))
            updateToolbar()

            val backgroundColor = ThemeUtils.getComposeBackgroundColor(requireContext())
            val shape = ShapeDrawable()
            // All eight entries hold the same radius because RoundRectShape reads the values as
            // x/y pairs for the four corners, so every corner gets the same rounding.
            val radius = FloatArray(8) {
                resources.getDimension(R.dimen.canvass_compose_message_box_radius)
            }
            shape.shape = RoundRectShape(radius, null, null)
            shape.paint.color = backgroundColor
            composeMessageBoxContainer.background = shape

            messageBox.setTextColor(ThemeUtils.getPrimaryTextColor(requireContext()))
            messageBox.setLinkTextColor(ThemeUtils.getPrimaryTextColor(requireContext()))
            messageBox.setHintTextColor(ThemeUtils.getSecondaryTextColor(requireContext()))

            if (screenName == ScreenName.REPLIES || screenName == ScreenName.REPLY_DEEPLINK) {
                headerViewingTextView.visibility = View.GONE
            }

            // The GIF button starts disabled and is turned back on only by an ALL or GIF entry.
            // Without this reset a previous state could leave it showing for LINK-only input.
            disableAddGifButton()
            for (canvassInputType in canvassInputTypes!!) {
                when (canvassInputType) {
                    CanvassInputType.ALL -> {
                        addGifImageView.visibility = View.VISIBLE
                        isLoadingMore = true
                        // ALL already covers every input, so the loop stops at the first ALL.
                        // Entries after it are not read.
                        break
                    }
                    CanvassInputType.LINK -> {
                        isLoadingMore = true
                    }
                    CanvassInputType.GIF -> {
                        addGifImageView.visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }
            }
            // The replies screen takes its offset from the slide-in-right timing resource. Every
            // other screen uses the slide-in-bottom one.
            scrollOffset = if (screenName == ScreenName.REPLIES) {
                resources.getInteger(R.integer.canvass_bottom_sheet_slide_in_right_time)
            } else {
                resources.getInteger(R.integer.canvass_bottom_sheet_slide_in_bottom_time)
            }

            // The composer is focused automatically only when editing is allowed, a user is signed
            // in, and the box can take focus.
            if (hasPendingUpdate && UserAuthUtils.isUserSignedIn() && messageBox.isFocusable) {
                messageBox.requestFocus()
            }

            // Client app config is fetched once. When it has already been updated, the cached
            // response is applied and feature flags are refreshed right away, without another
            // request.
            if (!clientAppConfig.hasClientAppConfigUpdated()) {
                streamPresenter.getClientAppConfig()
            } else {
                handleAppConfigResponse()
                updateFeatureFlags()
            }

            typingUsersCountContainer.setBackgroundResource(R.drawable.canvass_toast_shadow)
            newReactionsCountContainer.setBackgroundResource(R.drawable.canvass_toast_shadow)
            val glideWrapper = GlideWrapperImpl(glideRequestManager!!)
            glideWrapper.loadGif(ThemeUtils.getLoaderGif(requireActivity()), typingUsersCountGifImageView)
            loadAuthorImage()

            // The container exists only in some layouts. It is shown only when the host is
            // CanvassActivity or ReplyActivity.
            if (canvassActivityContainer != null) {
                val activity = activity
                canvassActivityContainer!!.visibility = if (activity is CanvassActivity || activity is ReplyActivity) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            val canvassCacheKey = canvassParams?.let { TypedMessageCache.generateKey(it) }
            // Text the user typed earlier for the same params is restored, with the cursor placed
            // at its end.
            val savedText = canvassCacheKey?.let { typedMessageCache.get(it) }
            if (savedText != null) {
                messageBox.setText(savedText)
                messageBox.setSelection(savedText.length)
            }
        } else {
            LoggingUtilsImpl.logHandledException(Throwable("CanvassParams was null during StreamFragment onViewCreated"))
            activity?.finish()
        }
    }

}

/*
 * Shows one community post, loaded by the context id passed in through the fragment arguments,
 * inside a single card, with the post's host shown in the toolbar. onCreate gets LiveData<Entity>
 * from an EntityViewModel scoped to the activity, and onViewCreated observes it. Each value then
 * flows through resetActionbar, which fills the toolbar, and bindEntityView, which picks an inner
 * view holder by entity type; updateResultView then shows either the card or the error view. Video
 * cards go through bindBigVideoCardHolder, which schedules autoplay on a TvStreamAutoPlayManager.
 * initAutoPlayer creates that manager, and onDestroyView destroys it and clears the field. Comment
 * clicks open a lazily created CommentsPresenter, and the back key closes that page before leaving
 * the screen.
 */
package com.yahoo.mobile.client.android.apactv.channel

import android.content.Context
import android.graphics.Outline
import android.os.Bundle
import android.os.Handler
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.abu.core.comments.ActionbarController
import com.yahoo.mobile.client.android.abu.core.comments.CommentsPresenter
import com.yahoo.mobile.client.android.abu.core.i13n.ImpressionUtil
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.core.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuButton
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData
import com.yahoo.mobile.client.android.abu.video.VideoSettings
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.abuwebbrowser.consume
import com.yahoo.mobile.client.android.apactv.ApacTv
import com.yahoo.mobile.client.android.apactv.BackKeyMonitorFragment
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton
import com.yahoo.mobile.client.android.apactv.common.follow.LogFollowEvent
import com.yahoo.mobile.client.android.apactv.common.presenter.VideoPresenter
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager.TvStreamAutoPlayManager
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.presentation.TvStreamVideoPresentation
import com.yahoo.mobile.client.android.apactv.common.view.AuthorInfoView
import com.yahoo.mobile.client.android.apactv.common.viewholder.BigVideoCardHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.ECProductViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.EntityCardViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.EntityCardViewHolder.Model
import com.yahoo.mobile.client.android.apactv.common.viewholder.EventViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.ImageViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.OutlinkViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.StoryViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityCardViewModel
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityEventViewModel
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityImageViewModel
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityOutlinkViewModel
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntitySmartlinkViewModel
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityStoryViewModel
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityTextViewModel
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityVideoViewModel
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityYouCardViewModel
import com.yahoo.mobile.client.android.apactv.model.content.Video
import com.yahoo.mobile.client.android.apactv.model.stream.Entity
import com.yahoo.mobile.client.android.apactv.vodstream.VodStreamActivity
import com.yahoo.mobile.client.android.apactv.vodstream.autoplaymanager.GlobalVideoStateCache
import com.yahoo.mobile.client.share.logging.Log

import java.util.HashMap

/**
 * Also acts as the ActionbarController for its CommentsPresenter, moving the support action bar
 * onto or off its own toolbar when asked.
 */
class EntityDetailFragment : BackKeyMonitorFragment(), ActionbarController {

    /**
     * The lateinit views are assigned in onCreateView, so the observer and updateResultView can
     * only run once a view exists; reading one earlier throws.
     */
    private lateinit var item_root: ViewGroup
    private lateinit var errorView: ErrorEmptyView
    private lateinit var progressBar: ProgressBar
    private lateinit var toolbar: Toolbar
    private lateinit var ll_message_container: LinearLayout

    /**
     * Comes from the "key_context_id" argument. When it is null, entity is never loaded and
     * nothing gets bound.
     */
    private var contextId: String? = null
    /**
     * Empty until an entity binds successfully, and stays empty if its host is null. It is read by
     * the delayed screen-view log.
     */
    private var entityId: String = ""
    private var entity: LiveData<Entity>? = null
    private var innerCallbacks: ViewHolder.Callbacks? = null
    /**
     * Set to null in onDestroyView. Every use goes through ?., so calls made while no view exists
     * do nothing.
     */
    private var autoPlayManager: TvStreamAutoPlayManager? = null
    /**
     * Created on first use by getCommentsPresenter, and only once an activity is available.
     */
    private var commentsPresenter: CommentsPresenter? = null

    /**
     * Handles clicks on the outer card. Only comment clicks and hyperlink clicks act; the other
     * handlers are empty.
     */
    private val entityCardCallbacks = object : EntityCardViewHolder.ViewClickCallbacks {
        override fun onAuthorClicked(model: Model<*>?) {}

        override fun onCaptermClicked(model: Model<*>?) {

        }

        override fun onMenuOpened(extras: Bundle?) {

        }

        override fun onMenuItemClicked(menuData: MenuData, extras: Bundle?) {

        }

        override fun onExpandableTextClicked(model: Model<*>?, expand: Boolean) {

        }

        override fun onTitleClicked(model: Model<*>?) {

        }

        // Missing canvass fields are passed as empty strings. The result of openCommentsPage goes
        // to setBackKeyListenerForView so the back key can reach the comments page. Because the
        // second run is not a safe call, setBackKeyListenerForView still runs, with null, when no
        // presenter could be created.
        override fun onCommentMessageClicked(model: Model<*>?) {
            model?.run {
                getCommentsPresenter()?.openCommentsPage(canvassInfo?.contextId ?: "", canvassInfo?.contextUrl ?: "", canvassTitle, canvassInfo?.namespace ?: "").run {
                    setBackKeyListenerForView(this)
                }

                // The comment_click event is logged only when the model carries Yi13n extras.
                // P_SEC gets the extracted entity id and PSTAID gets the content id.
                extras?.apply {
                    logEvent("comment_click", hashMapOf(
                            Yi13nParam.SCREEN_NAME to "community_post_view_classic",
                            Yi13nParam.TITLE to this.extractYi13nContentTitle(),
                            Yi13nParam.TYPE to this.extractYi13nContentType(),
                            Yi13nParam.PSTAID to this.extractYi13nContentId(),
                            Yi13nParam.P_SEC to this.extractYi13nEntityId())) //Entity id
                }
            }
        }

        override fun onHashtagClicked(model: Model<*>?, hashtag: String?) {

        }

        // The click is ignored when the fragment has no context or the url is null; otherwise the
        // in-app browser opens the url.
        override fun onHyperLinkClicked(model: Model<*>?, url: String?) {
            context?.apply {
                url?.let { AbuBrowserActivity.launch(this, it) }
            }
        }

    }

    companion object {

        private const val TAG = "EntityDetailFragment"
        private const val SCREEN_NAME = "community_post_view_classic"
        /**
         * Resolved once, when the companion object is initialised, and shared by every log call in
         * this class.
         */
        private val SPACE_ID = SpaceIdUtils.getSpaceId("spaceIdCommunityPost")

        /**
         * In milliseconds; onResume waits this long before logging the screen view.
         */
        private const val LOG_SCREEM_VIEW_DELAY = 800L

        /**
         * The context id is the only argument, and onCreate reads it back under the same key.
         */
        @JvmStatic
        fun newInstance(contextId: String) =
                EntityDetailFragment().apply {
                    arguments = Bundle().apply {
                        putString("key_context_id", contextId)
                    }
                }

        /**
         * The given params are merged with impression params before being sent under this screen's
         * space id. The entity card and toolbar callbacks use this for click events.
         */
        fun logEvent(eventName: String, params: HashMap<String, String>) {
            Yi13nUtil.logEvent(eventName,
                    SPACE_ID,
                    ImpressionUtil.addImpressionParams(params))
        }

        /**
         * P_SEC carries messageId and PSTAID carries entityId. onResumeScreenView passes contextId
         * as messageId.
         */
        private fun logScreenView(messageId: String, entityId: String) {
            Yi13nUtil.logScreenView(SCREEN_NAME, true, SPACE_ID,
                    mapOf(Yi13nParam.P_SEC to messageId, Yi13nParam.PSTAID to entityId))
        }
    }

    /**
     * With a null contextId the takeIf yields null, so entity stays null and onViewCreated
     * observes nothing. Otherwise the view model comes from the activity's ViewModelProvider, so
     * every fragment in that activity shares one EntityViewModel instance. The !! cannot fail,
     * because takeIf already checked contextId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            contextId = it.getString("key_context_id")
        }
        entity = activity?.takeIf {
            contextId != null
        }?.let {
            ViewModelProvider(it).get(EntityViewModel::class.java)
                    .getEntityContent(requireContext(), contextId!!)
        }

        initAutoPlayer()

    }

    /**
     * Inflates the layout, caches the views that the observer and updateResultView rely on, and
     * installs the toolbar.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_entity_detail, container, false)
        toolbar = view.findViewById(R.id.toolbar)
        ll_message_container = view.findViewById(R.id.ll_message_container)
        item_root = view.findViewById(R.id.item_root)
        errorView = view.findViewById(R.id.errorView)
        progressBar = view.findViewById(R.id.progressBar)

        // Use toolbar in fragment
        (activity as? AppCompatActivity)?.setupCommonToolbar(toolbar)
        // onDestroyView clears the manager but onCreate does not run again when only the view is
        // rebuilt, so this call recreates the manager for the new view; when a manager already
        // exists it does nothing.
        initAutoPlayer()
        autoPlayManager?.setContainer(view)

        return view
    }

    /**
     * The observer is registered with viewLifecycleOwner, so LiveData also drops it when the view
     * is destroyed; this second removal then has nothing to do.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Removed again in onDestroy in case the observer is still registered.
        entity?.removeObserver(observer)
    }

    /**
     * Once the manager is destroyed and cleared, onPause and onResume do nothing until
     * onCreateView builds a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        autoPlayManager?.onDestroy()
        autoPlayManager = null
    }

    override fun onPause() {
        super.onPause()
        autoPlayManager?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The Handler is bound to the main looper. entityId is read when the delayed call runs, so
        // it holds whatever the observer has stored by then, or an empty string.
        Handler().postDelayed({
            onResumeScreenView()
        }, LOG_SCREEM_VIEW_DELAY)
        // Copies the autoplay network setting into the manager on every resume, so a change made
        // while the screen was away takes effect; the field is written only when the value
        // differs.
        val autoplayPreference = VideoSettings.getAutoplayNetworkPreference(requireContext())
        if (autoPlayManager?.autoplayNetworkPreference != autoplayPreference) {
            autoPlayManager?.autoplayNetworkPreference = autoplayPreference
        }
        autoPlayManager?.onResume()
    }

    /**
     * Nothing is logged when contextId is null.
     */
    private fun onResumeScreenView() {
        contextId?.run {
            logScreenView(this, entityId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initErrorView()
        // LiveData hands the latest value to an observer as soon as it becomes active, so a view
        // rebuilt from the back stack is bound again without a new load.
        entity?.observe(viewLifecycleOwner, observer)
    }

    /**
     * Returns true only when the presenter reports that it closed a comments page; false lets the
     * back press go on. Calling this creates the presenter if it does not exist yet.
     */
    override fun onBackKeyPressed(v: View?): Boolean {
        return getCommentsPresenter()?.closeCommentsPage() ?: false
    }

    override fun attachActionbar() {
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }

    override fun detachActionbar() {
        (activity as? AppCompatActivity)?.setSupportActionBar(null)
    }

    /**
     * If activity is null, the elvis operator returns the field, which is still null there.
     * Nothing is cached, so the next call tries again.
     */
    fun getCommentsPresenter(): CommentsPresenter? {
        if (commentsPresenter == null) {
            commentsPresenter = CommentsPresenter(
                    activity ?: return commentsPresenter,
                    this, null)
        }
        return commentsPresenter
    }

    /**
     * Does nothing when a manager already exists. Video support is forced to initialise before the
     * manager is built on the global video state cache.
     */
    private fun initAutoPlayer() {
        if (autoPlayManager == null) {
            ApacTv.enForceInitVideo(requireActivity().application)
            autoPlayManager = TvStreamAutoPlayManager(context,
                    GlobalVideoStateCache.getOrCreateCache())
        }
    }

    private fun initErrorView() {
        errorView.setParams(ErrorEmptyView.Params(
                R.drawable.img_no_page,
                getString(R.string.apactv_error_no_post), null, false, null, null))
    }

    /**
     * Returns true when the entity type is handled and a context is available. It returns false
     * for unknown types or a detached fragment, and the observer shows the error view on false. A
     * new EntityCardViewHolder is wrapped around item_root on every call, with inner click
     * monitoring and text expansion turned off.
     */
    private fun bindEntityView(entity: Entity): Boolean {
        ll_message_container.visibility = View.VISIBLE

        val viewHolder = EntityCardViewHolder(item_root)

        viewHolder.apply {
            setMonitorInnerClickEvent(false)
            textExpandable(false)
            setCallbacks(entityCardCallbacks)
        }

        // Every model gets Yi13n extras for position 0, and its header is switched off;
        // resetActionbar shows the host in the toolbar instead.
        val modelCallback : (EntityCardViewModel) -> Unit = {
            it.apply {
                this.setYi13nExtras(0)
                setShowHeader(false)
            }
        }

        // The model is always configured before it is bound, because bind reads those settings.
        val bindModel : (EntityCardViewModel) -> Unit = {
            modelCallback(it)
            viewHolder.bind(it)
        }

        context?.apply ctx@{
            entity.run {
                when (type) {
                    "videos",
                    "lives" -> {
                        // The model is configured here but bound inside bindBigVideoCardHolder,
                        // after the video holder is set as the inner holder.
                        val model = EntityVideoViewModel(this@ctx, this@run, false, 0)
                        modelCallback(model)
                        bindBigVideoCardHolder(this@ctx, viewHolder, model,
                                model.video, host.getChannelInfo())
                    }
                    "pk",
                    "poll",
                    "lottery",
                    "raffle-event" -> {
                        // All four event types share EventViewHolder. The three strings supply the
                        // expired-event title, button text and participant label.
                        viewHolder.apply {
                            setInnerViewHolder(EventViewHolder(this@ctx))
                            val contentTitle = this@EntityDetailFragment.getString(R.string.event_expire)
                            val buttonContent = this@EntityDetailFragment.getString(R.string.event_expired)
                            val bottomText = this@EntityDetailFragment.getString(R.string.event_participant_number)
                            val model = EntityEventViewModel(this@ctx, this@run, contentTitle, buttonContent, bottomText).also {
                                bindModel(it)
                            }
                        }
                    }
                    "story" -> {
                        viewHolder.apply {
                            setInnerViewHolder(StoryViewHolder(this@ctx))
                            val model = EntityStoryViewModel(this@ctx, this@run).also {
                                bindModel(it)
                            }
                        }
                    }
                    "text" -> {
                        val model = EntityTextViewModel(this@ctx, this@run).also {
                            bindModel(it)
                        }
                    }
                    "images" -> {
                        // The image callbacks are also stored in innerCallbacks, like those of
                        // each inner holder built further down.
                        val model = EntityImageViewModel(this@ctx, this@run)
                        viewHolder.apply {
                            setInnerViewHolder(ImageViewHolder(this@ctx).apply {
                                setCallbacks(EntityImageCallbacks(this@ctx))
                                innerCallbacks = callbacks
                            })
                            bindModel(model)
                        }
                    }
                    "smartlink",
                    "youcard",
                    "outlink" -> {
                        // youcard and outlink both use OutlinkViewHolder, and a click resolves the
                        // link through the browser link interceptor. Only the view model class
                        // differs between them.
                        if (type == "youcard"){
                            viewHolder.apply {
                                setInnerViewHolder(OutlinkViewHolder(this@ctx).apply {
                                    setCallbacks {
                                        val launchData = AbuWebBrowserConfiguration.linkInterceptor!!.getLaunchData(this@ctx, it.url)
                                        launchData.consume(this@ctx)
                                    }
                                    innerCallbacks = callbacks
                                })
                                EntityYouCardViewModel(this@ctx, this@run).also {
                                    bindModel(it)
                                }
                            }
                        }else if (type == "outlink"){
                            viewHolder.apply {
                                setInnerViewHolder(OutlinkViewHolder(this@ctx).apply {
                                    // Click callback
                                    setCallbacks {
                                        val launchData = AbuWebBrowserConfiguration.linkInterceptor!!.getLaunchData(this@ctx, it.url)
                                        launchData.consume(this@ctx)
                                    }
                                    innerCallbacks = callbacks
                                })
                                EntityOutlinkViewModel(this@ctx, this@run).also {
                                    bindModel(it)
                                }
                            }
                        }else{
                            // A smartlink chooses its holder from infoIndex and, for "caInfo",
                            // from caInfo.type: story, cavideo, or outlink as the fallback.
                            // "ecInfo" selects a product card, and any other index gets an outlink
                            // card.
                            val model = EntitySmartlinkViewModel(this@ctx, this@run)
                            modelCallback(model)

                            if ("caInfo" == model.infoIndex) {
                                val caInfo = model.caInfo
                                if ("story" == caInfo?.type) {
                                    // A CA story uses a dedicated layout, and a click anywhere on
                                    // the item opens the smartlink url.
                                    viewHolder.setInnerViewHolder(StoryViewHolder(this@ctx, R.layout.entity_ca_story_card).apply {
                                        itemView.setOnClickListener {
                                            val launchData = AbuWebBrowserConfiguration.linkInterceptor!!.getLaunchData(this@ctx, model.url)
                                            launchData.consume(this@ctx)
                                        }
                                    })
                                    viewHolder.bind(model)
                                } else if ("cavideo" == caInfo?.type) {
                                    // A cavideo smartlink is shown through the same big video card
                                    // and autoplay path as plain videos.
                                    bindBigVideoCardHolder(this@ctx, viewHolder, model, model.video, this@run.host.getChannelInfo())
                                } else {
                                    viewHolder.apply {
                                        val outlinkViewHolder = OutlinkViewHolder(this@ctx).apply {
                                            setCallbacks {
                                                val launchData = AbuWebBrowserConfiguration.linkInterceptor!!.getLaunchData(this@ctx, it.url)
                                                launchData.consume(this@ctx)
                                            }
                                            innerCallbacks = callbacks
                                        }
                                        viewHolder.bind(model)
                                        setInnerViewHolder(outlinkViewHolder)
                                    }
                                }
                            } else if ("ecInfo" == model.infoIndex) {
                                viewHolder.apply {
                                    setInnerViewHolder(ECProductViewHolder(this@ctx).apply {
                                        setCallbacks(EcEntityImageCallbacks(this@ctx))
                                        innerCallbacks = callbacks
                                    })

                                    bind(model)
                                }
                            } else {
                                viewHolder.apply {
                                    setInnerViewHolder(OutlinkViewHolder(this@ctx).apply {
                                        // Click callback
                                        setCallbacks {
                                            val launchData = AbuWebBrowserConfiguration.linkInterceptor!!.getLaunchData(this@ctx, it.url)
                                            launchData.consume(this@ctx)
                                        }
                                        innerCallbacks = callbacks
                                    })

                                    bind(model)
                                }
                            }
                        }

                    }
                    else -> {
                        // Unknown types return false; the observer then calls updateResultView(3)
                        // on the false result.
                        Log.e(TAG, "bindEntityView() not support this type: " + entity.type)
                        return false
                    }
                }
                // Only reached after one of the handled branches has bound the card.
                return true
            }
        }
        // Reached when context is null, that is, when the fragment is detached.
        return false
    }

    /**
     * Sets a BigVideoCardHolder as the card's inner holder, binds the model, and starts autoplay.
     * Clicking the card opens VodStreamActivity for video.uuid.
     */
    private fun bindBigVideoCardHolder(context: Context,
                                       entityViewHolder: EntityCardViewHolder,
                                       model: EntityCardViewModel,
                                       video: Video,
                                       channelInfo: ChannelInfo) {
        entityViewHolder.apply {
            val bigVideoCardHolder = BigVideoCardHolder(context, R.layout.view_video_entity_card).also {
                it.setCallbacks(EntityVideoCallbacks(context, {
                    startActivity(VodStreamActivity.getIntentForVideoId(context, video.uuid, null, false))
                }))
            }.also {
                innerCallbacks = it.callbacks
            }
            bigVideoCardHolder.videoWrapper.apply {
                // The outline extends below the view by one corner radius, so only the top corners
                // look rounded and the bottom edge is clipped straight. For example, a 300 px tall
                // view with an 8 px radius gets a rect 308 px tall, which puts the lower rounded
                // corners outside the view.
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        val cornerRadius = view.resources.getDimensionPixelOffset(R.dimen.core_radius).toFloat()
                        outline.setRoundRect(0, 0, view.width, (view.height + cornerRadius).toInt(), cornerRadius)
                    }
                }
                clipToOutline = true
            }
            setInnerViewHolder(bigVideoCardHolder)
            bind(model)
            // The holder is read back through the card, and autoplay is scheduled only if the
            // installed inner holder is really a BigVideoCardHolder.
            val innerViewHolder = this.innerViewHolder
            if (innerViewHolder is BigVideoCardHolder) {
                triggerVideoAutoPlay(innerViewHolder)
            }

        }
    }

    /**
     * The toolbar is set up before the card is bound. Success shows the card and stores the host's
     * entity id; failure shows the error view and a toast.
     */
    private val observer = Observer<Entity> {
        resetActionbar(it)
        if (bindEntityView(it)) {
            updateResultView(1)
            entityId = it.host?.entityId ?: ""
        } else {
            updateResultView(3)
        }
    }


    /**
     * The holder is bound to the current manager. Playback is enabled only when the returned
     * presentation is a TvStreamVideoPresentation. When autoPlayManager is null, that null is what
     * gets passed in.
     */
    private fun createVideoPresentation(presenter: VideoPresenter<TvStreamAutoPlayManager>?) {
        if (presenter == null) {
            return
        }

        presenter.bindAutoPlayManager(autoPlayManager).also {
            (it as? TvStreamVideoPresentation)?.enablePlaying(true)
        }
    }

    private fun triggerVideoAutoPlay(bigVideoCardHolder: BigVideoCardHolder) {
        // Runs on the first frame after at least 300 ms have passed, then resumes the manager so
        // it can act on the newly bound presentation. The callback is not cancelled, so it still
        // runs if the view is destroyed in the meantime.
        Choreographer.getInstance().postFrameCallbackDelayed({
            createVideoPresentation(bigVideoCardHolder)
            autoPlayManager?.onResume()
        }, 300)
    }

    /**
     * An entity without a host returns early and leaves the toolbar as it was. Otherwise the title
     * is cleared and the host section shows author info, the share menu and the follow button.
     */
    private fun resetActionbar(entity: Entity) {
        if (entity.host == null) return

        toolbar.findViewById<LinearLayout>(R.id.top_section).also {
            toolbar.title = ""

            it.visibility = View.VISIBLE

            toolbar.findViewById<AuthorInfoView>(R.id.author_info).apply {
                bind(entity.host.thumbnailUrl, entity.host.name,
                        entity.updateTime, entity.host.capterm, false)
                // Clicking a "cap-term" host does nothing. Any other host opens its channel page
                // by alias and logs entity_click.
                setOnClickListener {
                    if ("cap-term" == entity.host.type) {
                        return@setOnClickListener
                    } else {
                        this@EntityDetailFragment.context?.apply {
                            ChannelPageDelegater.channelPageLauncher.launch(this, entity.host.alias)
                            logEvent("entity_click", hashMapOf(
                                    Yi13nParam.SCREEN_NAME to "community_post_view_classic",
                                    Yi13nParam.TYPE to entity.host.type.orEmpty(),
                                    Yi13nParam.PSTAID to entity.host.entityId))
                        }
                    }
                }
            }

            toolbar.findViewById<MenuButton>(R.id.video_menu).apply {

                // The menu is built from the entity, and the entity's Yi13n extras for position 0
                // are handed to MenuButton, which passes them back to the listener below.
                val menuData = getMenuDatas(
                        requireActivity(),
                        entity,
                        SPACE_ID,
                        SCREEN_NAME,
                        entity.id,
                        entity.getContentTitle())
                bind(menuData, this@EntityDetailFragment.view,
                        entity.createYi13nExtras(0, ""))
                setMenuButtonListener(object : MenuButton.MenuButtonListener {
                    override fun onMenuOpened(extras: Bundle?) {
                        logEvent("soc_panel", hashMapOf(
                                Yi13nParam.SCREEN_NAME to "community_post_view_classic",
                                Yi13nParam.TITLE to extras!!.extractYi13nContentTitle(),
                                Yi13nParam.PSTAID to extras.extractYi13nContentId()
                        ))
                    }

                    // Of all the menu items, only the share item is logged.
                    override fun onMenuItemClicked(menuData: MenuData, extras: Bundle?) {
                        if (menuData.id == R.id.core_menu_share) {
                            logEvent("soc_share", hashMapOf(
                                    Yi13nParam.SCREEN_NAME to "community_post_view_classic",
                                    Yi13nParam.TITLE to extras!!.extractYi13nContentTitle(),
                                    Yi13nParam.PSTAID to extras.extractYi13nContentId()
                            ))
                        }
                    }
                })
            }

            toolbar.findViewById<FollowButton>(R.id.btn_follow).apply {
                if (entity.host == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    // The follow logger carries the post id, so follow events can be tied to this
                    // post.
                    setup(entity.host.entityId, entity.host.type, entity.host.capterm)

                    val followLogger = LogFollowEvent(
                            entity.host.type,
                            SPACE_ID,
                            SCREEN_NAME,
                            entity.host.categoryInfo?.id
                    ).apply {
                        setPostId(entity.id)
                    }

                    setLogFollow(followLogger)
                }
            }
        }
    }

    /**
     * The reverse of resetActionbar's toolbar state: the host section is hidden and the default
     * post title is shown.
     */
    private fun showDefaultActionBar() {
        toolbar.findViewById<LinearLayout>(R.id.top_section).visibility = View.GONE
        toolbar.setTitle(R.string.apactv_creator_default_post_title)
    }

    // viewType: 1 shows the content, 3 the error view, 4 the progress bar
    private fun updateResultView(viewType: Int) {
        // Nothing changes once the fragment is detached or being removed, so no toast is shown for
        // a screen that is going away.
        if (!isAdded || isRemoving) return

        // All three views are hidden first, so at most one is visible afterwards. A value other
        // than 1, 3 or 4 leaves all three hidden.
        item_root.visibility = View.GONE
        errorView.visibility = View.GONE
        progressBar.visibility = View.GONE

        when (viewType) {
            3 -> {
                FujiToastUtils.showErrorMessage()
                errorView.visibility = View.VISIBLE
            }
            1 -> item_root.visibility = View.VISIBLE
            4 -> progressBar.visibility = View.VISIBLE
        }
    }

}

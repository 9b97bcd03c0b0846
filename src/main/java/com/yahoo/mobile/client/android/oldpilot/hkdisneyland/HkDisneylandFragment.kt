/*
 * Hosts a one-title page that embeds a CategoryTabFragment child, fed with a fixed pair of
 * content-list widgets, and builds its own app bar around that child. When the view is created,
 * the child is committed into the container; after the commit, a posted call starts the
 * scroll-aware info, and window insets feed the app bar height into the child's top offset once
 * layout settles. Scroll callbacks switch the app bar elevation and the back-to-top button, while
 * back-to-top, reselection and widget refresh requests go to the child. Avatar and search icon
 * clicks log tracking events before opening the profile or search screens. Any use of binding
 * needs the view to exist, between onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.oldpilot.hkdisneyland

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Lifecycle

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.cg.CGFeatureControl
import com.yahoo.mobile.client.android.abu.common.cg.CGRequestFactory
import com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset.AdjustOffsetContent.Companion.DEFAULT_ADJUST_BOTTOM_OFFSET
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.navigation.toggleBackToTopVisibility
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.skin.SkinScrollEffectLandFragment
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cg.model.toImageTransform
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentHkdisneylandBinding
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.ThumbnailResolution
import com.yahoo.mobile.client.android.oldpilot.newsland.category.CategoryTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NewslandChildTabHost
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab.Widget.PresentationStyle.Ntk
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab.Widget.PresentationStyle.Stream
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab.Widget.Type.ContentList
import com.yahoo.mobile.client.android.oldpilot.view.getI13nLoginStatus
import com.yahoo.mobile.client.android.search.SearchHelper

/**
 * HkDisneylandFragment is inserted in main page. There is a page with inner newsland.
 */
class HkDisneylandFragment : SkinScrollEffectLandFragment(),
    NewslandChildTabHost {
    /**
     * Tracking constants shared by the events logged here and handed to the child fragment.
     */
    companion object {
        const val P_SUBSEC = "commerce"
        private const val P_SEC = "hkcommerce"
        private val SPACE_ID = SpaceIdUtils.getSpaceIdGroup().spaceIdCommerce
        /**
         * The back-to-top and search events send this section/subsection pair; the member entry
         * event builds its own map with P_SEC and the login status only.
         */
        private val BASIC_PARAMS = mapOf(
            Yi13nParam.P_SEC to P_SEC,
            Yi13nParam.P_SUBSEC to P_SUBSEC
        )

        /**
         * A null bundle leaves arguments null, which makes isNavigationByArgsDone report true; a
         * non-null bundle makes it report false while arguments stay as set.
         */
        fun newInstance(navigationArgs: Bundle?) = HkDisneylandFragment().apply {
            arguments = navigationArgs
        }
    }

    /**
     * Built on first access, from onViewCreated or checkToRefreshTabListOrWidgets, so the feature
     * flag is read once per instance and the same list object is returned after that.
     */
    private val widgets: ArrayList<NewslandTab.Widget> by lazy {
        // Decides whether each widget also carries a content gateway request; when false,
        // contentRequest is null and the widget has only its contentUrl.
        val isCgEnabled = CGFeatureControl.isHkDisneylandEnabled()
        // Ntk widget: 10 snippets, with the NTK thumbnail as its one image transform.
        val widget1 = NewslandTab.Widget.create(
            widgetId = "hkcommerce_ntk",
            presentationStyle = Ntk,
            type = ContentList,
            extension = NewslandTab.Widget.Extension(),
            contentUrl = "https://stream-gateway.example/api/v1/gql/stream_view?listId=93089800-b24d-11e8-bebf-b8d34c2e2387" +
                "&snippetCount=10" +
                "&imageSizes=960x540" +
                "&count=10&namespace=abu&id=tw-editorial-list&region=HK&lang=zh-Hant-HK&ssl=true&version=v1&device=smartphone",
            // enable content gateway
            contentRequest = if (isCgEnabled) {
                // Uses the same listId and snippet count of 10 as the contentUrl above.
                CGRequestFactory.createTwEditorialListRequest(
                    listId = "93089800-b24d-11e8-bebf-b8d34c2e2387",
                    snippetCount = 10,
                    imageTransforms = listOf(ThumbnailResolution.NTK.toImageTransform())
                )
            // TODO check if the contentUrl is useless
            } else null
        )

        // Stream widget: the URL asks for 20 snippets with count 100, and its image sizes query
        // comes from StreamStyleManager when the list is built.
        val widget2 = NewslandTab.Widget.create(
            widgetId = "hkcommerce_stream",
            presentationStyle = Stream,
            type = ContentList,
            contentUrl = "https://stream-gateway.example/api/v1/gql/stream_view?listId=fb4dd960-b249-11e8-bdfb-29d49ebcb554" +
                    "&snippetCount=20" +
                    "&imageSizes=${StreamStyleManager.getImageSizesQueryValue(true)}" +
                    "&count=100&namespace=abu&id=tw-editorial-list&region=HK&lang=zh-Hant-HK&ssl=true&version=v1&device=smartphone",
            extension = NewslandTab.Widget.Extension(),
            // enable content gateway
            contentRequest = if (isCgEnabled) {
                // Two transforms, one each for the big and normal story thumbnails.
                CGRequestFactory.createTwEditorialListRequest(
                    listId = "fb4dd960-b249-11e8-bdfb-29d49ebcb554",
                    snippetCount = 20,
                    imageTransforms = listOf(
                        ThumbnailResolution.STORY_BIG.toImageTransform(),
                        ThumbnailResolution.STORY_NORMAL.toImageTransform()
                    )
                )
            // TODO check if the contentUrl is useless
            } else null
        )

        // The Ntk widget comes before the stream widget in the list passed to the child.
        arrayListOf(widget1, widget2)
    }
    private var _binding: FragmentHkdisneylandBinding? = null
    /**
     * Throws if read when no view exists; the getters at the end read _binding directly, so they
     * give null or an empty list in that case.
     */
    val binding: FragmentHkdisneylandBinding get() = _binding!!
    /**
     * Replaced each time onViewCreated runs and never cleared here, so it can outlive the view it
     * was created with.
     */
    private var innerFragment: CategoryTabFragment? = null

    override fun isPageVisible(): Boolean {
        // hidden by the fragment manager
        return !isHidden
    }

    override fun shouldKeepScreenOn(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root.
        _binding = FragmentHkdisneylandBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped after super so the destroyed view hierarchy is not held by the fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new child is created for every new view and opens at tab index 0.
        val fragment = CategoryTabFragment.newInstance(P_SUBSEC, 0, widgets, SPACE_ID, BASIC_PARAMS, P_SEC)
        childFragmentManager
            .beginTransaction()
            .replace(R.id.hkdisneyland_main_container, fragment)
            .runOnCommit {
                (innerFragment?.view ?: view).post {
                    startProvideScrollAwareInfo()
                }
            }
            .commit()
        // commit() only schedules the transaction, so this field is already set when the
        // runOnCommit callback reads it.
        innerFragment = fragment
        with(binding) {
            with(hkdisneylandMainAppBarOuter) {
                val mainAppBar = this.mainAppBar
                with(EdgeToEdgeUtils) {
                    // consumed = false leaves the top inset available to other views.
                    mainAppBar.applyWindowInsetTop(consumed = false) {
                        // wait for the rearranging of all children finished, and then we can get the correct height.
                        OneShotPreDrawListener.add(mainAppBar) {
                            // The measured app bar height becomes the child's top offset; the
                            // bottom offset matches the margin added to the back-to-top button.
                            innerFragment?.updateAdjustOffset(mainAppBar.height, DEFAULT_ADJUST_BOTTOM_OFFSET, false)
                        }
                    }
                }

                // Only one page is shown, so the tab strip gives way to a fixed title.
                mainTablayout.visibility = View.GONE
                mainTitle.visibility = View.VISIBLE
                mainTitle.text = string(R.string.hk_disneyland_title)
            }

            with(hkdisneylandBackToTop) {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                // Adds to the margin taken from the freshly inflated layout params, so each new
                // view gets the offset once.
                params.bottomMargin += DEFAULT_ADJUST_BOTTOM_OFFSET
                layoutParams = params
                setOnClickListener {
                    // With no child, it returns before hiding the button or logging.
                    innerFragment?.onBackToTopClicked() ?: return@setOnClickListener
                    this.toggleBackToTopVisibility(false)
                    Yi13nUtil.logEvent(
                        Yi13nParam.eventBackToTopClick(P_SEC),
                        SPACE_ID,
                        BASIC_PARAMS
                    )
                }
            }

            with(hkdisneylandMainAppBarOuter.mainMemberEntry) {
                setOnClickListener {
                    // Read at click time, so the event reports the current login state.
                    val loginStatus = getI13nLoginStatus(requireContext())
                    Yi13nUtil.logEvent(
                        Yi13nParam.EVENT_MEMBER_HEADER_ENTRY_CLICK,
                        SPACE_ID,
                        mapOf(
                            Yi13nParam.P_SEC to P_SEC,
                            "pstcat" to loginStatus
                        ),
                        true,
                        Yi13nUtil.EventTrigger.TAP
                    )
                    startActivity(CommonModule.app.intentProvider.getProfileIntent(context))
                }

                // Bound to viewLifecycleOwner, so the observer is removed at onDestroyView and
                // re-added for each new view.
                AccountHelper.getInstance().getAccountLiveData()
                    .observe(viewLifecycleOwner, this::setAccount)
            }

            hkdisneylandMainAppBarOuter.mainEntry.setOnClickListener{
                logSearchClick("search_icon")
                launchSearchSdk()
            }
        }
    }

    private fun launchSearchSdk() {
        SearchHelper.launchSearchPage(requireContext())
    }

    override fun onVisibilityChanged(visible: Boolean) {
        innerFragment?.let {
            // Calls that arrive before the child reaches CREATED are dropped, not queued.
            if (it.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                it.onVisibilityChanged(visible)
            }
        }
    }

    override fun onPageScrolled(showElevation: Boolean, isScrolledOverDarkRegion: Boolean, y: Int, dy: Int) {
        // A 4dp shadow when requested, converted to pixels; otherwise flat.
        binding.hkdisneylandMainAppBarOuter.mainAppBar.elevation = if (showElevation) getDpInt(4).toFloat() else 0F
        // Shows the button when scrolling down at or past the threshold and hides it when
        // scrolling up at or above it. With y equal to the threshold, dy of 5 shows it and dy of
        // -5 hides it; dy of 0 changes nothing.
        if (dy > 0 && y >= backToTopThreshold) {
            binding.hkdisneylandBackToTop.toggleBackToTopVisibility(true)
        } else if (dy < 0 && y <= backToTopThreshold) {
            binding.hkdisneylandBackToTop.toggleBackToTopVisibility(false)
        }
    }

    /**
     * Returns a lambda that reads the binding only when it is invoked, giving an empty list if the
     * view is gone by then.
     */
    override val getMaskViews: (() -> List<View>)?
        get() = { _binding?.let { listOf(it.hkdisneylandMainAppBarOuter.mainAppBar) }.orEmpty() }

    override val getTitleView: TextView?
        get() = _binding?.hkdisneylandMainAppBarOuter?.mainTitle

    override val getAvatarImageView: AvatarImageView?
        get() = _binding?.hkdisneylandMainAppBarOuter?.mainMemberEntry?.avatarImageView

    override val getHeaderIcons: List<ImageView>?
        get() = _binding?.let { listOf(it.hkdisneylandMainAppBarOuter.mainEntry) }

    /**
     * tabId is ignored; the callback always gets the same lazily built list.
     */
    override fun checkToRefreshTabListOrWidgets(
        tabId: String,
        latestWidgetsCallback: (List<NewslandTab.Widget>) -> Unit
    ) {
        // return disneyland widgets ONLY
        latestWidgetsCallback(widgets)
    }

    override fun onPageScrolled(position: Int, positionOffset: Int) {
        // Names NewslandChildTabHost so its default implementation of this overload is the one
        // used.
        super<NewslandChildTabHost>.onPageScrolled(position, positionOffset)
    }

    /**
     * A no-op, because there is no second tab to move to.
     */
    override fun selectNextTab() {
    }

    /**
     * Null until onViewCreated has run for the first time.
     */
    override val currentInfoProvider: ContentScrolledInfoProvider? get() {
        return innerFragment
    }

    /**
     * Scrolls the child to the top; does nothing while there is no child.
     */
    override fun onNavigationReselected() {
        innerFragment?.onBackToTopClicked() ?: return
    }

    override fun onNewNavigationArgs(args: Bundle) {
    }

    override fun isNavigationByArgsDone(): Boolean {
        return arguments == null
    }

    private fun logSearchClick(elm: String) {
        // Adds the clicked element name to the basic section params; the search icon passes
        // "search_icon".
        Yi13nUtil.logEvent(
            "srch_entry_click",
            SPACE_ID,
            BASIC_PARAMS + mapOf("elm" to elm),
            true,
            Yi13nUtil.EventTrigger.TAP
        )
    }
}

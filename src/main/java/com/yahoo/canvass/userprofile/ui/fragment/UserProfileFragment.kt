/*
 * Runs a profile screen made of a header, a two-page pager with matching tab labels, a
 * pull-to-refresh layout and a toolbar that fades in as the app bar collapses. onCreate injects
 * dependencies, obtains the view model and restores the active tab, and onCreateView binds the
 * views. The base onViewCreated then calls setup, which wires listeners and the pager, and then
 * observeViewModel. Tab state lives in activeTab and is kept in step with the pager and labels by
 * updateActiveTab, whether the change comes from a swipe or a tab click. Follow actions and
 * follower lists require sign-in.
 */
package com.yahoo.canvass.userprofile.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.stream.utils.ViewUtils
import com.yahoo.canvass.userprofile.enums.ActivityStreamType
import com.yahoo.canvass.userprofile.enums.FollowUsersListType
import com.yahoo.canvass.userprofile.ui.activity.FollowUsersListActivity
import com.yahoo.canvass.userprofile.ui.adapter.UserProfileFragmentPagerAdapter
import com.yahoo.canvass.userprofile.ui.viewmodel.UserProfileViewModel
import com.yahoo.canvass.userprofile.ui.widget.UserProfileHeaderView
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils
import com.yahoo.canvass.userprofile.utils.combineWith

import javax.inject.Inject

/**
 * UserProfileFragment is the UserProfile main screen of canvass sdk.
 */
class UserProfileFragment : BaseUserProfileFragment(),
    AppBarLayout.OnOffsetChangedListener,
    UserProfileHeaderView.UserProfileHeaderViewClickListener {

    /**
     * Lets onResume skip the refresh on the first resume and refresh on every later one.
     */
    private var firstResume = true

    /**
     * Set the fragment as the active fragment and update the fragment's tab.
     */
    internal fun updateActiveTab(activityStreamType: ActivityStreamType) {
        // Called from swipes and from tab clicks. When a swipe already moved the pager, the index
        // check skips setting the same page again.
        activeTab = activityStreamType
        with(ViewBindingUtils) {
            ViewBindingUtils.setIsActiveTab(userProfileActivityTab, activeTab == ActivityStreamType.USER_ACTIVITY)
            ViewBindingUtils.setIsActiveTab(userProfileHeaderFollowingTab, activeTab == ActivityStreamType.FOLLOWING_ACTIVITY)
        }

        // A tab's pager page is taken to be its enum ordinal.
        val activeTabIndex = activeTab.ordinal

        if (userProfileViewPager.currentItem != activeTabIndex) {
            userProfileViewPager.currentItem = activeTabIndex
        }
    }

    /**
     * Set by component.inject(this) in onCreate, before the view model is created.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Defaults to the activity tab; onCreate replaces it from saved state.
     */
    internal var activeTab: ActivityStreamType = ActivityStreamType.USER_ACTIVITY
    internal var pagerAdapter: UserProfileFragmentPagerAdapter? = null
    /**
     * Records whether the toolbar content is currently displayed, so onOffsetChanged animates only
     * on a change.
     */
    private var toolbarContentShown: Boolean = false
    private var viewModel: UserProfileViewModel? = null

    private lateinit var userProfileAppBarLayout: AppBarLayout
    private lateinit var userProfileHeaderView: UserProfileHeaderView
    private lateinit var userProfileViewPager: ViewPager
    internal lateinit var userProfileSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var userProfileActivityTab: TextView
    internal lateinit var userProfileHeaderFollowingTab: TextView
    internal lateinit var userProfileToolbarImage: ImageView
    internal lateinit var userProfileToolbarName: TextView
    private lateinit var userProfileToolbarContent: View

    companion object {

        /**
         * Creates a new UserProfileFragment.
         *
         * @param cacheKey the cache key for the canvass param
         *
         * @return a new instance of UserProfileFragment
         */
        fun newInstance(cacheKey: String?): UserProfileFragment {
            val fragment = UserProfileFragment()
            val args = Bundle()
            args.putString("canvass_cache_key", cacheKey)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val component = CanvassInjector.getDaggerStreamComponent()
        if (component != null) {
            // Must run before the next line, which reads the injected factory.
            component.inject(this)
            viewModel = ViewModelProvider(this, viewModelFactory).get(UserProfileViewModel::class.java)

            if (savedInstanceState != null) {
                // A missing entry falls back to the activity tab.
                activeTab = savedInstanceState.getParcelable("ACTIVE_TAB_KEY") ?: ActivityStreamType.USER_ACTIVITY
            }
        } else {
            LoggingUtilsImpl.logHandledException(Throwable("StreamComponent was null during UserProfileFragment onCreate"))
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        val view = inflater.inflate(R.layout.canvass_fragment_user_profile, container, false)
        userProfileAppBarLayout = view.findViewById(R.id.user_profile_app_bar_layout)
        userProfileHeaderView = view.findViewById(R.id.user_profile_header_view)
        userProfileViewPager = view.findViewById(R.id.user_profile_view_pager)
        userProfileSwipeRefreshLayout = view.findViewById(R.id.user_profile_swipe_refresh_layout)
        userProfileActivityTab = view.findViewById(R.id.user_profile_activity_tab)
        userProfileHeaderFollowingTab = view.findViewById(R.id.user_profile_header_following_tab)
        userProfileToolbarImage = view.findViewById(R.id.user_profile_toolbar_image)
        userProfileToolbarName = view.findViewById(R.id.user_profile_toolbar_name)
        userProfileToolbarContent = view.findViewById(R.id.user_profile_toolbar_content)
        return view
    }

    override fun observeViewModel() {
        viewModel?.run {
            // All observers are tied to viewLifecycleOwner. The refresh spinner shows only while
            // loading before the first load: isLoading true with hasLoaded null gives true, but
            // once hasLoaded is true it gives false even while isLoading stays true.
            userProfileHeaderView.observeViewModel(this, viewLifecycleOwner)

            author.observe(viewLifecycleOwner, UserProfileAuthorObserver(this@UserProfileFragment))

            // Observe the status of UserProfile Activity Tab to enable/disable progress bar
            isLoading.combineWith(hasLoaded) { isLoading, hasLoaded ->
                isLoading == true && hasLoaded != true
            }.observe(viewLifecycleOwner) { loading -> userProfileSwipeRefreshLayout.isRefreshing = loading }

            // Observe the status of the user in order to change the UI
            isSelf.observe(viewLifecycleOwner, UserProfileFollowingTabObserver(this@UserProfileFragment))
        }
    }

    override fun setup() {
        userProfileAppBarLayout.addOnOffsetChangedListener(this)

        userProfileHeaderView.setClickListener(this)

        // The pages receive the same cache key, so they resolve the same canvass params.
        pagerAdapter = UserProfileFragmentPagerAdapter(parentFragmentManager, cacheKey)
        userProfileViewPager.adapter = pagerAdapter
        userProfileViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Do nothing
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Do nothing
            }

            override fun onPageSelected(position: Int) {
                val activityPos = ActivityStreamType.USER_ACTIVITY.ordinal
                val followingPos = ActivityStreamType.FOLLOWING_ACTIVITY.ordinal
                // Positions other than the two tab ordinals are ignored.
                when (position) {
                    activityPos -> {
                        updateActiveTab(ActivityStreamType.USER_ACTIVITY)
                    }

                    followingPos -> {
                        updateActiveTab(ActivityStreamType.FOLLOWING_ACTIVITY)
                    }
                }
            }
        })
        // A pull-to-refresh gesture asks the view model to reload; the spinner then follows the
        // loading observer.
        userProfileSwipeRefreshLayout.setOnRefreshListener { viewModel?.onRefresh() }

        userProfileActivityTab.setOnClickListener { updateActiveTab(ActivityStreamType.USER_ACTIVITY) }
        userProfileHeaderFollowingTab.setOnClickListener { updateActiveTab(ActivityStreamType.FOLLOWING_ACTIVITY) }

        // Applies the restored or default tab once listeners and the adapter exist, so the pager
        // and labels start out in agreement.
        updateActiveTab(activeTab)
    }

    override fun onBackButtonClicked() {
        activity?.onBackPressed()
    }

    override fun onFollowersButtonClicked() {
        // Each of the three header actions first checks sign-in; when signed out, it requests
        // sign-in and does nothing else.
        if (!UserAuthUtils.isUserSignedIn()) {
            onUserSignInRequired()
            return
        }

        // If profile metadata has not arrived yet, the click is ignored.
        val numFollowers = viewModel?.meta?.value?.followerCount ?: return
        FollowUsersListActivity.start(requireContext(), cacheKey, FollowUsersListType.FOLLOWERS, numFollowers)
    }

    override fun onFollowingButtonClicked() {
        if (!UserAuthUtils.isUserSignedIn()) {
            onUserSignInRequired()
            return
        }

        val numFollowees = viewModel?.meta?.value?.followeeCount ?: return
        FollowUsersListActivity.start(requireContext(), cacheKey, FollowUsersListType.FOLLOWEES, numFollowees)
    }

    override fun onFollowButtonClicked() {
        if (!UserAuthUtils.isUserSignedIn()) {
            onUserSignInRequired()
            return
        }

        viewModel?.follow()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // A missing app bar or a zero scroll range returns early; the zero check also prevents
        // division by zero below.
        val totalScrollRange = appBarLayout?.totalScrollRange ?: return

        if (totalScrollRange == 0) {
            return
        }

        // Gives the collapsed fraction; for example, an offset of -160 with a range of 200 gives
        // 0.8, which shows the toolbar content.
        val alpha = Math.abs(verticalOffset) / totalScrollRange.toFloat()
        // Exactly 0.8 counts as shown, and the shown flag ensures only one branch runs per
        // state, so the toolbar toggles once on each crossing.
        if (!toolbarContentShown && alpha >= 0.8f) {
            ViewUtils.displayViewWithAnimation(userProfileToolbarContent, 300)
            toolbarContentShown = true
        } else if (toolbarContentShown && alpha < 0.8f) {
            ViewUtils.hideViewWithAnimation(userProfileToolbarContent, 300)
            toolbarContentShown = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this key back on recreation.
        outState.putParcelable("ACTIVE_TAB_KEY", activeTab)
    }

    override fun onResume() {
        super.onResume()

        // If the user is signed out when user goes to the screen,
        // Show sign in screen directly
        if (!UserAuthUtils.isUserSignedIn()) {
            // A signed-out user is sent straight to login on every resume.
            viewModel?.login()
        }

        // Every resume after the first refreshes the profile, for example after returning from the
        // follower list.
        if (firstResume) {
            firstResume = false
        } else {
            viewModel?.onRefresh()
        }
    }
}

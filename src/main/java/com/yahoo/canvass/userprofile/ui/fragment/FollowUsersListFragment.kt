/*
 * Shows one user's followers or followees as a paged list, and picks the view model class by the
 * list type. onCreate injects dependencies, reads the type and count from saved state or
 * arguments, and seeds the view model. onCreateView binds the views, and the base-class hooks
 * setup and observeViewModel wire the adapter, scrolling, empty-state text, refresh, the event bus
 * and the LiveData observers. A follow toggle updates the row at once, calls the view model and
 * posts a bus event tagged with this instance's id. Events from other instances trigger a delayed
 * refresh or a local removal.
 */
package com.yahoo.canvass.userprofile.ui.fragment

import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.canvass.R
import com.yahoo.canvass.common.misc.CanvassEvent
import com.yahoo.canvass.common.misc.CanvassEventBus
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.stream.utils.RecyclerViewUtils
import com.yahoo.canvass.userprofile.data.entity.follow.FollowUser
import com.yahoo.canvass.userprofile.enums.FollowUsersListType
import com.yahoo.canvass.userprofile.interfaces.FollowUserListItemClickListener
import com.yahoo.canvass.userprofile.ui.activity.UserProfileActivity
import com.yahoo.canvass.userprofile.ui.adapter.FollowUsersListAdapter
import com.yahoo.canvass.userprofile.ui.viewmodel.FolloweesListViewModel
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowersListViewModel
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowUsersListViewModel
import com.yahoo.canvass.userprofile.utils.combineWith
import com.yahoo.canvass.userprofile.utils.scrolledToTop
import kotlinx.coroutines.launch
import java.util.UUID
import javax.inject.Inject

/**
 * A [BaseUserProfileFragment] that displays followers/followees of a particular user as a list.
 */
class FollowUsersListFragment : BaseUserProfileFragment(), FollowUserListItemClickListener {

  /**
   * Set by streamComponent.inject in onCreate and must be set before the ViewModelProvider call
   * that uses it.
   */
  @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
  private lateinit var followUsersListRecyclerView: RecyclerView
  private lateinit var followUsersListBackButton: View
  /**
   * Internal rather than private, so other classes in the module, such as the observers built with
   * this fragment, can reach these views.
   */
  internal lateinit var followUsersListSwipeRefreshLayout: SwipeRefreshLayout
  internal lateinit var followUsersListCount: TextView
  internal lateinit var followUsersEmptyListGroup: View
  private lateinit var followUsersEmptyListImage: View
  private lateinit var followUsersEmptyTextHeader: TextView
  private lateinit var followUsersEmptyTextBody: TextView
  /**
   * Stays null when injection fails in onCreate, so every use goes through a safe call.
   */
  internal var viewModel: FollowUsersListViewModel? = null
  internal var adapter: FollowUsersListAdapter? = null
  private var layoutManager: LinearLayoutManager? = null
  /**
   * Only a default, replaced in onCreate from the saved state or arguments.
   */
  private var type: FollowUsersListType = FollowUsersListType.FOLLOWERS
  /**
   * Random for each fragment object and never saved, so a recreated fragment gets a new id.
   * handleCanvassEvent uses it to drop events this instance posted itself.
   */
  private val instanceId: String = UUID.randomUUID().toString()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val streamComponent = CanvassInjector.getDaggerStreamComponent()
    if (streamComponent != null) {
      streamComponent.inject(this)

      // Saved state wins over arguments, so after recreation the count comes from the view model
      // value stored in onSaveInstanceState, not from the count first passed to newInstance.
      val extras = savedInstanceState ?: arguments
      // A missing key or a value of another type falls back to FOLLOWERS.
      type = extras?.getSerializable("follow_users_list_type_key") as? FollowUsersListType ?: FollowUsersListType.FOLLOWERS
      // Gives 0 when the key is absent or there are no extras at all.
      val count = extras?.getInt("follow_users_list_count_key") ?: 0
      val viewModelClass = when (type) {
        FollowUsersListType.FOLLOWERS -> FollowersListViewModel::class.java
        FollowUsersListType.FOLLOWEES -> FolloweesListViewModel::class.java
      }
      // Scoped to this fragment, so the same instance comes back after a configuration change and
      // keeps its loaded list.
      val viewModel = ViewModelProvider(this, viewModelFactory).get(viewModelClass) as FollowUsersListViewModel
      // Runs on every onCreate, overwriting the view model's count with the extras value.
      viewModel.updateCount(count)
      this.viewModel = viewModel
    } else {
      // Without the component, viewModelFactory is never set, so no view model is built and the
      // activity is closed.
      LoggingUtilsImpl.logHandledException(Throwable("StreamComponent was null during FollowUsersListFragment onCreate"))
      activity?.finish()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

    val rootView = inflater.inflate(R.layout.canvass_fragment_follow_users_list, container, false)
    followUsersListRecyclerView = rootView.findViewById(R.id.follow_users_list_recycler_view)
    followUsersListBackButton = rootView.findViewById(R.id.follow_users_list_back_button)
    followUsersListSwipeRefreshLayout = rootView.findViewById(R.id.follow_users_list_swipe_refresh_layout)
    followUsersListCount = rootView.findViewById(R.id.follow_users_list_count)
    followUsersEmptyListGroup = rootView.findViewById(R.id.follow_users_empty_list_group)
    followUsersEmptyListImage = rootView.findViewById(R.id.follow_users_empty_list_image)
    followUsersEmptyTextHeader = rootView.findViewById(R.id.follow_users_empty_text_header)
    followUsersEmptyTextBody = rootView.findViewById(R.id.follow_users_empty_text_body)

    return rootView
  }

  override fun onListItemClicked(followUser: FollowUser) {
    // Just redirect to the other user's profile page.
    canvassParams?.let {
      val redirectedAuthor = followUser.toAuthor()
      // Skips navigation when the tapped user is the author whose profile is already shown.
      // Nothing happens when canvassParams is null.
      if (redirectedAuthor.id != author?.id) {
        UserProfileActivity.start(requireContext(), it, redirectedAuthor)
      }
    }
  }

  override fun onFollowButtonClicked(followUser: FollowUser, position: Int) {
    // The flag flips before the guid check, so a user with a blank guid has the flag changed but
    // no request, event or row update.
    followUser.isFollowing = !followUser.isFollowing
    if (!followUser.guid.isNullOrBlank()) {
      if (followUser.isFollowing) {
        val uuid = followUser.guid as String
        viewModel?.addFollow(uuid, position)
        CanvassEventBus.addFollow(uuid, instanceId)
      } else {
        val uuid = followUser.guid as String
        viewModel?.deleteFollow(uuid, position)
        CanvassEventBus.deleteFollow(uuid, instanceId)
      }

      // Sent as a partial-update payload to notifyItemChanged, carrying only the new follow state.
      val bundle = Bundle().apply {
        putBoolean("IS_FOLLOWING_KEY", followUser.isFollowing)
      }
      adapter?.notifyItemChanged(position, bundle)
    }
  }

  override fun observeViewModel() {
    viewModel?.let { vm ->
      vm.count.observe(viewLifecycleOwner, FollowUsersCountObserver(this, vm))
      // The spinner shows only while loading before the first load has finished. For example,
      // loading=true with hasLoaded=null shows it, while loading=true with hasLoaded=true hides
      // it, so later page loads don't show it.
      vm.isLoading().combineWith(vm.hasLoaded) { loading, hasLoaded ->
        loading == true && hasLoaded != true
      }.observe(viewLifecycleOwner, FollowUsersRefreshObserver(this))
      // The empty state shows only after a finished load returns an empty list. A null list or
      // hasLoaded not true keeps it hidden.
      vm.followUsers.combineWith(vm.hasLoaded) { followersList, hasLoaded ->
        followersList?.isEmpty() == true && hasLoaded == true
      }.observe(viewLifecycleOwner, FollowUsersEmptyObserver(this))
      vm.followUsers.observe(viewLifecycleOwner, FollowUsersListObserver(this))
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putSerializable("follow_users_list_type_key", type)
    // Stores the live count so that onCreate reads it back after recreation, or 0 when there is no
    // view model.
    outState.putInt("follow_users_list_count_key", viewModel?.count?.value ?: 0)
  }

  override fun setup() {
    adapter = FollowUsersListAdapter()
    followUsersListRecyclerView.adapter = adapter
    layoutManager = LinearLayoutManager(context)
    followUsersListRecyclerView.layoutManager = layoutManager
    // Insets the theme's list divider on the left and right by the item's start and end padding,
    // so it lines up with the row content.
    val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
      val attrs = intArrayOf(android.R.attr.listDivider)
      context?.obtainStyledAttributes(attrs)?.let { styledAttributes ->
        val divider = styledAttributes.getDrawable(0)
        val insets = styledAttributes.resources.getDimensionPixelSize(R.dimen.canvass_follow_user_list_item_padding_start_end)
        val paddedDivider = InsetDrawable(divider, insets, 0, insets, 0)
        setDrawable(paddedDivider)
        styledAttributes.recycle()
      }
    }
    followUsersListRecyclerView.addItemDecoration(dividerItemDecoration)
    followUsersListRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // RecyclerView also calls onScrolled with zero deltas after layout changes. Checking dy
        // means only real scrolling near the bottom asks for the next page.
        if (dy != 0 && RecyclerViewUtils.hasReachedStreamBottom(layoutManager)) {
          viewModel?.loadFollowUsers()
        }
      }
    })
    // The empty-state copy depends on whether the list belongs to the current user and on the list
    // type. The other-user strings are formatted with the author's display name.
    if (viewModel?.isSelf() == true) {
      if (type == FollowUsersListType.FOLLOWERS) {
        followUsersEmptyListImage.contentDescription = getString(R.string.canvass_no_followers_header_text)
        followUsersEmptyTextHeader.text = getString(R.string.canvass_no_followers_header_text)
        followUsersEmptyTextBody.text = getString(R.string.canvass_no_followers_body_text)
      } else {
        followUsersEmptyListImage.contentDescription = getString(R.string.canvass_no_followees_header_text)
        followUsersEmptyTextHeader.text = getString(R.string.canvass_no_followees_header_text)
        followUsersEmptyTextBody.text = getString(R.string.canvass_no_followees_body_text)
      }
    } else {
      if (type == FollowUsersListType.FOLLOWERS) {
        followUsersEmptyListImage.contentDescription = getString(R.string.canvass_no_followers_other_user_header_text, author?.displayName)
        followUsersEmptyTextHeader.text = getString(R.string.canvass_no_followers_other_user_header_text, author?.displayName)
        followUsersEmptyTextBody.text = getString(R.string.canvass_no_followers_other_user_body_text, author?.displayName)
      } else {
        followUsersEmptyListImage.contentDescription = getString(R.string.canvass_no_followees_other_user_header_text, author?.displayName)
        followUsersEmptyTextHeader.text = getString(R.string.canvass_no_followees_other_user_header_text, author?.displayName)
        followUsersEmptyTextBody.text = getString(R.string.canvass_no_followees_other_user_body_text, author?.displayName)
      }
    }

    followUsersListBackButton.setOnClickListener {
      activity?.finish()
    }
    // A pull-to-refresh asks the view model to reload. The spinner itself is driven by the
    // combined loading observer.
    followUsersListSwipeRefreshLayout.setOnRefreshListener { viewModel?.onRefresh() }

    viewLifecycleOwner.lifecycleScope.launch {
      // Collects only while the view is resumed. Collection is cancelled on pause and starts again
      // on resume.
      repeatOnLifecycle(Lifecycle.State.RESUMED) {
        CanvassEventBus.events.collect { event ->
          handleCanvassEvent(event)
        }
      }
    }
  }

  private fun handleCanvassEvent(event: CanvassEvent) {
    // Ignores events whose source is this instance's id, because the view model has already
    // applied that change.
    if (event.source == instanceId) {
      return
    }
    when (event) {
      is CanvassEvent.AddFollowEvent -> {
        // Refresh the list of follow users.
        if (viewModel?.isSelf() == true && layoutManager?.scrolledToTop() == true) {
          viewModel?.onRefreshWithDelay()
        }
      }
      is CanvassEvent.DeleteFollowEvent -> {
        // If currently watching the current user's follow list, remove the deleted user from the list.
        if (viewModel?.isSelf() == true && type == FollowUsersListType.FOLLOWEES) {
          viewModel?.deleteFollowInternal(event.userId)
        }
      }
      else -> {}
    }
  }

  companion object {
    /**
     * The type and count keys match those read in onCreate. The cache key is not read anywhere in
     * this class.
     */
    fun newInstance(cacheKey: String?, type: FollowUsersListType, count: Int): FollowUsersListFragment {
      val followUsersListFragment = FollowUsersListFragment()
      followUsersListFragment.arguments = Bundle().apply {
        putString("canvass_cache_key", cacheKey)
        putSerializable("follow_users_list_type_key", type)
        putInt("follow_users_list_count_key", count)
      }
      return followUsersListFragment
    }
  }
}

package com.yahoo.canvass.userprofile.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.ui.view.activity.BaseActivity
import com.yahoo.canvass.userprofile.enums.FollowUsersListType
import com.yahoo.canvass.userprofile.ui.fragment.FollowUsersListFragment
import com.yahoo.canvass.userprofile.utils.setStatusBarColor

class FollowUsersListActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.canvass_activity_follow_users_list)

    window.setStatusBarColor()

    // The key string must match the one written by start; it is duplicated as a literal in both
    // places.
    val cacheKey: String? = intent.getStringExtra("canvass_cache_key")
    // A missing or wrong-typed extra falls back to the followers list.
    val type: FollowUsersListType =
        intent.getSerializableExtra(FOLLOW_USERS_LIST_TYPE_KEY) as? FollowUsersListType
      ?: FollowUsersListType.FOLLOWERS
    // A missing count defaults to zero.
    val count: Int = intent.getIntExtra(COUNT_KEY, 0)

    val fragment = supportFragmentManager.findFragmentById(R.id.follow_users_list_fragment_container)
    // After recreation the fragment manager restores the existing fragment, so a new one is added
    // only when none is present.
    if (fragment !is FollowUsersListFragment) {
      supportFragmentManager
        .beginTransaction()
        .replace(
          R.id.follow_users_list_fragment_container,
          FollowUsersListFragment.newInstance(cacheKey, type, count)
        )
        .commit()
    }
  }

  companion object {

    /**
     * These keys are private, so only start can build a valid intent for this screen.
     */
    private const val FOLLOW_USERS_LIST_TYPE_KEY = "follow_users_list_type_key"
    private const val COUNT_KEY = "follow_users_list_count_key"

    /**
     * This method opens the FollowUsersListActivity.
     * Start the activity by calling context.startActivity()
     *
     * @param context The context to start the activity.
     * @param cacheKey The key to retrieve canvass params from cache.
     * @param type The type of list [FollowUsersListType].
     * @param count The number of followers/following.
     */
    fun start(context: Context, cacheKey: String?, type: FollowUsersListType, count: Int) {
      val intent = Intent(context, FollowUsersListActivity::class.java)
      // A null cache key is stored as-is and read back as null in onCreate.
      intent.putExtra("canvass_cache_key", cacheKey)
      intent.putExtra(FOLLOW_USERS_LIST_TYPE_KEY, type)
      intent.putExtra(COUNT_KEY, count)
      context.startActivity(intent)
    }
  }
}

package com.yahoo.canvass.userprofile.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.yahoo.canvass.userprofile.enums.ActivityStreamType
import com.yahoo.canvass.userprofile.ui.fragment.UserActivityStreamFragment

/**
 * Returns corresponding fragments for user profile activity view pager.
 */
class UserProfileFragmentPagerAdapter(private val fm: FragmentManager, private val cacheKey: String?) :
  FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

  /**
   * The user activity stream is always at index 0; the following stream is only ever inserted at
   * index 1.
   */
  private val activityFragments = mutableListOf(
    UserActivityStreamFragment.newInstance(cacheKey, ActivityStreamType.USER_ACTIVITY)
  )

  // Following stream removed from the pager but still held detached by the fragment manager.
  private var staleFollowingStream: UserActivityStreamFragment? = null

  companion object {
    // Position of the optional following activity tab when it is present.
    const val FOLLOWING_ACTIVITY_INDEX = 1
  }

  override fun getCount(): Int {
    return activityFragments.size
  }

  override fun getItem(position: Int): Fragment {
    return activityFragments[position]
  }

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val fragment = super.instantiateItem(container, position) as UserActivityStreamFragment
    activityFragments[position] = fragment
    return fragment
  }

  override fun getItemPosition(`object`: Any): Int {
    val index = activityFragments.indexOf(`object`)
    return if (index >= 0) index else POSITION_NONE
  }

  /**
   * Only fragments currently held in the list are refreshed.
   */
  fun onRefresh() {
    activityFragments.forEach { fragment -> fragment.onRefresh() }
  }

  /**
   * Add or remove the following user activity fragment.
   * If enabled and the following user activity fragment doesn't exist yet, then add it to the
   * pager. If disabled and the fragment exists, then remove it from the view pager.
   */
  fun toggleFollowingActivityFragment(enable: Boolean) {
    // Size 1 means only the user stream is present, so a repeated enable adds nothing.
    if (enable && activityFragments.size == 1) {
      staleFollowingStream?.let { if (it.isDetached) fm.beginTransaction().remove(it).commitNowAllowingStateLoss() }
      staleFollowingStream = null
      val followingStream = UserActivityStreamFragment.newInstance(cacheKey, ActivityStreamType.FOLLOWING_ACTIVITY)
      activityFragments.add(FOLLOWING_ACTIVITY_INDEX, followingStream)
      notifyDataSetChanged()
    } else {
      // Size 2 means the following stream is present; disabling when it is absent does nothing.
      if (!enable && activityFragments.size == 2) {
        staleFollowingStream = activityFragments.removeAt(FOLLOWING_ACTIVITY_INDEX)
        notifyDataSetChanged()
      }
    }
  }
}

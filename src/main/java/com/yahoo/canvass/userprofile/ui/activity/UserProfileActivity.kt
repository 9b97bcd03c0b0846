package com.yahoo.canvass.userprofile.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.ui.view.activity.BaseActivity
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.userprofile.ui.fragment.UserProfileFragment
import com.yahoo.canvass.userprofile.utils.setStatusBarColor

/**
 * An Activity class for rendering [UserProfileFragment].
 * A copy of [CanvassParams] is stored in the canvass cache,
 * which provides stream params and listeners to interact with the caller.
 * [Author] object is stored in AuthorStore. It contains author information to render user profile.
 */
class UserProfileActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.canvass_activity_user_profile)

    window.setStatusBarColor()

    // Null when the activity was started without going through start.
    val cacheKey: String? = intent.getStringExtra("canvass_cache_key")

    val fragment = supportFragmentManager.findFragmentById(R.id.user_profile_fragment_container)
    // Skips adding a fragment when one was restored on recreation, avoiding a duplicate.
    if (fragment !is UserProfileFragment) {
      supportFragmentManager
        .beginTransaction()
        .replace(
          R.id.user_profile_fragment_container,
          UserProfileFragment.newInstance(cacheKey)
        )
        .commit()
    }
  }

  companion object {

    /**
     * This method opens the UserProfileActivity.
     * Start the activity by calling context.startActivity()
     *
     * @param context The context to start the activity.
     * @param canvassParams The [CanvassParams] instance to pass stream parameters to the activity.
     * @param author The [Author] object.
     */
    fun start(context: Context, canvassParams: CanvassParams, author: Author) {
      val userInformationClickedListener = canvassParams.userInformationClickedListener
      // A null listener or a false result both fall through to opening the built-in profile
      // screen.
      if (userInformationClickedListener?.onUserClicked(author) == true) {
        // suppress default user profile action if the listener returns true
        return
      }

      val intent = Intent(context, UserProfileActivity::class.java)

      // Assign the screen name.
      val paramCopy = CanvassParams.clone(canvassParams)
      paramCopy.screenName = ScreenName.USER_PROFILE
      // Store the params in the cache to be retrieved later.
      val cacheKey = CanvassInjector.getDaggerStreamComponent().canvassCache().put(paramCopy)
      intent.putExtra("canvass_cache_key", cacheKey)

      // Populate a copy of author with the custom id.
      val customAuthor: Author = CanvassParamsProvider.getCustomAuthor(author)
      // The caller's author object is mutated, and only when a non-blank custom id was found, so
      // an existing id is never cleared.
      if (!customAuthor.customId.isNullOrBlank()) {
        author.customId = customAuthor.customId
      }
      // Store the author object in AuthorStore
      CanvassInjector.getDaggerStreamComponent().authorStore().author = author

      context.startActivity(intent)
    }
  }
}

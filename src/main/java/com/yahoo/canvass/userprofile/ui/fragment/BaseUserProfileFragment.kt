/*
 * Resolves what a user profile screen needs before its view exists, then hands control to
 * subclasses once it does. onCreate takes the author store, cache and user from the stream
 * component, restores the author and cache key from saved state or from the store and arguments,
 * and looks up the canvass params by that key. onViewCreated calls the subclass's setup and then
 * observeViewModel. onSaveInstanceState writes the author and key back so a recreated fragment
 * finds them, and onResume pushes the author into the shared store again.
 */
package com.yahoo.canvass.userprofile.ui.fragment

import android.os.Bundle
import android.view.View

import com.yahoo.canvass.stream.cache.CanvassCache
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.stream.store.AuthorStore
import com.yahoo.canvass.stream.ui.view.fragment.BaseFragment
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.userprofile.interfaces.AuthenticationListener

import javax.inject.Inject

import kotlin.jvm.JvmField

/**
 * BaseUserProfileFragment is the base class for the user profile fragments,
 * which contains the shared UserProfile-related functionalities.
 */
abstract class BaseUserProfileFragment : BaseFragment(), AuthenticationListener {

    companion object {
        /**
         * Bundle key for the displayed author in saved state; the cache key uses a separate
         * literal.
         */
        const val AUTHOR_KEY: String = "author_key"
    }

    /**
     * These three are assigned only in onCreate, and only when the stream component exists.
     */
    lateinit var authorStore: AuthorStore
    lateinit var canvassCache: CanvassCache
    lateinit var canvassUser: CanvassUser

    /**
     * This class never injects itself; a subclass's component.inject call fills it. When it is
     * null, sign-in falls back to the listener in the canvass params.
     */
    @Inject
    @JvmField
    var userAuthenticationListener: UserAuthenticationListener? = null

    var canvassParams: CanvassParams? = null

    var author: Author? = null

    var cacheKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val component = CanvassInjector.getDaggerStreamComponent()
        if (component != null) {
            authorStore = component.authorStore()
            canvassCache = component.canvassCache()
            canvassUser = component.canvassUser()

            // get the author to display from bundled data
            author = if (savedInstanceState != null) {
                // A restored author is also written into the shared store, so the store matches
                // what this screen shows.
                savedInstanceState.getParcelable<Author>(AUTHOR_KEY)?.apply {
                    authorStore.author = this
                }
            } else {
                authorStore.author
            }

            // Saved state takes precedence over the creation arguments, and an empty key is used
            // when neither holds one.
            cacheKey = (if (savedInstanceState != null) {
                savedInstanceState.getString("canvass_cache_key")
            } else {
                arguments?.getString("canvass_cache_key")
            }) ?: ""
            // The elvis default above guarantees cacheKey is non-null here.
            canvassParams = canvassCache[cacheKey!!]
        } else {
            LoggingUtilsImpl.logHandledException(Throwable("StreamComponent was null during BaseUserProfileFragment onCreate"))
            // Without a component nothing can be set up, so the hosting activity is closed instead
            // of showing the screen.
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup runs first so that views and listeners are wired before any observed data arrives.
        setup()
        observeViewModel()
    }

    /**
     * Sets up the sub-fragment after onViewCreated.
     */
    abstract fun setup()

    /**
     * Observes the ViewModel after onViewCreate.
     */
    abstract fun observeViewModel()

    override fun onResume() {
        super.onResume()

        // Points the shared author store back at this screen's author whenever it returns to the
        // foreground.
        author?.let { authorStore.author = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Restored by onCreate through the same keys.
        outState.putParcelable(AUTHOR_KEY, author)
        outState.putString("canvass_cache_key", cacheKey)
    }

    /**
     * Called when sign in is required.
     */
    override fun onUserSignInRequired() {
        (userAuthenticationListener ?: canvassParams?.userAuthenticationListener)?.run {
            // The injected listener wins over the one in the canvass params; if both are null,
            // nothing happens.
            userActionRequiresSignIn(requireActivity())
        }
    }
}

package com.yahoo.mobile.client.android.newsearch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abuwebbrowser.R

/**
 * Search Activity. Use [getIntent] or [launch] to obtain the intent.
 *
 * The search fragment would be hosted in [SearchActivity] and it would be obtained using
 * [newInstance] method.
 */
class SearchActivity : DefaultHandleEdgeToEdgeActivity() {

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    companion object {
        private const val KEY_INPUT = "key_input"

        /**
         * Builds [Intent] for [SearchActivity].
         * @param input present search query in [String]
         */
        fun getIntent(context: Context, input: String? = null): Intent {
            return Intent(context, SearchActivity::class.java).apply {
                // A null input is still stored under the key, so the extra reads back as null and
                // the fragment gets no query.
                putExtras(Bundle().apply { putString(KEY_INPUT, input) })
            }
        }

        /**
         * Launch [SearchActivity] with the optional [input].
         * @param input search query string.
         */
        fun launch(context: Context, input: String? = null) {
            context.startActivity(getIntent(context, input))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_view_only_framelayout)
        val query = intent.extras?.getString(KEY_INPUT)
        if (savedInstanceState == null) {
            val controlFragment = SearchControlFragment.newInstance(query)
            supportFragmentManager.beginTransaction()
                    .add(R.id.frameLayout, controlFragment)
                    .commit()
        }
        setupOnBackPressedCallback()
        // Each attached fragment enables the callback, then keeps it enabled only while its child
        // back stack holds entries.
        supportFragmentManager.addFragmentOnAttachListener { _, attachFragment ->
            onBackPressedCallback.isEnabled = true
            attachFragment.childFragmentManager.addOnBackStackChangedListener {
                onBackPressedCallback.isEnabled =
                        attachFragment.childFragmentManager.backStackEntryCount > 0
            }
        }
    }

    override fun onLowMemory() {
        ImageLoader.onLowMemory(this)
        super.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        ImageLoader.onTrimMemory(this, level)
        super.onTrimMemory(level)
    }

    // True if the back press is handled, false if it's going to be passed to the system.
    private fun handleOnBackPressed(fm: FragmentManager): Boolean {
        // Visible fragments are tried first, depth-first, so the innermost back stack pops before
        // any outer one.
        fm.fragments.filterNotNull().forEach { fragment ->
            if (fragment.isVisible && handleOnBackPressed(fragment.childFragmentManager)) {
                return true
            }
        }
        if (fm.backStackEntryCount > 0) {
            try {
                // A pop can throw IllegalStateException, for example after state is saved; the
                // press still counts as handled.
                fm.popBackStack()
            } catch (ignore: IllegalStateException) {
            }
            return true
        }
        return false
    }

    private fun setupOnBackPressedCallback() {
        // Starts disabled; the attach listener turns it on once a fragment is attached.
        onBackPressedCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                if (this@SearchActivity.handleOnBackPressed(supportFragmentManager)) {
                    return
                }

                // No fragment consumed the back press: disable this callback and let the
                // dispatcher handle it, then re-enable it if a child back stack remains.
                onBackPressedCallback.isEnabled = false
                // The callback is disabled first so this dispatch goes past it to the next
                // handler, not back into this one.
                onBackPressedDispatcher.onBackPressed()
                // After the dispatch, back handling stays enabled only when the last fragment's
                // child back stack is non-empty; a missing fragment counts as empty.
                onBackPressedCallback.apply {
                    isEnabled = this@SearchActivity.supportFragmentManager
                            .fragments.lastOrNull()?.childFragmentManager?.backStackEntryCount
                            ?.let { it > 0 } ?: false
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }
}

/*
 * Hosts the video search screen: launch starts it with an optional initial input string, and
 * onCreate adds SearchVideoControlFragment with that input only on a fresh start. Back presses go
 * through a callback that first lets visible fragments pop their nested child back stacks, deepest
 * first, before falling back to the dispatcher's default handling. The callback is enabled
 * whenever a fragment attaches, and from then on tracks whether that fragment's child back stack
 * is non-empty.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity
import com.yahoo.mobile.client.android.oldpilot.R

class SearchVideoActivity : DefaultHandleEdgeToEdgeActivity() {
    companion object {
        private const val KEY_INPUT = "key_input"
        /**
         * The input may be null; the extra is then stored as null, and onCreate passes null to the
         * fragment.
         */
        fun launch(context: Context, input: String? = null) {
            context.startActivity(
                Intent(context, SearchVideoActivity::class.java).apply {
                    putExtras(
                        Bundle().apply {
                            putString(KEY_INPUT, input)
                        }
                    )
                }
            )
        }
    }

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Recurses into the child managers of visible fragments first, so the deepest back stack is
     * popped before this manager's own; it returns true as soon as any level has popped.
     */
    private fun handleOnBackPressed(fm: FragmentManager): Boolean {
        val visibleFragments = fm.fragments.filterNotNull().filter { it.isVisible }
        for (f in visibleFragments) {
            if (handleOnBackPressed(f.childFragmentManager)) {
                return true
            }
        }
        if (fm.backStackEntryCount > 0) {
            try {
                fm.popBackStack()
            } catch (e: IllegalStateException) {
                // Nothing to do
            }
            // The back press is reported as handled even when popBackStack threw, so it is still
            // consumed.
            return true
        }
        return false
    }

    private fun setupOnBackPressedCallback() {
        onBackPressedCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                // We check if one of the fragments can handle the back, if they can't then explicitly call onBackPressed() dispatcher and
                // disable the callback to prevent loop.
                if (handleOnBackPressed(supportFragmentManager)) {
                    return
                }
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                // Re-enabled only while the last added fragment still has child back-stack
                // entries; with no fragments or an empty stack it stays off until the next attach
                // or back-stack change.
                isEnabled = supportFragmentManager.fragments.lastOrNull()?.childFragmentManager?.let {
                    it.backStackEntryCount > 0
                } ?: false
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_view_only_framelayout)
        val textInput = intent?.extras?.getString(KEY_INPUT)
        // On recreation the fragment manager restores the fragment itself, so adding it here as
        // well would create a duplicate.
        if (savedInstanceState == null) {
            val fragment = SearchVideoControlFragment.newInstance(textInput)
            supportFragmentManager.beginTransaction()
                .add(R.id.frameLayout, fragment)
                .commit()
        }

        setupOnBackPressedCallback()
        val onFragmentAttach = FragmentOnAttachListener { _, fragment ->
            onBackPressedCallback.isEnabled = true
            fragment.childFragmentManager.addOnBackStackChangedListener {
                onBackPressedCallback.isEnabled = (fragment.childFragmentManager.backStackEntryCount > 0)
            }
        }
        supportFragmentManager.addFragmentOnAttachListener(onFragmentAttach)
        // A fragment restored from saved state was attached in super.onCreate, before the listener.
        supportFragmentManager.fragments.forEach { onFragmentAttach.onAttachFragment(supportFragmentManager, it) }
    }
}

/*
 * Hosts one search-control fragment in a plain frame layout and routes back presses through nested
 * fragment back stacks before the default behaviour runs. `launch` passes an optional input string
 * as an extra, and `onCreate` hands it to the fragment only on a fresh start. The back callback
 * starts disabled. It is turned on when a fragment attaches, and after that it follows whether
 * that fragment's child back stack has entries.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity
import com.yahoo.mobile.client.android.oldpilot.R

class DisneylandSearchActivity : DefaultHandleEdgeToEdgeActivity() {

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Searches depth first and returns true once any visible fragment's child manager, or this
     * manager itself, pops an entry; false means nothing in the tree had a back stack entry.
     */
    private fun handleOnBackPressed(fm: FragmentManager): Boolean {
        fm.fragments.filterNotNull().forEach { childFragment ->
            if (childFragment.isVisible && handleOnBackPressed(childFragment.childFragmentManager)) {
                return true
            }
        }
        return if (fm.backStackEntryCount > 0) {
            try {
                // An IllegalStateException from the pop is swallowed, and the press is still
                // reported as consumed.
                fm.popBackStack()
            } catch (e: IllegalStateException) {
            }
            true
        } else false
    }

    private fun setupOnBackPressedCallback() {
        onBackPressedCallback = object : OnBackPressedCallback(false) {
                    override fun handleOnBackPressed() {
                        if (this@DisneylandSearchActivity.handleOnBackPressed(supportFragmentManager)) {
                            return
                        }
                        // Disabling the callback before dispatching again keeps the dispatcher
                        // from calling this same callback, so the press reaches the next handler
                        // or the default behaviour.
                        onBackPressedCallback.isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                        // The elvis binds tighter than the comparison, so with no fragment this
                        // reads 0 > 0 and stays false; otherwise the callback is enabled only
                        // while the last fragment's child back stack is non-empty.
                        onBackPressedCallback.isEnabled = supportFragmentManager.fragments.lastOrNull()?.childFragmentManager?.backStackEntryCount?: 0 > 0
                    }
                }

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_view_only_framelayout)
        // After recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.frameLayout,
                    DisneylandSearchControlFragment.newInstance(intent?.extras?.getString(KEY_INPUT))
                ).commit()
        }
        setupOnBackPressedCallback()
        // Each attached fragment enables the callback and gets its own listener that re-evaluates
        // the flag from its child back stack count.
        supportFragmentManager.addFragmentOnAttachListener { _, attachedFragment ->
            onBackPressedCallback.isEnabled = true
            attachedFragment.childFragmentManager.addOnBackStackChangedListener {
                onBackPressedCallback.isEnabled = attachedFragment.childFragmentManager.backStackEntryCount > 0
            }
        }
    }

    companion object {
        private const val KEY_INPUT = "key_input"

        /**
         * A null input is still put into the bundle under the key, so the fragment reads null and
         * launches no search.
         */
        fun launch(context: Context, input: String? = null) {
            context.startActivity(
                Intent(context, DisneylandSearchActivity::class.java).apply {
                    putExtras(
                        bundleOf(
                            KEY_INPUT to input
                        )
                    )
                }
            )
        }
    }
}

/*
 * Hosts a DisneylandSearchControlFragment in a single frame layout and routes back presses through
 * nested fragment back stacks before the default back behaviour runs. launch passes an optional
 * input string in the intent extras, and onCreate hands it to the fragment on first creation only.
 * The back callback starts disabled and is enabled when a fragment attaches. After that, it
 * follows whether that fragment's child back stack has entries.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager

import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity
import com.yahoo.mobile.client.android.abu.monocle_helper.R

class DisneylandSearchActivity : DefaultHandleEdgeToEdgeActivity() {
    companion object {
        private const val KEY_INPUT = "key_input"
        /**
         * A null input is stored as is, so the fragment then receives null.
         */
        fun launch(context: Context, input: String? = null) {
            val intent = Intent(context, DisneylandSearchActivity::class.java).apply {
                val bundle = Bundle().apply {
                    putString(KEY_INPUT, input)
                }
                putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Searches depth first: visible fragments' child managers are tried before this manager's own
     * stack. For example, a visible host whose child stack holds two entries gets one child
     * popped, and the method returns true without touching the activity's stack.
     */
    private fun handleOnBackPressed(fm: FragmentManager): Boolean {
        for (f in fm.fragments) {
            if (f?.isVisible == true) {
                val f_child = f.childFragmentManager
                if (handleOnBackPressed(f_child)) {
                    return true
                }
            }
        }
        if (fm.backStackEntryCount > 0) {
            try {
                // An IllegalStateException from popping is swallowed, and the press still counts
                // as handled.
                fm.popBackStack()
            } catch (ignored: IllegalStateException) {
            }
            return true
        }
        return false
    }

    /**
     * Set up an [OnBackPressedCallback] to handle back presses within this Activity.
     */
    private fun setupOnBackPressedCallback() {
        onBackPressedCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                if (handleOnBackPressed(supportFragmentManager)) {
                    return
                }
                // Backpress was not handled from fragments directly, proceed to use default behavior
                onBackPressedCallback.isEnabled = false
                // The callback is disabled just before this, so the dispatcher skips it and runs
                // the default handling instead of calling back into it.
                this@DisneylandSearchActivity.onBackPressedDispatcher.onBackPressed()
                // Elvis binds tighter than the comparison, so a missing fragment counts as 0
                // entries and leaves the callback disabled for the next press.
                val currentFragment = supportFragmentManager.fragments.lastOrNull()
                // Stay enabled while the last fragment's child back stack still has entries
                val canPopBackstackFromFragment = currentFragment?.childFragmentManager?.backStackEntryCount ?: 0 > 0
                onBackPressedCallback.isEnabled = canPopBackstackFromFragment
            }
        }
        // Registering with this activity as owner ties the callback to the activity's lifecycle.
        onBackPressedDispatcher.addCallback(
            /* owner = */
            this,
            /* onBackPressedCallback = */
            onBackPressedCallback,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_view_only_framelayout)
        val input = intent.extras?.getString(KEY_INPUT)
        // On recreation, the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            val fragment = DisneylandSearchControlFragment.newInstance(input)
            supportFragmentManager
                .beginTransaction()
                .add(R.id.frameLayout, fragment)
                .commit()
        }
        // The attach listener below writes the lateinit callback field, so the callback has to
        // exist before the listener is registered.
        setupOnBackPressedCallback()
        // Each attached fragment's child back stack toggles the callback; when it drops from 1
        // entry to 0, the callback turns off and the next press goes to the default handling.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            onBackPressedCallback.isEnabled = true
            fragment.childFragmentManager.addOnBackStackChangedListener {
                onBackPressedCallback.isEnabled =
                    fragment.childFragmentManager.backStackEntryCount > 0
            }
        }
    }
}

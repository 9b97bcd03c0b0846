/*
 * Hosts one SearchControlFragment, built from the optional launch input, and sends back presses
 * through nested fragment back stacks before the screen is left. A dispatcher callback starts
 * disabled. Attaching a fragment turns it on, and that fragment's child back-stack listener keeps
 * it on only while the child stack has entries. When the callback fires, the deepest visible back
 * stack is popped first. If nothing pops, the press falls through to the default behaviour.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import com.yahoo.mobile.client.android.oldpilot.R

class SearchActivity : AppCompatActivity() {
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    /**
     * Depth-first: each visible fragment's child manager gets the first chance, so the innermost
     * back stack is popped before this manager's own. Returns true as soon as any level has
     * back-stack entries.
     */
    private fun FragmentManager.handleOnBackPressed(): Boolean {
        fragments.filterNotNull().forEach {
            if (it.isVisible) {
                if (it.childFragmentManager.handleOnBackPressed()) {
                    return true
                }
            }
        }
        if (backStackEntryCount > 0) {
            try {
                popBackStack()
            } catch (e: IllegalStateException) {
                // ignore
            }
            return true
        }
        return false
    }
    private fun setupOnBackPressedCallback() {
        onBackPressedCallback = object: OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                if (supportFragmentManager.handleOnBackPressed()) {
                    return
                }
                // Disabling the callback before re-dispatching stops the dispatcher from calling
                // it again, so the press reaches the next callback or the default finish.
                onBackPressedCallback.isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                // Re-enabled only if the last fragment still has child back-stack entries.
                // Otherwise the attach and back-stack listeners turn it on again later.
                onBackPressedCallback.isEnabled = supportFragmentManager.fragments.lastOrNull()?.childFragmentManager?.backStackEntryCount.let { it != null && it > 0 }
            }
        }.also {
            onBackPressedDispatcher.addCallback(this, it)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_view_only_framelayout)
        // After recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null) {
            val searchArguments = intent.extras?.getString(KEY_INPUT)
            val searchControlFragment = SearchControlFragment.newInstance(searchArguments)
            supportFragmentManager.beginTransaction().add(R.id.frameLayout, searchControlFragment).commit()
        }
        setupOnBackPressedCallback()
        val onFragmentAttach = FragmentOnAttachListener { _, fragment ->
            onBackPressedCallback.isEnabled = true
            fragment.childFragmentManager.addOnBackStackChangedListener {
                onBackPressedCallback.isEnabled = fragment.childFragmentManager.backStackEntryCount > 0
            }
        }
        supportFragmentManager.addFragmentOnAttachListener(onFragmentAttach)
        // A fragment restored from saved state was attached in super.onCreate, before the listener.
        supportFragmentManager.fragments.forEach { onFragmentAttach.onAttachFragment(supportFragmentManager, it) }
    }
    companion object {
        private const val KEY_INPUT: String = "key_input"
        /**
         * The input may be null. It is stored under KEY_INPUT, and onCreate reads it only on a
         * fresh start, not after recreation.
         */
        fun launch(context: Context, input: String?) {
            context.startActivity(
                Intent(context, SearchActivity::class.java).apply {
                    val bundle = Bundle().apply {
                        putString(KEY_INPUT, input)
                    }
                    putExtras(bundle)
                }
            )
        }
    }
}

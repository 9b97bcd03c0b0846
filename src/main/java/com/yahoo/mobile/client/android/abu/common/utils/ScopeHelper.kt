package com.yahoo.mobile.client.android.abu.common.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A scope helper to post an operation into the scope of a view's fragment.
 *
 * The action runs in the view lifecycle scope of the fragment once that lifecycle is available
 * and at least STARTED.
 */
object ScopeHelper {
    private const val TAG = "ScopeHelper"

    /**
     * Try to find out the fragment of the [View], then post the [action] to run in the fragment's
     * view lifecycle scope. Nothing is posted if no fragment is found. If [otherCondition] is given,
     * the [action] only runs when it returns true.
     */
    fun View.postInScope(
        otherCondition: (() -> Boolean)? = null,
        action: suspend CoroutineScope.() -> Unit,
    ) {
        val fragment =
            try {
                findFragment<Fragment>()
            } catch (e: Exception) {
                return
            }
        post { runInScope(fragment.viewLifecycleOwnerLiveData, fragment, otherCondition, action) }
    }

    /**
     * Same as [postInScope], but the [action] is posted with a delay of [delayMillis].
     */
    fun View.postDelayedInScope(
        otherCondition: (() -> Boolean)? = null,
        action: suspend CoroutineScope.() -> Unit,
        delayMillis: Long,
    ) {
        val fragment =
            try {
                findFragment<Fragment>()
            } catch (e: Exception) {
                return
            }
        postDelayed(
            { runInScope(fragment.viewLifecycleOwnerLiveData, fragment, otherCondition, action) },
            delayMillis,
        )
    }

    /**
     * Run the [action] in [LifecycleOwner] scope with validation of view lifecycle owner and
     * additional condition [otherCondition].
     */
    fun runInScope(
        viewLifecycleOwnerLiveData: LiveData<LifecycleOwner>,
        lifecycleOwner: LifecycleOwner,
        otherCondition: (() -> Boolean)? = null,
        action: suspend CoroutineScope.() -> Unit,
    ) {
        viewLifecycleOwnerLiveData.observe(
            lifecycleOwner,
            object : Observer<LifecycleOwner?> {
                override fun onChanged(value: LifecycleOwner?) {
                    if (value == null) return
                    value.lifecycleScope.launch {
                        value.withStarted {
                            // Once the view lifecycle is at least STARTED, run the action in its scope.
                            value.lifecycleScope.launch {
                                if (otherCondition == null || otherCondition()) {
                                    action()
                                }
                            }
                        }
                    }
                    viewLifecycleOwnerLiveData.removeObserver(this)
                }
            },
        )
    }
}

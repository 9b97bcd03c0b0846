@file:JvmName("LifeCycleUtilsKt")

package com.yahoo.mobile.client.android.monocle.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Checks that the [Fragment]'s activity is neither finishing nor destroyed and that the
 * [Fragment] is added, not detached and not being removed.
 *
 * @return true if the [Fragment] is valid, false otherwise.
 */
fun Fragment.isValid(): Boolean {
    val hostActivity = activity ?: return false
    return !hostActivity.isFinishing && !hostActivity.isDestroyed &&
            isAdded && !isDetached && !isRemoving
}

// Waits until the lifecycle is at least STARTED, then runs the block.
fun LifecycleOwner.launchWhenStarted(block: suspend CoroutineScope.() -> Unit): Job {
    return lifecycleScope.launch {
        // Suspends until STARTED; if the lifecycle is destroyed first, the launch is cancelled and
        // block never runs.
        lifecycle.withStarted {}
        block()
    }
}

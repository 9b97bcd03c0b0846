package com.yahoo.mobile.client.android.abu.monocle_helper.fragment

import kotlinx.coroutines.Job

// region Job Utils
internal fun Job?.cancelIfActive() {
    // A null job or one that has finished is left alone.
    if (this != null && isActive) {
        cancel()
    }
}
// endregion Job Utils

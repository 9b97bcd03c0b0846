package com.yahoo.mobile.client.android.apactv.common.follow

import com.yahoo.mobile.client.android.abu.membership.ManualAction
import com.yahoo.mobile.client.android.apactv.api.follow.FollowApiLoader

/**
 * Wraps follow callbacks so that a successful follow first notifies the optional promote callback,
 * then the wrapped callbacks, and finally marks the manual action done. Errors and unfollows are
 * only forwarded and leave the action pending. Unlike ManualActionFollowCallback, onFollowed here
 * takes a non-null guid.
 */
class ForcePromoteActionFollowCallback(private val manualAction: ManualAction,
                                       private val callbacks: FollowApiLoader.Callbacks,
                                       private val promoteCallback: FollowButton.PromoteCallback? = null) : FollowApiLoader.Callbacks {

    override fun onFollowed(guid: String, id: String?) {
        promoteCallback?.onSpecialPromoted(guid, id)
        callbacks.onFollowed(guid, id)
        manualAction.actionDone()
    }

    override fun onError(guid: String?, id: String?) {
        callbacks.onError(guid, id)
    }

    override fun onUnFollowed(guid: String?, id: String?) {
        callbacks.onUnFollowed(guid, id)
    }
}

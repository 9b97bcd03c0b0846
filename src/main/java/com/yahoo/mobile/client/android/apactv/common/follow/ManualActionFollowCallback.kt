package com.yahoo.mobile.client.android.apactv.common.follow

import com.yahoo.mobile.client.android.abu.membership.ManualAction
import com.yahoo.mobile.client.android.apactv.api.follow.FollowApiLoader

/**
 * Wraps follow callbacks so the manual action completes only on a successful follow, after the
 * wrapped onFollowed has run. Errors and unfollows pass straight through and do not complete the
 * action.
 */
class ManualActionFollowCallback(private val manualAction: ManualAction,
                                 private val callbacks: FollowApiLoader.Callbacks) : FollowApiLoader.Callbacks {

    override fun onFollowed(guid: String?, id: String?) {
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

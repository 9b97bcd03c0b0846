/*
 * Handles a follow button tap: a logged-out user gets the account delegate's login request, while
 * a logged-in user with a bound follow item gets the button's update launched in its view scope,
 * with failures sent to a handler built for that item.
 */
package com.valsatec.android.podcast.follow.view

import android.view.View
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.utils.view.viewScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class FollowButtonClickListener(val button: FollowButton) : View.OnClickListener {
    override fun onClick(v: View) {
        val isUserLogin = PCTSdk.isUserLogin()
        if (!isUserLogin) {
            //Ask the user to log in first
            PCTSdk.sConfig.accountDelegate.requestLogin(v.context)
            return
        }

        // With no bound item there is nothing to update, so the tap is ignored.
        val followDbItem = button.followDbItem
                ?: return

        val exceptionHandler = FollowButtonExceptionHandler(
                CoroutineExceptionHandler.Key,
                followDbItem
        )
        val scope = button.viewScope

        scope.launch(exceptionHandler, block = FollowButtonUpdate(followDbItem, button, v))
    }
}

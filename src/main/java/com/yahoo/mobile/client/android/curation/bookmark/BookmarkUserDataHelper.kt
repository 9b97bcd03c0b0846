/*
 * Keeps the bookmark list in step with the signed-in account by calling
 * BookmarkRepository.resetAndQueryAllTypesBookmarkList on three triggers: the first activity
 * creation while logged in, a current-account change once an activity exists, and a cookie refresh
 * while no query has yet succeeded. init must run first to register all three listeners. The
 * triggers share two volatile flags and accountRefreshJob, which keeps the account and cookie
 * paths from starting a query while their previous one is still active.
 */
package com.yahoo.mobile.client.android.curation.bookmark

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.account.AccountInfo
import com.yahoo.mobile.client.android.abu.common.activitylifecyclecallbacks.EmptyActivityLifecycleCallbacks
import com.yahoo.mobile.client.android.curation.bookmark.repository.BookmarkRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object BookmarkUserDataHelper {

    /**
     * Until an activity is created, account changes start no query.
     */
    @Volatile
    private var activityHasCreated = false

    /**
     * Only responseListener.onSuccess sets this; while it is false, cookie refreshes and activity
     * creations retry the query.
     */
    @Volatile
    internal var firstQueryTaskHasSucceeded = false
    private var accountRefreshJob: Job? = null

    internal val responseListener = object : BookmarkRepository.ResponseListener {
        override fun onSuccess() {
            firstQueryTaskHasSucceeded = true
        }

        // The flag stays false on failure, so the next cookie refresh or activity creation
        // retries.
        override fun onFail() {
        }
    }

    private val bookmarkAccountListener = object : AccountHelper.AccountsListenerAdapter() {
        override fun onCurrentAccountChange(accountInfo: AccountInfo?) {
            if (activityHasCreated) {
                accountRefreshJob?.let {
                    if (it.isActive) return
                }
                accountRefreshJob = GlobalScope.launch {
                    // Cleared before querying for the new account, so a cookie refresh can retry
                    // if this query fails.
                    firstQueryTaskHasSucceeded = false
                    BookmarkRepository.resetAndQueryAllTypesBookmarkList(responseListener)
                }
            }
        }
    }

    // Retries the first bookmark query once the account cookies are refreshed
    private val bookmarkAccountCookiesRefreshListener =
        AccountHelper.AccountCookiesRefreshListener {
            // The query has not yet succeeded, so the refreshed cookies may now let it through.
            if (!firstQueryTaskHasSucceeded) {
                accountRefreshJob?.let {
                    if (it.isActive) return@AccountCookiesRefreshListener
                }
                accountRefreshJob = GlobalScope.launch {
                    BookmarkRepository.resetAndQueryAllTypesBookmarkList(responseListener)
                }
            }
        }

    private val bookmarkActivityLifecycleListener = object : EmptyActivityLifecycleCallbacks() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityHasCreated = true
            if (!firstQueryTaskHasSucceeded) {
                if (AccountHelper.getInstance().isUserLoggedIn) {
                    // This job is not stored in accountRefreshJob, so the account and cookie
                    // listeners do not wait for it.
                    GlobalScope.launch {
                        BookmarkRepository.resetAndQueryAllTypesBookmarkList(responseListener)
                    }
                }
            }
        }
    }

    fun init(application: Application) {
        AccountHelper.getInstance().addAccountsListener(bookmarkAccountListener)
        AccountHelper.getInstance().addCookiesRefreshListener(bookmarkAccountCookiesRefreshListener)

        application.registerActivityLifecycleCallbacks(bookmarkActivityLifecycleListener)
    }
}

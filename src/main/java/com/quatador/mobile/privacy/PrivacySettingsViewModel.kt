/*
 * Feeds a privacy settings screen from the traps manager. On resume it reads the cached links for
 * the stored account and either posts them or shows the loader and forces a consent record fetch.
 * The manager then reports back through the listener methods, which post links and hide the loader
 * only for the account whose guid matches. Registration happens on resume and removal on pause, so
 * the view model must be added as a lifecycle observer. Both live data objects are created on
 * first access and updated with postValue.
 */
package com.quatador.mobile.privacy

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

/**
 * ViewModel that loads the privacy links of the current account and publishes them, together with a loading state,
 * as live data.
 */
internal class PrivacySettingsViewModel(application: Application) : AndroidViewModel(application), IPrivacyLinksListener, LifecycleObserver {
    val loadingState: MutableLiveData<Boolean>
        get() = loadingStateLazy.value

    val observableLinksList: MutableLiveData<List<PrivacyLinksData.PrivacyLinkItem>>
        get() = observableLinksListLazy.value

    private var privacyAccount: IPrivacyAccount? = null

    private val loadingStateLazy: Lazy<MutableLiveData<Boolean>> = lazy { MutableLiveData() }

    private val observableLinksListLazy: Lazy<MutableLiveData<List<PrivacyLinksData.PrivacyLinkItem>>> = lazy { MutableLiveData() }

    /**
     * Set by callers. The next resume clears it and calls onDismissPrivacyLink once.
     */
    var shouldFetchTrapOnLinkDismiss: Boolean = false

    /**
     * Looked up on every access rather than kept in a field.
     */
    @get:VisibleForTesting
    val trapsManager: IPrivacyTrapsManager
        get() = PrivacyTrapsManager.with(getApplication())

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        trapsManager.unregisterPrivacyLinksListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // The argument is the stored field, but getPrivacyLinks also reads that field directly for
        // the fetch and the cache check.
        getPrivacyLinks(privacyAccount)
        trapsManager.registerPrivacyLinksListener(this)
        if (shouldFetchTrapOnLinkDismiss) {
            shouldFetchTrapOnLinkDismiss = false
            trapsManager.onDismissPrivacyLink(privacyAccount)
        }
    }

    fun setPrivacyAccount(account: IPrivacyAccount?) {
        privacyAccount = account
    }

    fun buildPrivacyLinkFinalUrl(privacyLink: PrivacyLinksData.PrivacyLinkItem, loginHint: String?, callback: PrivacySession.Callback) {
        // With no account, the callback fails at once with a NullPointerException and no request
        // is built. The brand is set only when the account has one.
        privacyAccount?.let { account ->
            PrivacyManager.prepareFinalGenericLink(
                PrivacySession.Request.builder(getApplication())
                    .privacyAccount(account)
                    .loginHint(loginHint)
                    .callback(callback)
                    .apply { account.getBrand()?.let { brand -> brand(brand) } }
                    .build(), privacyLink)
        } ?: callback.failure(NullPointerException("IPrivacyAccount is null"))
    }

    @VisibleForTesting
    fun getPrivacyLinks(privacyAccount: IPrivacyAccount?) {
        val data = trapsManager.getPrivacyLinksData(privacyAccount)

        // A fetch posts no links here; the listener methods post them and hide the loader when the
        // result arrives.
        if (shouldFetchConsentRecord(data)) {
            shouldShowLoader(true)
            trapsManager.fetchConsentRecord(this.privacyAccount, forceFetch = true)
        } else {
            shouldShowLoader(false)
            sendLinksListToClient(data?.links)
        }
    }

    override fun onFailure(account: IPrivacyAccount?, message: String?) {
        // Results for other accounts are ignored by comparing cached guids. Two null accounts
        // compare equal if their cached guids do.
        if (PrivacyCache.getGuid(privacyAccount) == PrivacyCache.getGuid(account)) {
            shouldShowLoader(false)
            sendLinksListToClient(null)
        }
    }

    override fun onPrivacyLinksChanged(account: IPrivacyAccount?, data: PrivacyLinksData?) {
        if (PrivacyCache.getGuid(privacyAccount) == PrivacyCache.getGuid(account)) {
            shouldShowLoader(false)
            sendLinksListToClient(data?.links)
        }
    }

    override fun onPrivacyLinksNotChanged(account: IPrivacyAccount?) {
        if (PrivacyCache.getGuid(privacyAccount) == PrivacyCache.getGuid(account)) {
            // Cached links are posted again only when no non-empty list has been posted yet, so
            // observers are not fed the same list twice.
            if (shouldPostDuplicateLinks()) {
                val data = trapsManager.getPrivacyLinksData(privacyAccount)
                shouldShowLoader(false)
                sendLinksListToClient(data?.links)
            } else {
                shouldShowLoader(false)
            }
        }
    }

    @VisibleForTesting
    fun sendLinksListToClient(links: List<PrivacyLinksData.PrivacyLinkItem>?) {
        // postValue lets this run from any thread. A null list is posted on failure.
        observableLinksList.postValue(links)
    }

    @VisibleForTesting
    fun shouldFetchConsentRecord(privacyLinksData: PrivacyLinksData?): Boolean {
        val isLinksEmpty = privacyLinksData?.links.isNullOrEmpty()
        // Refetch when the cache says the consent record needs refreshing, when there are no
        // links, or when either brand is non-blank and the two differ ignoring case. For example,
        // account brand "x" with data brand null gives true. Brands "X" and "x" give false for
        // that clause, as do two blank brands.
        if (PrivacyCache.refreshConsentRecord(getApplication(), privacyAccount, true) ||
            (!privacyAccount?.getBrand().isNullOrBlank() || !privacyLinksData?.brand.isNullOrBlank()) && !privacyLinksData?.brand.equals(privacyAccount?.getBrand(), ignoreCase = true) ||
            isLinksEmpty
        ) return true

        return false
    }

    /**
     * value may lag behind a postValue that has not been dispatched yet.
     */
    @VisibleForTesting
    fun shouldPostDuplicateLinks() = observableLinksList.value == null || observableLinksList.value!!.isEmpty()

    @VisibleForTesting
    fun shouldShowLoader(shouldShow: Boolean) {
        loadingState.postValue(shouldShow)
    }
}

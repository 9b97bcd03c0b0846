/*
 * Keeps the current account's ATos status in memory, in a SharedPreferences cache and in LiveData,
 * and fetches it from MemberShipAPIClient when it is missing. getInstance builds the singleton and
 * runs initATosData, which either adopts the cached entry for the current account or starts
 * getTos. getTos queues caller callbacks and launches at most one active fetch coroutine at a
 * time. A fetched result is cached, published through tosData and pushed to dataChangeListeners
 * only when its GUID still matches the account. AccountHelper login and logout events clear the
 * cache, cancel any running fetch, and then refetch or drop the state.
 */
package com.yahoo.mobile.client.android.abu.membership.tos

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import androidx.annotation.VisibleForTesting
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.share.logging.Log

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ATos manager, used for tos status check and update.
 * Register an IDataChangeListener for data change notify.
 */
class TosManager private constructor(val context: Context) :
    AccountHelper.Listener {
    /**
     * Callbacks queued by getTos callers; takeSuccessCallbacks drains them, and a fetch failure
     * discards them.
     */
    private val successCallbacks = CopyOnWriteArrayList<(ATosData) -> Unit>()
    private val failCallbacks = CopyOnWriteArrayList<(Throwable) -> Unit>()

    private val _tosLiveData = MutableLiveData<ATosData?>()

    /**
     * observe this value if needed
     */
    val tosLiveData: LiveData<ATosData?> = _tosLiveData

    val dataChangeListeners = mutableListOf<IDataChangeListener>()

    private val accountHelper: AccountHelper =
        AccountHelper.getInstance()

    private var currentAccount: IAccount? = null
    private val preferences: SharedPreferences

    /**
     * Catches any exception from the fetch coroutine, including the null-GUID
     * NullPointerException, and passes it to every queued fail callback. It then empties both
     * lists, so no callback from that batch fires later.
     */
    private val aTosCoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
                failCallbacks.forEach { callback ->
                    callback.invoke(exception)
                }
                clearCallbacks()
            }
        }

    private var aTosFetchJob: Job? = null

    init {
        accountHelper.addListener(this)
        currentAccount = accountHelper.account
        Log.d(TAG, "init account = ${currentAccount?.userName}")
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    var isTosLoading = false

    private fun clearCallbacks() {
        successCallbacks.clear()
        failCallbacks.clear()
    }

    /**
     * Copies and clears the callbacks under the same lock that getTos uses, so a concurrent
     * registration lands in exactly one batch. It clears aTosFetchJob only if the finishing job is
     * still the stored one, so a cancelled job cannot null out a newer job. The fail callbacks are
     * cleared as well.
     */
    private fun takeSuccessCallbacks(finishedJob: Job? = null): List<(ATosData) -> Unit> =
        synchronized(this) {
            if (finishedJob != null && aTosFetchJob === finishedJob) {
                aTosFetchJob = null
            }
            successCallbacks.toList().also { clearCallbacks() }
        }

    private suspend fun fetchATosData(account: IAccount): ATosData {
        val guid = account.getGUID() ?: throw NullPointerException("account guid null")
        return MemberShipAPIClient.getAtosData(guid)
    }

    /**
     * Keeps the cache only when its GUID matches the current account and it is either agreed or
     * carries the extended fields; otherwise it deletes the cache and refetches. If a cache exists
     * but there is no current account, nothing happens.
     */
    private fun initATosData() {
        val atosDataString =
            preferences.getString(PREF_KEY_ATOS_V2, null)
        Log.d(TAG, "initATosData atosDataString = $atosDataString")
        if (atosDataString != null) {
            val cacheTos = toATosData(atosDataString)
            Log.d(TAG, "initATosData cacheTos = ${toCacheString(cacheTos)}")
            currentAccount?.let { account ->
                if (account.getGUID() == cacheTos.guid && (cacheTos.isAgreed() || !cacheTos.isV1Data)) {
                    tosData = cacheTos
                } else {
                    preferences.edit {
                        remove(PREF_KEY_ATOS_V2)
                    }
                    getTos()
                }
            }
        } else {
            getTos()
        }
    }

    var tosData: ATosData? = null
        get() {
            // A read that finds no data starts a fetch but still returns null; the result arrives
            // later through tosLiveData and the listeners.
            if (field == null && currentAccount != null) {
                getTos()
            }
            return field
        }
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        set(value) {
            // postValue lets this setter run on the fetch coroutine's thread.
            field = value
            // notify tos live data
            _tosLiveData.postValue(value)
        }

    /**
     * Get tos data from the membership API. If successful, callback to onSuccess with ATosData,
     * if failed, callback to onFail with Throwable
     * @param onSuccess
     * @param onFail
     */
    fun getTos(
        onSuccess: ((ATosData) -> Unit)? = null,
        onFail: ((Throwable) -> Unit)? = null
    ) {
        // Captured before locking, so the fetch runs for the account that was current at call
        // time, even if login changes it meanwhile.
        val account = currentAccount

        synchronized(this) {
            onSuccess?.let { successCallbacks.add(it) }
            onFail?.let { failCallbacks.add(it) }
            // While a fetch is running, new callbacks just join it and no second request is made.
            if (aTosFetchJob?.isActive == true) {
                return
            }
        }

        // With no account, no job starts and the queued callbacks wait for a later fetch.
        aTosFetchJob = account?.let {
            GlobalScope.launch(aTosCoroutineExceptionHandler) {
                val aTosData =
                    fetchATosData(it)
                // This first drain serves callbacks queued before the result arrived. A getTos
                // call made between here and the second drain sees the job still active, so the
                // second drain picks up its callback.
                takeSuccessCallbacks().forEach { callback ->
                    callback.invoke(aTosData)
                }

                // Result is stored and published only if the API returned data for the account it
                // was fetched for and that account is still current; callbacks above are invoked
                // either way.
                if (it.getGUID() == aTosData.guid && currentAccount?.getGUID() == aTosData.guid) {
                    preferences.edit {
                        putString(PREF_KEY_ATOS_V2, toCacheString(aTosData))
                    }
                    val oldTosData = tosData
                    tosData = aTosData
                    // Listeners are told only when the new value differs from the previous one, so
                    // an identical refetch stays silent.
                    if (oldTosData != aTosData) {
                        notifyChange(dataChangeListeners, tosData)
                    }
                }
                takeSuccessCallbacks(coroutineContext[Job]).forEach { callback ->
                    callback.invoke(aTosData)
                }
            }
        }
    }

    internal fun getTos(nextIntent: Intent) {
        // The intent is started only when the fetched status is agreed. FLAG_ACTIVITY_NEW_TASK is
        // required because context is the application context, not an Activity.
        val successCallback = { data: ATosData ->
            if (data.isAgreed()) {
                nextIntent.apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(this)
                }
            }
        }
        getTos(successCallback)
    }

    companion object {
        private const val TAG = "TosManager"
        private const val PREF_NAME = "tos"
        private const val PREF_KEY_ATOS_V2 = "atos_v2_key"
        private const val CACHE_STRING_SEPARATOR = ","

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: TosManager? = null

        /**
         * Uses double-checked locking. initATosData runs once, on the instance that was just
         * created, after INSTANCE is assigned.
         */
        @JvmStatic
        fun getInstance(context: Context): TosManager =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: TosManager(context.applicationContext).also {
                    INSTANCE = it
                    it.initATosData()
                }
            }

        @VisibleForTesting
        @JvmStatic
        fun setInstance(tosManager: TosManager) {
            INSTANCE = tosManager
        }
    }

    /**
     * Listeners see null before the account switches. The cache is removed and any running job is
     * cancelled, so a result for the previous account cannot be stored. A fresh fetch then starts.
     */
    override fun onLogin(username: String?) {
        Log.d(TAG, "onLogin $username")
        notifyChange(dataChangeListeners, null)
        currentAccount = accountHelper.account

        tosData = null
        preferences.edit { remove(PREF_KEY_ATOS_V2) }
        aTosFetchJob?.takeIf(Job::isActive)?.cancel()
        aTosFetchJob = null
        getTos()
    }

    override fun onLogout() {
        Log.d(TAG, "onLogout")
        tosData = null
        aTosFetchJob?.takeIf(Job::isActive)?.cancel()
        aTosFetchJob = null
        preferences.edit { remove(PREF_KEY_ATOS_V2) }
        currentAccount = null
        notifyChange(dataChangeListeners, null)

        // Only the fail callbacks are dropped here; the queued success callbacks remain until a
        // later fetch drains them.
        failCallbacks.clear()
    }

    private fun notifyChange(listeners: List<IDataChangeListener>, newValue: ATosData?) {
        listeners.forEach {
            it.onDataChange(newValue)
        }
    }

    // True when none of the extended text fields are present
    private val ATosData.isV1Data: Boolean
        get() = btnCloseText.isEmpty() && btnMoreText.isEmpty() && description.isEmpty() && url.isEmpty()

    /**
     * A string with eight parts fills every field. Any other count, such as a three-part entry,
     * keeps only guid, status and agreeRegion and sets the remaining texts to empty strings.
     */
    private fun toATosData(str: String): ATosData {
        val splits = str.split(CACHE_STRING_SEPARATOR)
        return if (splits.size == 8) {
            ATosData(
                    splits.get(0),
                    ATosStatus.create(splits.get(1)),
                    splits.get(2),
                    splits.get(3),
                    splits.get(4),
                    splits.get(5),
                    splits.get(6),
                    splits.get(7)
            )
        } else {
            ATosData(
                    splits.get(0),
                    ATosStatus.create(splits.get(1)),
                    splits.get(2),
                    "",
                    "",
                    "",
                    "",
                    ""
            )
        }
    }

    private fun toCacheString(atosData: ATosData): String {
        // The field order must match the indices that toATosData reads back.
        return listOf(
                atosData.guid,
                atosData.tos,
                atosData.agreeRegion,
                atosData.title,
                atosData.btnCloseText,
                atosData.btnMoreText,
                atosData.description,
                atosData.url
        ).joinToString(separator = CACHE_STRING_SEPARATOR)
    }

}

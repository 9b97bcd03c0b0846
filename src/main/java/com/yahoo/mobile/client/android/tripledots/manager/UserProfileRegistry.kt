/*
 * Holds the process-wide login state: the current user profile, its type (Yahoo, B2b or Joma), and
 * cached wssid and crumb strings. Profiles come from the host's loginUserProfileDelegate callbacks
 * and go through updateUserProfile, which merges them into the stored profile, disconnects and
 * reconnects the core service, persists the type through PreferenceUtils and pushes the result to
 * LiveData observers. The query methods only read this shared state. requireRegisterId and
 * requireCrumb first call ApiClient and then return whatever this object holds afterwards.
 * Launched work runs on a MainScope, so delegate calls and observer notifications start on the
 * main thread.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.delegation.onRequireB2bProfileFromAPP
import com.yahoo.mobile.client.android.tripledots.exception.TDSCookieInvalidRequestException
import com.yahoo.mobile.client.android.tripledots.exception.TDSInvalidRegisterIdException
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSError
import com.yahoo.mobile.client.android.tripledots.model.TDSJomaUser
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfileType
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.convertToTDSError
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isSame
import com.yahoo.mobile.client.android.tripledots.model.isValid
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.network.juiker.JuikerConfig
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.suspendCancellableCoroutine

@Suppress("EXPERIMENTAL_API_USAGE")
object UserProfileRegistry {
    private const val TAG = "UserProfileRegistry"

    /**
     * Catches exceptions that escape launched coroutines and only prints them, so a failing
     * delegate callback does not reach the thread's default handler.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }
    /**
     * MainScope carries a SupervisorJob, so one failed launch does not cancel the others sharing
     * this scope.
     */
    private val coroutineScope = MainScope() + exceptionHandler

    /**
     * Replaced by updateUserProfile, updateToken and setMockUserProfile. It is also changed in
     * place by updateB2bUserJwtToken, resetToken, fetchB2bAvatar and requestB2bUserPassportToken,
     * and those in-place changes do not notify observers.
     */
    internal var userProfile: TDSUserProfile? = null
    /**
     * Set only through updateWssid and updateCrumb, and cleared whenever updateUserProfile does
     * not skip, because these values belong to the previous session.
     */
    private var cachedWssid: String? = null
    private var cachedCrumb: String? = null
    private var type: TDSUserProfileType? = null
    /**
     * Chooses which BizConnect permission entry fetchB2bAvatar reads. An empty or null value means
     * the first entry is used.
     */
    var lastLoginUserEntityId: String? = null
    val currentWssid: String?
        get() = cachedWssid
    val currentCrumb: String?
        get() = cachedCrumb
    val currentUserProfile: TDSUserProfile?
        get() = userProfile
    val currentRegisterId: String?
        get() = currentUserProfile?.registerId
    /**
     * Returns null when the stored token fails isValid, even though userProfile.token still holds
     * it.
     */
    val currentToken: Token?
        get() = userProfile?.token?.takeIf { it.isValid() }
    val currentUserProfileType: TDSUserProfileType?
        get() = type

    /**
     * Its value is written with setValue, which must run on the main thread. Any caller that
     * reaches notifyObserversForUserProfile must therefore be on that thread.
     */
    private val userProfileWatcher: MutableLiveData<TDSUserProfile?> = MutableLiveData()

    fun getType(): TDSUserProfileType? {
        return type
    }

    fun hasUserProfile(): Boolean {
        // Returns false when no profile is stored. Otherwise validity is judged against the stored
        // type.
        return userProfile?.isValid(type) ?: false
    }

    fun isJomaLoggedIn(): Boolean {
        return currentUserProfileType == TDSUserProfileType.Joma && currentUserProfile?.jomaUser != null
    }

    fun isYahooLoggedIn(): Boolean {
        return currentUserProfileType == TDSUserProfileType.Yahoo && currentUserProfile?.yahooUser?.cookie != null
    }

    fun isB2bLoggedIn(): Boolean {
        // Unlike the Yahoo and Joma checks, this one ignores the stored type. A profile that is
        // valid for B2b therefore counts as logged in while the type is Yahoo. isViewAsBizConnect
        // adds the type check.
        return currentUserProfile?.isValid(TDSUserProfileType.B2b) ?: false
    }

    fun isLoggedIn(): Boolean {
        return isYahooLoggedIn() || isB2bLoggedIn() || isJomaLoggedIn()
    }

    fun isViewAsBizConnect(): Boolean {
        return currentUserProfileType == TDSUserProfileType.B2b && isB2bLoggedIn()
    }

    fun isViewAsYahoo(): Boolean {
        return currentUserProfileType == TDSUserProfileType.Yahoo && isYahooLoggedIn()
    }

    fun isAccessibleSingleChannel(channelId: String): Boolean {
        // Case-insensitive substring match. For example, registerId "abc" matches channel
        // "X-ABC-1". An empty registerId matches every channel.
        return userProfile?.registerId?.let { channelId.contains(it, ignoreCase = true) } ?: false
    }

    fun isOneIM(): Boolean {
        val partnerBrandId = userProfile?.token?.partnerBrandId
        TDSLog.i(TAG, "isOneIM(): partnerBrandId is $partnerBrandId")
        // True for the YStore brand, or whenever the config flag is on, whatever the brand.
        return JuikerConfig.BrandId.YStore.value.equals(partnerBrandId) || TDSEnvironment.configProvider.enableOneIM
    }

    fun isJomaIM(): Boolean {
        val partnerBrandId = userProfile?.token?.partnerBrandId
        TDSLog.i(TAG, "isJomaIM(): partnerBrandId is $partnerBrandId")
        return JuikerConfig.BrandId.Joma.value.equals(partnerBrandId)
    }

    /**
     * Suspends until the delegate answers through its callback. The request itself is launched on
     * coroutineScope. A success that arrives after this coroutine is cancelled is dropped by the
     * isActive check.
     */
    private suspend fun requestLoginUserProfile(type: TDSUserProfileType?) = suspendCancellableCoroutine<TDSUserProfile> { continuation ->
        when (type) {
            TDSUserProfileType.Yahoo -> {
                coroutineScope.launch {
                    TDSEnvironment.config.loginUserProfileDelegate?.onRequireYahooProfile(
                        object : TDSCallback<TDSUserProfile> {
                            override fun onSuccess(response: TDSUserProfile) {
                                if (continuation.isActive) continuation.resume(response)
                            }

                            override fun onFailure(throwable: Throwable) {
                                continuation.resumeWithException(throwable)
                            }
                        }
                    )
                }
            }
            TDSUserProfileType.B2b -> {
                coroutineScope.launch {
                    TDSEnvironment.config.loginUserProfileDelegate?.onRequireB2bProfile(
                        object : TDSCallback<TDSUserProfile> {
                            override fun onSuccess(response: TDSUserProfile) {
                                if (continuation.isActive) continuation.resume(response)
                            }

                            override fun onFailure(throwable: Throwable) {
                                continuation.resumeWithException(throwable)
                            }
                        }
                    )
                }
            }
            TDSUserProfileType.Joma -> {
                coroutineScope.launch {
                    TDSEnvironment.config.loginUserProfileDelegate?.onRequireJomaProfile(
                        object : TDSCallback<TDSJomaUser> {
                            override fun onSuccess(response: TDSJomaUser) {
                                if (continuation.isActive) {
                                    // The Joma delegate returns a bare user, so a profile is built
                                    // around it. Its Token is filled from the user's id, token and
                                    // brand, which lets isJomaIM and isOneIM read the brand later.
                                    val profile = TDSUserProfile(jomaUser = response)
                                    profile.token = Token(imUserId = response.jomaUserId, token = response.token, partnerBrandId = response.partnerBrandId)
                                    continuation.resume(profile)
                                }
                            }

                            override fun onFailure(throwable: Throwable) {
                                continuation.resumeWithException(throwable)
                            }
                        }
                    )
                }
            }
            else -> {}
        }
    }

    fun isCurrentUserGuid(guid: String): Boolean {
        // The isNotEmpty check stops an empty guid from matching a profile whose guid is also
        // empty.
        return isYahooLoggedIn() && guid.isNotEmpty() && userProfile?.yahooUser?.guid == guid
    }

    /**
     * @throws TDSCookieInvalidRequestException if check failed
     */
    fun ensureUserProfile() {
        // Thrown when there is no profile, or when the profile is not valid for the current type.
        if (!hasUserProfile()) {
            throw TDSCookieInvalidRequestException.create("Can't get wssid because userProfile is null or cookie is empty")
        }
    }

    /**
     * Observe changes of user profile
     */
    @Synchronized
    fun observeUserProfile(lifecycleOwner: LifecycleOwner, observer: Observer<TDSUserProfile?>) {
        // LiveData.observe throws if the same observer is already attached with a different owner.
        // Removing it first lets callers re-register freely.
        userProfileWatcher.removeObserver(observer)
        userProfileWatcher.observe(lifecycleOwner, observer)
    }

    /**
     * Stop observing changes of user profile
     */
    @Synchronized
    fun removeObserveUserProfile(observer: Observer<TDSUserProfile?>) {
        userProfileWatcher.removeObserver(observer)
    }

    private fun notifyObserversForUserProfile() {
        // Pushes the profile currently held, which may be null, to every active observer.
        userProfileWatcher.value = userProfile
    }
    /**
     * Kept so updateUserProfile can cancel an avatar fetch that belongs to a B2b user who is no
     * longer current.
     */
    private var fetchB2BAvatarJob: Job? = null
    /**
     * Picks one permission entry: the first one when lastLoginUserEntityId is empty, otherwise the
     * entry with that entityId. For example, id "e2" with entries [e1, e2] uses e2. The entry's
     * avatar url, first badge icon url and status are then copied into whatever b2bUser is stored
     * when the fetch finishes. When no entry matches, all three fields become null.
     */
    private fun fetchB2bAvatar() {
        fetchB2BAvatarJob = coroutineScope.launch {
            try {
                val bizConnectPermissionList = ApiClient.getBizConnectPermissions(true)
                userProfile?.b2bUser?.avatarUrl = if (lastLoginUserEntityId.isNullOrEmpty()) {
                    bizConnectPermissionList?.firstOrNull()
                } else {
                    bizConnectPermissionList?.firstOrNull {
                        it.entityId == lastLoginUserEntityId
                    }
                }?.entity?.avatar?.url

                userProfile?.b2bUser?.badgeUrl = if (lastLoginUserEntityId.isNullOrEmpty()) {
                    bizConnectPermissionList?.firstOrNull()
                } else {
                    bizConnectPermissionList?.firstOrNull {
                        it.entityId == lastLoginUserEntityId
                    }
                }?.entity?.badges?.firstOrNull()?.iconUrl

                userProfile?.b2bUser?.status = if (lastLoginUserEntityId.isNullOrEmpty()) {
                    bizConnectPermissionList?.firstOrNull()
                } else {
                    bizConnectPermissionList?.firstOrNull {
                        it.entityId == lastLoginUserEntityId
                    }
                }?.entity?.status
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
            } finally {
                // Runs after success and after failure, so observers waiting on a B2b profile are
                // always notified once.
                notifyObserversForUserProfile()
            }
        }
    }

    internal fun requestAndUpdateUserProfileIfNeed(userProfile: TDSUserProfile?) {
        // Falls back to the persisted type when none is set in memory. The parameter shadows the
        // userProfile property.
        val currentProfileType = type ?: TDSUserProfileType.from(PreferenceUtils.lastLoginUserProfileType)
        val currentProfile = userProfile ?: currentUserProfile
        // update user profile if current user profile is invalid
        if (currentUserProfileType == currentProfileType && currentProfile?.isValid(currentProfileType) == false) {
            requestAndUpdateUserProfile(currentProfileType)
        }
    }

    private fun isMatchCurrentProfileAndType(newProfile: TDSUserProfile?, newType: TDSUserProfileType?): Boolean {
        // Returns false when nothing is stored, so a first profile never counts as a match.
        return userProfile?.isSame(newProfile, newType) ?: false
    }

    fun isMatchCurrentProfile(newProfile: TDSUserProfile?): Boolean {
        return userProfile?.isSame(newProfile, type) ?: false
    }

    /**
     * Fire-and-forget version of requestLoginUserProfile. A success is applied through
     * updateUserProfile with the requested type. A failure is only logged and leaves the state
     * unchanged.
     */
    internal fun requestAndUpdateUserProfile(type: TDSUserProfileType?) {
        when (type) {
            TDSUserProfileType.Yahoo -> {
                coroutineScope.launch {
                    TDSEnvironment.config.loginUserProfileDelegate?.onRequireYahooProfile(
                        object : TDSCallback<TDSUserProfile> {
                            override fun onSuccess(response: TDSUserProfile) {
                                updateUserProfile(response, TDSUserProfileType.Yahoo)
                            }

                            override fun onFailure(throwable: Throwable) {
                                TDSLog.e(TAG, "onFailure: $throwable")
                            }
                        }
                    )
                }
            }
            TDSUserProfileType.B2b -> {
                coroutineScope.launch {
                    TDSEnvironment.config.loginUserProfileDelegate?.onRequireB2bProfile(
                        object : TDSCallback<TDSUserProfile> {
                            override fun onSuccess(response: TDSUserProfile) {
                                updateUserProfile(response, TDSUserProfileType.B2b)
                            }

                            override fun onFailure(throwable: Throwable) {
                                TDSLog.e(TAG, "onFailure: $throwable")
                            }
                        }
                    )
                }
            }
            TDSUserProfileType.Joma -> {
                coroutineScope.launch {
                    TDSEnvironment.config.loginUserProfileDelegate?.onRequireJomaProfile(
                        object : TDSCallback<TDSJomaUser> {
                            override fun onSuccess(response: TDSJomaUser) {
                                val profile = TDSUserProfile(jomaUser = response)
                                profile.token = Token(imUserId = response.jomaUserId, token = response.token, partnerBrandId = response.partnerBrandId)
                                updateUserProfile(profile, TDSUserProfileType.Joma)
                            }

                            override fun onFailure(throwable: Throwable) {
                                TDSLog.e(TAG, "onFailure: $throwable")
                            }
                        }
                    )
                }
            }
            else -> {}
        }
    }

    fun updateB2bUserJwtToken(jwtToken: String) {
        // Changes the stored b2bUser in place without notifying observers. Does nothing when there
        // is no b2bUser.
        userProfile?.b2bUser?.jwtToken = jwtToken
    }

    /**
     * Failures while refreshing the token are not fatal on their own. A cookie error is rethrown.
     * Cancellation is neither logged nor converted. Any other error is kept as a TDSError. A
     * register id that was already stored is still returned after a failed refresh, and the kept
     * error is attached only when no id exists.
     */
    suspend fun requireRegisterId(caller: String? = null): String {
        var tdsError: TDSError? = null

        try {
            if (!caller.isNullOrEmpty()) {
                TDSLog.e(TAG, "call requireRegisterId() caller: $caller")
            }

            ApiClient.fetchAndUpdateToken()
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                when (e) {
                    is TDSCookieInvalidRequestException -> {
                        TDSLog.e(TAG, "[requireRegisterId]failed to get token due to: ${e.getStackTraceString()}")
                        throw e
                    }
                    else -> {
                        tdsError = e.convertToTDSError()
                        TDSLog.e(TAG, "[requireRegisterId]failed to get token due to: ${e.getStackTraceString()}")
                    }
                }
            }
        }

        return currentRegisterId ?: throw TDSInvalidRegisterIdException(tdsError)
    }

    suspend fun requireCrumb(): String {
        try {
            // Errors are logged, not thrown. The result depends only on the crumb cached
            // afterwards, and error() throws IllegalStateException when that crumb is null.
            ApiClient.getCrumb(true)
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                TDSLog.e(TAG, "failed to get crumb due to: ${e.getStackTraceString()}")
            }
        }
        return currentCrumb ?: error("crumb is null")
    }

    fun requireUserProfileType(): TDSUserProfileType {
        // Resolution order: in-memory type, then the persisted type, then Yahoo as the last
        // default.
        return type ?: TDSUserProfileType.from(PreferenceUtils.lastLoginUserProfileType) ?: TDSUserProfileType.Yahoo
    }

    fun updateToken(
        newToken: Token,
        type: TDSUserProfileType = TDSUserProfileType.Yahoo,
    ) {
        TDSLog.i(TAG, "updateToken: imUserId=${newToken.imUserId}, token=${newToken.token}")

        // An equal token changes nothing and notifies no one. With no stored profile, the elvis
        // return below also leaves everything as it is.
        if (newToken == userProfile?.token) return
        val copy = userProfile?.copy()?.apply {
            token = newToken
        } ?: return
        // The copy is stored even when it fails validation. Only the notification depends on the
        // validity check.
        userProfile = copy
        if (copy.isValid(type)) {
            notifyObserversForUserProfile()
        } else {
            TDSLog.e(TAG, "the new profile for the type(${UserProfileRegistry.type}) is not valid")
        }
    }

    fun updateUserProfile(
        newProfile: TDSUserProfile?,
        newType: TDSUserProfileType? = type,
    ) {
        // Matching means the stored profile isSame as the new one for the new type. It is skipped
        // only if the core service is also connected; otherwise the reconnect below still runs.
        val updateSameUserProfile = isMatchCurrentProfileAndType(newProfile, newType)
        if (updateSameUserProfile && TDSCoreServiceManager.getService().isConnected()) {
            TDSLog.i(TAG, "Skip! Update same userProfile and already connected.")
            return
        }

        TDSLog.i(TAG, "Disconnecting due to userProfile has changed.")
        val oldProfile = userProfile
        if (oldProfile != null) {
            // Disconnects before swapping the profile so the service never runs with credentials
            // that no longer match.
            TDSCoreServiceManager.getService().disconnect()
        }

        if (oldProfile != null && !oldProfile.isSame(newProfile, TDSUserProfileType.B2b)) {
            // A job for the same B2b user is left running, because it still writes to the correct
            // b2bUser.
            fetchB2BAvatarJob?.takeIf { it.isActive }?.cancel()
        }

        // reset cached wssid and crumb
        cachedWssid = null
        cachedCrumb = null

        // With an old profile, a Yahoo update replaces only yahooUser and a B2b update only
        // b2bUser, keeping the other half. For example, old yahoo+b2b plus a new B2b profile keeps
        // the old yahooUser. The token always comes from the new profile, so it becomes null when
        // the new profile is null. Without an old profile, the new one is taken as is.
        userProfile = when {
            oldProfile != null -> {
                when (newType) {
                    TDSUserProfileType.Yahoo -> oldProfile.copy(yahooUser = newProfile?.yahooUser)
                    TDSUserProfileType.B2b -> oldProfile.copy(b2bUser = newProfile?.b2bUser)
                    else -> newProfile
                }?.apply { token = newProfile?.token }
            }
            else -> newProfile
        }

        // Uses the requested type if the new profile is valid for it, otherwise the first of
        // Yahoo, B2b, Joma that it is valid for. If none fits, the requested type is kept.
        type = when {
            newProfile?.isValid(newType) == true -> newType
            newProfile?.isValid(TDSUserProfileType.Yahoo) == true -> TDSUserProfileType.Yahoo
            newProfile?.isValid(TDSUserProfileType.B2b) == true -> TDSUserProfileType.B2b
            newProfile?.isValid(TDSUserProfileType.Joma) == true -> TDSUserProfileType.Joma
            else -> newType
        }
        // connect again once a user profile type is known
        if (type != null) TDSCoreServiceManager.getService().connect()

        // A null type is persisted as an empty string.
        PreferenceUtils.lastLoginUserProfileType = type?.value ?: ""

        when {
            // fetchB2bAvatar will notify lazily
            type == TDSUserProfileType.B2b && userProfile?.b2bUser?.avatarUrl == null -> fetchB2bAvatar()
            else -> notifyObserversForUserProfile()
        }
    }

    fun updateUserProfileFromLastLogin() {
        TDSLog.i(TAG, "userProfile: $userProfile")
        // Restores state only when no profile is held. The type is set before the delegate
        // answers, so until then the login checks see the restored type but no matching user.
        if (userProfile == null) {
            lastLoginUserEntityId = PreferenceUtils.lastLoginUserEntityId
            type = TDSUserProfileType.from(PreferenceUtils.lastLoginUserProfileType)
            requestAndUpdateUserProfile(type)
        }
    }

    internal suspend fun requestB2bUserPassportToken() {
        // This local shadows the property, which is why the stored profile is reached through the
        // qualified name.
        var userProfile: TDSUserProfile? = null
        try {
            userProfile = TDSEnvironment.config.loginUserProfileDelegate?.onRequireB2bProfileFromAPP()
        } catch (e: Throwable) {
            TDSLog.e("onRequireB2bProfileFromAPP", e.getStackTraceString())
            return
        }
        try {
            // Only the passport token is copied into the stored b2bUser. A null token, a missing
            // b2bUser or a delegate failure leaves the stored profile untouched.
            userProfile?.b2bUser?.passportToken?.let {
                UserProfileRegistry.userProfile?.b2bUser?.passportToken = it
            }
        } catch (e: Throwable) {
            TDSLog.e("onRequireB2bProfileFromAPP", e.getStackTraceString())
        }
    }

    fun resetToken() {
        TDSLog.i(TAG, "reset token in the userProfile")
        // Changed in place without notifying observers. Afterwards currentToken returns null until
        // a token is set again.
        UserProfileRegistry.userProfile?.token = null
    }

    fun updateWssid(newWssid: String?) {
        TDSLog.i(TAG, "updateWssid($newWssid)")
        cachedWssid = newWssid
    }

    fun updateCrumb(newCrumb: String?) {
        TDSLog.i(TAG, "updateCrumb($newCrumb)")
        cachedCrumb = newCrumb
    }

    /**
     * On success the fetched profile replaces the current one with the target type. On any
     * failure, updateUserProfile(null, null) runs instead: the profile and type become null, no
     * reconnect happens, an empty type is persisted and observers receive null.
     */
    fun switchUserProfileType(targetType: TDSUserProfileType) {
        coroutineScope.launch {
            try {
                val newProfile = requestLoginUserProfile(targetType)
                updateUserProfile(newProfile, targetType)
            } catch (e: Throwable) {
                updateUserProfile(null, null)
            }
        }
    }

    @VisibleForTesting
    fun setMockUserProfile(userProfile: TDSUserProfile?) {
        // Replaces only the profile. The type, the cached wssid and crumb, and the observers are
        // left as they are.
        this.userProfile = userProfile
    }

    // The call forms that callers also use, e.g. getCurrentUserProfile() and isOneIM without ().
    @JvmName("currentUserProfileOf")
    fun getCurrentUserProfile(): TDSUserProfile? = currentUserProfile

    /**
     * Without the rename, this function and the getter of currentRegisterId would both compile to
     * getCurrentRegisterId() and clash on the JVM. The same holds for the other get-prefixed
     * functions here.
     */
    @JvmName("currentRegisterIdOf")
    fun getCurrentRegisterId(): String? = currentRegisterId

    @JvmName("currentUserProfileTypeOf")
    fun getCurrentUserProfileType(): TDSUserProfileType? = currentUserProfileType

    @JvmName("currentWssidOf")
    fun getCurrentWssid(): String? = currentWssid

    @JvmName("lastLoginUserEntityIdOf")
    fun getLastLoginUserEntityId(): String? = lastLoginUserEntityId

    /**
     * A Boolean property named isOneIM gets a JVM getter named isOneIM(), which would clash with
     * the function of that name. Renaming the getter avoids this, and the same applies to the
     * three properties below.
     */
    val isOneIM: Boolean
        @JvmName("isOneIMValue") get() = isOneIM()

    val isViewAsBizConnect: Boolean
        @JvmName("isViewAsBizConnectValue") get() = isViewAsBizConnect()

    val isYahooLoggedIn: Boolean
        @JvmName("isYahooLoggedInValue") get() = isYahooLoggedIn()

    val isLoggedIn: Boolean
        @JvmName("isLoggedInValue") get() = isLoggedIn()
}

/*
 * Holds the profile screen state for the user `imUserId` and fetches it through `ApiClient`, a
 * delegate for shortcuts, and a local bitmap-to-file save, publishing results through LiveData.
 * `getUserProfile` is the entry point: it resolves `ownerId`, loads the user, decides whether the
 * viewer is the owner, and then fetches counts and relationship data in parallel. That call also
 * fills two private fields that later actions need: `ownerId`, used by `getIsFollowing`, and
 * `friendId`, set by `getFriendStatus` and required by the accept, cancel, reject and delete
 * friend actions. Loading calls report failures to the log and to telemetry, while the follow and
 * friend actions pass them to `onErrorOccurred`.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.config.TDSC2cProfileShortcut
import com.yahoo.mobile.client.android.tripledots.delegation.TDSC2cProfileDataDelegate
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.FriendRequests
import com.yahoo.mobile.client.android.tripledots.model.FriendStatusType
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.C2cProfileBackgroundImage
import com.yahoo.mobile.client.android.tripledots.uimodel.C2cProfileSettingsState
import com.yahoo.mobile.client.android.tripledots.utils.C2cProfilePrivacySettingCacheUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.parseEpochTimeInMillis
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Screen-scoped state holder; `imUserId` is the profile being shown, which may or may not be the
 * signed-in user.
 */
internal class C2cProfileViewModel(
    internal val imUserId: String,
    private val dataDelegate: TDSC2cProfileDataDelegate,
    private val telemetryTracker: TelemetryTracker,
) : ViewModel() {

    companion object {
        const val TAG = "C2cProfileViewModel"
    }

    /**
     * Resolved once by `getUserProfile` and reused on later calls. It stays null if the lookup
     * fails, so the next `getUserProfile` call tries again.
     */
    private var ownerId: String? = null
    /**
     * Id of the friendship record, not of a user. It stays null until `getFriendStatus` finds a
     * record, and the four friend actions quietly do nothing while it is null.
     */
    private var friendId: String? = null

    /**
     * Called with a localized message and `TDSToastType.SUCCESS` after a friend action succeeds;
     * when unset, no toast is shown.
     */
    var showToastHandler: ((String, TDSToastType) -> Unit)? = null

    /**
     * Receives failures from the follow and friend actions only; the loading methods log their
     * errors and do not call it.
     */
    var onErrorOccurred: ((Throwable) -> Unit)? = null

    private val _c2cProfile = MutableLiveData<TDSImUser>()
    val c2cProfile: LiveData<TDSImUser> = _c2cProfile

    private val _shortcuts = MutableLiveData<List<TDSC2cProfileShortcut>>()
    val shortcuts: LiveData<List<TDSC2cProfileShortcut>> = _shortcuts

    private val _previewImage = MutableLiveData<TDSImage?>()
    val previewImage: LiveData<TDSImage?> = _previewImage

    private val _backgroundImage = MutableLiveData<C2cProfileBackgroundImage?>()
    val backgroundImage: LiveData<C2cProfileBackgroundImage?> = _backgroundImage

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _isOwner = MutableLiveData<Boolean>()
    val isOwner: LiveData<Boolean> = _isOwner

    private val _friendCount = MutableLiveData<Int>()
    val friendCount: LiveData<Int> = _friendCount

    private val _friendStatus = MutableLiveData<FriendStatusType>()
    val friendStatus: LiveData<FriendStatusType> = _friendStatus

    private val _friendRequests = MutableLiveData<FriendRequests>()
    val friendRequests: LiveData<FriendRequests> = _friendRequests

    private val _followerCount = MutableLiveData<Int>()
    val followerCount: LiveData<Int> = _followerCount

    private val _followingCount = MutableLiveData<Int>()
    val followingCount: LiveData<Int> = _followingCount

    private val _isFollowing = MutableLiveData<Boolean>()
    val isFollowing: LiveData<Boolean> = _isFollowing

    /**
     * In functional tests only, the `loading` LiveData is registered under "loading" as a busy
     * resource tied to the value true, so tests can wait while loading is set.
     */
    init {
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("loading").busyOn(loading, true)
            }
        }
    }

    /**
     * Resets `loading` so a coroutine cancelled mid-load does not leave the flag, and with it the
     * busy resource, stuck at true.
     */
    override fun onCleared() {
        _loading.value = false
    }

    fun getUserProfile() {
        viewModelScope.launch {
            try {
                _loading.value = true

                // A non-empty registry id is used as it is; otherwise the id comes from the "@me"
                // lookup, which upper-cases it.
                if (ownerId.isNullOrEmpty()) {
                    ownerId = if (UserProfileRegistry.currentRegisterId.isNullOrEmpty()) {
                        getOwnerUserId()
                    } else {
                        UserProfileRegistry.currentRegisterId
                    }
                }

                // Joined into "followingCount,friendCount,followerCount" and sent as a single
                // query value.
                val fields =
                    listOf(
                        "followingCount",
                        "friendCount",
                        "followerCount"
                    ).joinToString(separator = ",")
                val imUser = ApiClient.getImUser(userId = imUserId, includeFields = fields)
                // Privacy preferences are cached only when viewing one's own profile; null
                // preferences are saved as an empty collection.
                if (ownerId == imUser.userId) {
                    C2cProfilePrivacySettingCacheUtils.saveAll(imUser.privacyPreferences.orEmpty())
                }

                val isOwner = ownerId == imUser.userId
                _isOwner.value = isOwner

                // A missing background leaves any earlier `backgroundImage` value in place rather
                // than clearing it.
                imUser.backgroundImage?.let {
                    _backgroundImage.value = C2cProfileBackgroundImage(it)
                }

                // The avatar and nickname from `getUserInfo` replace the ones in `imUser`, which
                // is changed in place before it is published. If `getUserInfo` throws, the profile
                // is not published and control jumps to the catch below.
                val (updatedAvatarUrl, updatedNickname) = updateAvatarUrl()
                _c2cProfile.value = imUser.apply {
                    this.avatarUrl = updatedAvatarUrl
                    this.nickname = updatedNickname
                }

                // The owner's own friends are counted without a target user
                val friendCountDeferred = async { getFriendCount(if (isOwner) null else imUserId) }
                // All six requests start at once, whatever the role. Each helper catches its own
                // errors and returns a default, so one failure neither cancels the others nor
                // reaches the outer catch. `getFriendStatus` therefore also runs, and sets
                // `friendId`, when the viewer is the owner.
                val followerCountDeferred = async { getFollowerCount() }
                val followingCountDeferred = async { getFollowingCount() }

                val friendRequestsDeferred = async { getFriendRequests() }
                val friendStatusDeferred = async { getFriendStatus() }
                val isFollowingDeferred = async { getIsFollowing() }

                // The awaits run in order, so each count is published only after the ones before
                // it have arrived.
                _friendCount.value = friendCountDeferred.await()
                _followerCount.value = followerCountDeferred.await()
                _followingCount.value = followingCountDeferred.await()
                // The owner sees pending friend requests; a visitor sees their friend status and
                // follow state toward this user instead.
                if (isOwner) {
                    _friendRequests.value = friendRequestsDeferred.await()
                } else {
                    _friendStatus.value = friendStatusDeferred.await()
                    _isFollowing.value = isFollowingDeferred.await()
                }
            } catch (throwable: Throwable) {
                // Reached when `getImUser` or `getUserInfo` fails. LiveData set before the failure
                // keep their values.
                throwable.printStackTrace()
                TDSLog.e(TAG, throwable.toString())
                telemetryTracker.logEvent(throwable)
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * Local only, with no network call: it applies edited settings to the loaded profile. `copy`
     * yields a new instance for observers, and the method returns without effect if no profile has
     * been loaded yet.
     */
    fun updateImUser(state: C2cProfileSettingsState) {

        val oldUserProfile = c2cProfile.value ?: return

        _c2cProfile.value = oldUserProfile.copy(
            avatarUrl = state.avatarUrl,
            nickname = state.nickname,
            description = state.introduction,
            profileId = state.profileId,
            backgroundImage = state.backgroundImage?.image,
            hashtags = state.tags,
            privacyPreferences = state.preferences,
        )

        // The profile copy takes a null background from the state, but `backgroundImage` is
        // changed only when the state carries one.
        state.backgroundImage?.let {
            _backgroundImage.value = it
        }
    }

    /**
     * Asks the server to drop its cached profile for this user, waits one second, then re-reads
     * only the avatar and nickname.
     */
    fun clearUserProfileCache() {
        viewModelScope.launch {
            try {
                _loading.value = true

                ApiClient.clearUserProfileCache(listOf(imUserId))

                delay(1000)

                val (updatedAvatarUrl, updatedNickname) = updateAvatarUrl()
                // The existing profile object is changed in place and set again. Nothing is
                // fetched to replace the profile itself, so other fields keep their old values.
                _c2cProfile.value = c2cProfile.value?.apply {
                    this.avatarUrl = updatedAvatarUrl
                    this.nickname = updatedNickname
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                TDSLog.e(TAG, throwable.toString())
                telemetryTracker.logEvent(throwable)
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * Sends a `TDSImUser` carrying only the id and description. `c2cProfile` is not updated here;
     * callers must use `updateImUser` or `getUserProfile` for the screen to show the change.
     */
    fun updateDescription(description: String) {
        viewModelScope.launch {
            try {
                _loading.value = true

                val newIntroduction = TDSImUser(
                    userId = imUserId,
                    description = description,
                )

                ApiClient.putImUser(userId = imUserId, imUser = newIntroduction)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                TDSLog.e(TAG, throwable.toString())
                telemetryTracker.logEvent(throwable)
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * Reads the first entry returned for `imUserId`. If there are no users, both values are null,
     * and the callers then write null into the profile. Exceptions propagate to the caller.
     */
    private suspend fun updateAvatarUrl(): Pair<String?, String?> {
        val users = ApiClient.getUserInfo(listOf(imUserId)).users
        val user = users?.getOrNull(0)
        return Pair(user?.avatar, user?.nickname)
    }

    /**
     * A failure is only logged at debug level, and `shortcuts` keeps its previous value.
     */
    fun loadShortcuts() {
        viewModelScope.launch {
            try {
                _shortcuts.value = getShortcuts()
            } catch (throwable: Throwable) {
                val stackTrace = throwable.getStackTraceString()
                TDSLog.d(TAG, "[loadShortcuts]: $stackTrace")
            }
        }
    }

    /**
     * Turns the delegate's callback API into a suspend call: `onSuccess` resumes with the list and
     * `onFailure` throws in the caller. If the delegate returns a handle, cancelling the coroutine
     * also cancels the delegate's request.
     */
    private suspend fun getShortcuts(): List<TDSC2cProfileShortcut>? =
        suspendCancellableCoroutine { continuation ->
            val cancellable = dataDelegate.getShortcuts(
                object : TDSCallback<List<TDSC2cProfileShortcut>> {
                    override fun onSuccess(result: List<TDSC2cProfileShortcut>) {
                        continuation.resume(result)
                    }

                    override fun onFailure(throwable: Throwable) {
                        continuation.resumeWithException(throwable)
                    }
                },
            )
            continuation.invokeOnCancellation { cancellable?.cancel() }
        }

    /**
     * Writes the bitmap as PNG on the IO dispatcher; the quality value 100 is ignored because PNG
     * is lossless. On success, the file URI is published with the bitmap's size; for example, a
     * 1080×720 bitmap becomes `TDSImage(1080, 720, "file:...")`. On failure, null is published,
     * which clears the preview.
     */
    fun saveBitmap(file: File, bitmap: Bitmap) {
        viewModelScope.launch {
            val url = withContext(TDSDispatchers.IO) {
                try {
                    FileOutputStream(file).use { outputStream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    }
                    Uri.fromFile(file).toString()
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    null
                }
            }
            _previewImage.value = url?.let {
                TDSImage(width = bitmap.width, height = bitmap.height, url = it)
            }
        }
    }

    /**
     * `Locale.US` keeps the upper-casing the same on any device locale. Returns null on failure so
     * `getUserProfile` can continue.
     */
    private suspend fun getOwnerUserId(): String? =
        try {
            ApiClient.getImUser("@me").userId?.uppercase(Locale.US)
        } catch (t: Throwable) {
            t.printStackTrace()
            TDSLog.e(TAG, t.toString())
            null
        }

    /**
     * Returns the server-side total of accepted friends from pagination. A null response, missing
     * pagination or an error gives 0, and a null target is passed through unchanged.
     */
    internal suspend fun getFriendCount(targetUserId: String? = null): Int {
        return try {
            ApiClient.getFriends(FriendStatusType.Accepted, targetUserId, null, null, null)?.pagination?.resultsTotal ?: 0
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            0
        }
    }

    /**
     * Followers are the records whose followed id is `imUserId`; the total comes from pagination,
     * and 0 is returned on null or error.
     */
    internal suspend fun getFollowerCount(): Int {
        return try {
            ApiClient.getFollowings(followerId = null, followedId = imUserId, offset = null, limit = null)?.pagination?.resultsTotal ?: 0
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            0
        }
    }

    /**
     * The mirror of `getFollowerCount`: it counts the records in which `imUserId` is the follower.
     */
    internal suspend fun getFollowingCount(): Int {
        return try {
            ApiClient.getFollowings(followerId = imUserId, followedId = null, offset = null, limit = null)?.pagination?.resultsTotal ?: 0
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            0
        }
    }

    /**
     * Takes the first friendship record with `imUserId`, of any type. Its id becomes `friendId`
     * for later actions, and its type string is mapped to a status. On error, `None` is returned
     * and `friendId` keeps its previous value.
     */
    internal suspend fun getFriendStatus(): FriendStatusType {
        return try {
            val friend = ApiClient.getFriends(
                type = null,
                targetUserId = imUserId,
                partnerId = null,
                offset = null,
                limit = null,
            )?.friends?.firstOrNull()
            friendId = friend?.id
            FriendStatusType.from(friend?.type ?: "")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            FriendStatusType.None
        }
    }

    /**
     * Asks for invited records with `limit = 0` and takes the count from the pagination total. The
     * timestamp comes from the first returned entry's `inviteTime` and is null when no entry comes
     * back. On error, `FriendRequests()` defaults are returned.
     */
    internal suspend fun getFriendRequests(): FriendRequests {
        return try {
            val friends = ApiClient.getFriends(
                type = FriendStatusType.Invited,
                targetUserId = null,
                partnerId = null,
                offset = null,
                limit = 0,
            )
            FriendRequests(
                count = friends?.pagination?.resultsTotal ?: 0,
                lastRequestTimestamp = friends?.friends?.firstOrNull()?.inviteTime?.parseEpochTimeInMillis()
            )
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            FriendRequests()
        }
    }

    /**
     * True when at least one following record from `ownerId` to `imUserId` is returned; a null
     * response or an error yields false.
     */
    internal suspend fun getIsFollowing(): Boolean =
        try {
            ApiClient.getFollowings(
                followerId = ownerId,
                followedId = imUserId,
                offset = null,
                limit = null,
            )?.followings?.firstOrNull() != null
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            false
        }

    /**
     * Sets `isFollowing` to whether the server returned a record, so a null response sets false
     * rather than leaving the state unchanged.
     */
    fun addFollowing() {
        viewModelScope.launch {
            try {
                val following = ApiClient.addFollowing(followedId = imUserId)
                _isFollowing.value = following != null
            } catch (throwable: Throwable) {
                val stackTrace = throwable.getStackTraceString()
                TDSLog.d(TAG, "[addFollowing]: $stackTrace")
                onErrorOccurred?.invoke(throwable)
            }
        }
    }

    /**
     * `isFollowing` changes only when a non-empty result comes back; an empty or null result
     * leaves it as it was.
     */
    fun deleteFollowing() {
        viewModelScope.launch {
            try {
                val result = ApiClient.deleteFollowings(followedId = listOf(imUserId))
                val isSuccessful = result?.firstOrNull() != null
                if (isSuccessful) {
                    _isFollowing.value = false
                }
            } catch (throwable: Throwable) {
                val stackTrace = throwable.getStackTraceString()
                TDSLog.d(TAG, "[deleteFollowing]: $stackTrace")
                onErrorOccurred?.invoke(throwable)
            }
        }
    }

    /**
     * Takes the status from the type of the returned record. The success toast is shown whenever
     * the call does not throw, even if the response is null.
     */
    fun addFriend(greeting: String?) {
        viewModelScope.launch {
            try {
                val friend = ApiClient.addFriend(id = imUserId, greeting = greeting)
                _friendStatus.value = FriendStatusType.from(friend?.type ?: "")
                showToastHandler?.invoke(string(R.string.tds_c2c_profile_friend_request_sent), TDSToastType.SUCCESS)
            } catch (throwable: Throwable) {
                val stackTrace = throwable.getStackTraceString()
                TDSLog.d(TAG, "[addFriend]: $stackTrace")
                onErrorOccurred?.invoke(throwable)
            }
        }
    }

    /**
     * Needs `friendId` from an earlier `getFriendStatus`. The status is set to `Accepted` locally
     * without a re-fetch.
     */
    fun acceptFriendRequest() {
        viewModelScope.launch {
            try {
                val id = friendId ?: return@launch
                ApiClient.acceptFriendRequest(id)
                _friendStatus.value = FriendStatusType.Accepted
            } catch (throwable: Throwable) {
                val stackTrace = throwable.getStackTraceString()
                TDSLog.d(TAG, "[acceptFriendRequest]: $stackTrace")
                onErrorOccurred?.invoke(throwable)
            }
        }
    }

    /**
     * Makes the same server call as `deleteFriend`; the two differ only in the toast text.
     */
    fun cancelFriendRequest() {
        viewModelScope.launch {
            try {
                val id = friendId ?: return@launch
                ApiClient.deleteFriends(listOf(id))
                _friendStatus.value = FriendStatusType.None
                showToastHandler?.invoke(string(R.string.tds_c2c_profile_friend_request_canceled), TDSToastType.SUCCESS)
            } catch (throwable: Throwable) {
                val stackTrace = throwable.getStackTraceString()
                TDSLog.d(TAG, "[cancelFriendRequest]: $stackTrace")
                onErrorOccurred?.invoke(throwable)
            }
        }
    }

    /**
     * Sets the status to `None` locally after the server call returns, with no re-fetch.
     */
    fun rejectFriendRequest() {
        viewModelScope.launch {
            try {
                val id = friendId ?: return@launch
                ApiClient.rejectFriendRequest(id)
                _friendStatus.value = FriendStatusType.None
                showToastHandler?.invoke(string(R.string.tds_c2c_profile_friend_request_rejected), TDSToastType.SUCCESS)
            } catch (throwable: Throwable) {
                val stackTrace = throwable.getStackTraceString()
                TDSLog.d(TAG, "[rejectFriendRequest]: $stackTrace")
                onErrorOccurred?.invoke(throwable)
            }
        }
    }

    /**
     * Ends an accepted friendship through the same delete call used for cancelling a request.
     */
    fun deleteFriend() {
        viewModelScope.launch {
            try {
                val id = friendId ?: return@launch
                ApiClient.deleteFriends(listOf(id))
                _friendStatus.value = FriendStatusType.None
                showToastHandler?.invoke(string(R.string.tds_c2c_profile_friend_deleted), TDSToastType.SUCCESS)
            } catch (throwable: Throwable) {
                val stackTrace = throwable.getStackTraceString()
                TDSLog.d(TAG, "[deleteFriend]: $stackTrace")
                onErrorOccurred?.invoke(throwable)
            }
        }
    }
}

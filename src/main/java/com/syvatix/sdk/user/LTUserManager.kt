/*
 * Keeps an in-memory map of user records keyed by userID, mirrored into the encrypted user
 * database, and converts server login and status payloads into the public user types. Remote calls
 * go through the shared HTTP client; a successful user lookup passes each account through
 * updateUserData, which merges it with the cached record, writes the map and the database, and
 * tells online managers when the record changed. Token and SIP password setters change the cached
 * object in place and then the matching database columns. The map is loaded from the database on
 * first access to this object, but only when LTSDK.LTuuID is non-empty.
 */
package com.syvatix.sdk.user

import com.google.gson.GsonBuilder
import com.syvatix.sdk.LTSDK
import com.syvatix.sdk.LTSDKNoInitializationException
import com.syvatix.sdk.db.LTDBCipherHelper
import com.syvatix.sdk.http.LTHttpClientHelper
import com.syvatix.sdk.http.request.LTRequest
import com.syvatix.sdk.http.request.LTUserStatusRequest
import com.syvatix.sdk.http.response.UserStatus
import com.syvatix.sdk.http.response.UserStatusResponse
import com.syvatix.sdk.http.response.Wlogin
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.syvatix.sdk.manager.AbstractManager
import com.syvatix.sdk.utils.DataObjectMapper
import com.syvatix.sdk.utils.LTLog
import com.syvatix.sdk.utils.extensions.isNullOrEmpty
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object LTUserManager : LTUserManagerCallback {
    const val LTPIX = "ltpix"

    private val TAG = LTUserManager::class.simpleName
    /**
     * Insertion-ordered map that every read and write in this object goes through;
     * parseLocalDataToCache replaces it wholesale rather than merging.
     */
    internal var userMap: MutableMap<String, UserEntity> = LinkedHashMap()

    init {
        if (LTSDK.LTuuID.isNotEmpty()) {
            parseLocalDataToCache()
        }
    }

    /**
     * Maps each server status to an LTUserStatus in the same order; a null or empty input gives an
     * empty list, not null.
     */
    fun parseLTUserStatus(userStatuses: List<UserStatus>?): List<LTUserStatus> {
        val data = ArrayList<LTUserStatus>()
        if (userStatuses.isNullOrEmpty()) {
            return data
        }

        for (userStatus in userStatuses) {
            val status = LTUserStatus()
            status.brandID = userStatus.brandID
            status.corpID = userStatus.corpID
            status.email = userStatus.email
            status.phone = userStatus.phone
            status.userID = userStatus.userID
            status.semiUID = userStatus.semiUID
            // VOIP needs at least one filled identifier and a supported user type
            status.canVOIP = (!userStatus.userID.isNullOrEmpty() ||
                !userStatus.phone.isNullOrEmpty() ||
                !userStatus.semiUID.isNullOrEmpty() ||
                !userStatus.email.isNullOrEmpty()
                ) &&
                (
                    userStatus.userType == "A" ||
                        userStatus.userType == "B" ||
                        userStatus.userType == "C" ||
                        userStatus.userType == "D" ||
                        userStatus.userType == "1" ||
                        userStatus.userType == "2"
                    )
            // Only a userID enables IM; phone, email or semiUID alone do not.
            status.canIM = !userStatus.userID.isNullOrEmpty()
            data.add(status)
        }
        return data
    }

    /**
     * The logged-in account is always first in the result, followed by its bound accounts in
     * server order, and each one is also merged into the cache and database.
     */
    fun parseUserData(wLogin: Wlogin): LTUsers {
        val data = LTUsers()

        val users = ArrayList<LTUser>()
        users.add(updateUserData(wLogin))

        if (!wLogin.binds.isNullOrEmpty()) {
            for (binder in wLogin.binds) {
                users.add(updateUserData(binder))
            }
        }
        data.users = users
        return data
    }

    /**
     * Serializes the input with nulls kept, then reads that JSON back twice: as the returned
     * LTUser and as the UserEntity that is stored. On an IOException or CloneNotSupportedException
     * it returns an empty LTUser, which parseUserData still adds to its list.
     */
    private fun <T : FullUserData> updateUserData(fullUserData: T): LTUser {
        try {
            LTLog.d(TAG, "updateUserData:$fullUserData")

            val gson = GsonBuilder().serializeNulls().create()
            val gsonString = gson.toJson(fullUserData)

            // convert gson string to result entry
            val gsonEntry: LTUser = gson.fromJson(gsonString, LTUser::class.java)

            // convert gson string to user entry
            val userEntry = DataObjectMapper.getInstance().readValue(gsonString, UserEntity::class.java)
            if (!fullUserData.joinedCompanies.isNullOrEmpty()) {
                // The stored corpID comes only from the first joined company.
                userEntry.corpID = fullUserData.joinedCompanies[0].corpID
            }
            userEntry.updateTime = System.currentTimeMillis()

            /* Get cache user data for comparing value later */

            var cacheUserEntry: UserEntity? = null
            // getUser returns a blank entity for unknown IDs, so a non-empty userID is the test
            // for an existing cache entry; the clone keeps a snapshot of the old values for the
            // change check below.
            if (getUser(userEntry.userID).userID?.isNotEmpty() == true) {
                cacheUserEntry = getUser(userEntry.userID).clone() as UserEntity
            }

            /* Update data */

            if (cacheUserEntry == null) {
                // A new user whose password field holds this error payload is stored with an empty
                // password instead of the error text.
                if (fullUserData.sipPassword.contains("\"errorCode\":122")) {
                    userEntry.sipPassword = ""
                }
                getUserMap()[userEntry.userID] = userEntry
                LTDBCipherHelper.getInstance().database.userDao.insert(userEntry)
            } else {
                /* Token will not from result entry
                 * Keep the token values from cache data
                 */

                userEntry.accessToken = cacheUserEntry.accessToken
                userEntry.accessTokenTime = cacheUserEntry.accessTokenTime
                userEntry.notifyToken = cacheUserEntry.notifyToken
                // The notify token's time is reset to 0 when the XMPP server has changed, even
                // though the token itself is kept.
                userEntry.notifyTokenTime = if (cacheUserEntry.xmppServer == userEntry.xmppServer) cacheUserEntry.notifyTokenTime else 0

                // if server sip_password error 122 keep cache
                if (fullUserData.sipPassword.contains("\"errorCode\":122")) {
                    // The non-null assertion holds because this branch runs only when the cache
                    // already has an entry for this userID.
                    userEntry.sipPassword = getUserMap()[userEntry.userID]!!.sipPassword
                }

                getUserMap()[userEntry.userID] = userEntry
                LTDBCipherHelper.getInstance().database.userDao.insert(userEntry)

                // Check value changed
                if (cacheUserEntry != userEntry) {
                    notifyUserUpdate(userEntry)
                }
            }
            return gsonEntry
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return LTUser()
    }

    /**
     * Only the in-memory map is emptied; the database rows remain and parseLocalDataToCache can
     * reload them.
     */
    override fun cleanCache() {
        // Update Cache
        if (!getUserMap().isNullOrEmpty()) {
            getUserMap().clear()
        }
    }

    override fun getAllUserID(): Set<String> {
        // Returns the key set of the cache map, in insertion order.
        return getUserMap().keys
    }

    /**
     * Asynchronous; the listener gets UNDEFINED_ERROR with the throwable's message on transport
     * failure, UNDEFINED_ERROR "return data null" when there is no body, RESPONSE_ERROR with the
     * server code and message when returnCode is non-zero, and the parsed list otherwise.
     */
    override fun getLTUserStatusByRemote(request: LTUserStatusRequest, listener: LTCallbackResultListener<List<LTUserStatus>>) {
        LTLog.d(TAG, "getLTUserStatusByRemote")
        LTHttpClientHelper.getInstance().getUserService().getUserStatus(request).enqueue(object : Callback<UserStatusResponse> {
            override fun onFailure(call: Call<UserStatusResponse>, t: Throwable) {
                listener.onError(LTErrorInfo(LTErrorInfo.ErrorCode.UNDEFINED_ERROR, t.message))
            }

            override fun onResponse(call: Call<UserStatusResponse>, response: Response<UserStatusResponse>) {
                val userStatusResponse = response.body()
                if (userStatusResponse != null) {
                    if (userStatusResponse.returnCode == 0) {
                        listener.onResult(parseLTUserStatus(userStatusResponse.userStatuses))
                    } else {
                        listener.onError(
                            LTErrorInfo(
                                LTErrorInfo.ErrorCode.RESPONSE_ERROR,
                                userStatusResponse.returnCode,
                                userStatusResponse.returnMsg
                            )
                        )
                    }
                } else {
                    listener.onError(LTErrorInfo(LTErrorInfo.ErrorCode.UNDEFINED_ERROR, "return data null"))
                }
            }
        })
    }

    /**
     * Same outcome handling as getLTUserStatusByRemote, but a successful result also updates the
     * cache and database through parseUserData.
     */
    override fun getLTUsersByRemote(request: LTRequest, listener: LTCallbackResultListener<LTUsers>) {
        LTLog.d(TAG, "getLTUsersByRemote")
        LTHttpClientHelper.getInstance().getUserService().getUsers(request).enqueue(object : Callback<Wlogin> {
            override fun onFailure(call: Call<Wlogin>, t: Throwable) {
                listener.onError(LTErrorInfo(LTErrorInfo.ErrorCode.UNDEFINED_ERROR, t.message))
            }

            override fun onResponse(call: Call<Wlogin>, response: Response<Wlogin>) {
                val wlogin = response.body()
                if (wlogin != null) {
                    if (wlogin.returnCode == 0) {
                        listener.onResult(parseUserData(wlogin))
                    } else {
                        listener.onError(
                            LTErrorInfo(
                                LTErrorInfo.ErrorCode.RESPONSE_ERROR,
                                wlogin.returnCode,
                                wlogin.returnMsg
                            )
                        )
                    }
                } else {
                    listener.onError(LTErrorInfo(LTErrorInfo.ErrorCode.UNDEFINED_ERROR, "return data null"))
                }
            }
        })
    }

    /**
     * Never returns null: an unknown ID yields a fresh blank UserEntity that is not added to the
     * map.
     */
    override fun getUser(userID: String): UserEntity {
        return getUserMap()[userID] ?: UserEntity()
    }

    override fun getUserEntity(userID: String): UserEntity {
        return getUserMap()[userID] ?: UserEntity()
    }

    fun getUserMap(): MutableMap<String, UserEntity> {
        return userMap?.let { it as MutableMap<String, UserEntity> } ?: LinkedHashMap()
    }

    /**
     * A missing SDK initialization is caught and printed, so no manager is notified; a null
     * manager list is skipped.
     */
    fun notifyUserUpdate(userEntity: UserEntity) {
        LTLog.d(TAG, "notifyUserUpdate:$userEntity")
        try {
            val accountManagers: List<AbstractManager>? = LTSDK.getAllOnlineManagerByUserID(userEntity.userID)
            if (accountManagers != null) {
                for (manager in accountManagers) {
                    manager.updateUser(userEntity)
                }
            }
        } catch (e: LTSDKNoInitializationException) {
            e.printStackTrace()
        }
    }

    fun parseLocalDataToCache() {
        val list = LTDBCipherHelper.getInstance().database.userDao.getUsersByCallback()
        // If two rows share a userID, the later one wins the map entry.
        userMap = list.map { it.userID to it }.toMap(LinkedHashMap())
        LTLog.d(TAG, "local users : ${list.size}")
    }

    /**
     * For an uncached userID the in-memory change lands on a throwaway blank entity, but both
     * database updates still run.
     */
    override fun updateAccessToken(userID: String, token: String, time: Long) {
        val user = getUser(userID)
        user.accessToken = token
        user.accessTokenTime = time
        LTDBCipherHelper.getInstance().database.userDao.updateAccessToken(userID, token)
        LTDBCipherHelper.getInstance().database.userDao.updateAccessTokenTime(userID, time)
    }

    override fun updateNotifyToken(userID: String, token: String, time: Long) {
        val user = getUser(userID)
        user.notifyToken = token
        user.notifyTokenTime = time
        LTDBCipherHelper.getInstance().database.userDao.updateNotifyToken(userID, token)
        LTDBCipherHelper.getInstance().database.userDao.updateNotifyTokenTime(userID, time)
    }

    override fun updateSipPassword(userID: String, password: String) {
        val user = getUser(userID)
        user.sipPassword = password
        LTDBCipherHelper.getInstance().database.userDao.updateSipPassword(userID, password)
    }

    /**
     * Replaces the cached record and writes it to the database without comparing to the old value
     * or notifying managers.
     */
    fun updateUserEntity(userEntity: UserEntity) {
        getUserMap()[userEntity.userID] = userEntity
        LTDBCipherHelper.getInstance().database.userDao.insert(userEntity)
    }
}

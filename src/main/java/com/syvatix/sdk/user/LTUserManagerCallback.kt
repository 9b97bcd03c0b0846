/*
 * Declares the user operations LTUserManager provides: two remote lookups that report through a
 * listener, and cache reads, cache clearing and token or password updates that return directly.
 */
package com.syvatix.sdk.user

import com.syvatix.sdk.http.request.LTRequest
import com.syvatix.sdk.http.request.LTUserStatusRequest
import com.syvatix.sdk.listener.LTCallbackResultListener

interface LTUserManagerCallback {

    /* Function CallBack*/
    fun getLTUserStatusByRemote(request: LTUserStatusRequest, listener: LTCallbackResultListener<List<LTUserStatus>>)
    fun getLTUsersByRemote(request: LTRequest, listener: LTCallbackResultListener<LTUsers>)

    /* Function direct return same thread */
    fun getUser(userID: String): UserEntity
    fun getUserEntity(userID: String): UserEntity
    fun getAllUserID(): Set<String>
    /**
     * Clears the cached users; in LTUserManager the database is left untouched.
     */
    fun cleanCache()

    fun updateAccessToken(userID: String, token: String, time: Long)
    fun updateNotifyToken(userID: String, token: String, time: Long)
    fun updateSipPassword(userID: String, password: String)
}

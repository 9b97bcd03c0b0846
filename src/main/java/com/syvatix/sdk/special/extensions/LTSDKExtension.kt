/*
 * Extension functions on LTSDK that start, skip or update an SDK user session.
 * initLTUserWithUserID compares the request against the cached user entry and credentials. It
 * keeps the session when all of them match. Otherwise it tears down the SDK state and rebuilds it:
 * database, managers, version update, credentials with IM access, and a new UserEntity stored in
 * LTUserManager.userMap and announced. The two setters change an existing map entry in place and
 * do nothing for an unknown user.
 */
package com.syvatix.sdk.special.extensions

import android.content.Context
import com.syvatix.sdk.LTSDK
import com.syvatix.sdk.db.LTDBCipherHelper
import com.syvatix.sdk.http.response.Credentials
import com.syvatix.sdk.init.LTCredentialKeyType
import com.syvatix.sdk.init.LTCredentialManager
import com.syvatix.sdk.init.LTVersionUpdateHelper
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.syvatix.sdk.manager.ManagerFactoryRegister
import com.syvatix.sdk.user.LTUserManager
import com.syvatix.sdk.user.UserEntity
import com.syvatix.sdk.utils.LTLog

/**
 * Clears cached credentials, deletes the database for LTSDK.context, terminates each online
 * manager, then empties the factory's manager cache.
 */
private fun disconnectionSDK() {
    LTLog.d("LTSDK", "disconnectionSDK")

    LTCredentialManager.cleanCache()
    LTDBCipherHelper.getInstance().deleteDatabase(LTSDK.context)

    LTSDK.allOnlineManager.forEach { manager ->
        manager.terminate()
    }

    ManagerFactoryRegister.getInstance().cleanAllManagerCache()
}

fun LTSDK.initLTUserWithUserID(
    context: Context,
    userID: String,
    brandID: String,
    imDomain: String,
    accessToken: String,
    listener: LTCallbackResultListener<Boolean>
) {
    // Only userID and brandID are checked; an empty imDomain or accessToken is accepted.
    if (userID.isEmpty() || brandID.isEmpty()) {
        listener.onError(LTErrorInfo(LTErrorInfo.ErrorCode.INIT_ERROR, "data is null or empty."))
        return
    }

    //1. update context
    LTSDK.context = context

    //2. init user
    val userEntity = LTUserManager.userMap[userID]
    // The existing session is kept only if brand ID, IM domain and access token all match the
    // cached values; a new token alone triggers a full teardown and rebuild.
    if (userEntity != null &&
        userID == userEntity.userID &&
        brandID == LTCredentialManager.getCredentials().brandID &&
        imDomain == userEntity.xmppServer &&
        accessToken == userEntity.accessToken
    ) { //already init
        LTLog.d("LTSDK", "$userID is already init.")
    } else {
        // Teardown must run before initDatabase, since it deletes the database and would otherwise
        // remove the freshly created one.
        disconnectionSDK()

        LTSDK.initDatabase(context)
        LTSDK.initManager()

        //執行版本更新流程
        LTVersionUpdateHelper.update(context)

        //set credentials
        val credentials = Credentials().apply {
            this.brandID = brandID
            access = mapOf(
                LTCredentialKeyType.CREDENTIAL_KEY_TYPE_IM_ACCESS.value.toString() to "true"
            )
            setImAccess(true)
        }
        LTCredentialManager.setCredentials(credentials)

        LTSDK.setLTUserID(userID)

        // The access token also serves as uuid; the storage servers and xmppApiServer are left
        // empty.
        UserEntity().run {
            this.userID = userID
            this.accountSrc = "sdk"
            this.storageApiServer = ""
            this.storageEndpoint = ""
            this.updateTime = System.currentTimeMillis()
            this.xmppServer = imDomain
            this.xmppApiServer = ""
            this.uuid = accessToken
            this.accessToken = accessToken
            // The added span is one year counted in milliseconds, matching currentTimeMillis.
            this.accessTokenTime = System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000
            LTUserManager.userMap[userID] = this
            LTUserManager.notifyUserUpdate(this)

            LTLog.d("LTSDK", "$userID is init success")
        }
    }

    // The listener gets true on both the reuse and rebuild paths.
    listener.onResult(true)
}

fun LTSDK.setAccessTokenWithUserID(userID: String, accessToken: String) {
    val userEntity = LTUserManager.userMap[userID]
    // Unlike init, this does not call notifyUserUpdate, and the log line is written even when no
    // entry exists.
    userEntity?.run {
        this.uuid = accessToken
        this.accessToken = accessToken
        this.accessTokenTime = System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000
        LTUserManager.userMap[userID] = this
    }

    LTLog.d("LTSDK", "$userID setAccessTokenWithUserID")
}

fun LTSDK.setIMDomainWithUserID(userID: String, imDomain: String) {
    val userEntity = LTUserManager.userMap[userID]
    userEntity?.run {
        this.xmppServer = imDomain
        this.xmppApiServer = ""
        LTUserManager.userMap[userID] = this
    }

    LTLog.d("LTSDK", "$userID setIMDomainWithUserID")
}

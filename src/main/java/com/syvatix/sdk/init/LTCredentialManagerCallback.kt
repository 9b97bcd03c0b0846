/*
 * Contract for caching, clearing and reading the SDK credentials, plus an asynchronous lookup that
 * falls back from cache to local storage to a license-based remote request and reports through the
 * listener.
 */
package com.syvatix.sdk.init

import com.syvatix.sdk.listener.LTCallbackResultListener

interface LTCredentialManagerCallback {

    /**
     * 緩存credentials
     */
    fun setCredentials(credentials: com.syvatix.sdk.http.response.Credentials)

    /**
     * 清除緩存credentials
     */
    fun cleanCache()

    /**
     * 取得credentials
     */
    fun getCredentials(): com.syvatix.sdk.http.response.Credentials

    /**
     * 1.先取緩存credentials。
     * 2.緩存獲取不到則取本地資料庫的數值，一天內且版本相同則使用
     * 3.否則透過license向遠端獲取數據
     * 4.數據存緩存及本地資料庫
     */
    fun getCredentials(userID: String, uuid: String, licenseKey: String, listener: LTCallbackResultListener<com.syvatix.sdk.http.response.Credentials>)
}

/*
 * View model that keeps a live-chat sign-in in step with the app account and publishes its
 * progress as LiveData. On creation and on each account login, it fetches a chat token over HTTP
 * on the IO dispatcher and then signs in to LiveChat with it. The state moves from Logout through
 * Progress to Login or Error. An account logout signs the chat user out and resets the state to
 * Logout. The user info handed to LiveChat reads the current account on every call, and the
 * account listener registered in init is removed in onCleared.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.livechat.core.LiveChat
import com.yahoo.mobile.client.android.livechat.core.user.UserInfo
import com.yahoo.mobile.client.android.livechat.core.user.YUserInfo
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ChatLoginHelper(application: Application) : AndroidViewModel(application), AccountHelper.Listener {

    /**
     * Assigned in init; its methods fall back to empty strings or an empty map when no account is
     * signed in.
     */
    private var userInfo: YUserInfo
    private val accountHelper = AccountHelper.getInstance()

    /**
     * Starts as Logout so observers have a value before any token request.
     */
    private val mutableState: MutableLiveData<State> = MutableLiveData<State>().apply {
        value = Logout
    }

    /**
     * Only mutableState is written, by setting value directly, which LiveData allows only on the
     * main thread; viewModelScope resumes there after the await.
     */
    var state: LiveData<State> = mutableState

    init {
        accountHelper.addListener(this)
        userInfo = object : YUserInfo {

            override fun id(): String {
                return accountHelper.account?.getGUID() ?: ""
            }

            override fun nickName() : String{
                    return accountHelper.account?.displayName ?: ""
            }

            override fun avatar() : String {
                    return accountHelper.account?.imageUri ?: ""
            }

            override fun getCookies(): Map<String, String> {
                return accountHelper.account?.let {
                    extractYTCookies(it)
                } ?: mapOf()
            }
        }

        // Runs after the listener and userInfo are set, so a user already logged in when the model
        // is created gets a token right away.
        requestToken()
    }

    private fun requestToken() {
        // Does nothing while logged out; a later onLogin starts the request.
        if (accountHelper.isUserLoggedIn) {
            // Skipping while in Progress blocks duplicate requests, for example an onLogin
            // arriving while the init request is still running. Error and Login states allow a new
            // request.
            if (mutableState.value != Progress) {
                mutableState.value = Progress
                viewModelScope.launch {
                    val token = async(Dispatchers.IO) {
                        try {
                            val client = JsonHttpClientFactory.createClient("https://chat-token.example")
                            val urlString = BasicUriBuilder.create()
                                    .path("/v2/firebasetoken")
                                    .appendQueryParameter("userInfoEnabled", true.toString())
                                    .toString()
                            val json = client.suspendGet(urlString)
                            // Expects a response shaped like
                            // {"firebasetoken":{"result":[{"token":...}]}} and takes the first
                            // result's token. Any missing key or an empty array throws and is
                            // caught below.
                            json.getJSONObject("firebasetoken")
                                    .getJSONArray("result")
                                    .getJSONObject(0)
                                    .getString("token");
                        } catch (ex : Exception) {
                            Log.e("ChatLoginHelper", "failed to get token", ex)
                            // Any failure yields null, which becomes an Error state after the
                            // await.
                            null
                        }
                    }
                    val newToken = token.await()
                    // A logout while the request ran leaves nothing to sign in to.
                    if (mutableState.value != Progress) {
                        return@launch
                    }
                    // A token is handed to LiveChat, which sets Login or Error through its
                    // callback, so Progress holds until then.
                    newToken?.let {
                        signInWithToken(it)
                    } ?: run {
                        mutableState.value = Error()
                    }
                }

            }
        }
    }

    private fun signInWithToken(newToken: String) {
        LiveChat.getInstance().signInWithToken(newToken, userInfo, object : LiveChat.ValueCallBack<UserInfo> {
            override fun onGetValue(userInfo: UserInfo) {
                mutableState.value = Login()
            }

            override fun getError() {
                mutableState.value = Error()
            }
        })
    }

    override fun onLogin(username: String?) {
        requestToken()
    }

    override fun onLogout() {
        // Resetting to Logout rather than leaving Progress lets the next onLogin start a fresh
        // request.
        LiveChat.getInstance().signOutUser()
        mutableState.value = Logout
    }

    override fun onCleared() {
        // Pairs with addListener in init.
        accountHelper.removeListener(this)
        super.onCleared()
    }

    companion object {
        @JvmStatic
        fun extractYTCookies(account : IAccount) : Map<String, String> {
            // Keeps only cookies named Y or T in the account's order. For cookies A, Y, T, the map
            // holds Y then T. A later cookie with the same name overwrites the earlier value.
            val map = linkedMapOf<String, String>()
             for (cookie in account.cookies) {
                 if (cookie.name == "Y" || cookie.name == "T") {
                     map[cookie.name] = cookie.value
                 }
             }

            return map
        }
    }
}

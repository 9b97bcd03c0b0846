/*
 * A view model that signs the current account into LiveChat and publishes the progress as
 * LiveData. It registers with the account helper when it is built, and both creation and each
 * login start a token fetch on the IO dispatcher. The token, the account's identity and its Y and
 * T cookies then go to LiveChat, whose callback sets Login or Error. Progress also acts as a
 * guard: a second request is skipped while one runs, and a token that arrives after the state has
 * left Progress is dropped.
 */
package com.yahoo.mobile.client.android.apactv.live

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.core.network.suspendGet
import com.yahoo.mobile.client.android.livechat.core.LiveChat
import com.yahoo.mobile.client.android.livechat.core.user.UserInfo
import com.yahoo.mobile.client.android.livechat.core.user.YUserInfo
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject

private const val TAG = "ChatLoginHelper"

class ChatLoginHelper(application: Application) :
    AndroidViewModel(application),
    AccountHelper.Listener {

    /**
     * The listener is registered while this field is initialised and removed again in onCleared.
     */
    private val accountHelper: AccountHelper =
        AccountHelper.getInstance().apply {
            addListener(this@ChatLoginHelper)
        }

    /**
     * Each method reads the account at the moment it is called, so LiveChat sees whichever account
     * is current. With no account, every string is empty and the cookie map is empty.
     */
    private var userInfo =
        object : YUserInfo {
            override fun id(): String = accountHelper.account?.getGUID() ?: ""

            override fun nickName(): String = accountHelper.account?.displayName ?: ""

            override fun avatar(): String = accountHelper.account?.imageUri ?: ""


            // Pass only the Y and T cookies.
            override fun getCookies(): Map<String, String> =
                accountHelper.account?.let { extractYTCookies(it) } ?: emptyMap()
        }

    /**
     * Starting at Logout gives requestToken's Progress check a defined value from the first call.
     */
    private val mutableState = MutableLiveData<State>().apply { value = Logout }

    var state: LiveData<State> = mutableState

    init {
        // Fetches right away, so a user who is already logged in gets signed in without waiting
        // for a login event.
        requestToken()
    }

    private fun signInWithToken(newToken: String) {
        val listener = object : LiveChat.ValueCallBack<UserInfo> {
            override fun onGetValue(userInfo: UserInfo) {
                mutableState.value = Login()
            }

            override fun getError() {
                mutableState.value = Error()
            }
        }

        LiveChat.getInstance().signInWithToken(newToken, userInfo, listener)
    }

    private fun requestToken() {
        // Skip when logged out or while a request is already running.
        if (!accountHelper.isUserLoggedIn || mutableState.value == Progress) {
            return
        }

        // This is set before launching, so any call made during the fetch hits the guard above.
        mutableState.value = Progress

        viewModelScope.launch {
            // It is not allowed to call Network I/O in Main thread.
            val token =
                async(Dispatchers.IO) {
                    // Any failure is logged and returns null: a network error, a response that is
                    // not a JSONObject, or a missing key. For example, a result of [] makes
                    // getJSONObject(0) throw, which leads to Error.
                    try {
                        val json = JsonHttpClientFactory
                            .createClient("https://super-app.abumedia.yql.yahoo.com")
                            .suspendGet(
                                BasicUriBuilder
                                    .create()
                                    .path("/v2/firebasetoken")
                                    .appendQueryParameter("userInfoEnabled", "true")
                                    .toString(),
                            ) as JSONObject

                        // Expected shape: {"firebasetoken": {"result": [{"token": "..."}]}}
                        json.getJSONObject("firebasetoken")
                            .getJSONArray("result")
                            .getJSONObject(0)
                            .getString("token")
                    } catch (e: Exception) {
                        Log.e(TAG, "failed to get token", e)
                        null
                    }
                }.await()

            // A logout while the request ran leaves nothing to sign in to.
            if (mutableState.value != Progress) {
                return@launch
            }

            if (token == null) {
                // Error is not Progress, so a later onLogin can try again.
                mutableState.value = Error()
            } else {
                signInWithToken(token)
            }
        }
    }

    override fun onLogin(username: String?) {
        requestToken()
    }

    override fun onLogout() {
        // Setting Logout here also makes any fetch still running discard its token at the Progress
        // check.
        LiveChat.getInstance().signOutUser()
        mutableState.value = Logout
    }

    override fun onCleared() {
        // Stops the account helper from calling back into a cleared view model.
        accountHelper.removeListener(this)
        super.onCleared()
    }

    companion object {
        /**
         * Java callers can call ChatLoginHelper.extractYTCookies without going through Companion.
         */
        @JvmStatic
        fun extractYTCookies(account: IAccount): Map<String, String> {
            // Cookies keep their order, and a later cookie with the same name overwrites an
            // earlier one. For example, Y=a, B=b, T=c gives {Y=a, T=c}.
            return LinkedHashMap<String, String>().apply {
                account.cookies.filter {
                    it.name == "Y" || it.name == "T"
                }.forEach { put(it.name, it.value) }
            }
        }
    }
}

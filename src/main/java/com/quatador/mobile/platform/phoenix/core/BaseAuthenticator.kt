/*
 * Account authenticator that only adds accounts. addAccount asks the subclass for a sign-in
 * builder, marks it as launched from settings and builds the intent. It returns that intent under
 * the "intent" key, the value of AccountManager.KEY_INTENT, so AccountManager gives it back to the
 * caller to start. getAuthToken returns null, and every other operation throws
 * UnsupportedOperationException.
 */
package com.quatador.mobile.platform.phoenix.core

import android.accounts.Account
import android.accounts.AbstractAccountAuthenticator
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.os.Bundle

abstract class BaseAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context) {
    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle {
        throw UnsupportedOperationException()
    }

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle {
        throw UnsupportedOperationException()
    }

    override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle {
        throw UnsupportedOperationException()
    }

    override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? {
        return null
    }

    /**
     * Called again on every addAccount, so each request builds its intent from a fresh call.
     */
    abstract fun getSignInBuilder(): Auth.SignIn

    override fun getAuthTokenLabel(authTokenType: String?): String {
        throw UnsupportedOperationException()
    }

    override fun addAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?, requiredFeatures: Array<out String>?, options: Bundle?): Bundle {
        val intent = getSignInBuilder()
                .isLaunchedSignInFromSetting()
                .build(context)
        val bundle = Bundle()
        bundle.putParcelable("intent", intent)

        return bundle
    }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle {
        throw UnsupportedOperationException()
    }
}

package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Stand-in for the sign-in SDK's account switcher: it shows the account list through
 * ManageAccountsActivity and finishes with that screen's result.
 */
class AccountSwitcherActivity : BasePhoenixActivity() {

    class IntentBuilder {
        fun build(context: Context): Intent = Intent(context, AccountSwitcherActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(com.quatador.mobile.platform.phoenix.core.IntentBuilder.ManageAccountsActivityIntent().build(this), REQUEST_MANAGE_ACCOUNTS)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_MANAGE_ACCOUNTS) {
            setResult(resultCode, data)
            finish()
        }
    }

    private companion object {
        const val REQUEST_MANAGE_ACCOUNTS = 1
    }
}

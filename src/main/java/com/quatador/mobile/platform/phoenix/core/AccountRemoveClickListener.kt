/*
 * Forwards a view click to the activity's account removal, passing along the list index, account
 * and dialog captured at construction.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View

internal class AccountRemoveClickListener(private val activity: ManageAccountsActivity, private val index: Int, private val account: IAccount, private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.removeAccount(index, account, dialog)
    }
}

/*
 * Abstract base for menu item click handlers that report save and delete outcomes as toasts.
 * Subclasses implement onMenuItemClick and call the protected helpers. Each helper pairs a string
 * resource with a SUCCESS or FAIL toast type and goes through showMessage.
 */
package com.yahoo.mobile.client.android.abu.core.view.menubutton.listener

import android.content.Context
import android.view.MenuItem
import android.view.View

import com.yahoo.mobile.client.android.abu.core.R
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.core.utils.ToastType

abstract class OnMenuDataItemClickListener(
    protected var rootView: View,
    protected var context: Context) : MenuItem.OnMenuItemClickListener {

    protected fun showSavedMessage() {
        showMessage(R.string.saved_to_save_list, ToastType.SUCCESS)
    }

    protected fun showSaveFailMessage() {
        showMessage(R.string.save_fail_retry_later, ToastType.FAIL)
    }

    protected fun showDeletedMessage() {
        showMessage(R.string.deleted, ToastType.SUCCESS)
    }

    protected fun showDeleteFailMessage() {
        showMessage(R.string.delete_fail_retry_later, ToastType.FAIL)
    }

    /**
     * Resolves titleId through the stored context at call time, then passes the text and type to
     * FujiToastUtils.showMessage.
     */
    protected fun showMessage(titleId: Int, type: ToastType) {
        FujiToastUtils.showMessage(context.getString(titleId), type)
    }

    abstract override fun onMenuItemClick(item: MenuItem): Boolean
}

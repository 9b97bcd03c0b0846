/*
 * Shows the account header row by inflating a layout that holds an AccountInsetView, and passes
 * that view's actions straight to the host. The callback is wired once at construction, and bind
 * ignores its data.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.abu.common.account.ui.AccountInsetView
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAccountData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData

class AccountViewHolder(
    itemView: View,
    listener: Listener
) : BaseViewHolder<SettingAccountData>(itemView) {
    /**
     * Listener adds nothing to AccountInsetView.ActionCallback, so the host receives the inset
     * view's callbacks directly.
     */
    interface Listener : AccountInsetView.ActionCallback

    private val insetView: AccountInsetView = itemView.findViewById(R.id.yahoo_account_identity_view)

    /**
     * This is set once here, not in bind, so a recycled holder keeps the same callback.
     */
    init {
        insetView.setActionCallback(listener)
    }

    companion object {
        /**
         * The cast is not checked at runtime, so the adapter must give this holder only
         * SettingAccountData.
         */
        @Suppress("UNCHECKED_CAST")
        fun newInstance(
            parent: ViewGroup,
            listener: Listener
        ): BaseViewHolder<SettingAdapterData> {
            val retVal = LayoutInflater.from(parent.context).inflate(
                R.layout.item_my_setting_header,
                parent,
                false
            )

            return AccountViewHolder(retVal, listener) as BaseViewHolder<SettingAdapterData>
        }
    }

    /**
     * Binding leaves the view as it is.
     */
    override fun bind(data: SettingAccountData) {

    }

}

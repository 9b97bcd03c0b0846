/*
 * Builds the footer row. When the holder is created, it picks one of two policy strings based on
 * ConfigCenter.getShouldUpdateTOS(), and it forwards any tap on the row to Listener. The text is
 * chosen in init rather than bind, so a holder keeps the string it chose at creation even if the
 * flag changes later.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.ConfigCenter
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData

class FooterViewHolder(itemView: View, listener: Listener) : BaseViewHolder<SettingAdapterData>(itemView) {
    interface Listener {
        fun onFooterItemClicked()
    }

    private val policy: TextView = itemView.findViewById(R.id.policy)

    /**
     * The flag is read once per holder, so a recycled footer is not refreshed when the flag
     * changes.
     */
    init {
        policy.text = itemView.resources.getString(
            if (ConfigCenter.getShouldUpdateTOS()) {
                R.string.settings_term_and_private_policy_update
            } else {
                R.string.settings_term_and_private_policy
            }
        )

        // The whole row is the click target, not only the policy text.
        itemView.setOnClickListener { dispatchFooterClick(listener, it) }
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            listener: Listener
        ): BaseViewHolder<SettingAdapterData> {
            val retVal = LayoutInflater.from(parent.context).inflate(
                R.layout.item_setting_footer,
                parent,
                false
            )

            // No cast is needed, because this holder is already typed to SettingAdapterData.
            return FooterViewHolder(retVal, listener)
        }

        /**
         * Forwards the tap with no position or enabled check, so every footer tap reaches the
         * listener.
         */
        private fun dispatchFooterClick(listener: Listener, view: View) {
            listener.onFooterItemClicked()
        }
    }

    /**
     * Nothing here depends on the bound item.
     */
    override fun bind(data: SettingAdapterData) {}
}

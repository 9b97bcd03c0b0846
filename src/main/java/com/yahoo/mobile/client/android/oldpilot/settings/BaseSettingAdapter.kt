/*
 * Feeds a RecyclerView with setting rows from a list of SettingAdapterData and picks a view holder
 * for each row by its viewType. getItemViewType turns each item's ViewType into its ordinal, and
 * onCreateViewHolder maps that integer back through ViewType.entries, so both depend on the same
 * enum order. DiffUtil matches rows by id plus isSameItem, then compares content with
 * isSameContent to decide which rows to rebind. Every holder except the section header gets the
 * shared Listener, which carries clicks and toggles back to the caller.
 */
package com.yahoo.mobile.client.android.oldpilot.settings

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.google.android.material.switchmaterial.SwitchMaterial
import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolderAction
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData
import com.yahoo.mobile.client.android.oldpilot.settings.viewholder.AccountViewHolder
import com.yahoo.mobile.client.android.oldpilot.settings.viewholder.EnvRadioGroupViewHolder
import com.yahoo.mobile.client.android.oldpilot.settings.viewholder.FooterViewHolder
import com.yahoo.mobile.client.android.oldpilot.settings.viewholder.SectionHeaderViewHolder
import com.yahoo.mobile.client.android.oldpilot.settings.viewholder.TextArrowViewHolder
import com.yahoo.mobile.client.android.oldpilot.settings.viewholder.TextCardViewHolder
import com.yahoo.mobile.client.android.oldpilot.settings.viewholder.TextSwitchViewHolder

class BaseSettingAdapter(
    private val adapterListener: Listener
) : ListAdapter<SettingAdapterData, BaseViewHolder<SettingAdapterData>>(object :
    DiffUtil.ItemCallback<SettingAdapterData>() {
    override fun areItemsTheSame(
        oldItem: SettingAdapterData,
        newItem: SettingAdapterData
    ): Boolean {
        // Both the ids and isSameItem must agree; if either differs, DiffUtil treats the pair as
        // one removal plus one insertion, not as an update.
        return oldItem.id == newItem.id && oldItem.isSameItem(newItem)
    }

    override fun areContentsTheSame(
        oldItem: SettingAdapterData,
        newItem: SettingAdapterData
    ): Boolean {
        // Called only for pairs that passed areItemsTheSame; a false result makes that row rebind.
        return oldItem.isSameContent(newItem)
    }
}) {

    override fun onBindViewHolder(holder: BaseViewHolder<SettingAdapterData>, position: Int) {
        // The cast requires every holder built in onCreateViewHolder to also implement
        // BaseViewHolderAction.
        val item = currentList[position]
        (holder as BaseViewHolderAction<SettingAdapterData>).bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SettingAdapterData> {
        // viewType is an ordinal from getItemViewType, so 3 maps back to TEXT_SWITCH. Because the
        // when is an expression over the enum, adding a ViewType will not compile until it gets a
        // branch here.
        return when (ViewType.entries[viewType]) {
            ViewType.ACCOUNT -> AccountViewHolder.newInstance(parent, adapterListener)
            ViewType.SECTION_HEADER -> SectionHeaderViewHolder.newInstance(parent)
            ViewType.TEXT_ARROW -> TextArrowViewHolder.newInstance(parent, adapterListener)
            ViewType.TEXT_SWITCH -> TextSwitchViewHolder.newInstance(parent, adapterListener)
            ViewType.ENV_RADIO_GROUP -> EnvRadioGroupViewHolder.newInstance(parent, adapterListener)
            ViewType.NOTIFICATION_DRIVER -> TextCardViewHolder.newInstance(parent, adapterListener)
            ViewType.FOOTER -> FooterViewHolder.newInstance(parent, adapterListener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return currentList[position].viewType.ordinal
    }

    // record ViewHolder type for setting adapter
    enum class ViewType {
        /**
         * The entries' order sets the integer view types, since getItemViewType and
         * onCreateViewHolder both go through ordinal.
         */
        ACCOUNT,
        SECTION_HEADER,
        TEXT_ARROW,
        TEXT_SWITCH,
        ENV_RADIO_GROUP,
        NOTIFICATION_DRIVER,
        FOOTER
    }

    interface Listener :
        FooterViewHolder.Listener,
        TextArrowViewHolder.Listener,
        TextSwitchViewHolder.Listener,
        EnvRadioGroupViewHolder.Listener,
        AccountViewHolder.Listener,
        TextCardViewHolder.Listener

    // Gives empty bodies for every callback in Listener and stays open, so callers override only
    // the ones they handle.
    open class DefaultListener : Listener {
        override fun onTextItemClicked(position: Int) {}
        /**
         * handleSuccessfully is never invoked here, so a default listener never reports whether
         * the switch change worked.
         */
        override fun onSwitchItemCheckedChanged(
            switchMaterial: SwitchMaterial,
            isChecked: Boolean,
            position: Int,
            handleSuccessfully: (Boolean) -> Unit
        ) {
        }

        override fun onEnvCheckedChange(env: EnvironmentSwitchUtils.Environment) {}
        override fun onFooterItemClicked() {}
        override fun onCardButtonClicked(position: Int) {}
        override fun performAction(action: Int) {}
    }
}

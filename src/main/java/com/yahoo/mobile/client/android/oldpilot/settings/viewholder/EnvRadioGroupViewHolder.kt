/*
 * Shows a title and a radio group for staging, canary and production, and reports the user's
 * choice to Listener as an Environment. environmentMap is used both ways: bind looks up the radio
 * id to check, and the change listener scans its entries to turn a checked id back into an
 * Environment. The listener is attached at construction, and bind takes it off and puts it back
 * around its own check call.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils.Environment
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingEnvRadioGroupData

class EnvRadioGroupViewHolder(
    val itemView: View,
    val listener: Listener
) : BaseViewHolder<SettingEnvRadioGroupData>(itemView) {
    interface Listener {
        fun onEnvCheckedChange(env: Environment)
    }

    private val tvSettingTitle: TextView = itemView.findViewById(R.id.setting_title)
    private val radioGroup: RadioGroup = itemView.findViewById(R.id.env_radio_group)

    /**
     * selectedEnv must be one of these three keys, or the !! in bind throws.
     */
    private val environmentMap: Map<Environment, Int> = mapOf(
        Environment.STAGING to R.id.staging,
        Environment.CANARY to R.id.canary,
        Environment.PRODUCTION to R.id.production
    )

    // bind detaches this listener while it calls check, so binding reports no change the user
    // never made.
    private val onCheckedChangeListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        environmentMap.forEach { (env, id) ->
            if (checkedId == id) {
                // A checkedId that matches no entry, such as -1 after the group is cleared,
                // reports nothing.
                listener.onEnvCheckedChange(env)
                // Stops at the first match, and the three ids are distinct, so each change gives
                // at most one callback.
                return@OnCheckedChangeListener
            }
        }
    }

    init {
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    /**
     * The cast is unchecked, so the adapter must give this holder only SettingEnvRadioGroupData.
     */
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun newInstance(
            parent: ViewGroup,
            listener: Listener
        ): BaseViewHolder<SettingAdapterData> {
            val retVal = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_setting_env_radio_group, parent, false)

            return EnvRadioGroupViewHolder(retVal, listener) as BaseViewHolder<SettingAdapterData>
        }
    }

    override fun bind(data: SettingEnvRadioGroupData) {
        radioGroup.setOnCheckedChangeListener(null)
        // For example, selectedEnv CANARY checks R.id.canary, and onEnvCheckedChange(CANARY) is
        // not called.
        radioGroup.check(environmentMap[data.selectedEnv]!!)
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener)
        tvSettingTitle.text = data.title
    }
}

/*
 * Binds a settings row with a title, an optional description and a switch, and forwards user
 * toggles to a listener along with a callback that reports whether the change was handled. The
 * holder itself is the switch's checked listener. Both bind and the failure callback detach it
 * while setting the checked state, so only user toggles reach the listener. The companion inflates
 * the row and casts it to the adapter's shared data type.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.google.android.material.switchmaterial.SwitchMaterial
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper.postInScope
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextSwitchData

@StabilityInferred(parameters = 0)
class TextSwitchViewHolder(
    val itemView: View,
    val listener: Listener
) : BaseViewHolder<SettingTextSwitchData>(itemView), CompoundButton.OnCheckedChangeListener {

    interface Listener {
        fun onSwitchItemCheckedChanged(
            switchMaterial: SwitchMaterial,
            isChecked: Boolean,
            position: Int,
            handleSuccessfully: (Boolean) -> Unit
        )
    }

    private val tvSettingTitle: TextView = itemView.findViewById(R.id.setting_title)
    private val description: TextView = itemView.findViewById(R.id.setting_description)
    private val notificationSwitch: SwitchMaterial = itemView.findViewById<SwitchMaterial>(R.id.notification_switch).apply {
        setOnCheckedChangeListener(this@TextSwitchViewHolder)
    }

    override fun bind(data: SettingTextSwitchData) {
        description.apply {
            text = data.description
            // TextUtils.isEmpty treats null as empty, so a null or empty description hides the
            // view entirely.
            visibility = if (TextUtils.isEmpty(data.description)) View.GONE else View.VISIBLE
            isEnabled = data.isEnable
        }

        tvSettingTitle.apply {
            text = data.title
            isEnabled = data.isEnable
        }

        notificationSwitch.apply {
            // Without detaching first, setting isChecked on a recycled holder whose old state
            // differs would call onSwitchItemCheckedChanged as though the user had toggled it.
            setOnCheckedChangeListener(null)
            isChecked = data.isCheck
            setOnCheckedChangeListener(this@TextSwitchViewHolder)
            // Enabled state is applied after the listener is restored, so a disabled row still has
            // the listener attached.
            isEnabled = data.isEnable
        }
    }

    /**
     * isCheckedForTemp is the state the user just switched to, which the callback may later undo.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isCheckedForTemp: Boolean) {
        listener.onSwitchItemCheckedChanged(
            notificationSwitch,
            isCheckedForTemp,
            bindingAdapterPosition,
        ) {
            // Revert the switch without notifying when the change was not handled
            if (!it) {
                // The revert is posted through postInScope rather than done inside the callback.
                // It sets the opposite of the requested value: a user turning the switch on (true)
                // whose change fails sees it set back to false.
                notificationSwitch.postInScope {
                    notificationSwitch.setOnCheckedChangeListener(null)
                    notificationSwitch.isChecked = !isCheckedForTemp
                    notificationSwitch.setOnCheckedChangeListener(this@TextSwitchViewHolder)
                }
            }
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, listener: Listener): BaseViewHolder<SettingAdapterData> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_setting_switch_desc, parent, false)
            // The cast passes at runtime because of type erasure, so only SettingTextSwitchData
            // may be bound here.
            @Suppress("UNCHECKED_CAST")
            return TextSwitchViewHolder(view, listener) as BaseViewHolder<SettingAdapterData>
        }
    }
}

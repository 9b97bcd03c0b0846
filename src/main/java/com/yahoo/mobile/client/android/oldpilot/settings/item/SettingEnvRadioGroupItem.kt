/*
 * Holds one settings row offering three environments. It exposes a fixed title, type and category
 * through ISettingItem and maps the mutable selectedEnv to a radio button view ID.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.item

import com.yahoo.mobile.client.android.abu.core.utils.EnvironmentSwitchUtils.Environment
import com.yahoo.mobile.client.android.apactv.setting.item.ISettingItem
import com.yahoo.mobile.client.android.oldpilot.R

class SettingEnvRadioGroupItem(
    val titleString: String,
    val typeId: Int,
    val cat: Int,
    var selectedEnv: Environment,
    var visibleCondition: Int? = 0
) : ISettingItem {
    private var tag: Any? = null

    override fun getTag(): Any? {
        return tag
    }

    override fun getTitle(): String {
        return titleString
    }

    override fun getType(): Int {
        return typeId
    }

    override fun getCategory(): Int {
        return cat
    }

    override fun setTag(tag: Any?) {
        this.tag = tag
    }

    /**
     * A null visibleCondition falls back to 0, the same value as the constructor default.
     */
    override fun getVisibleCondition(): Int {
        return visibleCondition ?: 0
    }

    /**
     * The when must cover every Environment value to compile, so adding a value needs a branch
     * here.
     */
    fun getSeleteViewId(): Int {
        return when (selectedEnv) {
            Environment.CANARY -> R.id.canary
            Environment.STAGING -> R.id.staging
            Environment.PRODUCTION -> R.id.production
        }
    }
}

/*
 * Settings entry for an environment radio group, holding a title and the currently selected
 * Environment.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.data

import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils.Environment
import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingAdapter.ViewType
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID

class SettingEnvRadioGroupData(
    override val id : SettingID,
    val title: String,
    var selectedEnv: Environment,
) : SettingAdapterData {

    override val viewType: ViewType = ViewType.ENV_RADIO_GROUP

    override fun isSameItem(other: SettingAdapterData) = true

    /**
     * Returns true whatever selectedEnv holds, so a changed selection does not make two entries
     * compare as different.
     */
    override fun isSameContent(other: SettingAdapterData) = true

}

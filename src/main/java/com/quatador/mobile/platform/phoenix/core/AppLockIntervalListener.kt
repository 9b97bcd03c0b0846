/*
 * Passes each radio selection change to the security activity, with the checked id unchanged.
 */
package com.quatador.mobile.platform.phoenix.core

import android.widget.RadioGroup

class AppLockIntervalListener(private val activity: SecurityActivity) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        activity.onSelectAppLockInterval(checkedId)
    }
}

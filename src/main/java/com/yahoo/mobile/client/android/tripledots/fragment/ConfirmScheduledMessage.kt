/*
 * Asks the fragment's dialog factory for the scheduled-message confirmation, passing the themed
 * context and child fragment manager.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.utils.themedContext

internal suspend fun ScheduleMessageTimePickerFragment.showScheduledMessageConfirm() {
    dialogFactory.confirmScheduledMessage(themedContext, childFragmentManager)
}

package com.yahoo.mobile.client.android.oldpilot.onboarding

import android.view.View
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils

/**
 * Needs existing layout params; for a 1600 px display the height becomes 200 px.
 */
fun View.setHeightAsOnboardingSegmentBottomSpace() {
    // One eighth of the display height.
    layoutParams.height = ContextUtils.getDisplayHeightPixels(context) / 8
}

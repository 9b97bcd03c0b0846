/*
 * Returns the uniopen point icon when the flag is set and the reward point icon otherwise. Both
 * are loaded through ContextCompat, which may return null.
 */
package com.yahoo.mobile.client.android.mcs.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.mcs.core.R

object PointIconUtils {
    fun getPointIcon(context: Context, isEnableUniopen: Boolean): Drawable? = ContextCompat.getDrawable(
        context,
        if (isEnableUniopen) {
            R.drawable.mcs_ic_uniopen_point
        } else {
            R.drawable.mcs_ic_reward_point
        }
    )
}

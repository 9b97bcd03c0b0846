@file:JvmName("TvStreamBaseFragmentKt")

package com.yahoo.mobile.client.android.apactv.tvstream

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam

/**
 * Get screen name by group id
 *
 * @param groupId group id
 * @return screen name
 */
fun getScreenNameByGroupId(groupId : String) : String {
    // An empty groupId (the default) falls back to the generic TV screen name instead of
    // formatting an empty id into the template.
    return if (groupId.isNotEmpty()) {
        String.format(Yi13nParam.SCREEN_NAME_TV_FRAGMENT_TEMPLATE, groupId)
    } else {
        Yi13nParam.SCREEN_NAME_TV
    }
}

/*
 * A non-empty group id is formatted into the fragment screen name template; an empty id gives the
 * plain TV screen name.
 */
@file:JvmName("TvStreamBaseFragmentKt")

package com.yahoo.mobile.client.android.oldpilot.tv.stream

import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam

fun getScreenNameByGroupId(groupId: String): String {
    return if (groupId.isNotEmpty()) {
        Yi13nParam.SCREEN_NAME_TV_FRAGMENT_TEMPLATE.format(groupId)
    } else {
        Yi13nParam.SCREEN_NAME_TV
    }
}

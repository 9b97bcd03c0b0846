/*
 * Base for membership actions that holds an optional callback for point results.
 */
package com.yahoo.mobile.client.android.abu.membership

import com.yahoo.mobile.client.android.abu.common.callbacktask.Result

abstract class MembershipAction constructor(
        val pointCallback: ((Result<Int>) -> Unit)? = null
)

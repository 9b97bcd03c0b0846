/*
 * Declares a pair of calls to attach and detach an action bar.
 */
package com.yahoo.mobile.client.android.abu.common.comments

interface ActionBarController {
    fun attachActionBar()
    fun detachActionBar()
}

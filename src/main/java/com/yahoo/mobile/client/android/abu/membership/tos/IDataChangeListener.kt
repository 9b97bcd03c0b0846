/*
 * Callback receiving updated terms data, which may be null.
 */
package com.yahoo.mobile.client.android.abu.membership.tos

interface IDataChangeListener {
    fun onDataChange(tosData: ATosData?)
}

/*
 * Gives the my-settings screen its own data source type, taking all of its behavior unchanged from
 * CommonSettingDataSource.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.my

import android.content.Context
import com.yahoo.mobile.client.android.oldpilot.settings.CommonSettingDataSource

class MySettingDataSource(context: Context) : CommonSettingDataSource(context)

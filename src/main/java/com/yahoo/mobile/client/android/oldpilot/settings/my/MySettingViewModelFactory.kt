/*
 * Ignores the requested class and always builds a MySettingViewModel over a MySettingDataSource
 * for the CommonModule application, then casts it to T without a check.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.my

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.abu.common.CommonModule

class MySettingViewModelFactory: ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MySettingViewModel(MySettingDataSource(CommonModule.application)) as T
    }
}

/*
 * Supplies MemberPanelDataViewModel instances to a ViewModelProvider and passes the TosManager
 * into each one. It returns that type whatever modelClass is requested, so the result is cast
 * unchecked to T.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.abu.membership.tos.TosManager

class MemberPanelDataViewModelFactory(private val tosManager: TosManager) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MemberPanelDataViewModel(tosManager) as T
    }
}

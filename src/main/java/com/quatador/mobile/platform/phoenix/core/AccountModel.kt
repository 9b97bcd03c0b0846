/*
 * Keeps the auth manager's full account set in LiveData, filled once at construction and replaced
 * by refreshModel; both set value directly, which LiveData only allows on the main thread.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class AccountModel(application: Application) : AndroidViewModel(application) {

    private val authManager: IAuthManager = AuthManager.getInstance(application.applicationContext)
    private val accountsLiveData = MutableLiveData<Set<IAccount>>()

    init {
        accountsLiveData.value = authManager.getAllAccounts()
    }

    fun getAccounts(): MutableLiveData<Set<IAccount>> = accountsLiveData

    fun refreshModel() {
        authManager.getAllAccounts().let { updatedAccounts ->
            accountsLiveData.value = updatedAccounts
        }
    }
}

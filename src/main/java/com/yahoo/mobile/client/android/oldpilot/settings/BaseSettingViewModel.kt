/*
 * Keeps a mutable list of settings rows and republishes it through LiveData when login state or
 * notification topic subscriptions change. Subclasses build the first rows in prepareInitList, and
 * initList registers the listeners before publishing that list. Account changes add or strip
 * login-only sections, while topic broadcasts and subscribe-ready callbacks replace the
 * notification section in place through replaceWithNewSection. The same list instance is mutated
 * and then reassigned, so each observer receives the edited list.
 */
package com.yahoo.mobile.client.android.oldpilot.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.everyday.EverydayTopicSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData

/** ViewModel that serves the settings adapter list. */
abstract class BaseSettingViewModel(private val dataSource: CommonSettingDataSource) : ViewModel() {

    private val _adapterList = MutableLiveData<MutableList<SettingAdapterData>>()
    /**
     * Exposes the mutable list under a read-only type; the mapping passes the same instance
     * through.
     */
    val adapterList: LiveData<List<SettingAdapterData>> = _adapterList.map { dataList -> dataList!! }

    private val account: LiveData<IAccount> = AccountHelper.getInstance().accountLiveData
    /**
     * Ignores the delivered account and re-reads login status in updateUserLogin; does nothing
     * until initList has set a list.
     */
    private val accountObserver: Observer<IAccount?> = Observer<IAccount?> {
        _adapterList.value?.let { dataList ->
            _adapterList.value = updateUserLogin(dataList)
        }
    }

    /**
     * Row IDs shown only to logged-in users; their presence in the list marks the login-only
     * sections as already inserted.
     */
    @VisibleForTesting
    val loginOnlySection = listOf(
        SettingID.MEMBERSHIP_PROGRAM_HEADER,
    )

    private val messageUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Missing extras read as -1, so only topic types 0 and 1 refresh the notification
            // section.
            val type = intent.getIntExtra("topic_type", -1)
            if (type == 0 || type == 1) {
                updateNotificationSection()
            }
        }
    }

    private val messageInitListener: EverydayTopicSubscribeManager.OnReadyToAcceptSubscribeRequestListener = object :
        EverydayTopicSubscribeManager.OnReadyToAcceptSubscribeRequestListener {
        override fun onReadyToAcceptSubscribeRequest() {
            updateNotificationSection()
        }
    }

    abstract fun prepareInitList(): MutableList<SettingAdapterData>

    /**
     * The observer is registered before the list is set, so an immediate observeForever dispatch
     * finds a null value and changes nothing.
     */
    fun initList() {
        registerObserver()
        _adapterList.value = prepareInitList().apply {
            updateUserLogin(this)
        }
    }

    /**
     * True only when no row carries a login-only ID, which keeps membership rows from being
     * inserted twice on repeated login events.
     */
    private fun shouldAddLoginOnlySection(currentList: List<SettingAdapterData>) =
        currentList.indexOfFirst { loginOnlySection.contains(it.id) } == -1

    private fun addLoginOnlySection(currentList: MutableList<SettingAdapterData>) {
        loginOnlySection.forEach { section ->
            when (section) {
                SettingID.MEMBERSHIP_PROGRAM_HEADER -> addMembershipSection(currentList)
                else -> {}
            }
        }
    }

    private fun removeLoginOnlySection(currentList: MutableList<SettingAdapterData>) {
        loginOnlySection.forEach { id ->
            when (id) {
                SettingID.MEMBERSHIP_PROGRAM_HEADER -> {
                    // Each member-program row is matched by ID to its first occurrence and
                    // removed; rows already absent are skipped.
                    dataSource.getMemberProgramSection().forEach {
                        val index = currentList.indexOfFirst { adapterData -> adapterData.id == it.id }
                        if (index != -1) {
                            currentList.removeAt(index)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Adds or removes the login-only sections of the given list in place,
     * according to the latest login status.
     */
    private fun updateUserLogin(currentList: MutableList<SettingAdapterData>) = currentList.also {
        // Logged in adds sections at most once; logged out removes them, which is harmless when
        // they are not there.
        if (AccountHelper.getInstance().isUserLoggedIn()) {
            if (shouldAddLoginOnlySection(it)) {
                addLoginOnlySection(it)
            }
        } else {
            removeLoginOnlySection(it)
        }
    }

    private fun addMembershipSection(currentList: MutableList<SettingAdapterData>) {
        // Should by anchored at personal setting header.
        currentList.indexOfFirst {
            it.id == SettingID.PERSONAL_HEADER
        }.takeIf {
            it != -1
        }?.let {
            // Inserting at the header's index puts the membership rows before it, e.g. header at 3
            // gives rows from 3 and the header moves down; with no header nothing is added.
            currentList.addAll(it, dataSource.getMemberProgramSection())
        }
    }

    /**
     * insertPosition must lie within 0..size; nothing happens before the list exists.
     */
    fun insetSection(insertPosition: Int, sectionDataList: List<SettingAdapterData>) {
        _adapterList.value = _adapterList.value?.apply {
            addAll(insertPosition, sectionDataList)
        }
    }

    fun replaceWithNewSection(newData: List<SettingAdapterData>) {
        if (newData.isEmpty()) {
            return
        }

        val currentList = _adapterList.value
        if (currentList != null) {
            // The first and last new rows locate the old section: for [A,B,C,D] and new [B',X,C']
            // with IDs B and C, head 1 and tail 2 clear B and C, giving [A,B',X,C',D].
            val head = currentList.indexOfFirst { adapterData -> newData.first().id == adapterData.id }
            val tail = currentList.indexOfFirst { adapterData -> newData.last().id == adapterData.id }
            if (head != -1 && tail != -1) {
                currentList.subList(head, tail + 1).clear()
                currentList.addAll(head, newData)
            }
        }
        // Posted even when no match was found, unlike the setValue calls elsewhere, so observers
        // see the change after a main-thread dispatch.
        _adapterList.postValue(currentList)
    }

    override fun onCleared() {
        super.onCleared()
        account.removeObserver(accountObserver)

        // Pairs with the registration in registerObserver, using the same application context.
        LocalBroadcastManager.getInstance(CommonModule.application).unregisterReceiver(messageUpdateReceiver)
    }

    /** Observes account changes and notification topic updates. */
    @VisibleForTesting
    fun registerObserver() {
        account.observeForever(accountObserver)
        MessageSubscribeManager.getInstance().addOnReadyToAcceptSubscribeRequestListener(messageInitListener)
        LocalBroadcastManager.getInstance(CommonModule.application).registerReceiver(messageUpdateReceiver, IntentFilter(
            "topic_subscription_request_finished"
        ))
    }

    fun updateNotificationSection() {
        replaceWithNewSection(dataSource.getNotificationSection())
    }

    /**
     * Null before initList sets a list, -1 when no row has the ID.
     */
    fun indexOfFirstId(id: SettingID): Int? = _adapterList.value?.indexOfFirst {
        it.id == id
    }
}

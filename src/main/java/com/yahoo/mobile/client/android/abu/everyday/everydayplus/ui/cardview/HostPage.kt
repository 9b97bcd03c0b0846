/*
 * Declares the callbacks a card view uses to reach its hosting page: refreshing and reloading
 * cards, opening video, entity, setting and scanner pages, finding card positions, observing
 * LiveData, showing messages, requesting login and scrolling.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

import android.content.Intent
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.yahoo.mobile.client.android.abu.common.utils.ToastType

interface HostPage {
    fun refreshAllContent(includesLocation: Boolean = false, targetItem: EverydayCardViewPresenter? = null)
    fun refreshUIForData(targetItem: EverydayCardViewPresenter)
    fun reloadCard(targetItem: EverydayCardViewPresenter)
    fun openVODPage(videoUUID: String)
    fun openEntityPage(entityId: String)
    /**
     * Both callbacks default to null. The horoscope card passes a result handler that forwards the
     * returned Intent to its presenter, and no cancel handler.
     */
    fun openSettingPage(settingIntent: Intent,
                        targetItem: EverydayCardViewPresenter,
                        resultProcessor: ((Intent?) -> Unit)? = null,
                        cancelProcessor: (() -> Unit)? = null)
    fun checkAndOpenQrCodeScanner()

    fun getCardPosition(cardPresenter: EverydayCardViewPresenter?): Int
    fun getLastPosition(view: View): Int

    fun observeLiveData(liveData: MutableLiveData<Any>, observer: Observer<Any>)
    fun getLifeCycleOwner(): LifecycleOwner?

    fun showSnackBarMessage(title: String, type: ToastType)
    fun requestUserLogIn()
    fun scrollToView(targetView: View)
    /**
     * Returns one of the LBSHandler hint values.
     */
    fun getSystemLocationStatus() : LBSHandler.HintStatus
}

/*
 * Declares the services a card gets from the page that hosts it, so a card asks the host to
 * navigate, refresh content, show messages or request permissions instead of doing these itself.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.abu.core.fragment.AlertDialogFragment
import com.yahoo.mobile.client.android.abu.core.utils.ToastType

/*
 * Home App UI host interface
 */
interface HostPage {

    val lifeCycleOwner: LifecycleOwner?

    fun scrollToView(targetView: View)
    fun getLastPosition(view: View): Int
    fun getCardPosition(presenter: EverydayCardViewPresenter?): Int

    fun reloadCard(targetItem: EverydayCardViewPresenter)
    /**
     * Both parameters have defaults, so a bare call passes includesLocation as false and no target
     * card.
     */
    fun refreshAllContent(includesLocation: Boolean = false, targetItem: EverydayCardViewPresenter? = null)
    fun refreshUIForData(targetItem: EverydayCardViewPresenter)

    fun observeLiveData(liveData: MutableLiveData<Any>, observer: Observer<Any>)

    fun openVODPage(videoUUID: String)
    fun openEntityPage(entityId: String)
    fun requestUserLogIn()
    fun showSnackBarMessage(title: String, type: ToastType)
    /**
     * The result and cancel callbacks are optional; the horoscope card passes only a result
     * callback.
     */
    fun openSettingPage(
        intent: Intent, targetItem: EverydayCardViewPresenter,
        resultProcessor: ((Intent?) -> Unit)? = null,
        cancelProcessor: (() -> Unit)? = null
    )

    /**
     * Each outcome callback (dialog cancelled, permission granted, permission not granted) is
     * optional and defaults to null.
     */
    fun askUserForPermission(
        permission: String,
        dialog: AlertDialogFragment,
        dialogCancelProcessor: ((() -> Unit)?) = null,
        permissionGrantProcessor: ((() -> Unit)?) = null,
        permissionNotGrantProcessor: ((() -> Unit)?) = null
    )

    fun getSystemLocationStatus(): LBSHandler.HintStatus
}

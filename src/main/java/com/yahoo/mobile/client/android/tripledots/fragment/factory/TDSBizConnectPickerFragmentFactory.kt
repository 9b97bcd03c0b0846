/*
 * Builds the biz-connect picker bottom sheet on a main-thread coroutine scope and hands it back
 * through a callback. It also wires each user action in the sheet to the host delegate, the login
 * profile delegate, the share sheet, a QR code sheet or tracking. create cancels any pending build
 * and refuses to start a new one while a sheet it built earlier is still showing. Otherwise it
 * launches the build and remembers the result in a weak reference. No token is requested during
 * the build; that happens only when settings is clicked, inside the fragment's own lifecycle
 * scope.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.config.TDSBizConnectPickerFragmentConfig
import com.yahoo.mobile.client.android.tripledots.delegation.TDSBizConnectPickerDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.onRequireB2bPWebAuthHeadersFromAPP
import com.yahoo.mobile.client.android.tripledots.fragment.BizConnectPickerFragment
import com.yahoo.mobile.client.android.tripledots.fragment.ShareQrCodeFragment
import com.yahoo.mobile.client.android.tripledots.partnerTool
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.tracking.TrackEventName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackModule
import com.yahoo.mobile.client.android.tripledots.tracking.TrackSection
import com.yahoo.mobile.client.android.tripledots.tracking.createEvent
import com.yahoo.mobile.client.android.tripledots.utils.ShareUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

object TDSBizConnectPickerFragmentFactory {

    private const val TAG = "TDSBizConnectPickerFragmentFactory"

    /**
     * Listener callbacks launched here run on the main dispatcher, and exceptions that escape a
     * launch go to the shared default handler.
     */
    private val coroutineScope = MainScope() + Constants.defaultExceptionHandler
    /**
     * Only the latest build is tracked. A second create call made before the first build has run
     * cancels it, so the first listener never hears back.
     */
    private var createDialogJob: Job? = null

    /**
     * Held weakly so this singleton does not keep a dismissed sheet alive. It starts empty, so the
     * first create call skips the showing check.
     */
    internal var currentFragmentRef = WeakReference<BottomSheetDialogFragment>(null)

    fun create(
        delegate: TDSBizConnectPickerDelegate,
        config: TDSBizConnectPickerFragmentConfig,
        listener: TDSCallback<BottomSheetDialogFragment>
    ): TDSCancellableRequest {
        createDialogJob?.cancel()
        val previousBizConnectPickerFragment = currentFragmentRef.get()
        // Only a dialog that is currently visible blocks a new build; a sheet that is dismissed,
        // collected or never shown is simply replaced. The failure is delivered through the scope,
        // so the listener is called after create returns.
        if (previousBizConnectPickerFragment?.dialog?.isShowing == true) {
            val errorJob = coroutineScope.launch { listener.onFailure(IllegalStateException("BizConnectPickerFragment is existing")) }
            return TDSCoroutineCancellableRequest(errorJob)
        }
        val job = coroutineScope.launch {
            try {
                val fragment = createBizConnectPickerFragment(delegate, config)
                // The reference is updated before onSuccess, so a create call made from inside the
                // listener already sees this sheet.
                currentFragmentRef = WeakReference(fragment)
                listener.onSuccess(fragment)
            } catch (throwable: Throwable) {
                listener.onFailure(throwable)
            }
        }
        createDialogJob = job
        return TDSCoroutineCancellableRequest(job)
    }

    internal fun createBizConnectPickerFragment(
            delegate: TDSBizConnectPickerDelegate,
            config: TDSBizConnectPickerFragmentConfig): BottomSheetDialogFragment {
        val fragment = BizConnectPickerFragment()
        fragment.errorHandlerFactory = config.errorHandlerFactory

        fragment.setEventListener(object : BizConnectPickerFragment.EventListener {
            override fun onBroadcastClicked(entity: TDSBizConnectEntity) {
                // A broadcast entry with a null or empty channel id is ignored without any
                // feedback.
                if (!entity.imChannelId.isNullOrEmpty()) {
                    delegate.onChannelItemClicked(
                        TDSChannel(
                            id = entity.imChannelId,
                            type = TDSChannelType.BROADCAST
                        )
                    )
                }
            }

            override fun onSettingsClicked(entity: TDSBizConnectEntity) {
                // launchWhenStarted holds this work until the sheet is started and drops it when
                // the sheet's lifecycle is destroyed.
                fragment.lifecycleScope.launchWhenStarted {
                    try {
                        val aliasId = entity.alias
                        val loginUserProfileDelegate = TDSEnvironment.config.loginUserProfileDelegate
                        val b2bPassportToken = loginUserProfileDelegate?.onRequireB2bPWebAuthHeadersFromAPP()
                        UserProfileRegistry.requestB2bUserPassportToken()
                        // Both the alias and the app token are required; if either is missing the
                        // click does nothing. For example, alias "abc" opens partnerTool followed
                        // by "abc".
                        if (!aliasId.isNullOrEmpty() && b2bPassportToken != null) {
                            val userToolUri = TDSEnvironment.config.apiEnv.partnerTool + aliasId
                            delegate.onBcUserToolClicked(userToolUri, b2bPassportToken)
                        }
                    } catch (t: Throwable) {
                        // Failures are only logged, so the user sees no error for this action.
                        TDSLog.e(TAG, t.getStackTraceString())
                    }
                }
            }

            override fun onSharingClicked(text: String, title: String?) {
                val intent = ShareUtils.getShareTextIntent(text, title)
                fragment.startActivity(intent)
            }

            override fun onQrCodeClicked(
                link: String,
                title: String,
                badgeUrl: String,
                iconUrl: String,
                aliasId: String,
                entityId: String
            ) {
                val bcPanelQrCodeFragment = ShareQrCodeFragment()
                // The arguments object is created reflectively, which needs a no-argument
                // constructor. Its bundle then becomes the QR sheet's arguments.
                val args = ShareQrCodeFragment.FragmentArgs::class.java.newInstance().apply {
                    content = link
                    channelName = title
                    channelBadgeUrl = badgeUrl
                    channelIconUrl = iconUrl
                    this.aliasId = aliasId
                    this.entityId = entityId
                }
                bcPanelQrCodeFragment.arguments = args.bundle
                // Both handler parameters are ignored; every download click sends the same
                // panel-click event.
                bcPanelQrCodeFragment.logDownloadQrCodeClickHandler = { _, _ ->
                    createEvent(TrackEventName.BizConnectPanelClick)
                            .withPSec(TrackSection.ChannelList.i13nValue)
                            .withSec(TrackModule.BcPanel.i13nValue)
                            .withElm(TrackLinkName.DownloadQrCode.i13nValue)
                            .send()
                }
                // Shown on the picker's parent fragment manager, so the QR sheet sits beside the
                // picker rather than inside it.
                bcPanelQrCodeFragment.show(fragment.parentFragmentManager, "ShareQrCodeFragment")
            }

            override fun onLogOutClicked() {
                // Without a login profile delegate, the logout click has no effect.
                TDSEnvironment.config.loginUserProfileDelegate?.onRequireB2bSignOut(object : TDSCallback<Boolean> {
                    override fun onFailure(throwable: Throwable) {
                        // The view check keeps the error toast from appearing after the sheet's
                        // view is gone.
                        if (fragment.view != null) {
                            fragment.showToast(TDSToastType.ERROR, R.string.tds_biz_connect_sign_out_failed.string())
                        }
                    }

                    override fun onSuccess(response: Boolean) {
                        // A successful sign-out is only logged; the sheet stays open.
                        TDSLog.d(TAG, " b2b logout success")
                    }
                })
            }
        })
        return fragment
    }
}

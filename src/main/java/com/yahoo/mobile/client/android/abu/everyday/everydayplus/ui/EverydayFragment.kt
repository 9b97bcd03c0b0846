/*
 * Hosts the everyday card list: a RecyclerView backed by EverydayCardAdapter, filled by loading
 * cards and their settings through EverydayApiClient in coroutines tied to the view's lifecycle.
 * As the HostPage, it serves the card presenters: it reloads all cards or one, redraws and scrolls
 * to rows, shows messages, opens the setting, video, entity and scan pages, and reports the
 * location status. Resume and pause are passed on to cards that track visibility. A
 * subscribe-ready listener stays registered for the view's lifetime. Setting pages report back
 * through one result launcher, using callbacks stored before each launch.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.location.LocationHelper
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.EverydayTopicSubscribeManager
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.api.EverydayApiClient
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.api.toViewModel
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.HostPage
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.LBSHandler
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.VisibilityChangeableCard
import com.yahoo.mobile.client.android.abu.everyday.invoice.InvoiceScanLaunchHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The everyday page: a list of cards loaded through [EverydayApiClient] and shown by
 * [EverydayCardAdapter]. It is the [HostPage] the cards call back into.
 */
class EverydayFragment : Fragment(), HostPage {

    /**
     * Set in onCreateView; reading it before that throws.
     */
    lateinit var everydayRecyclerView: RecyclerView
        private set

    /**
     * Set when the cards must be redrawn while the page is hidden; the redraw runs on the next
     * resume.
     */
    var shouldRefreshWhenVisible = false

    /**
     * Created with the fragment, so it and its presenter list outlive each view, and every new
     * list view is given this same adapter.
     */
    private val cardAdapter = EverydayCardAdapter(this)

    private val readyToAcceptSubscribeRequestRefresh = ReadyToAcceptSubscribeRequestRefresh(this)

    private val readyToAcceptSubscribeRequestListener =
        object : EverydayTopicSubscribeManager.OnReadyToAcceptSubscribeRequestListener {
            override fun onReadyToAcceptSubscribeRequest() {
                // Calls that arrive while the fragment has no view are dropped.
                if (view != null) {
                    readyToAcceptSubscribeRequestRefresh.refresh()
                }
            }
        }

    private lateinit var invoiceScanLaunchHelper: InvoiceScanLaunchHelper

    /**
     * Processors of the setting page opened last; one setting page is open at a time.
     */
    private var settingResultProcessor: ((Intent?) -> Unit)? = null
    private var settingCancelProcessor: (() -> Unit)? = null

    /**
     * Registered while the fragment is being constructed, because result launchers must be
     * registered before the fragment is created.
     */
    private val settingPageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultProcessor = settingResultProcessor
            val cancelProcessor = settingCancelProcessor
            // Both callbacks are read and cleared before either runs, so each stored pair fires at
            // most once.
            settingResultProcessor = null
            settingCancelProcessor = null
            // Any code other than RESULT_OK, including RESULT_CANCELED from a back press, runs the
            // cancel processor.
            if (result.resultCode == Activity.RESULT_OK) {
                resultProcessor?.invoke(result.data)
            } else {
                cancelProcessor?.invoke()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        invoiceScanLaunchHelper = InvoiceScanLaunchHelper(fragment = this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each view creation builds a new list view around the existing adapter, so cards that are
        // already loaded show at once while the reload runs.
        everydayRecyclerView = RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = cardAdapter
        }
        return everydayRecyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added here and removed in onDestroyView, which matches the view's lifetime.
        EverydayConfiguration.topicSubscribeManagerProvider()
            .addOnReadyToAcceptSubscribeRequestListener(readyToAcceptSubscribeRequestListener)
        refreshAllContent(includesLocation = true)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared first. Only the list's current children that are EverydayCardView
        // are redrawn.
        if (shouldRefreshWhenVisible) {
            shouldRefreshWhenVisible = false
            everydayRecyclerView.forEach {
                (it as? EverydayCardView<*>)?.updateUI()
            }
        }
        // Cards that implement VisibilityChangeableCard get true on each resume and false on each
        // pause.
        notifyVisibilityChanged(true)
    }

    override fun onPause() {
        super.onPause()
        notifyVisibilityChanged(false)
    }

    override fun onDestroyView() {
        EverydayConfiguration.topicSubscribeManagerProvider()
            .removeOnReadyToAcceptSubscribeRequestListener(readyToAcceptSubscribeRequestListener)
        super.onDestroyView()
    }

    /**
     * The page counts as visible while it is resumed and shown.
     */
    fun isPageVisible(): Boolean = isResumed && isVisible

    private fun notifyVisibilityChanged(visible: Boolean) {
        cardAdapter.cardViewPresenterList.forEach {
            (it as? VisibilityChangeableCard)?.onHostPageVisibilityChanged(visible)
        }
    }

    /**
     * Location is fetched only when the caller asks for it and the lbs feature flag is on;
     * otherwise cards load with a null location.
     */
    private fun getUserLocationIfAllowed(context: Context, includesLocation: Boolean) =
        if (includesLocation && EverydayConfiguration.feature.lbs) {
            LocationHelper(context).getUserLocation()
        } else {
            null
        }

    override fun refreshAllContent(includesLocation: Boolean, targetItem: EverydayCardViewPresenter?) {
        val context = context ?: return
        // The coroutine is cancelled with the view. CancellationException is rethrown below so
        // that a cancelled load is not reported as an error.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val location = getUserLocationIfAllowed(context, includesLocation)
                // Each card's setting is fetched in turn before it is mapped, and a card whose
                // toViewModel gives null is left out. One failed request aborts the whole refresh
                // and shows the default error message.
                val presenters = EverydayApiClient.getEverydayCardList(location).mapNotNull { card ->
                    card.toViewModel(context, EverydayApiClient.suspendGetSetting(card.id, false))
                }
                cardAdapter.updateCardViewPresenterList(presenters)
                // Runs after the new list is in place. A null target gives NO_POSITION (-1) and a
                // missing id gives -1, and neither scrolls.
                val position = getCardPosition(targetItem)
                if (position >= 0) {
                    everydayRecyclerView.scrollToPosition(position)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.e(TAG, "refreshAllContent failed", e)
                showSnackBarMessage(FujiToastUtils.getDefaultErrorMessage(context), ToastType.FAIL)
            }
        }
    }

    override fun refreshUIForData(targetItem: EverydayCardViewPresenter) {
        // Only the row of the card with a matching id is redrawn; an unknown card does nothing.
        val position = getCardPosition(targetItem)
        if (position >= 0) {
            cardAdapter.notifyItemChanged(position)
        }
    }

    override fun reloadCard(targetItem: EverydayCardViewPresenter) {
        val context = context ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // A single-card reload always asks for location, which still depends on the lbs
                // flag.
                val location = getUserLocationIfAllowed(context, true)
                val card = EverydayApiClient.getEverydaySingleCard(targetItem.id, location)
                card.toViewModel(context, EverydayApiClient.suspendGetSetting(card.id, false))?.let {
                    cardAdapter.updateSingleCard(it, true)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.e(TAG, "reloadCard failed: ${targetItem.id}", e)
                showSnackBarMessage(FujiToastUtils.getDefaultErrorMessage(context), ToastType.FAIL)
            }
        }
    }

    override fun openVODPage(videoUUID: String) {
        EverydayConfiguration.launchHelper?.launchVideoPage(videoUUID)
    }

    override fun openEntityPage(entityId: String) {
        // The movies card is the one card that opens entity pages.
        EverydayConfiguration.launchHelper?.launchEntityPage(entityId, ENTITY_TYPE_MOVIE)
    }

    override fun openSettingPage(
        settingIntent: Intent,
        targetItem: EverydayCardViewPresenter,
        resultProcessor: ((Intent?) -> Unit)?,
        cancelProcessor: (() -> Unit)?
    ) {
        // Kept for the launcher callback, which clears them when the result arrives.
        settingResultProcessor = resultProcessor
        settingCancelProcessor = cancelProcessor
        settingPageLauncher.launch(settingIntent)
    }

    override fun checkAndOpenQrCodeScanner() {
        invoiceScanLaunchHelper.launch()
    }

    override fun getCardPosition(cardPresenter: EverydayCardViewPresenter?): Int {
        cardPresenter ?: return RecyclerView.NO_POSITION
        // Matches by id rather than by instance, so a presenter from an earlier list still finds
        // its card after a refresh; -1 when no card has that id.
        return cardAdapter.cardViewPresenterList.indexOfFirst { it.id == cardPresenter.id }
    }

    /**
     * NO_POSITION when the view has no adapter position in the list.
     */
    override fun getLastPosition(view: View): Int = everydayRecyclerView.getChildAdapterPosition(view)

    override fun observeLiveData(liveData: MutableLiveData<Any>, observer: Observer<Any>) {
        // viewLifecycleOwner throws when no view exists. The observer is removed when the view is
        // destroyed.
        liveData.observe(viewLifecycleOwner, observer)
    }

    /**
     * Unlike viewLifecycleOwner, this gives null instead of throwing when there is no view.
     */
    override fun getLifeCycleOwner(): LifecycleOwner? = viewLifecycleOwnerLiveData.value

    override fun showSnackBarMessage(title: String, type: ToastType) {
        // Nothing is shown once the fragment has no activity. The message is placed in the root
        // view when that view is a ViewGroup.
        activity ?: return
        FujiToastUtils.showMessage(title, type, view as? ViewGroup)
    }

    override fun requestUserLogIn() {
        activity?.let { AccountHelper.getInstance().requestLogIn(it) }
    }

    override fun scrollToView(targetView: View) {
        // The target's bounds are mapped into the list's coordinates, so rect.top is its distance
        // from the list's top. For example, a card whose top is 300 px below the list's top is
        // scrolled by 300, which brings it to the top.
        val rect = Rect()
        targetView.getDrawingRect(rect)
        everydayRecyclerView.offsetDescendantRectToMyCoords(targetView, rect)
        everydayRecyclerView.smoothScrollBy(0, rect.top)
    }

    override fun getSystemLocationStatus(): LBSHandler.HintStatus {
        val context = context ?: return LBSHandler.HintStatus.DEFAULT
        val locationHelper = LocationHelper(context)
        // A missing permission is reported first. With permission, NEED_ENABLE is returned only
        // when both the network and GPS providers are off. A fragment with no context gets
        // DEFAULT.
        return when {
            !locationHelper.hasLocationPermission() -> LBSHandler.HintStatus.NEED_PERMISSION
            !locationHelper.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                !locationHelper.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ->
                LBSHandler.HintStatus.NEED_ENABLE
            else -> LBSHandler.HintStatus.NO_NEED
        }
    }

    companion object {
        private const val TAG = "EverydayFragment"
        private const val ENTITY_TYPE_MOVIE = "movie"

        /**
         * Page the weather cookie is set for, and the cookie's domain.
         */
        const val everydayUrl = "https://everyday.example/"
        const val domainMobi = "everyday.example"

        /**
         * The arguments bundle is set as given and may be null.
         */
        fun newInstance(args: Bundle?): EverydayFragment =
            EverydayFragment().apply { arguments = args }
    }
}

package com.quatador.mobile.ads.adFeedback.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.quatador.mobile.ads.adFeedback.AdFeedback
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.FeedbackAdItem
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.ConfigurationMenuResponse
import com.quatador.mobile.ads.adFeedback.data.repository.AdFeedbackRepository
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackConfig
import com.quatador.mobile.ads.adFeedback.presentation.defaults.AdFeedbackComposableDefaults
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackState
import com.quatador.mobile.ads.adFeedback.utils.AdFeedbackModuleUtils
import com.quatador.mobile.ads.adFeedback.utils.Resource
import com.quatador.mobile.ads.adFeedback.utils.SMAdEvents
import com.quatador.mobile.analytics.Config

import java.util.SortedMap

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * This class is responsible for mutating state or fetching data from the repository and transmitting
 * this data to the UI via states.
 *
 * @params {@link adFeedbackRepository} Repository used to fetch the negative feedback options.
 * @params {@link adItem} Ad Item whose ad feedback is be shown
 * @params {@link adFeedbackConfig} Configuration set by the client application.
 * @params {@link adFeedbackState} State of the ad feedback flow.
 * */
class AdFeedbackViewModel(
    private val adFeedbackRepository: AdFeedbackRepository,
    val adItem: FeedbackAdItem,
    val adFeedbackConfig: AdFeedbackConfig,
    val adFeedbackState: MutableStateFlow<AdFeedbackState>
) : ViewModel() {

    /**
     * Read-only view of adFeedbackState for the UI. Every state change in this class goes through
     * adFeedbackState.
     */
    val uiState = adFeedbackState.asStateFlow()

    /**
     * Starts with the menu configured by the app. Empty means the app has none, and it is then
     * filled from the fetched options or the defaults.
     */
    var adFeedbackNegativeMenu: SortedMap<Int, AdFeedbackComposableItem> =
        adFeedbackConfig.adFeedbackMenuConfig.adFeedbackNegativeOptionMenu
        private set

    /**
     * Loads the Dislike options for the Ad Feedback if they aren't cached yet, otherwise builds
     * the negative menu right away. Then logs the intent click.
     * */
    init {
        // The fetched options are kept in AdFeedback, so later view models skip the request and
        // build the menu right away.
        if (AdFeedback.negativeFeedbackOptions.isEmpty()) {
            adFeedbackRepository.sendConfigurationRequest()
                .onEach {
                    // Passes false because this is a prefetch at creation. The result only builds
                    // the menu and never changes the visible state.
                    handleNegativeFeedbackOptions(it, showNegativeFeedbackMenu = false)
                }
                .launchIn(this.viewModelScope)
        } else {
            populateNegativeMenu()
        }

        // Logged once per view model, whether or not a request was sent.
        logAdFeedbackEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_INTENT_CLICK)
    }

    /**
     * If the app hasn't configured the negative Menu, builds it from the fetched options,
     * or falls back to the default one.
     * */
    private fun populateNegativeMenu() {
        // A menu that is already set, from the app or an earlier call, is never replaced.
        if (adFeedbackNegativeMenu.isEmpty()) {
            adFeedbackNegativeMenu = if (!AdFeedback.negativeFeedbackOptions.isNullOrEmpty()) {
                AdFeedbackComposableDefaults.getAdFeedbackNegativeMenu(AdFeedback.negativeFeedbackOptions)
            } else {
                // Used when neither the app nor the fetched response supplied any options.
                AdFeedbackComposableDefaults.defaultAdFeedbackNegativeMenu(AdFeedback.context)
            }
        }
    }

    /**
     * Handles responses from our negative feedback options api's.
     * */
    private fun handleNegativeFeedbackOptions(
        it: Resource<ConfigurationMenuResponse>,
        showNegativeFeedbackMenu: Boolean
    ) {
        when (it) {
            is Resource.Success -> {
                // A success without negative options keeps the existing cached options, and the
                // defaults still apply in populateNegativeMenu.
                it.data?.config?.neg_options?.let { negFeedbackOptions ->
                    AdFeedback.setNegativeFeedbackOptions(negFeedbackOptions)
                }
                // Built before the state change below, so the menu state never shows an empty
                // menu.
                populateNegativeMenu()
                if (showNegativeFeedbackMenu) {
                    adFeedbackState.value = AdFeedbackState.GiveNegativeFeedbackMenu()
                }
            }
            is Resource.Error   -> {
                // The error toast appears only when the user asked for the menu. A failed prefetch
                // is just logged.
                if (showNegativeFeedbackMenu) {
                    adFeedbackState.value = AdFeedbackState.ErrorFeedbackToast()
                }
                logAdFeedbackEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_OPTIONS_ERROR)
            }
            else                -> {
                // no-op
            }
        }
    }

    /**
     * Marks the finish of the Ad feedback module. This is also called when the positive/
     * negative Feedback toast snackbar is dismissed.
     * */
    fun finishAdFeedback() {
        adFeedbackState.value = AdFeedbackState.FinishAdFeedback()
    }

    fun logAdFeedbackEvent(event: SMAdEvents, itemPosition: Int? = null) {
        AdFeedbackModuleUtils.logSMAdFeedbackEvent(
            event,
            eventTrigger = Config.EventTrigger.TAP,
            extraParams =
            mapOf("pl1" to adItem.adUnit).let { params ->
                if (itemPosition != null) {
                    params + ("item_position" to itemPosition)
                } else {
                    params
                }
            }
        )
    }


    /**
     * Display Ad dismissed toast snackbar next ad feedback step.
     * */
    fun showAdDismissedToast() {
        adFeedbackState.value = AdFeedbackState.AdDismissedToast()
    }

    /**
     * Display Final Feedback Review toast snackbar.
     * */
    fun showFinalReviewToast() {
        adFeedbackState.value = AdFeedbackState.FinalFeedbackReviewChangesToast()
    }

    /**
     * Display the give negative feedback toast snackbar.
     * */
    fun showGiveNegativeFeedbackToast() {
        adFeedbackState.value = AdFeedbackState.GiveNegativeFeedbackToast()
    }

    /**
     * Display the positive feedback toast snackbar.
     * */
    fun showPositiveFeedbackToast() {
        adFeedbackState.value = AdFeedbackState.PositiveFeedbackToast()
    }

    /**
     * Move to Dislike ad feedback option selection next ad feedback step dailog.
     * */
    fun showWhyDislikeAdFeedbackDialog() {
        adFeedbackState.value = AdFeedbackState.GiveNegativeFeedbackDialog()
    }

    /**
     * Move to Dislike ad feedback option selection next ad feedback step menu.
     * */
    fun showWhyDislikeAdFeedbackMenu() {
        // An empty menu means neither the app config nor an earlier fetch filled it, so the
        // options are requested before the menu is shown.
        if (adFeedbackNegativeMenu.isEmpty()) {
            // The options are fetched first; the menu is shown once they arrive.
            adFeedbackRepository.sendConfigurationRequest()
                .onEach {
                    // Passes true so the menu opens on success, or the error toast shows on
                    // failure.
                    handleNegativeFeedbackOptions(it, showNegativeFeedbackMenu = true)
                }
                .launchIn(this.viewModelScope)
        } else {
            adFeedbackState.value = AdFeedbackState.GiveNegativeFeedbackMenu()
        }
    }
}

/**
 * Generates the generic viewModelFactory.
 * */
internal fun <VM : ViewModel> viewModelFactory(f: () -> VM): ViewModelProvider.Factory {
    // Every create call runs f, whatever class is requested.
    return object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(aClass: Class<T>): T =
            (f() as T)
    }
}

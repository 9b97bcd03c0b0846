package com.quatador.mobile.ads.adFeedback

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.quatador.mobile.ads.adFeedback.data.AdFeedbackAPI
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.FeedbackAdItem
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.NegOption
import com.quatador.mobile.ads.adFeedback.data.repository.AdFeedbackRepository
import com.quatador.mobile.ads.adFeedback.data.repository.AdFeedbackRepositoryImpl
import com.quatador.mobile.ads.adFeedback.presentation.AdFeedbackComposable
import com.quatador.mobile.ads.adFeedback.presentation.AdFeedbackViewModel
import com.quatador.mobile.ads.adFeedback.presentation.composables.AdFeedbackButton
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackConfig
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackState
import com.quatador.mobile.ads.adFeedback.presentation.theme.AdFeedbackTheme
import com.quatador.mobile.ads.adFeedback.utils.AdFeedbackModuleUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The held context is always the application context, so keeping it in a static field does not
 * retain an activity.
 */
@SuppressLint("StaticFieldLeak")
object AdFeedback {

  internal fun setNegativeFeedbackOptions(options: List<NegOption>) {
    negativeFeedbackOptions = options
  }

  internal var negativeFeedbackOptions: List<NegOption> = listOf()
    private set

  internal var isDarkMode = false
    private set

  internal lateinit var context: Context

  val adFeedbackInitialized: Boolean
    get() = initialized

  private var initialized = false
  lateinit var adFeedbackConfig: AdFeedbackConfig
  private lateinit var adFeedbackRepository : AdFeedbackRepository

  /**
   * Adds a feedback icon to a given view
   * @param adView the view you want to add the icon to
   * @param feedbackButtonModifier compose modifiers to pass to the feedback button.
   * @param alignment position of the button. defaults to top end
   * @param feedbackButtonIconTint the tint used to color the feedback button drawable. Default is
   * the default tint.
   * @param feedbackButtonIconResource icon for feedback button
   * @param onFeedbackButtonClick what to do if the feedback button is clicked.
   */
  fun addFeedbackToAdView(
    adView: View,
    feedbackButtonModifier: Modifier? = null,
    alignment: Alignment = Alignment.TopEnd,
    feedbackButtonIconTint: Color? = null,
    @DrawableRes feedbackButtonIconResource: Int? = null,
    onFeedbackButtonClick: () -> Unit
  ) {
    val context = adView.context
    val feedbackComposeView = ComposeView(context)
    feedbackComposeView.setContent {
      AdFeedbackButton(
        feedbackButtonModifier,
        alignment,
        feedbackButtonIconTint,
        feedbackButtonIconResource,
        { onFeedbackButtonClick() }
      )
    }
    val params = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // When the ad view has a ViewGroup parent the button is added as a sibling, so it overlays the
    // ad rather than nesting inside it; a parentless ad that is itself a ViewGroup gets the button
    // as a child. Otherwise nothing is added.
    if (adView.parent is ViewGroup) {
      (adView.parent as? ViewGroup)?.addView(feedbackComposeView, params)
    } else if (adView is ViewGroup) {
      adView.addView(feedbackComposeView, params)
    }
  }

  /**
   * Init ad feedback. This needs to be called before [triggerAdFeedbackComposable]. This can also
   * be used to change the configuration of the Ad Feedback UI by modifying the preset [AdFeedbackConfig]
   */
  fun initWithConfig(context: Context, adFeedbackConfig: AdFeedbackConfig? = null) {
    // The flag is set before the config and repository are assigned, so a caller on another thread
    // could see it true while those lateinit fields are still unset.
    initialized = true
    // The application context is kept because this object lives for the whole process; holding an
    // activity here would keep it alive after it is destroyed.
    this.context = context.applicationContext
    this.adFeedbackConfig = adFeedbackConfig ?: AdFeedbackConfig.defaultAdFeedbackConfig(context)

    val moshi = Moshi.Builder()
      .add(KotlinJsonAdapterFactory())
      .build()
    val retrofit = Retrofit.Builder()
      .baseUrl(AdFeedbackAPI.getAdFeedbackBaseURL())
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .build().create(AdFeedbackAPI::class.java)
    adFeedbackRepository = AdFeedbackRepositoryImpl(retrofit)
  }

  /**
   * Trigger the Ad feedback screen.
   * @param context a context from which the hosting activity is resolved.
   * @param adItem Ad item with info for your ad.
   * @param state a [MutableStateFlow] holding the state of the ad feedback screen. A new one is
   * created if left null.
   * @param useDarkTheme will automatically choose dark theme based on system if left null.
   * @param onNegativeFeedbackHidden callback for when a view should be hidden
   */
  fun triggerAdFeedbackComposable(
    context: Context,
    state: MutableStateFlow<AdFeedbackState>? = null,
    useDarkTheme: Boolean? = null,
    adItem: FeedbackAdItem,
    onNegativeFeedbackHidden: (View) -> Unit = {}
  ) {
    // The repository and config are lateinit, so without this check an uninitialized call would
    // fail later with a less clear error.
    if (!initialized) {
      throw IllegalStateException("Ad Feedback not initialized!")
    }
    // When the caller passes no state, a fresh flow starts at the initial menu taken from the
    // current config, so a later config update affects only screens opened after it.
    val adFeedbackState = state ?: MutableStateFlow<AdFeedbackState>(
      AdFeedbackState.InitialFeedback(adFeedbackConfig.adFeedbackMenuConfig.adFeedbackOptionMenu)
    )
    // The feedback screen is added as content view of the activity behind the context
    AdFeedbackModuleUtils.getActivity(context)?.let { act ->
      val composeView = ComposeView(act)
      composeView.setContent {
        // A new view model is built on each recomposition of this content, so state that must
        // survive recomposition lives in adFeedbackState, which the caller may own.
        val adFeedbackViewModel = AdFeedbackViewModel(
          adFeedbackRepository,
          adItem,
          adFeedbackConfig,
          adFeedbackState
        )
        // This runs on every recomposition, so the shared flag always reflects the most recently
        // composed screen, not necessarily the one being shown.
        isDarkMode = useDarkTheme ?: isSystemInDarkTheme()
        AdFeedbackTheme(isDarkMode) {
          AdFeedbackComposable(
            adFeedbackViewModel,
            onDismiss = {
              (composeView.parent as ViewGroup).removeView(composeView)
            },
            onNegativeFeedbackHide = { onNegativeFeedbackHidden(it) }
          )
        }
      }
      // If no activity can be resolved from the context, no screen is shown and no error is
      // raised.
      act.addContentView(composeView, ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      ))
    }
  }

  /**
   * [AdFeedbackConfig] can be updated based on what ad was clicked.
   */
  fun updateAdFeedbackConfig(adFeedbackConfig: AdFeedbackConfig) {
    // Changing the config here does not rebuild the repository or reset the initialized flag.
    this.adFeedbackConfig = adFeedbackConfig
  }
}

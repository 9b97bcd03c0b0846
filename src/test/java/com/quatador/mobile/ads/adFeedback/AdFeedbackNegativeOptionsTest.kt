/*
 * Covers three parts of the negative ad feedback flow. The first test sets a shared static context
 * and builds the Compose menu from server options. The second drives the repository's option
 * request with a fake API, and the third renders the dialog inside a bare ComponentActivity. No
 * test depends on another.
 */
package com.quatador.mobile.ads.adFeedback

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.ads.adFeedback.data.AdFeedbackAPI
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.ConfigurationMenuResponse
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.NegOption
import com.quatador.mobile.ads.adFeedback.data.repository.AdFeedbackRepositoryImpl
import com.quatador.mobile.ads.adFeedback.presentation.composables.dialog.NegativeFeedbackDialog
import com.quatador.mobile.ads.adFeedback.presentation.defaults.AdFeedbackComposableDefaults
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableOption
import com.quatador.mobile.ads.adFeedback.utils.Resource
import com.yahoo.mobile.client.android.traffic.composeTexts
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response

/** The negative feedback options: the menu built from the server's options, the request for them, and the dialog for the user's own words. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdFeedbackNegativeOptionsTest {

    @Test
    fun everyServerOptionShowsUnderTheHeading() {
        // AdFeedback.context is a static shared across tests, so it is set here before the menu is
        // built.
        AdFeedback.context = ApplicationProvider.getApplicationContext()

        val menu = AdFeedbackComposableDefaults.getAdFeedbackNegativeMenu(
            listOf(NegOption(18, "Too many ads"), NegOption(12, "Offensive"))
        )

        // Two options give three entries: the first value is the heading, then one entry per
        // option in server order. That is why drop(1) comes before optionText is read.
        assertEquals(3, menu.size)
        assertEquals(listOf("Too many ads", "Offensive"),
            menu.values.drop(1).map { (it as AdFeedbackComposableOption).optionText })
    }

    @Test
    fun aRefusedOptionsRequestEndsInAnError() {
        // A fake API whose options call always answers 404 with an empty body, so no network is
        // involved.
        val api = object : AdFeedbackAPI {
            override suspend fun getNegativeFeedbackOptions(af: String, siteLocale: String, deviceType: String) =
                Response.error<ConfigurationMenuResponse>(404, "".toResponseBody())
        }

        // toList collects every state the flow emits until it completes; runBlocking lets a plain
        // test method collect the flow.
        val states = runBlocking { AdFeedbackRepositoryImpl(api).sendConfigurationRequest().toList() }

        // Only the last state is checked, and earlier states are left unchecked; the whole list is
        // printed as the failure message.
        assertTrue(states.toString(), states.last() is Resource.Error)
    }

    @Test
    fun theFeedbackDialogLabelsItsSendButton() {
        // setup() takes the activity through its start-up lifecycle before the dialog composable
        // is set as its content.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { NegativeFeedbackDialog() }
        // Idling the main looper lets composition run so the dialog's texts can be read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(composeTexts().toString(), "Send" in composeTexts())
    }
}

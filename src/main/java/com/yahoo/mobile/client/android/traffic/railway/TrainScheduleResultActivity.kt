/*
 * Shows the train schedule results for a station-to-station search picked on another screen. A
 * caller passes a parcelable search condition through launch. The activity reads it lazily from
 * its intent, falls back to defaults for any missing field, and passes the fields to the view
 * model's search in onCreate. Compose draws a top bar with the station names and a subtitle built
 * from the time and search option, renders the view model's state, and opens TrainInfoActivity
 * when a train is tapped. Polling starts in onResume and stops in onPause.
 */
package com.yahoo.mobile.client.android.traffic.railway

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchOption
import com.yahoo.mobile.client.android.traffic.railway.ui.result.TrainScheduleResultScreen
import com.yahoo.mobile.client.android.traffic.ui.actionbar.BusTopAppBar
import com.yahoo.mobile.client.android.traffic.ui.actionbar.BusTopAppBarDefault
import com.yahoo.mobile.client.android.traffic.ui.theme.BusTheme
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusFontSize
import com.yahoo.mobile.client.android.traffic.utils.extensions.launchActivity
import kotlinx.parcelize.Parcelize
import java.text.SimpleDateFormat
import java.util.Locale

class TrainScheduleResultActivity : BaseActivity() {

    companion object {
        private const val BUNDLE_KEY_SEARCH_CONDITION = "bundle_key_search_condition"

        /**
         * Stores the condition as a parcelable extra under BUNDLE_KEY_SEARCH_CONDITION, the same
         * key readSearchCondition reads. If one key changes and the other does not, the activity
         * silently runs with default values.
         */
        internal fun launch(context: Context, searchCondition: TrainScheduleSearchCondition) {
            val intent = Intent(context, TrainScheduleResultActivity::class.java)
            intent.putExtra(BUNDLE_KEY_SEARCH_CONDITION, searchCondition)
            context.launchActivity(intent)
        }
    }

    /**
     * Parcelize generates the Parcelable code so this condition can ride in an Intent extra, so
     * every field must stay parcelable. setTimeMillis is an epoch time in milliseconds, formatted
     * for the subtitle.
     */
    @Parcelize
    data class TrainScheduleSearchCondition(
        val startStationId: String,
        val startStationName: String,
        val endStationId: String,
        val endStationName: String,
        val setTimeMillis: Long,
        val option: TrainSearchOption,
    ) : Parcelable

    /**
     * Lazy so the intent is read only after the activity exists, and then only once. The value is
     * null when the activity is started without the extra.
     */
    private val searchCondition: TrainScheduleSearchCondition? by lazy {
        readSearchCondition()
    }

    /**
     * These getters supply fallbacks when the condition is null: empty ids and names, the Arrival
     * option, and a time of 0L.
     */
    private val endStationId: String
        get() = searchCondition?.endStationId ?: ""

    private val endStationName: String
        get() = searchCondition?.endStationName ?: ""

    private val option: TrainSearchOption
        get() = searchCondition?.option ?: TrainSearchOption.Arrival

    private val setDateTimeMillis: Long
        get() = searchCondition?.setTimeMillis ?: 0L

    private val startStationId: String
        get() = searchCondition?.startStationId ?: ""

    private val startStationName: String
        get() = searchCondition?.startStationName ?: ""

    /**
     * viewModels() scopes the view model to this activity, so it outlives configuration changes.
     * onCreate still runs again after such a change, so search is called again with the same
     * condition.
     */
    private val viewModel: TrainScheduleResultViewModel by viewModels()

    private fun readSearchCondition(): TrainScheduleSearchCondition? {
        return intent.getParcelableExtra(BUNDLE_KEY_SEARCH_CONDITION)
    }

    /**
     * Suppressed because the Scaffold content lambda ignores the padding the Scaffold passes in.
     */
    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            BusTheme {
                Scaffold(
                    topBar = {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Locale.US keeps the digits ASCII. Formatting uses the device's
                            // default time zone, with zero-padded 24-hour time, so 0L shows as the
                            // epoch moment in local time.
                            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                            val formattedDateTime = formatter.format(setDateTimeMillis)
                            // The when covers both options and picks the departure or arrival
                            // string, with the formatted time as its format argument.
                            val title = when (option) {
                                TrainSearchOption.Departure -> stringResource(
                                    id = R.string.traffic_train_schedule_result_title_departure,
                                    formattedDateTime,
                                )

                                TrainSearchOption.Arrival -> stringResource(
                                    id = R.string.traffic_train_schedule_result_title_arrival,
                                    formattedDateTime,
                                )
                            }

                            // With no condition, both names are empty and the title reads just " -
                            // ".
                            BusTopAppBar(
                                title = "$startStationName - $endStationName",
                                elevation = 0.dp,
                            )
                            Row(
                                modifier = Modifier
                                    .background(LocalBusColor.current.background_level_2)
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Indents the subtitle by the app bar's start padding so it lines
                                // up under the title.
                                Spacer(Modifier.width(BusTopAppBarDefault.startPadding()))
                                Text(
                                    text = title,
                                    modifier = Modifier.padding(bottom = 8.dp),
                                    color = LocalBusColor.current.text_secondary,
                                    fontSize = LocalBusFontSize.current.f14.size,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = LocalBusFontSize.current.f14.lineHeight,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                ) {
                    // observeAsState yields null until the LiveData emits, so Loading is shown
                    // until then.
                    val uiState by viewModel.state.observeAsState()
                    // The second callback does nothing. The third opens the selected train's
                    // details using its id.
                    TrainScheduleResultScreen(
                        uiState ?: TrainScheduleResultViewModel.UiState.Loading,
                        {},
                        { train ->
                            TrainInfoActivity.launch(this@TrainScheduleResultActivity, train.id)
                        },
                    )
                }
            }
        }

        // The current time goes along as the reference moment for the search.
        viewModel.search(
            startStationId,
            endStationId,
            setDateTimeMillis,
            option,
            System.currentTimeMillis()
        )
    }

    override fun onPause() {
        super.onPause()
        // Stops polling while the screen is not in the foreground.
        viewModel.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        // Resumes polling with a fresh timestamp. onResume follows onCreate, so polling starts
        // right after the first search.
        viewModel.startPolling(System.currentTimeMillis())
    }
}

/*
 * Shows the stops of one train, fetched by train id through a view model in Chinese or English, as
 * a Compose screen that follows the view model's LiveData result. A null result shows a loader. A
 * failure, or a success with no schedules, shows an empty view whose action retries the fetch.
 * Otherwise the screen shows an optional collapsible remark header, a column title row and a lazy
 * list of stop rows. The title row and the stop rows read their column weights and titles from
 * TrainScheduleColumn, so header cells line up with data cells.
 */
package com.yahoo.mobile.client.android.traffic.railway

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.EnvironmentUtils
import com.yahoo.mobile.client.android.traffic.railway.model.TrainInfo
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSchedule
import com.yahoo.mobile.client.android.traffic.ui.actionbar.BusTopAppBar
import com.yahoo.mobile.client.android.traffic.ui.theme.BusTheme
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusFontSize
import com.yahoo.mobile.client.android.traffic.ui.theme.YahooSansFontFamily
import com.yahoo.mobile.client.android.traffic.ui.view.AutoSizingText
import com.yahoo.mobile.client.android.traffic.ui.view.BusEmptyView
import com.yahoo.mobile.client.android.traffic.ui.view.BusLoader
import com.yahoo.mobile.client.android.traffic.utils.extensions.launchActivity
import com.yahoo.mobile.client.android.traffic.utils.network.Connectivity
import kotlin.Result

/**
 * Shows one train's stops (opened from a train schedule row or a station timetable row); the
 * train info is fetched in the app language, and the empty view's retry fetches it again.
 */
class TrainInfoActivity : BaseActivity() {

    companion object {
        private const val BUNDLE_KEY_TRAIN_ID = "bundle_key_train_id"

        /**
         * Puts the train id into the intent extra that the trainId getter reads back.
         */
        internal fun launch(context: Context, trainId: String) {
            val intent = Intent(context, TrainInfoActivity::class.java)
            intent.putExtra(BUNDLE_KEY_TRAIN_ID, trainId)
            context.launchActivity(intent)
        }
    }

    private val viewModel: TrainInfoViewModel by viewModels()

    /**
     * Reads the intent on every access, so the value always matches the current intent. If the
     * extra is missing, the empty string is passed on to the view model unchanged.
     */
    private val trainId: String
        get() = intent.getStringExtra(BUNDLE_KEY_TRAIN_ID) ?: ""

    /**
     * The content is set before the first fetch, so observeAsState starts at null and the loader
     * shows until the view model posts a result. The view model from viewModels() survives
     * configuration changes, but each onCreate still asks for the data again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val result by viewModel.trainData.observeAsState()
            TrainInfoScreen(result = result, onRetryClicked = ::fetchTrainInfo)
        }
        fetchTrainInfo()
    }

    private fun fetchTrainInfo() {
        // Also serves as the retry callback, so a retry sends the same id and picks the language
        // again at the moment of the click.
        viewModel.fetchTrainInfo(trainId, if (EnvironmentUtils.isChinese()) "zh" else "en")
    }
}

/**
 * Animates rotationX, a flip about the horizontal axis, from 0 to 180 degrees when expanded, so
 * the down chevron ends up pointing up. The content description names the action a tap will take:
 * shrink while expanded, expand while collapsed.
 */
@Composable
fun TrainInfoChevron(expanded: Boolean, animationDuration: Int, paddingValues: PaddingValues) {
    // The angle rotation when open/close panel
    val animatedAngle: Float by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        animationSpec = tween(durationMillis = animationDuration),
        label = "rotate"
    )

    Image(
        painter = painterResource(R.drawable.fuji_chevron_down),
        contentDescription = if (expanded) {
            stringResource(R.string.traffic_train_info_header_shrink)
        } else {
            stringResource(R.string.traffic_train_info_header_expand)
        },
        modifier = Modifier
            .padding(paddingValues)
            .graphicsLayer { rotationX = animatedAngle },
        colorFilter = ColorFilter.tint(LocalBusColor.current.icon_secondary)
    )
}

@Composable
fun TrainInfoDataView(
    trainInfo: TrainInfo
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Skips the header when the remark is empty or only whitespace, so no grey band is drawn.
        if (trainInfo.remark.isNotBlank()) {
            TrainInfoHeader(trainInfo.remark)
        }
        TrainScheduleTitleRow(PaddingValues(horizontal = 16.dp))
        Divider(
            color = LocalBusColor.current.single_line_primary,
            thickness = 1.dp
        )
        // Uses the same 16dp horizontal inset as the title row, so the rows' weighted cells line
        // up under the titles.
        LazyColumn(modifier = Modifier.padding(horizontal = 16.dp)) {
            items(trainInfo.schedules.size) {
                TrainScheduleItemRow(trainInfo.schedules[it])
                // Draws dividers only between rows, never after the last one; for example, three
                // stops get two dividers.
                if (it != trainInfo.schedules.lastIndex) {
                    Divider(
                        color = LocalBusColor.current.single_line_primary,
                        thickness = 1.dp
                    )
                }
            }
        }
    }
}

/**
 * The default is evaluated on each call that leaves it out. Being online is taken to mean the
 * failure came from the server, which gets the error icon and a retry label. Offline gets the
 * no-network texts and an empty action text.
 */
@Composable
fun TrainInfoEmptyView(
    isServerError: Boolean = Connectivity.createDefault().isOnline(),
    onRetryClicked: () -> Unit
) {
    BusEmptyView(
        modifier = Modifier.fillMaxSize(),
        emptyIconRes = if (isServerError) {
            R.drawable.traffic_ic_empty_view_error_default
        } else {
            R.drawable.traffic_ic_empty_view_no_network
        },
        title = if (isServerError) {
            stringResource(R.string.traffic_railway_empty_server_error_title)
        } else {
            stringResource(R.string.traffic_railway_empty_network_error_title)
        },
        subTitle = if (isServerError) {
            stringResource(R.string.traffic_railway_empty_server_error_subtitle)
        } else {
            stringResource(R.string.traffic_railway_empty_network_error_subtitle)
        },
        actionText = if (isServerError) {
            stringResource(R.string.traffic_news_empty_view_error_action)
        } else {
            ""
        },
        onActionButtonClicked = onRetryClicked
    )
}

@Composable
fun TrainInfoHeader(text: String, animationDuration: Int = 400) {
    // Becomes true only after the collapsed text is seen to overflow two lines. It is keyed on the
    // text, so new text starts without a chevron, while isExpanded is not keyed and keeps its
    // value.
    val showChevron = remember(text) { mutableStateOf(false) }
    val isExpanded = remember { mutableStateOf(false) }
    // Recreated whenever isExpanded changes: collapsed allows 2 lines and expanded allows
    // Int.MAX_VALUE. animateContentSize on the row animates the height change.
    val maxLine = remember(isExpanded.value) { mutableIntStateOf(if (isExpanded.value) Int.MAX_VALUE else 2) }
    Row(
        modifier = Modifier
            .background(LocalBusColor.current.info_area_gray)
            .animateContentSize(animationSpec = tween(animationDuration))
            .clickable {
                // Taps are ignored when the text fits, so short remarks cannot toggle.
                if (showChevron.value) {
                    isExpanded.value = !isExpanded.value
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier
                .weight(1f, fill = true)
                .padding(start = 16.dp, top = 8.dp, end = 0.dp, bottom = 8.dp),
            text = text,
            color = LocalBusColor.current.text_secondary,
            fontSize = LocalBusFontSize.current.f14.size,
            lineHeight = LocalBusFontSize.current.f14.lineHeight,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLine.intValue,
            onTextLayout = { result ->
                if (!showChevron.value && !isExpanded.value && result.hasVisualOverflow) {
                    showChevron.value = true
                }
            }
        )
        if (showChevron.value) {
            TrainInfoChevron(isExpanded.value, animationDuration, PaddingValues(start = 8.dp, top = 16.dp, end = 16.dp, bottom = 16.dp))
        } else {
            // Keeps a 16dp end margin when there is no chevron, matching the chevron's end
            // padding.
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}

@Suppress("UnusedMaterialScaffoldPaddingParameter")
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun TrainInfoScreen(result: Result<TrainInfo>?, onRetryClicked: () -> Unit) {
    BusTheme {
        Scaffold(
            topBar = {
                BusTopAppBar(
                    title = result
                        ?.getOrNull()
                        ?.fullName
                        ?: stringResource(R.string.traffic_train_schedule_home_title),
                    elevation = 0.dp
                )
            }
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A success with an empty schedule list gets the same empty view as a failure, so
                // retry is offered in both cases.
                result?.getOrNull()?.let {
                    if (it.schedules.isEmpty()) {
                        TrainInfoEmptyView(onRetryClicked = onRetryClicked)
                    } else {
                        TrainInfoDataView(it)
                    }
                }
                // Exclusive with the block above, because getOrNull is null exactly when the
                // result is a failure.
                if (result?.isFailure == true) {
                    TrainInfoEmptyView(onRetryClicked = onRetryClicked)
                }
                // Null means nothing has been posted yet; it is the only state that shows the
                // loader.
                if (result == null) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        BusLoader()
                    }
                }
            }
        }
    }
}

@Composable
fun TrainScheduleItemRow(schedule: TrainSchedule) {
    // Each of the three cell texts is computed once and used both for display and for the spoken
    // description.
    val ctx: Context = LocalContext.current
    val stationName = TrainScheduleColumn.STATION_NAME.getText(ctx, schedule)
    val scheduledArrivalTime = TrainScheduleColumn.ARRIVAL_TIME.getText(ctx, schedule)
    val scheduledDepartureTime = TrainScheduleColumn.DEPARTURE_TIME.getText(ctx, schedule)
    // clearAndSetSemantics replaces the cells' own semantics, so accessibility services read the
    // whole row as one sentence built from the station, arrival and departure texts.
    Row(
        modifier = Modifier
            .clearAndSetSemantics {
                contentDescription = ctx.getString(
                    R.string.traffic_train_info_a11y_schedule_item,
                    stationName,
                    scheduledArrivalTime,
                    scheduledDepartureTime
                )
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val textStyle = TextStyle(
            color = LocalBusColor.current.text_primary,
            fontSize = LocalBusFontSize.current.f18.size,
            lineHeight = LocalBusFontSize.current.f18.lineHeight,
            textAlign = TextAlign.Center
        )
        Text(
            modifier = Modifier
                .weight(TrainScheduleColumn.STATION_NAME.widthRatio)
                .padding(vertical = 12.dp, horizontal = 4.dp),
            text = stationName,
            style = textStyle
        )
        // Kept on a single line with maxFontSize set to the f18 size, so a long time string is
        // fitted to its cell instead of wrapping. The weight and Yahoo Sans font are applied to
        // the time cells but not to the station cell.
        AutoSizingText(
            modifier = Modifier
                .weight(TrainScheduleColumn.ARRIVAL_TIME.widthRatio)
                .padding(vertical = 12.dp, horizontal = 4.dp),
            text = scheduledArrivalTime,
            maxFontSize = textStyle.fontSize,
            style = textStyle.copy(
                fontWeight = FontWeight.Normal,
                fontFamily = YahooSansFontFamily
            ),
            singleLine = true
        )
        AutoSizingText(
            modifier = Modifier
                .weight(TrainScheduleColumn.DEPARTURE_TIME.widthRatio)
                .padding(vertical = 12.dp, horizontal = 4.dp),
            text = scheduledDepartureTime,
            maxFontSize = textStyle.fontSize,
            style = textStyle.copy(
                fontWeight = FontWeight.Normal,
                fontFamily = YahooSansFontFamily
            ),
            singleLine = true
        )
    }
}

/**
 * The caller passes 16dp horizontal padding and each cell adds 4dp. This equals the list's 16dp
 * inset plus the item cells' 4dp horizontal padding, so titles stay centred over their columns
 * with the same weights.
 */
@Composable
fun TrainScheduleTitleRow(paddingValues: PaddingValues) {
    Row(
        modifier = Modifier.padding(paddingValues),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val textStyle = TextStyle(
            color = LocalBusColor.current.text_tertiary,
            fontSize = LocalBusFontSize.current.f14.size,
            lineHeight = LocalBusFontSize.current.f14.lineHeight,
            textAlign = TextAlign.Center
        )
        Text(
            modifier = Modifier
                .weight(TrainScheduleColumn.STATION_NAME.widthRatio)
                .padding(4.dp),
            text = stringResource(TrainScheduleColumn.STATION_NAME.title),
            style = textStyle
        )
        Text(
            modifier = Modifier
                .weight(TrainScheduleColumn.ARRIVAL_TIME.widthRatio)
                .padding(4.dp),
            text = stringResource(TrainScheduleColumn.ARRIVAL_TIME.title),
            style = textStyle
        )
        Text(
            modifier = Modifier
                .weight(TrainScheduleColumn.DEPARTURE_TIME.widthRatio)
                .padding(4.dp),
            text = stringResource(TrainScheduleColumn.DEPARTURE_TIME.title),
            style = textStyle
        )
    }
}

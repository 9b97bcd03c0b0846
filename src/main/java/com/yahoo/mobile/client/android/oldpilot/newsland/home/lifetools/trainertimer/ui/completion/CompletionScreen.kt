/*
 * Shows the summary at the end of a workout and turns flags from the view model into one-off
 * actions. uiState carries the preset name, the loading and error state, and request flags for
 * navigation and the calendar; statistics arrives separately and is null until ready. Each request
 * flag is handled by a LaunchedEffect that first tells the view model to clear the flag and then
 * acts, so each request is acted on once even though the screen recomposes. The buttons only call
 * the view model; the effects carry out the navigation and send the calendar intent.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.CalendarContract
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.theme.Purple
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils.TimeUtils

/**
 * 训练完成页面：本月统计，添加明天同一时间的日历提醒，查看历史或回到首页
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CompletionScreen(
    viewModel: CompletionViewModel,
    onNavigateHome: () -> Unit,
    onNavigateToHistory: () -> Unit
) {
    // Lifecycle-aware collection pauses while the screen is below STARTED, so the effects keyed on
    // these values do not fire in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val statistics by viewModel.statistics.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on both flags, so it runs again when either one changes; home wins if both are set.
    // Clearing before navigating stops the rerun caused by the cleared flag from navigating a
    // second time.
    LaunchedEffect(uiState.navigateHome, uiState.navigateToHistory) {
        if (uiState.navigateHome) {
            viewModel.clearNavigation()
            onNavigateHome()
        } else if (uiState.navigateToHistory) {
            viewModel.clearNavigation()
            onNavigateToHistory()
        }
    }

    // 打开系统日历，预填明天同一时间的一小时训练
    LaunchedEffect(uiState.shouldLaunchCalendar) {
        // Clearing the flag first makes the effect run again with false and do nothing, so one
        // request opens the calendar once.
        if (uiState.shouldLaunchCalendar) {
            viewModel.clearCalendarLaunchFlag()
            val (begin, end) = viewModel.getNextReminderWindow()
            // ACTION_INSERT on the events URI opens a calendar app's new-event editor, filled in
            // with these values; the user still has to save the event. Begin and end are read as
            // epoch milliseconds, and the title is the preset name.
            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
                .putExtra(CalendarContract.Events.TITLE, uiState.presetName)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // 没有日历应用时不做处理
            }
            // Reached both after a successful launch and when no calendar app exists, so the view
            // model is told either way.
            viewModel.onCalendarIntentCompleted()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = { viewModel.navigateToHome() }) {
                        backIconContent()
                    }
                },
                actions = {
                    IconButton(onClick = { viewModel.addCalendarReminder() }) {
                        // Tapping this icon only asks the view model for a reminder; the calendar
                        // effect above sends the intent once shouldLaunchCalendar turns true.
                        Icon(imageVector = Icons.Default.DateRange, contentDescription = null, tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Purple)
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(R.string.action_well_done),
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = uiState.presetName, style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(24.dp))

            // Copied to a local val because a delegated property cannot be smart-cast; after the
            // null check below, stats can be used as non-null.
            val stats = statistics
            // The spinner shows until loading ends and the first statistics arrive.
            if (uiState.isLoading || stats == null) {
                CircularProgressIndicator()
            } else {
                Text(text = stringResource(R.string.summary_title), style = MaterialTheme.typography.titleMedium)
                Text(text = "${stringResource(R.string.session_count)}: ${stats.totalWorkoutDays}")
                Text(text = "${stringResource(R.string.period_this_week)}: ${stats.thisWeekWorkoutDays}")
                Text(
                    text = "${stringResource(R.string.total_time_title)}: " +
                        TimeUtils.formatDurationWithSeconds(context, stats.totalDurationSeconds)
                )
            }

            Spacer(modifier = Modifier.height(32.dp))
            // Both buttons only set state in the view model; the navigation effect at the top does
            // the actual move.
            OutlinedButton(
                onClick = { viewModel.navigateToHistory() },
                modifier = Modifier.fillMaxWidth()
            ) {
                showHistoryButtonContent(this)
            }
            Spacer(modifier = Modifier.height(12.dp))
            Button(
                onClick = { viewModel.navigateToHome() },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Purple)
            ) {
                finishButtonContent(this)
            }
        }
    }

    // Shown while errorMessage is non-null; dismissing or confirming clears it, which removes the
    // dialog on the next recomposition.
    uiState.errorMessage?.let { message ->
        AlertDialog(
            onDismissRequest = { viewModel.clearError() },
            text = { Text(text = message) },
            confirmButton = {
                TextButton(onClick = { viewModel.clearError() }) {
                    confirmButtonContent(this)
                }
            }
        )
    }
}

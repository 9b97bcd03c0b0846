/*
 * Shows the workout history screen: a top bar with a back arrow, then either a centred spinner
 * while loading or a scrolling list. The list starts with one summary card and then has one card
 * per finished workout. All content comes from HistoryViewModel's uiState flow, which is collected
 * with the lifecycle, so collection pauses while the screen is below the started state.
 * HistoryItem draws each workout row, and both composables pass the current Context into TimeUtils
 * to format durations. An error message from the state is drawn over the bottom of the content
 * whether or not loading has finished.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutHistory
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils.TimeUtils

/**
 * 历史记录页面：本月统计和每次完成的训练
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryScreen(
    viewModel: HistoryViewModel,
    onBack: () -> Unit
) {
    // Reading through the delegate makes each new HistoryUiState trigger recomposition; until the
    // view model's first emission this is the default state, whose isLoading is true.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Taken from the composition and passed to TimeUtils, which needs a Context to build the
    // formatted duration text.
    val context = LocalContext.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.show_history)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back)
                        )
                    }
                }
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Only the spinner is shown while loading, so the summary card never displays the
            // empty default statistics before real data arrives.
            if (uiState.isLoading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The summary card is the first list item, so it scrolls away with the history
                    // rather than staying pinned at the top.
                    item {
                        Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                Text(
                                    text = stringResource(R.string.summary_title),
                                    style = MaterialTheme.typography.titleMedium,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(text = "${stringResource(R.string.session_count)}: ${uiState.statistics.totalWorkoutDays}")
                                Text(text = "${stringResource(R.string.period_this_week)}: ${uiState.statistics.thisWeekWorkoutDays}")
                                Text(
                                    text = "${stringResource(R.string.total_time_title)}: " +
                                        TimeUtils.formatDurationWithSeconds(context, uiState.statistics.totalDurationSeconds)
                                )
                            }
                        }
                    }
                    // Rows are keyed by workout id, so each row keeps its place when entries are
                    // added or reordered; two entries with the same id in one list make LazyColumn
                    // throw.
                    items(uiState.history, key = { it.id }) { history ->
                        HistoryItem(history)
                    }
                }
            }

            // Drawn after the list inside the same Box, so the message sits on top of the content
            // at the bottom edge; it stays until errorMessage in the state becomes null again.
            uiState.errorMessage?.let { message ->
                Text(
                    text = message,
                    color = MaterialTheme.colorScheme.error,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                )
            }
        }
    }
}

/**
 * 一条训练记录：预设名、日期、完成的组数和用时
 */
@Composable
private fun HistoryItem(history: WorkoutHistory) {
    val context = LocalContext.current
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the name and date column all the width left over after the
            // right-hand column, so a long preset name wraps instead of pushing the counts off the
            // card.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = history.presetName, fontWeight = FontWeight.Bold)
                Text(text = TimeUtils.formatDate(history.date), style = MaterialTheme.typography.bodySmall)
            }
            Column(horizontalAlignment = Alignment.End) {
                // Completed over planned sessions, e.g. 3 of 5 sessions done shows as 3/5.
                Text(text = "${history.completedSessions}/${history.totalSessions}")
                Text(
                    text = TimeUtils.formatDurationWithSeconds(context, history.duration),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

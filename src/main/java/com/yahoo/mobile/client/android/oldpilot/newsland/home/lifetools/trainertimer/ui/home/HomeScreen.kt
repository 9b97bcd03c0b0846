/*
 * Draws the trainer timer's home screen: an app name header, this month's statistics, a
 * quick-start button for one preset, a preview list of presets and a button to create a new
 * workout. State comes from three HomeViewModel flows: uiState holds statistics, navigation flags,
 * loading and errors; displayPresets holds the preview list; quickStartPreset feeds the
 * quick-start card. Clicks do not navigate directly. Instead they call view model methods that set
 * a navigation flag in uiState, and a LaunchedEffect turns that flag into one of the caller's
 * callbacks and clears it. PresetCard is public and is also used by the presets list screen.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.Statistics
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.theme.Purple
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils.TimeUtils

/**
 * 首页：本月统计、快速开始、最近的预设（最多3个）和新建训练
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    onStartPreset: (WorkoutPreset) -> Unit,
    onCreateNewPreset: () -> Unit,
    onViewHistory: () -> Unit,
    onNavigateToPresets: () -> Unit,
    onEditPreset: (WorkoutPreset) -> Unit
) {
    // Each flow is collected separately; any change in uiState also restarts the navigation effect
    // below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val displayPresets by viewModel.displayPresets.collectAsStateWithLifecycle()
    val quickStartPreset by viewModel.quickStartPreset.collectAsStateWithLifecycle()

    // 处理导航事件：每个标志只处理一次，处理后立即清除
    LaunchedEffect(uiState) {
        // The effect restarts on every new uiState, so a flag set by the view model is handled on
        // the next state emission.
        val selected = uiState.selectedPreset
        // Only the first matching branch runs, so when several flags are set the order decides:
        // timer, edit, presets, new preset, then history. The timer and edit branches also need
        // selectedPreset; without it they are skipped and later branches are checked.
        when {
            uiState.navigateToTimer && selected != null -> {
                // Clearing before calling back emits a state without the flag, so coming back to
                // this screen does not replay the same navigation.
                viewModel.clearNavigation()
                onStartPreset(selected)
            }
            uiState.navigateToEditPreset && selected != null -> {
                viewModel.clearNavigation()
                onEditPreset(selected)
            }
            uiState.navigateToPresets -> {
                viewModel.clearNavigation()
                onNavigateToPresets()
            }
            uiState.navigateToNewPreset -> {
                viewModel.clearNavigation()
                onCreateNewPreset()
            }
            uiState.navigateToHistory -> {
                viewModel.clearNavigation()
                onViewHistory()
            }
        }
    }

    Scaffold { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item { appNameHeader() }

            item {
                // Both the whole card and its text button call navigateToHistory, which routes
                // through the navigation flag instead of opening history directly.
                StatisticsCard(
                    statistics = uiState.statistics,
                    onClick = { viewModel.navigateToHistory() }
                )
            }

            // The quick-start item is added only while quickStartPreset is non-null; with no
            // preset the list simply has one item fewer.
            quickStartPreset?.let { preset ->
                item {
                    QuickStartCard(preset = preset, onClick = { viewModel.quickStartWorkout() })
                }
            }

            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = stringResource(R.string.preset_preview),
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    // The link to the full presets list appears only when hasPresets is true;
                    // otherwise the header shows the title alone.
                    if (uiState.hasPresets) {
                        TextButton(onClick = { viewModel.navigateToPresets() }) {
                            Text(text = stringResource(R.string.common_list_header_more))
                        }
                    }
                }
            }

            // displayPresets is read into a local, so the count, the key lookup and the row
            // content all use the same list during this composition.
            val items = displayPresets
            val presetItemContent = PresetItemContent(items, viewModel)
            // Uses the count-based items overload with each preset's id as its key, so each preset
            // row keeps its place across list changes.
            items(
                count = items.size,
                key = ItemKeyLookup({ (it as WorkoutPreset).id }, items),
                contentType = ItemContentTypeLookup(DefaultItemKey, items)
            ) { index ->
                presetItemContent.invoke(this, index)
            }

            item {
                // The first-preset button appears only once loading is done and hasPresets is
                // false. While loading, the ordinary create-workout button shows, so the
                // first-preset text never flashes before presets arrive. Both variants call
                // navigateToNewPreset; only the icon and label differ.
                if (!uiState.hasPresets && !uiState.isLoading) {
                    Button(
                        onClick = { viewModel.navigateToNewPreset() },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = Purple)
                    ) {
                        createFirstPresetIcon()
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(text = stringResource(R.string.create_first_preset))
                    }
                } else {
                    Button(
                        onClick = { viewModel.navigateToNewPreset() },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = Purple)
                    ) {
                        createWorkoutIcon()
                        Spacer(modifier = Modifier.width(8.dp))
                        createWorkoutText()
                    }
                }
            }

            // The error text is added as the last list item, so with a long list it is only
            // visible after scrolling to the end.
            uiState.error?.let { error ->
                item {
                    Text(text = error, color = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
}

/**
 * 本月统计卡片，点击后查看历史记录
 */
@Composable
private fun StatisticsCard(statistics: Statistics, onClick: () -> Unit) {
    val context = LocalContext.current
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = stringResource(R.string.summary_title),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.width(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Labels come from string resources and values from Statistics: totalWorkoutDays,
                // thisWeekWorkoutDays, and totalDurationSeconds formatted by TimeUtils.
                // SpaceBetween puts the first at the left edge and the last at the right.
                StatisticsItem(stringResource(R.string.session_count), statistics.totalWorkoutDays.toString())
                StatisticsItem(stringResource(R.string.period_this_week), statistics.thisWeekWorkoutDays.toString())
                StatisticsItem(
                    stringResource(R.string.total_time_title),
                    TimeUtils.formatDurationWithSeconds(context, statistics.totalDurationSeconds)
                )
            }
            TextButton(onClick = onClick) {
                Text(text = stringResource(R.string.show_history))
            }
        }
    }
}

/**
 * One statistic shown as a large bold value above a small label, both centred in their column.
 */
@Composable
private fun StatisticsItem(label: String, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = value, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(text = label, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * 快速开始：最近使用的预设
 */
@Composable
private fun QuickStartCard(preset: WorkoutPreset, onClick: () -> Unit) {
    // The whole card is a single Button, so a tap anywhere on it calls onClick, which the home
    // screen wires to quickStartWorkout.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Purple)
    ) {
        quickStartIcon()
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text(text = stringResource(R.string.quick_start), fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(text = preset.name, fontSize = 14.sp)
        }
    }
}

/**
 * 预设卡片：名称、总时长和摘要，编辑和开始按钮
 */
@Composable
fun PresetCard(
    preset: WorkoutPreset,
    onStartWorkout: () -> Unit,
    onEditPreset: () -> Unit
) {
    // The Context is needed both by TimeUtils and by the preset's getSummary.
    val context = LocalContext.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width left after the edit and start
            // buttons, which keep their natural size at the right.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = preset.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                // The total time is recomputed from the preset with calculateTotalTimeInSeconds on
                // each recomposition and then formatted.
                Text(
                    text = TimeUtils.formatDurationWithSeconds(context, preset.calculateTotalTimeInSeconds()),
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(text = preset.getSummary(context), style = MaterialTheme.typography.bodySmall)
            }
            IconButton(onClick = onEditPreset) {
                editIcon()
            }
            Button(
                onClick = onStartWorkout,
                colors = ButtonDefaults.buttonColors(containerColor = Purple)
            ) {
                startIcon()
            }
        }
    }
}

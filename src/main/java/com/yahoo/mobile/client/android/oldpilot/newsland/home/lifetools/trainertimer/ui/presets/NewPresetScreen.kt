/*
 * Renders a Compose form for building a timer preset, backed by NewPresetViewModel.
 * NewPresetScreen reads one uiState snapshot and passes its fields down to stateless private card
 * composables. Each card's callbacks call back into the view model's update and adjust methods, so
 * values flow down and changes flow up only through the view model. Time rows send steps of plus
 * or minus 5 and count rows steps of plus or minus 1; the view model decides how those deltas
 * change the stored values. The preview card and the save button are rebuilt from view model state
 * on every recomposition.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator.LifeToolTextField
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils.TimeUtils

/**
 * 新建预设界面 - Compose 实现
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewPresetScreen(
    viewModel: NewPresetViewModel,
    onBack: () -> Unit,
    onSaved: () -> Unit,
) {
    // Every card below takes its values from this one snapshot, so all fields shown in a frame
    // come from the same state object.
    val uiState = viewModel.uiState
    // remember keeps the same SnackbarHostState across recompositions; without it, each
    // recomposition would create a fresh host and lose the snackbar that is showing.
    val snackbarHostState = remember { SnackbarHostState() }

    // 处理加载状态
    LaunchedEffect(uiState.isLoading) {
        if (!uiState.isLoading && uiState.errorMessage == null) {
            // 加载完成且无错误
            if (uiState.isSaveEnabled) {
            }
        }
    }

    // 处理错误提示
    uiState.errorMessage?.let { error ->
        LaunchedEffect(error) {
            // The effect is keyed on the message text, so a different message cancels the running
            // coroutine and shows the new one. The same message kept across recompositions is
            // shown only once. When errorMessage turns null, this block leaves composition and its
            // coroutine is cancelled.
            snackbarHostState.showSnackbar(
                message = error,
                duration = SnackbarDuration.Short,
            )
        }
    }

    // The top bar holds the back button, the title from getTitle and the save action. The content
    // column applies the scaffold's paddingValues before verticalScroll, so the scroll area starts
    // below the bar. It then applies padding(16.dp) after the scroll, so that inset scrolls with
    // the cards.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = viewModel.getTitle(),
                        fontWeight = FontWeight.Medium,
                        fontSize = 18.sp,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The AutoMirrored variant flips the arrow in right-to-left layouts, so
                        // back still points toward the leading edge.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "返回",
                        )
                    }
                },
                actions = {
                    TextButton(
                        onClick = {
                            viewModel.savePreset(onSaved)
                        },
                        enabled = uiState.isSaveEnabled && !uiState.isLoading,
                    ) {
                        // While isLoading is true, the button is disabled and a 16dp spinner
                        // replaces its label, so a second savePreset call cannot start until
                        // loading ends. savePreset receives onSaved and decides when to call it;
                        // this screen never calls onSaved itself.
                        if (uiState.isLoading) {
                            // The 2dp stroke keeps the spinner readable at 16dp, roughly the
                            // height of the 16sp label it replaces.
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                strokeWidth = 2.dp,
                            )
                        } else {
                            // The explicit color replaces the button's own content color, so the
                            // label's look follows isSaveEnabled alone; isLoading never reaches
                            // this branch.
                            Text(
                                text = stringResource(R.string.save),
                                color = if (uiState.isSaveEnabled) {
                                    // The enabled label uses the theme primary color, the usual
                                    // color for an active text action in the top bar.
                                    MaterialTheme.colorScheme.primary
                                } else {
                                    // An alpha of 0.38 on onSurface is the Material convention for
                                    // disabled content. It keeps the label visible but dimmed when
                                    // the form cannot be saved.
                                    MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
                                },
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                ),
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // 预设名称输入卡片
                PresetNameCard(
                    name = uiState.name,
                    onNameChange = viewModel::updateName,
                )

                // 阶段时间设置卡片
                TimeSettingsCard(
                    warmup = uiState.warmup,
                    exercise = uiState.exercise,
                    rest = uiState.rest,
                    cooldown = uiState.cooldown,
                    onWarmupChange = viewModel::adjustWarmup,
                    onExerciseChange = viewModel::adjustExercise,
                    onRestChange = viewModel::adjustRest,
                    onCooldownChange = viewModel::adjustCooldown,
                )

                // 循环设置卡片
                CycleSettingsCard(
                    cycleTimes = uiState.cycles,
                    groups = uiState.sessions,
                    onCycleTimesChange = viewModel::adjustCycles,
                    onGroupsChange = viewModel::adjustSessions,
                )

                // 预览卡片
                PreviewCard(
                    summary = viewModel.getPresetSummary(LocalContext.current),
                    totalTime = TimeUtils.formatDurationWithSeconds(
                        LocalContext.current,
                        viewModel.getTotalTimeInSeconds(),
                    ),
                )

                // 错误消息显示
                uiState.errorMessage?.let { error ->
                    Card(
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.errorContainer,
                        ),
                    ) {
                        // This inline card repeats the snackbar's message and stays on screen as
                        // long as errorMessage is non-null, while the snackbar disappears after
                        // SnackbarDuration.Short.
                        Text(
                            text = error,
                            modifier = Modifier.padding(16.dp),
                            color = MaterialTheme.colorScheme.onErrorContainer,
                        )
                    }
                }
            }
        },
    )
}

/**
 * 预设名称输入卡片
 */
@Composable
private fun PresetNameCard(
    name: String,
    onNameChange: (String) -> Unit,
    isDarkTheme: Boolean = isSystemInDarkTheme(),
) {
    // isDarkTheme defaults to the system dark-mode setting, not the app theme. That value picks
    // between the paired color literals used for placeholder, text and field background.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // 20dp inner padding and 8dp spacing separate the title from the field; the other cards
        // use the same 20dp padding.
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The card title uses titleLarge with Medium weight, the same heading style as the
            // other cards, so all section headers match.
            Text(
                text = stringResource(R.string.preset_name),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Medium,
            )

            // Text changes go straight to onNameChange with no trimming or length check here; any
            // validation is left to the view model's updateName. The height is fixed at 36dp, so
            // singleLine stops the text from wrapping out of view. textFieldColors comes from the
            // Material 2 TextFieldDefaults while the rest of the screen uses Material 3. Both
            // indicator colors are transparent, so the field shows no underline in any state.
            LifeToolTextField(
                value = name,
                onValueChange = onNameChange,
                modifier = Modifier
                    .height(36.dp)
                    .fillMaxWidth(),
                textStyle = TextStyle.Default.copy(fontSize = 14.sp),
                placeholder = {
                    Text(
                        text = stringResource(R.string.enter_preset_name),
                        fontSize = 14.sp,
                        color = Color(if (isDarkTheme) 0xFFF0F3F5 else 0xFF232A31),
                    )
                },
                singleLine = true,
                shape = RoundedCornerShape(8.dp),
                colors = TextFieldDefaults.textFieldColors(
                    textColor = Color(if (isDarkTheme) 0xFFF0F3F5 else 0xFF232A31),
                    backgroundColor = Color(if (isDarkTheme) 0xFF2C363F else 0xFFE0E4E9),
                    cursorColor = SuperTheme.colors.blueHighlight,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                ),
            )
        }
    }
}

/**
 * 时间设置卡片
 */
@Composable
private fun TimeSettingsCard(
    warmup: Int,
    exercise: Int,
    rest: Int,
    cooldown: Int,
    onWarmupChange: (Int) -> Unit,
    onExerciseChange: (Int) -> Unit,
    onRestChange: (Int) -> Unit,
    onCooldownChange: (Int) -> Unit,
) {
    // Shows the four phases in a fixed order: warmup, exercise, rest, then cooldown under the
    // phase_time_release label. Each phase's value and callback are passed straight through to its
    // own TimeAdjuster, so the card holds no state.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // The 4dp spacing adds to each TimeAdjuster's own 8dp vertical padding, giving 20dp
        // between adjacent rows.
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The extra 8dp bottom padding adds to the column's 4dp spacing, separating the header
            // from the first row.
            Text(
                text = stringResource(R.string.phase_time_setting),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(bottom = 8.dp),
            )

            // TimeAdjuster for each phase
            TimeAdjuster(
                label = stringResource(R.string.phase_time_warm),
                value = warmup,
                onValueChange = onWarmupChange,
                dotColor = Color(0xFFD97706),
            )
            // The exercise row differs from its siblings only in label, value, callback and dot
            // color; all behavior comes from TimeAdjuster.
            TimeAdjuster(
                label = stringResource(R.string.phase_time_exercise),
                value = exercise,
                onValueChange = onExerciseChange,
                dotColor = Color(0xFF059669),
            )
            // The rest row has the same layout as the others; each phase has its own fixed dot
            // color.
            TimeAdjuster(
                label = stringResource(R.string.phase_time_rest),
                value = rest,
                onValueChange = onRestChange,
                dotColor = Color(0xFF2563EB),
            )
            // The cooldown value and onCooldownChange are paired with the phase_time_release
            // label; change them together if the label changes.
            TimeAdjuster(
                label = stringResource(R.string.phase_time_release),
                value = cooldown,
                onValueChange = onCooldownChange,
                dotColor = Color(0xFF9333EA),
            )
        }
    }
}

/**
 * 时间调节器 - 带颜色指示点
 */
@Composable
private fun TimeAdjuster(
    label: String,
    value: Int,
    onValueChange: (Int) -> Unit,
    dotColor: Color,
    isDarkTheme: Boolean = isSystemInDarkTheme(),
) {
    // Emits only deltas: minus sends -5 and plus sends +5 to onValueChange, with no range check
    // here. For example, a value of 10 becomes whatever adjustWarmup makes of 10 and -5. In each
    // button's modifier chain, clickable comes before border and padding. As a result, the whole
    // 24dp square takes taps, the border is drawn around that square, and the 3dp padding shrinks
    // the glyph to 18dp inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 左侧：标签和颜色点
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 10dp circle filled with the phase's dotColor is the only mark that tells the
            // phases apart apart from the label text.
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .background(
                        color = dotColor,
                        shape = CircleShape,
                    ),
            )
            // The 6dp gap keeps the label from touching the dot.
            Spacer(modifier = Modifier.width(6.dp))
            // The text color is picked from isDarkTheme, not from MaterialTheme, so it follows the
            // system dark mode even if the app theme differs.
            Text(
                text = label,
                color = if (isDarkTheme) Color(0xFFF0F3F5) else Color(0xFF232A31),
                fontSize = 16.sp,
                style = MaterialTheme.typography.labelLarge,
            )
        }

        // 右侧：减号、值、加号
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 减号按钮
            Icon(
                imageVector = Icons.Default.Remove,
                contentDescription = "減少",
                modifier = Modifier
                    .size(24.dp)
                    .clickable { onValueChange(-5) }
                    .border(
                        width = 1.dp,
                        color = if (isDarkTheme) Color(0xFF2C363F) else Color(0xFFE0E4E9),
                        shape = RoundedCornerShape(4.dp),
                    )
                    .padding(3.dp),
            )

            // 值显示
            Text(
                text = TimeUtils.formatTime(value),
                fontSize = 14.sp,
                color = if (isDarkTheme) Color(0xFFF0F3F5) else Color(0xFF232A31),
                modifier = Modifier.width(48.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge.copy(fontFamily = FontFamily.Monospace),
            )

            // 加号按钮
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "增加",
                modifier = Modifier
                    .size(24.dp)
                    .clickable { onValueChange(5) }
                    .border(
                        width = 1.dp,
                        color = if (isDarkTheme) Color(0xFF2C363F) else Color(0xFFE0E4E9),
                        shape = RoundedCornerShape(4.dp),
                    )
                    .padding(3.dp),
            )
        }
    }
}

/**
 * 循环设置卡片
 */
@Composable
private fun CycleSettingsCard(
    cycleTimes: Int,
    groups: Int,
    onCycleTimesChange: (Int) -> Unit,
    onGroupsChange: (Int) -> Unit,
) {
    // Holds two count rows, cycles and sessions, shown under the circle_times and circle_groups
    // labels. Their step of 1 comes from NumberAdjuster, unlike the 5-unit step of the time rows.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // This column uses the same 20dp padding and 4dp spacing as TimeSettingsCard, so count
        // rows line up with time rows.
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The 8dp bottom padding matches the time card's header spacing.
            Text(
                text = stringResource(R.string.circle_setting),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(bottom = 8.dp),
            )

            // NumberAdjuster for cycles
            NumberAdjuster(
                label = stringResource(R.string.circle_times),
                value = cycleTimes,
                onValueChange = onCycleTimesChange,
            )
            // No unit is passed to either row here, so NumberAdjuster shows the bare number.
            NumberAdjuster(
                label = stringResource(R.string.circle_groups),
                value = groups,
                onValueChange = onGroupsChange,
            )
        }
    }
}

/**
 * 预览卡片
 */
@Composable
private fun PreviewCard(
    summary: String,
    totalTime: String,
) {
    // summary and totalTime arrive already formatted from the caller, so this card only lays out
    // text. Both strings are recomputed from the view model on every recomposition of the screen.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // The 8dp spacing separates the title, the summary row and the total row.
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The preview title uses the same heading style as the other three cards.
            Text(
                text = stringResource(R.string.preset_preview),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Medium,
            )

            // 摘要
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The label has 4dp end padding and no weight, so it takes only its natural width.
                Text(
                    text = stringResource(R.string.summary_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    modifier = Modifier.padding(end = 4.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // weight(1f) gives the summary the rest of the row, so a long summary wraps under
                // itself instead of pushing the label off screen. Alignment.Top keeps the label
                // level with the summary's first line.
                Text(
                    text = summary,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            // 总时间
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The total-time row mirrors the summary row. Because the total is expected to be
                // one line, it centers vertically instead of aligning to the top.
                Text(
                    text = stringResource(R.string.total_time_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    modifier = Modifier.padding(end = 4.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The total carries no weight; it is a short formatted duration that fits beside
                // its label.
                Text(
                    text = totalTime,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * 数字调节器 - 用于循环次数和组数设置
 * 样式与 TimeAdjuster 保持一致
 */
@Composable
private fun NumberAdjuster(
    label: String,
    value: Int,
    unit: String = "",
    onValueChange: (Int) -> Unit,
    isDarkTheme: Boolean = isSystemInDarkTheme(),
) {
    // Built like TimeAdjuster but without the color dot or monospace font. Minus sends -1 and plus
    // sends +1, so a count of 3 requests 3 + 1 on tapping plus, and the callback decides the
    // result. When unit is empty, the value shows alone, for example "3"; otherwise it shows with
    // the unit after a space, for example "3 x". The 48dp fixed width keeps the plus button from
    // shifting as the number of digits changes.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 左侧：标签
        Text(
            text = label,
            color = if (isDarkTheme) Color(0xFFF0F3F5) else Color(0xFF232A31),
            fontSize = 16.sp,
            style = MaterialTheme.typography.labelLarge,
        )

        // 右侧：减号、值、加号
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 减号按钮
            Icon(
                imageVector = Icons.Default.Remove,
                contentDescription = "減少",
                modifier = Modifier
                    .size(24.dp)
                    .clickable { onValueChange(-1) }
                    .border(
                        width = 1.dp,
                        color = if (isDarkTheme) Color(0xFF2C363F) else Color(0xFFE0E4E9),
                        shape = RoundedCornerShape(4.dp),
                    )
                    .padding(3.dp),
            )

            // 值显示
            Text(
                text = if (unit.isEmpty()) "$value" else "$value $unit",
                fontSize = 14.sp,
                color = if (isDarkTheme) Color(0xFFF0F3F5) else Color(0xFF232A31),
                modifier = Modifier.width(48.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge,
            )

            // 加号按钮
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "增加",
                modifier = Modifier
                    .size(24.dp)
                    .clickable { onValueChange(1) }
                    .border(
                        width = 1.dp,
                        color = if (isDarkTheme) Color(0xFF2C363F) else Color(0xFFE0E4E9),
                        shape = RoundedCornerShape(4.dp),
                    )
                    .padding(3.dp),
            )
        }
    }
}

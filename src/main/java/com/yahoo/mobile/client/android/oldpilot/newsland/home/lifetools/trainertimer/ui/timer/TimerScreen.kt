/*
 * Shows the full-screen workout timer for one preset and routes its controls and navigation
 * through TimerViewModel. Workout and UI state are collected from the view model's flows. Effects
 * tied to the composition keep the screen awake, register the view model as a lifecycle observer,
 * initialise the timer and start TimerService, and stop the service when the screen leaves.
 * Navigation is driven by one-shot flags in uiState, which are cleared before the matching
 * callback runs. Nothing is drawn until workoutState is non-null; after that the background
 * gradient, progress ring and counters all come from that single state snapshot.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPhase
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutState
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.service.TimerService
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.components.CircularProgressBar
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils.TimeUtils
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * 计时器主页面
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimerScreen(
    preset: WorkoutPreset,
    viewModel: TimerViewModel,
    onBack: () -> Unit,
    onNavigateToCompletion: (Long) -> Unit
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the UI
    // stops receiving ticks in the background and picks up the latest value on return.
    val workoutState by viewModel.workoutState.collectAsStateWithLifecycle()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The host view is needed for keepScreenOn, and the context is needed both for TimerService
    // and for resolving the next-phase preview strings.
    val view = LocalView.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current

    // 保持屏幕常亮
    DisposableEffect(Unit) {
        // Keeps the display on only while this composable is in the composition; onDispose sets
        // the flag back to false when the screen is removed.
        view.keepScreenOn = true
        onDispose {
            view.keepScreenOn = false
        }
    }

    // ViewModel生命周期感知
    DisposableEffect(lifecycleOwner) {
        // Requires the view model to be a LifecycleObserver. Keying on lifecycleOwner means that
        // if the owner changes, the old registration is removed in onDispose before the new one is
        // added, so the view model is never observed twice.
        lifecycleOwner.lifecycle.addObserver(viewModel)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(viewModel)
        }
    }

    // 启动前台服务和初始化计时器
    LaunchedEffect(preset) {
        // Keyed on preset, so this runs once per preset rather than on every recomposition. The
        // timer is initialised before the service is started with the preset's name and id.
        viewModel.initializeTimer(preset)
        TimerService.start(context, preset.name, preset.id)
    }

    // 清理服务
    DisposableEffect(Unit) {
        // This is kept separate from the start effect and keyed on Unit, so the service is stopped
        // exactly once, when the screen leaves the composition, whatever caused the exit. A change
        // of preset restarts the service through the effect above without stopping it here.
        onDispose {
            TimerService.stop(context)
        }
    }

    // 处理返回确认
    LaunchedEffect(uiState.navigateBack) {
        // The effect relaunches only when the flag's value changes. Clearing it before calling
        // onBack returns it to false, so a later request can set it to true again and trigger the
        // effect.
        if (uiState.navigateBack) {
            viewModel.clearNavigation()
            onBack()
        }
    }

    // 导航到完成页面
    LaunchedEffect(uiState.navigateToCompletion) {
        if (uiState.navigateToCompletion) {
            viewModel.clearNavigation()
            // The session id passed to the completion screen is the workout's startTime. The
            // current time in milliseconds is used only when no workout state exists when this
            // effect runs.
            val completionSessionId = workoutState?.startTime ?: System.currentTimeMillis()
            onNavigateToCompletion(completionSessionId)
        }
    }

    // 训练完成后请求导航到完成页面
    LaunchedEffect(uiState.isWorkoutCompleted) {
        // Completion does not navigate directly. onNavigateToCompletion is only ever invoked from
        // the effect keyed on uiState.navigateToCompletion above, after clearNavigation.
        if (uiState.isWorkoutCompleted) {
            viewModel.navigateToCompletion()
        }
    }

    // 处理系统返回按键
    BackHandler(enabled = workoutState != null) {
        // Enabled only once a workout state exists; before that, system back falls through to the
        // default handler. Back goes to requestGoBack, the same path as the toolbar arrow, so
        // leaving goes through the confirmation dialog and the navigateBack flag rather than
        // popping immediately.
        viewModel.requestGoBack()
    }

    // While workoutState is null, the composable emits nothing, not even the top bar.
    workoutState?.let { state ->
        // 根据当前阶段获取背景色
        val backgroundColorPair = getPhaseConfig(state.currentPhase)

        // 计算当前阶段进度（0-100）
        val duration = state.currentPhase.getDuration(state.preset)
        // This is the elapsed fraction of the current phase as a percentage: a duration of 60 with
        // 45 remaining gives (60 - 45) / 60 × 100 = 25. A zero or negative duration yields 0
        // instead of dividing by zero.
        val progress = if (duration > 0) {
            (duration - state.timeRemaining).toFloat() / duration * 100f
        } else 0f

        // The gradient is applied to the inner Box before its padding, so it also fills the area
        // behind the transparent top bar instead of leaving that area in the Scaffold's default
        // colour.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = state.preset.name,
                            color = Color.White,
                            fontWeight = FontWeight.Medium
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = { viewModel.requestGoBack() }) {
                            // The back arrow has no content description and calls requestGoBack,
                            // just like the system back handler.
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Transparent
                    )
                )
            }
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(backgroundColorPair.startColor),
                                Color(backgroundColorPair.endColor)
                            )
                        )
                    )
                    .padding(paddingValues)
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // 返回确认对话框
                if (uiState.showBackConfirmation) {
                    // Tapping outside the dialog counts as cancel. Confirm only informs the view
                    // model; the actual exit happens in the navigateBack effect at the top of this
                    // screen.
                    AlertDialog(
                        onDismissRequest = { viewModel.cancelGoBack() },
                        title = { Text(stringResource(R.string.exit_confirmation_title)) },
                        text = { Text(stringResource(R.string.exit_confirmation)) },
                        confirmButton = {
                            TextButton(onClick = { viewModel.confirmGoBack() }) {
                                Text(stringResource(R.string.confirm))
                            }
                        },
                        dismissButton = {
                            TextButton(onClick = { viewModel.cancelGoBack() }) {
                                Text(stringResource(R.string.cancel))
                            }
                        }
                    )
                }

                // Everything in this column is centred vertically and padded horizontally by 32dp,
                // so all of its content scales together on small screens.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {

                    // 进度信息：组数、循环、总剩余时间
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 24.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Shows the current session against the preset's total, for example 2/5.
                        ProgressInfoItem(
                            title = stringResource(R.string.session_count),
                            value = "${state.currentSession}/${state.preset.sessions}",
                            modifier = Modifier.weight(1f)
                        )
                        // 显示循环进度
                        ProgressInfoItem(
                            title = stringResource(R.string.cycle_count),
                            value = state.getCycleDisplayString(),
                            modifier = Modifier.weight(1f)
                        )
                        // The total remaining time is computed by the state and formatted with the
                        // same TimeUtils.formatTime as the countdown in the ring.
                        ProgressInfoItem(
                            title = stringResource(R.string.total_remaining_time),
                            value = TimeUtils.formatTime(state.calculateTotalRemainingTime()),
                            modifier = Modifier.weight(1f)
                        )
                    }

                    // This adds to the Row's own 24dp bottom padding, for 48dp in total between
                    // the counters and the ring.
                    Spacer(modifier = Modifier.height(24.dp))

                    // 主进度环
                    CircularProgressBar(
                        progress = progress,
                        modifier = Modifier.padding(bottom = 32.dp),
                        size = 280.dp,
                        strokeWidth = 12.dp,
                        progressColor = Color.White,
                        backgroundColor = Color.White.copy(alpha = 0.2f)
                    ) {
                        // 中央时间显示和阶段指示器
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // 倒计时大字体
                            Text(
                                text = TimeUtils.formatTime(state.timeRemaining),
                                color = Color.White,
                                fontSize = 56.sp,
                                fontWeight = FontWeight.Light,
                                textAlign = TextAlign.Center
                            )

                            // 当前阶段显示
                            Text(
                                text = stringResource(state.currentPhase.displayNameRes),
                                color = Color.White.copy(alpha = 0.8f),
                                fontSize = 18.sp,
                                textAlign = TextAlign.Center,
                                modifier = Modifier.padding(top = 8.dp)
                            )
                        }
                    }

                    Column(
                        modifier = Modifier
                            .padding(bottom = 48.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // 下一阶段预览
                        Text(
                            text = stringResource(R.string.next_phase),
                            color = Color.White.copy(alpha = 0.75f),
                            fontSize = 14.sp,
                            modifier = Modifier.padding(bottom = 8.dp)
                        )
                        // The preview text is built by the state itself and needs a Context to
                        // resolve its string resources, which is why LocalContext is read above.
                        Text(
                            text = state.getNextPhasePreview(context),
                            color = Color.White.copy(alpha = 0.9f),
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center,
                        )
                    }

                    // 控制按钮区
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(32.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // 声音控制按钮
                        IconButton(
                            onClick = { viewModel.toggleSound() },
                            modifier = Modifier
                                .size(64.dp)
                                .clip(CircleShape)
                        ) {
                            // The icon shows the current sound state, while the content
                            // description names the action a tap performs. With sound enabled, the
                            // icon is VolumeUp and the description reads sound_off.
                            Icon(
                                imageVector = if (state.soundEnabled) Icons.Default.VolumeUp else Icons.Default.VolumeOff,
                                contentDescription = if (state.soundEnabled) stringResource(R.string.sound_off) else stringResource(R.string.sound_on),
                                modifier = Modifier.size(24.dp),
                                tint = Color.White
                            )
                        }

                        // 播放/暂停按钮
                        IconButton(
                            onClick = { viewModel.togglePlayPause() },
                            modifier = Modifier
                                .size(80.dp)
                                .clip(CircleShape)
                                .background(Color.White.copy(alpha = 0.2f), CircleShape)
                        ) {
                            // This follows the same pattern as the sound button: Pause is shown
                            // while running, and the description names the action the tap will
                            // take.
                            Icon(
                                imageVector = if (state.isRunning) Icons.Default.Pause else Icons.Default.PlayArrow,
                                contentDescription = if (state.isRunning) stringResource(R.string.pause) else stringResource(R.string.play),
                                modifier = Modifier.size(40.dp),
                                tint = Color.White
                            )
                        }

                        // 跳过按钮
                        IconButton(
                            onClick = { viewModel.skipPhase() },
                            modifier = Modifier
                                .size(64.dp)
                                .clip(CircleShape)
                        ) {
                            // The skip button has no content description. The effect of skipPhase
                            // on the counters and gradient shows up through the next workoutState
                            // emission.
                            Icon(
                                imageVector = Icons.Default.SkipNext,
                                contentDescription = null,
                                tint = Color.White
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * 阶段配置数据类
 */
private data class PhaseConfig(
    val startColor: Long,
    val endColor: Long
)

/**
 * 根据阶段获取颜色渐变配置
 * 预热阶段：橙黄色
 * 训练阶段：鲜明的绿色
 * 休息阶段：蓝色
 * 整理阶段：紫色
 */
private fun getPhaseConfig(phase: WorkoutPhase): PhaseConfig {
    /**
     * The when has no else branch, so it must cover every WorkoutPhase value; a new phase will not
     * compile until a colour pair is added here.
     */
    return when (phase) {
        // Each colour is a packed ARGB Long with a 0xFF alpha byte, so Color(Long) in TimerScreen
        // produces fully opaque gradient ends.
        WorkoutPhase.WARMUP -> PhaseConfig(
            startColor = 0xFFF59E0B,  // 琥珀色
            endColor = 0xFFEA580C     // 深橙色
        )
        WorkoutPhase.EXERCISE -> PhaseConfig(
            startColor = 0xFF10B981,  // 鲜绿色
            endColor = 0xFF047857     // 深绿色
        )
        WorkoutPhase.REST -> PhaseConfig(
            startColor = 0xFF3B82F6,  // 蓝色
            endColor = 0xFF1E40AF     // 深蓝色
        )
        WorkoutPhase.COOLDOWN -> PhaseConfig(
            startColor = 0xFF8B5CF6,  // 紫罗兰色
            endColor = 0xFF6B21A8     // 深紫色
        )
    }
}

/**
 * 进度信息项
 */
@Composable
private fun ProgressInfoItem(title: String, value: String, modifier: Modifier = Modifier) {
    // The caller passes Modifier.weight(1f), so the three items share the row's width equally and
    // their centred text columns line up.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = modifier
    ) {
        Text(
            text = title,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(bottom = 4.dp)
        )
        // At 28sp bold, a long cycle string or time value in one of the three equal-width columns
        // can wrap onto a second line.
        Text(
            text = value,
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

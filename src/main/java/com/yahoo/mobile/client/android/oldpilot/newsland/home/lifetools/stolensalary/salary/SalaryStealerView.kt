/*
 * A Compose screen that turns a monthly salary and monthly hours into a running earnings display,
 * with a start/pause button, a rotating motivational message and a reset link behind a
 * confirmation dialog. SalaryStealerView collects the view model's uiState and hands that snapshot
 * to each section, and every section reads only what it needs. User actions go back through view
 * model calls: setSalarySettings, startTimer, stopTimer and resetTimer. A lifecycle observer saves
 * the pause timestamp and current state when the screen pauses, and recomputes background earnings
 * when it resumes. PreviewContent builds the same layout from a fixed model with no-op callbacks.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ui.theme.SalaryStealerTheme
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ui.theme.SpecialColors
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ui.theme.currentAppColorTheme

import kotlinx.coroutines.delay
import java.util.Locale

/**
 * 適應性背景組件
 * 根據系統深色模式狀態動態選擇背景：
 * - 深色模式：程式生成的深灰到藍灰色垂直漸變
 * - 淺色模式：bg_lifetool_stolen_salary 圖片
 */
@Composable
private fun AdaptiveBackground() {
    // In dark theme the background is a generated gradient, and in light theme it is a cropped
    // drawable. The gradient's first and last stops are the same colour, so the middle band stands
    // out. An endY of Float.POSITIVE_INFINITY stretches the gradient over the full height of the
    // Box, however tall it is.
    if (isSystemInDarkTheme()) {
        // 深色模式：程式生成的深灰到藍灰色垂直漸變
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            androidx.compose.ui.graphics.Color(0xFF0F1419), // 深灰色
                            androidx.compose.ui.graphics.Color(0xFF1A1F24), // 中間過渡色
                            androidx.compose.ui.graphics.Color(0xFF0F1419)  // 深灰色
                        ),
                        startY = 0f,
                        endY = Float.POSITIVE_INFINITY
                    )
                )
        )
    } else {
        // 淺色模式：背景圖片
        Image(
            painter = painterResource(id = R.drawable.bg_lifetool_stolen_salary),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * 控制按鈕區域組件
 * 只負責渲染按鈕，並根據計時器狀態調整外觀和行為。
 * 按鈕始終可用。
 */
@Composable
private fun ControlButtonSection(
    model: SalaryStealerModel,
    onStart: () -> Unit,
    onPause: () -> Unit
) {
    // The theme is read on each composition, so the button's non-running colours follow the
    // current app colour theme.
    val colorTheme = currentAppColorTheme()

    // One flag, model.isTimerRunning, chooses the click action, the container and content colours,
    // the icon glyph and the label. All of them switch together when the view model emits a new
    // state. The click reads the flag from the model passed in at the last recomposition.
    Button(
        onClick = {
            if (model.isTimerRunning) {
                onPause()
            } else {
                onStart()
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .shadow(
                elevation = 6.dp,
                shape = RoundedCornerShape(12.dp),
                ambientColor = Color.Black.copy(alpha = 0.15f),
                spotColor = Color.Black.copy(alpha = 0.15f)
            ),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (model.isTimerRunning) SpecialColors.yellow else colorTheme.primary,
            contentColor = if (model.isTimerRunning) SpecialColors.yellowOnText else colorTheme.onPrimary
        ),
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 14.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = if (model.isTimerRunning) "⏸" else "▶", // 播放/暫停 Emoji
                fontSize = 20.sp
            )
            Text(
                text = if (model.isTimerRunning) {
                    stringResource(R.string.button_pause)
                } else {
                    stringResource(R.string.button_start_stealing)
                },
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * 收益顯示區域組件
 * 顯示總收益和時間
 */
@Composable
private fun EarningsDisplaySection(
    model: SalaryStealerModel,
    currentEarnings: () -> String
) {
    // currentEarnings is a lambda, and it is called while this section composes. The amount shown
    // is recomputed each time this section recomposes, for example when the model it receives
    // changes.
    val colorTheme = currentAppColorTheme()

    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 標籤文字
        Text(
            text = stringResource(R.string.label_total_earnings),
            color = colorTheme.primaryText,
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal
        )

        // 收益金額
        Text(
            text = currentEarnings(),
            color = colorTheme.primaryText,
            fontSize = 48.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // 時間顯示
        Text(
            text = SalaryStealerModel.formatTime(model.elapsedTimeInSeconds),
            color = colorTheme.primaryText,
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

/**
 * 提取純數字輔助函數
 * 從包含貨幣符號和逗號的字串中提取純數字
 */
private fun extractNumber(input: String): Double {
    // Every character except digits, dots and commas is removed, then the commas are dropped. For
    // example, "$ 55,000" becomes "55,000", then "55000", then 55000.0. A minus sign is stripped
    // too, so "-5" gives 5.0. Text that does not parse, such as "", "." or "1.2.3", falls back to
    // 0.0, which the callers treat as "no valid value".
    return input.replace(Regex("[^0-9.,]"), "")
        .replace(",", "")
        .toDoubleOrNull() ?: 0.0
}

/**
 * 格式化工時顯示輔助函數
 */
private fun formatHoursDisplay(hours: Double, format: String): String {
    // The value is truncated to an Int before formatting, so 176.9 hours shows as 176. Zero or
    // negative hours give an empty string, which leaves the placeholder visible.
    return if (hours > 0) {
        format.format(hours.toInt())
    } else {
        ""
    }
}

/**
 * 格式化薪資顯示輔助函數
 */
private fun formatSalaryDisplay(salary: Double): String {
    // Uses Locale.US grouping with no decimals. For example, 55000.0 becomes "$ 55,000" and 1234.6
    // rounds to "$ 1,235". extractNumber strips the "$", the space and the commas again, so the
    // displayed text parses back to the same whole number on the next edit.
    return if (salary > 0) {
        "$ ${String.format(Locale.US, "%,.0f", salary)}"
    } else {
        ""
    }
}

/**
 * 輸入欄位區域組件
 * 月薪和每月工時輸入框
 */
@Composable
private fun InputFieldsSection(
    uiState: androidx.compose.runtime.State<SalaryStealerModel>,
    onValuesChanged: (Double, Double) -> Unit
) {
    // 本地狀態管理文字輸入，使用安全的預設值
    var salaryText by remember { mutableStateOf("") }
    // The text in both fields is local state. After the first load it is driven only by typing,
    // not by later model emissions.
    var hoursText by remember { mutableStateOf("") }
    // This guard makes the effect below copy the model values into the fields at most once for the
    // lifetime of this composable.
    var isInitialized by remember { mutableStateOf(false) }
    val colorTheme = currentAppColorTheme()
    val hoursFormat = stringResource(R.string.format_hours)

    // 只在第一次初始化時設定值
    LaunchedEffect(uiState.value.monthlySalary, uiState.value.monthlyHours) {
        // The effect restarts whenever salary or hours in the state change, but only its first run
        // writes the text. Later model changes, such as those after a reset, do not overwrite what
        // the user typed. Because effects run after composition, the first frame shows empty
        // fields.
        if (!isInitialized) {
            // 格式化薪資和工時的初始值
            salaryText = formatSalaryDisplay(uiState.value.monthlySalary)
            // hoursFormat is read once from resources above, because stringResource can only be
            // called in composition, not inside the effect or the change callbacks.
            hoursText = formatHoursDisplay(uiState.value.monthlyHours, hoursFormat)
            isInitialized = true
        }
    }

    // The salary field takes weight 1f and the hours field 0.6f, so salary gets about 62% of the
    // row's width after the 12dp gap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // 薪資輸入框
        OutlinedTextField(
            value = salaryText,
            onValueChange = { newText ->
                // 提取純數字
                val salary = extractNumber(newText)

                // 立即更新本地狀態
                salaryText = if (salary > 0) {
                    // A positive amount is reformatted on every keystroke, so typing "5500" shows
                    // "$ 5,500". Text that parses to zero or less is kept as typed, which lets the
                    // user clear the field or enter a partial value.
                    formatSalaryDisplay(salary)
                } else {
                    newText
                }

                // 同步更新模型狀態（如果工時也有效）
                val hours = extractNumber(hoursText)
                if (salary > 0 && hours > 0) {
                    // The view model is updated only when both fields hold positive numbers.
                    // Clearing either field leaves the last valid pair in the model.
                    onValuesChanged(salary, hours)
                }
            },
            modifier = Modifier
                .weight(1f)
                .shadow(
                    elevation = 2.dp,
                    shape = RoundedCornerShape(12.dp),
                    ambientColor = Color.Black.copy(alpha = 0.1f)
                ),
            textStyle = androidx.compose.ui.text.TextStyle(fontSize = 16.sp),
            placeholder = {
                Text(
                    text = stringResource(R.string.hint_monthly_salary),
                    color = colorTheme.hintText,
                    fontSize = 16.sp
                )
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colorTheme.primaryText,
                unfocusedTextColor = colorTheme.primaryText,
                focusedContainerColor = colorTheme.surface,
                unfocusedContainerColor = colorTheme.surface,
                focusedBorderColor = colorTheme.focusedBorder,
                unfocusedBorderColor = colorTheme.unfocusedBorder
            )
        )

        // 工時輸入框
        OutlinedTextField(
            value = hoursText,
            onValueChange = { newText ->
                // 提取純數字
                val hours = extractNumber(newText)

                // 立即更新本地狀態
                hoursText = if (hours > 0) {
                    // Reformatting truncates to whole hours, so a typed "8.5" shows as 8, and the
                    // next parse of hoursText reads back from that truncated text.
                    formatHoursDisplay(hours, hoursFormat)
                } else {
                    newText
                }

                // 同步更新模型狀態
                val salary = extractNumber(salaryText)
                if (salary > 0 && hours > 0) {
                    // The salary is parsed from the current local salaryText, not from the model.
                    // The pair is sent as (salary, hours), the same order the salary field uses.
                    onValuesChanged(salary, hours)
                }
            },
            modifier = Modifier
                .weight(0.6f)
                .shadow(
                    elevation = 2.dp,
                    shape = RoundedCornerShape(12.dp),
                    ambientColor = Color.Black.copy(alpha = 0.1f)
                ),
            textStyle = androidx.compose.ui.text.TextStyle(fontSize = 16.sp),
            placeholder = {
                Text(
                    text = stringResource(R.string.hint_monthly_hours),
                    color = colorTheme.hintText,
                    fontSize = 16.sp
                )
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colorTheme.primaryText,
                unfocusedTextColor = colorTheme.primaryText,
                focusedContainerColor = colorTheme.surface,
                unfocusedContainerColor = colorTheme.surface,
                focusedBorderColor = colorTheme.focusedBorder,
                unfocusedBorderColor = colorTheme.unfocusedBorder
            )
        )
    }
}

/**
 * 激勵訊息區域組件
 */
@Composable
private fun MotivationalMessageSection(
    message: String,
    emoji: String
) {
    val colorTheme = currentAppColorTheme()

    // The emoji and the message come as one pair from the caller's list, so they always change
    // together.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Emoji
        Text(
            text = emoji,
            fontSize = 48.sp
        )

        // 訊息文字
        Text(
            text = message,
            color = colorTheme.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp
        )
    }
}

@Composable
private fun PreviewContent() {
    // The fixed model gives the preview non-empty fields and a running timer. An
    // elapsedTimeInSeconds of 5025 is 1 hour (3600 s) plus 1425 s, which is 23 minutes and 45
    // seconds.
    val model = remember {
        SalaryStealerModel(
            monthlySalary = 55000.0,
            monthlyHours = 176.0,
            currentEarnings = 123.45,
            isTimerRunning = true,
            elapsedTimeInSeconds = 5025L
        )
    }
    // The model is wrapped in a State so InputFieldsSection's effect can read it. The fields then
    // open with "$ 55,000" and the hours format applied to 176.
    val uiState = remember { mutableStateOf(model) }

    // fake 一些 callback
    val onValuesChanged = { _: Double, _: Double -> }
    val onStart = {}
    val onPause = {}

    // currentEarnings 先提取到外部
    val formattedEarnings = stringResource(R.string.preview_earnings)
    // The amount comes from a string resource, so the earnings line does not use the model's
    // currentEarnings of 123.45.
    val currentEarnings: () -> String = { formattedEarnings }

    // 動態 emoji
    val currentMessageIndex = remember { mutableIntStateOf(0) }

    // currentMessageIndex is never advanced here, so the preview always shows the first message
    // with 💰.
    val motivationalMessages = listOf(
        stringResource(R.string.motivational_message_1) to "💰",
        stringResource(R.string.motivational_message_2) to "💰",
        stringResource(R.string.motivational_message_3) to "🐟",
        stringResource(R.string.motivational_message_4) to "🐟",
        stringResource(R.string.motivational_message_5) to "🐟",
        stringResource(R.string.motivational_message_6) to "🐟",
        stringResource(R.string.motivational_message_7) to "🐟",
        stringResource(R.string.motivational_message_8) to "🐟"
    )

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        AdaptiveBackground()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A fixed 44dp top gap takes the place of the safeDrawingPadding spacer used by the
            // real screen, since previews have no system insets to measure.
            Spacer(modifier = Modifier.height(44.dp))

            TitleSection()
            Spacer(modifier = Modifier.height(24.dp))

            InputFieldsSection(
                uiState = uiState,
                onValuesChanged = onValuesChanged
            )

            Spacer(modifier = Modifier.height(40.dp))

            EarningsDisplaySection(
                model = model,
                currentEarnings = currentEarnings
            )

            Spacer(modifier = Modifier.height(40.dp))

            MotivationalMessageSection(
                message = motivationalMessages[currentMessageIndex.intValue].first,
                emoji = motivationalMessages[currentMessageIndex.intValue].second
            )

            // This layout mirrors SalaryStealerView's column, with the same spacers and section
            // order, so both previews match the live screen.
            Spacer(modifier = Modifier.weight(1f))

            ControlButtonSection(
                model = model,
                onStart = onStart,
                onPause = onPause
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The preview's reset link does nothing, so the confirmation dialog never appears in
            // previews.
            ResetLinkSection(
                onClick = {
                    // 預覽時不彈 dialog
                }
            )

            Spacer(modifier = Modifier.height(34.dp))
        }
    }
}

/**
 * 重置確認對話框
 * 使用 MaterialTheme
 */
@Composable
private fun ResetConfirmationDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    val colorTheme = currentAppColorTheme()

    // onDismissRequest is the same callback as the cancel button, so tapping outside or pressing
    // back also closes the dialog without resetting.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(
                    text = stringResource(R.string.button_confirm),
                    color = colorTheme.link,
                    fontWeight = FontWeight.Medium
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(
                    text = stringResource(R.string.button_cancel),
                    color = colorTheme.secondaryText,
                    fontWeight = FontWeight.Medium
                )
            }
        },
        title = {
            Text(
                text = stringResource(R.string.dialog_reset_title),
                color = colorTheme.primaryText,
                style = androidx.compose.material3.MaterialTheme.typography.headlineSmall
            )
        },
        text = {
            Text(
                text = stringResource(R.string.dialog_reset_message),
                color = colorTheme.secondaryText,
                style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
            )
        },
        containerColor = colorTheme.surface,
        titleContentColor = colorTheme.primaryText,
        textContentColor = colorTheme.secondaryText
    )
}

/**
 * 重置連結區域組件
 */
@Composable
private fun ResetLinkSection(
    onClick: () -> Unit
) {
    val colorTheme = currentAppColorTheme()

    // The link only reports the click. The caller decides whether to show the confirmation dialog.
    TextButton(
        onClick = onClick
    ) {
        Text(
            text = stringResource(R.string.link_reset_earnings),
            color = colorTheme.link,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

@androidx.compose.ui.tooling.preview.Preview(
    name = "深色模式 - 偷薪器",
    showBackground = true,
    uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun SalaryStealerSpec2DarkPreview() {
    // Each preview forces its theme and ui mode. AdaptiveBackground still follows
    // isSystemInDarkTheme, which the uiMode in the Preview annotation sets.
    SalaryStealerTheme(darkTheme = true) {
        PreviewContent()
    }
}

@androidx.compose.ui.tooling.preview.Preview(
    name = "淺色模式 - 偷薪器",
    showBackground = true,
    uiMode = android.content.res.Configuration.UI_MODE_NIGHT_NO
)
@Composable
fun SalaryStealerSpec2LightPreview() {
    SalaryStealerTheme(darkTheme = false) {
        PreviewContent()
    }
}

/**
 * Main Salary Stealer view component
 *
 * @param viewModel The ViewModel managing the salary calculator state
 * @param modifier Optional modifier for the component
 */
@Composable
fun SalaryStealerView(
    viewModel: SalaryStealerViewModel,
    modifier: Modifier = Modifier
) {
    // Delegating to collectAsState recomposes the screen on every uiState emission. The unwrapped
    // model is what the earnings and button sections receive.
    val uiState by viewModel.uiState.collectAsState()

    // State to manage reset confirmation dialog
    var showResetDialog by remember { mutableStateOf(false) }

    // State for motivational messages
    var currentMessageIndex by remember { mutableIntStateOf(0) }

    // The list is rebuilt on each composition from string resources. Its size of eight is the
    // modulus for the message rotation below.
    val motivationalMessages = listOf(
        stringResource(R.string.motivational_message_1) to "💰",
        stringResource(R.string.motivational_message_2) to "💰",
        stringResource(R.string.motivational_message_3) to "🐟",
        stringResource(R.string.motivational_message_4) to "🐟",
        stringResource(R.string.motivational_message_5) to "🐟",
        stringResource(R.string.motivational_message_6) to "🐟",
        stringResource(R.string.motivational_message_7) to "🐟",
        stringResource(R.string.motivational_message_8) to "🐟"
    )

    // 10 seconds interval
    val messageChangeInterval = 10000L

    // --- 生命週期管理和後台狀態恢復 ---
    val lifecycleOwner = LocalLifecycleOwner.current
    // The flag is remembered MutableState, so it survives recomposition. Because it is state, the
    // LaunchedEffect keyed on it restarts when it flips.
    val isAppInForeground = remember { mutableStateOf(true) }

    // 監聽生命週期事件
    DisposableEffect(lifecycleOwner) {
        // The observer is the only place that flips the foreground flag, so the message rotation
        // depends entirely on these two events.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // On resume the flag is set before calculateAndUpdateBackgroundEarnings, so
                    // the rotation restarts alongside the earnings catch-up.
                    isAppInForeground.value = true
                    // 回到前台時立即計算並更新後台收益
                    viewModel.calculateAndUpdateBackgroundEarnings()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    // On pause the timestamp is saved before the current state. Only ON_RESUME and
                    // ON_PAUSE are handled.
                    isAppInForeground.value = false
                    // 進入後台時保存暫停時間戳
                    viewModel.saveAppPauseTimestamp()
                    // 同時保存當前狀態
                    viewModel.saveCurrentState()
                }

                else -> {
                    // Other lifecycle events not handled
                }
            }
        }

        // A newly added lifecycle observer is brought up to the owner's current state. On a screen
        // that is already resumed, ON_RESUME fires right away, and
        // calculateAndUpdateBackgroundEarnings runs along with the LaunchedEffect(Unit) call
        // below.
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            // Removing the observer when the effect leaves composition or the owner changes stops
            // lifecycle events from reaching the view model after this screen is gone.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // 首次組合時立即檢查並恢復後台時間
    LaunchedEffect(Unit) {
        // 立即計算後台收益
        viewModel.calculateAndUpdateBackgroundEarnings()
    }

    // 只在應用在前台時才更新文字
    LaunchedEffect(isAppInForeground.value) {
        // 只在應用前台時才執行文字輪播
        while (isAppInForeground.value) {
            // The message advances every 10 s and wraps with modulo eight, so index 7 goes back to
            // 0. When the flag turns false, the key change cancels this coroutine. The relaunched
            // loop then sees false and exits at once, and on resume a new loop starts with a fresh
            // 10 s delay.
            delay(messageChangeInterval)
            // 只在前台時才更新文字
            if (isAppInForeground.value) {
                currentMessageIndex = (currentMessageIndex + 1) % motivationalMessages.size
            }
            // 再次檢查前台狀態
            if (!isAppInForeground.value) break
        }
    }

    // The caller's modifier is applied only to the outer Box. The inner column always fills it and
    // scrolls vertically.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 適應性背景
        AdaptiveBackground()

        // 主內容
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 狀態列安全區域
            Spacer(modifier = Modifier.safeDrawingPadding())

            // 標題
            TitleSection()

            // The input fields get a second collectAsState on the same flow as a State object,
            // because InputFieldsSection reads uiState.value for its effect keys.
            // setSalarySettings is passed as the (salary, hours) callback.
            Spacer(modifier = Modifier.height(24.dp))

            // 輸入欄位
            InputFieldsSection(
                uiState = viewModel.uiState.collectAsState(),
                onValuesChanged = viewModel::setSalarySettings
            )

            // getFormattedCurrentEarnings is called when the earnings section recomposes, for
            // example after a new uiState emission.
            Spacer(modifier = Modifier.height(40.dp))

            // 收益顯示
            EarningsDisplaySection(
                model = uiState,
                currentEarnings = { viewModel.getFormattedCurrentEarnings() }
            )

            Spacer(modifier = Modifier.height(40.dp))

            // 動態激勵訊息
            MotivationalMessageSection(
                message = motivationalMessages[currentMessageIndex].first,
                emoji = motivationalMessages[currentMessageIndex].second
            )

            // The button receives the same uiState snapshot as the earnings section. Whether
            // startTimer or stopTimer runs depends on that snapshot's isTimerRunning.
            Spacer(modifier = Modifier.weight(1f))

            // 控制按鈕
            ControlButtonSection(
                model = uiState,
                onStart = viewModel::startTimer,
                onPause = viewModel::stopTimer
            )

            // The reset link only opens the dialog. Nothing is reset until the user confirms.
            Spacer(modifier = Modifier.height(16.dp))

            // 重置連結
            ResetLinkSection(
                onClick = {
                    showResetDialog = true
                }
            )

            Spacer(modifier = Modifier.height(34.dp))
        }
    }

    // 重置確認對話框
    if (showResetDialog) {
        // On confirm, resetTimer runs and then the dialog flag clears. Dismissing only clears the
        // flag. The dialog is composed outside the Box because AlertDialog opens in its own
        // window.
        ResetConfirmationDialog(
            onConfirm = {
                viewModel.resetTimer()
                showResetDialog = false
            },
            onDismiss = {
                showResetDialog = false
            }
        )
    }
}

/**
 * 標題區域組件
 */
@Composable
private fun TitleSection() {
    // The title uses the current theme's primary text colour, like the other text sections, so it
    // follows dark and light mode.
    val colorTheme = currentAppColorTheme()

    Text(
        text = stringResource(R.string.title_salary_stealer),
        color = colorTheme.primaryText,
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center
    )
}

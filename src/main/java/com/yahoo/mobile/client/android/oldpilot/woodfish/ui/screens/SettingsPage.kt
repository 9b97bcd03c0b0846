/*
 * Draws the woodfish settings screen from one WoodfishUiState snapshot and sends every change out
 * through a callback, holding no state of its own except the scroll position. The interval
 * controls exist only in AUTO mode and the text field only while tap text is on, so they leave
 * composition when switched off. The interval slider is drawn by hand: customSlider turns the
 * value into a thumb offset and gives tap and drag input to two handler objects built from the
 * same thumb size, travel width and range.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.oldpilot.woodfish.R
import com.yahoo.mobile.client.android.oldpilot.woodfish.data.TapMode
import com.yahoo.mobile.client.android.oldpilot.woodfish.data.WoodfishStyle
import com.yahoo.mobile.client.android.oldpilot.woodfish.data.WoodfishUiState
import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.components.WoodfishImage

/** 自动敲击间隔范围（秒） */
private val AutoTapIntervalRange = 0.5f..3.0f

/**
 * 设置页面：木鱼样式、敲击模式与自动间隔、音效、震动、功德文字
 */
@Composable
fun SettingsPage(
    uiState: WoodfishUiState,
    onBackClick: () -> Unit,
    onStyleSelected: (WoodfishStyle) -> Unit,
    onTapModeChange: (TapMode) -> Unit,
    onAutoTapIntervalChange: (Float) -> Unit,
    onSoundEnabledChange: (Boolean) -> Unit,
    onVibrationEnabledChange: (Boolean) -> Unit,
    onShowTapTextChange: (Boolean) -> Unit,
    onTapTextChange: (String) -> Unit
) {
    // verticalScroll comes before padding, so the 16dp padding scrolls along with the content
    // instead of staying fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The back button and the title share a Box, so the title is centred on the full width,
        // not on the space beside the button.
        Box(modifier = Modifier.fillMaxWidth()) {
            IconButton(onClick = onBackClick, modifier = Modifier.align(Alignment.CenterStart)) {
                settingsBackArrowIcon()
            }
            Text(
                text = stringResource(R.string.woodfish_nav_settings),
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // 木鱼样式
        SectionTitle(R.string.woodfish_settings_style)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // One card per WoodfishStyleCard entry, each weighted 1f so they split the row
            // equally; a card is selected when its style equals the state's.
            WoodfishStyleCard.entries.forEach { card ->
                StyleCard(
                    card = card,
                    selected = uiState.woodfishStyle == card.style,
                    onClick = { onStyleSelected(card.style) },
                    modifier = Modifier.weight(1f)
                )
            }
        }

        // 敲击模式
        SectionTitle(R.string.woodfish_settings_tap_mode)
        // The chips act as a single choice: each is selected by comparison with uiState.tapMode,
        // and a click only reports the mode, so the highlight moves once the caller updates the
        // state.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(
                selected = uiState.tapMode == TapMode.MANUAL,
                onClick = { onTapModeChange(TapMode.MANUAL) },
                label = { Text(text = stringResource(R.string.woodfish_tap_mode_manual)) }
            )
            FilterChip(
                selected = uiState.tapMode == TapMode.AUTO,
                onClick = { onTapModeChange(TapMode.AUTO) },
                label = { Text(text = stringResource(R.string.woodfish_tap_mode_auto)) }
            )
        }
        if (uiState.tapMode == TapMode.AUTO) {
            // %.1f rounds to one decimal with the default locale, e.g. 2.04 seconds shows as 2.0.
            Text(
                text = stringResource(
                    R.string.woodfish_settings_auto_interval,
                    String.format("%.1f", uiState.autoTapIntervalSeconds)
                ),
                style = MaterialTheme.typography.bodyMedium
            )
            // BoxWithConstraints supplies maxWidth, converted to pixels so the slider can size its
            // travel; the 32dp height leaves room for the 24dp thumb.
            BoxWithConstraints(modifier = Modifier.fillMaxWidth().height(32.dp)) {
                customSlider(
                    value = uiState.autoTapIntervalSeconds,
                    valueRange = AutoTapIntervalRange,
                    onValueChange = onAutoTapIntervalChange,
                    maxWidthPx = with(LocalDensity.current) { maxWidth.toPx() }
                )
            }
        }

        // 音效与震动
        switchSettingsSection(R.string.woodfish_settings_sound, uiState.soundEnabled, onSoundEnabledChange)
        switchSettingsSection(R.string.woodfish_settings_vibration, uiState.vibrationEnabled, onVibrationEnabledChange)

        // 功德文字
        switchSettingsSection(R.string.woodfish_settings_show_tap_text, uiState.showTapText, onShowTapTextChange)
        // singleLine keeps the field to one line, so the enter key adds no line breaks.
        if (uiState.showTapText) {
            OutlinedTextField(
                value = uiState.tapText,
                onValueChange = onTapTextChange,
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                label = { Text(text = stringResource(R.string.woodfish_settings_tap_text)) }
            )
        }
        // Extra room at the bottom, beyond the Column's 16dp spacing and padding.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Bold section heading in the primary colour, taking a string resource id.
 */
@Composable
private fun SectionTitle(@StringRes titleRes: Int) {
    Text(
        text = stringResource(titleRes),
        style = MaterialTheme.typography.titleSmall,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.primary
    )
}

/**
 * The whole card is clickable; the selected one is marked only by a 2dp primary border, and the
 * others have none.
 */
@Composable
private fun StyleCard(
    card: WoodfishStyleCard,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        border = if (selected) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            WoodfishImage(style = card.style, modifier = Modifier.size(64.dp))
            Text(text = stringResource(card.titleResId), style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * 一行开关设置：标题和 Switch
 */
@Composable
private fun switchSettingsSection(@StringRes labelRes: Int, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(text = stringResource(labelRes), style = MaterialTheme.typography.bodyLarge)
        // The Switch shows checked from the state and only reports a toggle, so it flips once the
        // caller updates that state.
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/**
 * 自定义滑杆：轨道、已选部分和拇指；点击或拖动都按拇指中心换算数值
 */
@Composable
private fun customSlider(
    value: Float,
    valueRange: ClosedFloatingPointRange<Float>,
    onValueChange: (Float) -> Unit,
    maxWidthPx: Float
) {
    val thumbSize = 24.dp
    val thumbSizePx = with(LocalDensity.current) { thumbSize.toPx() }
    // The thumb's left edge travels from 0 to the width minus the thumb, which keeps the thumb
    // inside the box; a 300px box with a 60px thumb gives 240px. coerceAtLeast(1f) keeps the
    // travel positive when the box is narrower than the thumb.
    val availableWidth = (maxWidthPx - thumbSizePx).coerceAtLeast(1f)
    // Where the value sits in the range, clamped to 0..1; 1.75 in 0.5..3.0 gives (1.75 - 0.5) /
    // 2.5 = 0.5.
    val fraction = ((value - valueRange.start) / (valueRange.endInclusive - valueRange.start)).coerceIn(0f, 1f)
    // Fraction 0.5 over 240px puts the thumb's left edge 120px in, so its 30px centre lands at
    // 150px, the middle of the 300px box.
    val thumbOffset = with(LocalDensity.current) { (availableWidth * fraction).toDp() }

    // Each input block restarts only when the range or the travel width changes; separate
    // pointerInput modifiers let taps and horizontal drags be detected independently.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(
                valueRange,
                availableWidth,
                SettingsPageCustomSliderTapHandler(thumbSizePx, availableWidth, valueRange, onValueChange)
            )
            .pointerInput(
                valueRange,
                availableWidth,
                SettingsPageCustomSliderHorizontalDragHandler(thumbSizePx, availableWidth, valueRange, onValueChange)
            ),
        contentAlignment = Alignment.CenterStart
    ) {
        // The track is 4dp high and spans the full width; CenterStart centres it vertically.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(2.dp))
        )
        // The thumb is drawn after the track, so it sits on top, shifted right from the start edge
        // by thumbOffset.
        Box(
            modifier = Modifier
                .offset(x = thumbOffset)
                .size(thumbSize)
                .background(MaterialTheme.colorScheme.primary, CircleShape)
        )
    }
}

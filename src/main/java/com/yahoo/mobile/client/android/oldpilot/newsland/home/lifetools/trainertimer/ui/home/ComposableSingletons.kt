/*
 * Holds small fixed Compose pieces for the trainer timer home screen: white labels and icons, a
 * centered bold header and a dimmed edit icon. Each takes no arguments and reads its text from
 * string resources, so callers can drop them into buttons and list rows as they are.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.oldpilot.R

/**
 * White 14sp label; it reads the same string that the create-workout icon uses as its content
 * description.
 */
@Composable
internal fun `createWorkoutText`() {
    Text(
        text = stringResource(R.string.create_workout),
        color = Color.White,
        fontSize = 14.sp,
    )
}

@Composable
internal fun `createWorkoutIcon`() {
    // Sized at 16dp to sit beside the 14sp create-workout label.
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = stringResource(R.string.create_workout),
        modifier = Modifier.size(16.dp),
        tint = Color.White,
    )
}

@Composable
internal fun `startIcon`() {
    // Uses the same play glyph as the quick-start icon, at 20dp and with a different description.
    Icon(
        imageVector = Icons.Default.PlayArrow,
        contentDescription = stringResource(R.string.start),
        modifier = Modifier.size(20.dp),
        tint = Color.White,
    )
}

@Composable
internal fun `quickStartIcon`() {
    // At 48dp, this is more than twice the size of the 20dp start icon.
    Icon(
        imageVector = Icons.Default.PlayArrow,
        contentDescription = stringResource(R.string.quick_start),
        modifier = Modifier.size(48.dp),
        tint = Color.White,
    )
}

/**
 * Declared on LazyItemScope, so it can only be called from a lazy list item; the body never uses
 * the scope.
 */
@Composable
internal fun LazyItemScope.`appNameHeader`() {
    // Fills the row width so that TextAlign.Center centers the title across the whole item.
    Text(
        text = stringResource(R.string.app_name),
        modifier = Modifier.fillMaxWidth(),
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.headlineMedium,
    )
}

@Composable
internal fun `editIcon`() {
    // Has no size modifier, so it keeps the icon's default size; the tint is the theme's onSurface
    // at 60% opacity, so it follows the color scheme, unlike the white icons.
    Icon(
        imageVector = Icons.Default.Edit,
        contentDescription = stringResource(R.string.edit),
        tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
    )
}

@Composable
internal fun `createFirstPresetIcon`() {
    // White add icon like the create-workout icon, but without a size modifier.
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = stringResource(R.string.create_first_preset),
        tint = Color.White,
    )
}

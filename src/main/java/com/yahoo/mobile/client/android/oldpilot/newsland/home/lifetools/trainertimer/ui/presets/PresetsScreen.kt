/*
 * Lists every saved preset with start and edit actions, plus a delete action for presets that are
 * not default. A floating button and an empty-state button both create a new preset. The screen
 * reads viewModel.uiState directly and picks one of three bodies: a spinner while loading, a
 * centred create button when the list is empty, or the preset cards. Deletion takes two steps: the
 * delete icon stores the preset in local presetToDelete state, which shows a confirm dialog, and
 * only the dialog's confirm button calls deletePreset. Navigation is left to the callbacks passed
 * in.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.PresetCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.theme.Purple

/**
 * 全部预设列表：开始、编辑、删除（默认预设不可删除）和新建
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PresetsScreen(
    viewModel: PresetsViewModel,
    onBack: () -> Unit,
    onStartPreset: (WorkoutPreset) -> Unit,
    onAddNew: () -> Unit,
    onEditPreset: (WorkoutPreset) -> Unit
) {
    // Read without collecting a flow, so the screen recomposes on changes only if the view model
    // exposes uiState as Compose state.
    val uiState = viewModel.uiState
    // Held with remember, so the pending choice survives recompositions but is lost when the
    // screen is recreated, which closes the dialog; null means no dialog.
    var presetToDelete by remember { mutableStateOf<WorkoutPreset?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.preset_preview)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back)
                        )
                    }
                }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = onAddNew, containerColor = Purple) {
                Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = stringResource(R.string.create_workout),
                    tint = Color.White
                )
            }
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Branches are checked in order, so loading wins over an empty list and the empty
            // state never shows before the first load finishes.
            when {
                uiState.isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                uiState.presets.isEmpty() -> Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    TextButton(onClick = onAddNew) {
                        Text(text = stringResource(R.string.create_first_preset))
                    }
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Each row is keyed by preset id, so a deletion removes only that preset's
                    // row; duplicate ids in the list make LazyColumn throw.
                    items(uiState.presets, key = { it.id }) { preset ->
                        Column {
                            PresetCard(
                                preset = preset,
                                onStartWorkout = { onStartPreset(preset) },
                                onEditPreset = { onEditPreset(preset) }
                            )
                            // Default presets get no delete icon, so from this screen deletePreset
                            // is reached only for presets that are not default.
                            if (!preset.isDefault) {
                                IconButton(
                                    onClick = { presetToDelete = preset },
                                    modifier = Modifier.align(Alignment.End)
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.Delete,
                                        contentDescription = stringResource(R.string.canvass_delete)
                                    )
                                }
                            }
                        }
                    }
                    // Blank space after the last card so the floating add button does not cover
                    // the final row when scrolled to the end.
                    item { Spacer(modifier = Modifier.height(72.dp)) }
                }
            }

            // Drawn last in the Box, so the message overlays the bottom of whichever body is
            // showing.
            uiState.errorMessage?.let { message ->
                Text(
                    text = message,
                    color = MaterialTheme.colorScheme.error,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(16.dp)
                )
            }
        }
    }

    // The dialog sits outside the Scaffold and appears whenever presetToDelete holds a preset.
    // Dismissing, cancelling and confirming all reset it to null. Confirming clears it before
    // calling deletePreset, so the dialog closes in the same click.
    presetToDelete?.let { preset ->
        AlertDialog(
            onDismissRequest = { presetToDelete = null },
            title = { Text(text = preset.name) },
            confirmButton = {
                TextButton(onClick = {
                    presetToDelete = null
                    viewModel.deletePreset(preset)
                }) {
                    Text(text = stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { presetToDelete = null }) {
                    Text(text = stringResource(R.string.cancel))
                }
            }
        )
    }
}

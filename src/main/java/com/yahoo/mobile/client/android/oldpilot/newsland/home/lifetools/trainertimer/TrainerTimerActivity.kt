/*
 * Hosts the trainer timer as one Compose activity whose screens are routes of a single navigation
 * graph. onCreate starts background setup of the shared repository, creates a SoundUtils tied to
 * this activity's lifetime, and passes it to TrainerTimerApp, which builds the graph. Presets
 * travel to the timer and edit routes as URI-encoded JSON inside the route string. The completion
 * route carries only the preset id, name and start time as separate segments. Each destination
 * gets its view model from a factory holding the shared repository, and the navigation lambdas at
 * the bottom decide which back-stack entries survive each move.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.CompletionScreen
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.CompletionViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.CompletionViewModelFactory
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.history.HistoryScreen
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.history.HistoryViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.history.HistoryViewModelFactory
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.HomeScreen
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.HomeViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.HomeViewModelFactory
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.NewPresetScreen
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.NewPresetViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.NewPresetViewModelFactory
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.PresetsScreen
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.PresetsViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.PresetsViewModelFactory
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.theme.TrainerTimerTheme
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.TimerScreen
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.TimerViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.TimerViewModelFactory
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils.SoundUtils
import kotlinx.serialization.json.Json

class TrainerTimerActivity : ComponentActivity() {

    /**
     * Assigned in onCreate before setContent, so the composition and onDestroy both find it set.
     */
    private lateinit var soundUtils: SoundUtils

    /**
     * Repository setup is launched on an IO coroutine and not awaited, so the first screens can
     * compose while it is still running.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        
        // Initialize TrainerTimerManager
        TrainerTimerManager.initialize()

        // 初始化音频工具
        soundUtils = SoundUtils(this)

        setContent {
            TrainerTimerTheme {
                Surface(
                    modifier = Modifier.Companion.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    TrainerTimerApp(soundUtils = soundUtils)
                }
            }
        }
    }

    /**
     * Frees the SoundUtils this activity instance made in onCreate; a new activity instance builds
     * its own in its own onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 释放音频资源
        soundUtils.release()
    }

    companion object {
        /**
         * Starts the activity with no extras, so the graph always opens at the home route.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, TrainerTimerActivity::class.java))
        }
    }
}

/**
 * The controller defaults to one remembered across recompositions. The repository comes from the
 * lazy singleton in TrainerTimerManager, so every destination shares one repository instance.
 */
@Composable
fun TrainerTimerApp(
    soundUtils: SoundUtils,
    controller: NavHostController = rememberNavController()
) {
    val repository = TrainerTimerManager.repository
    
    NavHost(
        navController = controller,
        startDestination = "home"
    ) {
        // Passes the NavHost's NavGraphBuilder receiver on as the scope that every route is
        // registered on.
        buildNavGraph(repository, controller, soundUtils, this)
    }
}

/**
 * Routes with names in braces receive string arguments. For timer and edit_preset, that argument
 * is a whole WorkoutPreset serialized as JSON, so the receiving side must decode it with the same
 * WorkoutPreset serializer the navigate lambdas use to encode it.
 */
private fun buildNavGraph(
    repository: com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository,
    controller: NavHostController,
    utils: SoundUtils,
    scope: NavGraphBuilder
) {
    scope.composable("home") {
        // viewModel() here is scoped to this back-stack entry, so the factory runs only when the
        // entry has no model yet; coming back to home by popping reuses the same HomeViewModel.
        val model: HomeViewModel = viewModel(
            factory = HomeViewModelFactory(repository)
        )
        HomeScreen(
            viewModel = model,
            onStartPreset = { preset -> 
                navigateToTimerFromHome(controller, preset) 
            },
            onCreateNewPreset = { 
                navigateToNewPresetFromHome(controller) 
            },
            onViewHistory = { 
                navigateToHistory(controller) 
            },
            onNavigateToPresets = { 
                navigateToPresets(controller) 
            },
            onEditPreset = { preset ->
                navigateToEditPresetFromHome(controller, preset)
            }
        )
    }

    scope.composable("presets") {
        val model: PresetsViewModel = viewModel(
            factory = PresetsViewModelFactory(repository)
        )
        PresetsScreen(
            viewModel = model,
            onBack = { 
                popBackFromPresets(controller) 
            },
            onStartPreset = { preset -> 
                navigateToTimerFromPresets(controller, preset) 
            },
            onAddNew = { 
                navigateToNewPresetFromPresets(controller) 
            },
            onEditPreset = { preset ->
                navigateToEditPresetFromPresets(controller, preset)
            }
        )
    }

    // Uses the same screen and view model type as edit_preset, but nothing is loaded into the
    // model, so the form starts from the view model's initial state.
    scope.composable("new_preset") {
        val model: NewPresetViewModel = viewModel(
            factory = NewPresetViewModelFactory(repository)
        )
        NewPresetScreen(
            viewModel = model,
            onSaved = { 
                popBackFromNewPresetButton(controller) 
            },
            onBack = { 
                popBackFromNewPresetScreen(controller) 
            }
        )
    }

    // The preset arrives as the full JSON written by the navigateToEditPreset lambdas, so the
    // screen edits that snapshot rather than reading the preset again from the repository.
    scope.composable("edit_preset/{presetJson}") { backStackEntry ->
        val presetJson = backStackEntry.arguments?.getString("presetJson") ?: ""
        val preset = Json.decodeFromString(
            WorkoutPreset.serializer(), 
            presetJson
        )
        
        val model: NewPresetViewModel = viewModel(
            factory = NewPresetViewModelFactory(repository)
        )
        
        // Keyed on the decoded preset, so loading runs when this entry enters composition and
        // again only if the key changes, not on every recomposition.
        LaunchedEffect(preset) {
            model.loadPresetForEdit(preset)
        }
        
        NewPresetScreen(
            viewModel = model,
            onSaved = { 
                popBackFromEditPresetButton(controller) 
            },
            onBack = { 
                popBackFromEditPresetScreen(controller) 
            }
        )
    }

    scope.composable("timer/{presetJson}") { backStackEntry ->
        timerDestination(repository, utils, controller, backStackEntry)
    }

    // The start time travels as the decimal text of a Long and is parsed back in
    // completionDestination.
    scope.composable("completion/{presetId}/{presetName}/{workoutStartTime}") { backStackEntry ->
        completionDestination(repository, controller, backStackEntry)
    }

    scope.composable("history") {
        val model: HistoryViewModel = viewModel(
            factory = HistoryViewModelFactory(repository)
        )
        // The trailing lambda is the history screen's back action.
        HistoryScreen(model) { 
            popBackFromHistory(controller) 
        }
    }
}

/**
 * Decodes the preset from the route and hands TimerScreen two callbacks: the first pops back, the
 * second receives the workout start time and moves on to completion. The factory receives the
 * activity's SoundUtils, the same instance that onDestroy releases.
 */
@Composable
private fun AnimatedContentScope.timerDestination(
    repository: com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository,
    utils: SoundUtils,
    controller: NavHostController,
    scope: NavBackStackEntry
) {
    val presetJson = scope.arguments?.getString("presetJson") ?: ""
    val preset = Json.decodeFromString(WorkoutPreset.serializer(), presetJson)
    val model: TimerViewModel = viewModel(
        factory = TimerViewModelFactory(repository, utils)
    )
    // Positional order matters: the first lambda is the back action, and the trailing lambda is
    // the completion action that receives the start time.
    TimerScreen(preset, model, { 
        popBackFromTimer(controller) 
    }) { startTime -> 
        navigateToCompletion(preset, controller, startTime) 
    }
}

/**
 * Each popBack lambda removes only the top entry. The user returns to whichever screen pushed the
 * current one, for example home or presets for the timer.
 */
private val popBackFromTimer: (NavHostController) -> Unit = { controller: NavHostController ->
    controller.popBackStack()
}

private val popBackFromPresets: (NavHostController) -> Unit = { controller: NavHostController ->
    controller.popBackStack()
}

private val popBackFromHistory: (NavHostController) -> Unit = { controller: NavHostController ->
    controller.popBackStack()
}

private val popBackFromNewPresetScreen: (NavHostController) -> Unit = { controller: NavHostController ->
    controller.popBackStack()
}

private val popBackFromNewPresetButton: (NavHostController) -> Unit = { controller: NavHostController ->
    controller.popBackStack()
}

private val popBackFromEditPresetButton: (NavHostController) -> Unit = { controller: NavHostController ->
    controller.popBackStack()
}

private val popBackFromEditPresetScreen: (NavHostController) -> Unit = { controller: NavHostController ->
    controller.popBackStack()
}

private val navigateToNewPresetFromPresets: (NavHostController) -> Unit = { controller: NavHostController ->
    controller.navigate("new_preset")
}

private val navigateToNewPresetFromHome: (NavHostController) -> Unit = { controller: NavHostController ->
    controller.navigate("new_preset")
}

/**
 * JSON is URI-encoded so that slashes, braces or quotes in the preset stay inside one route
 * segment; the navigation library decodes the segment before the destination reads it.
 */
private val navigateToTimerFromHome: (NavHostController, WorkoutPreset) -> Unit = { controller: NavHostController, preset: WorkoutPreset ->
    controller.navigate("timer/${Uri.encode(Json.encodeToString(WorkoutPreset.serializer(), preset))}")
}

private val navigateToTimerFromPresets: (NavHostController, WorkoutPreset) -> Unit = { controller: NavHostController, preset: WorkoutPreset ->
    controller.navigate("timer/${Uri.encode(Json.encodeToString(WorkoutPreset.serializer(), preset))}")
}

private val navigateToEditPresetFromHome: (NavHostController, WorkoutPreset) -> Unit = { controller: NavHostController, preset: WorkoutPreset ->
    controller.navigate("edit_preset/${Uri.encode(Json.encodeToString(WorkoutPreset.serializer(), preset))}")
}

private val navigateToEditPresetFromPresets: (NavHostController, WorkoutPreset) -> Unit = { controller: NavHostController, preset: WorkoutPreset ->
    controller.navigate("edit_preset/${Uri.encode(Json.encodeToString(WorkoutPreset.serializer(), preset))}")
}

/**
 * Id and name are encoded separately because either could contain a slash. The start time is a
 * Long and needs no encoding.
 */
private val navigateToCompletion: (WorkoutPreset, NavHostController, Long) -> Unit = { preset: WorkoutPreset, controller: NavHostController, startTime: Long ->
    controller.navigate("completion/${Uri.encode(preset.id)}/${Uri.encode(preset.name)}/$startTime") {
        // Without inclusive, every entry above home is popped before completion is pushed. For
        // example, home, presets, timer becomes home, completion, so pressing back on completion
        // lands on home instead of returning to a finished timer.
        popUpTo("home")
    }
}

/**
 * Pushes history on top of home, so its back action pops straight back to home.
 */
private val navigateToHistory: (NavHostController) -> Unit = { controller: NavHostController ->
    controller.navigate("history")
}

private val navigateToHistoryFromCompletion: (NavHostController) -> Unit = { controller: NavHostController ->
    controller.navigate("history") {
        // Completion is removed along the way: home, completion becomes home, history.
        popUpTo("home")
    }
}

private val navigateToHomeFromCompletion: (NavHostController) -> Unit = { controller: NavHostController ->
    controller.navigate("home") {
        // inclusive also removes the existing home entry, so a fresh home entry replaces the whole
        // stack. Because view models are scoped per entry, the new entry gets a newly created
        // HomeViewModel.
        popUpTo("home") { inclusive = true }
    }
}

private val navigateToPresets: (NavHostController) -> Unit = { controller: NavHostController ->
    controller.navigate("presets")
}

/**
 * Rebuilds the completion data from the three route segments and wires the screen's two exits to
 * home and history.
 */
@Composable
private fun AnimatedContentScope.completionDestination(
    repository: com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository,
    controller: NavHostController,
    scope: NavBackStackEntry
) {
    val arguments = scope.arguments
    // The navigation library already decodes each segment. A missing argument turns into an empty id or
    // name rather than null.
    val pId = arguments?.getString("presetId") ?: ""
    val pName = arguments?.getString("presetName") ?: ""
    // A missing segment and unparsable text both give 0L: "abc" makes toLongOrNull return null,
    // which falls back to 0L.
    val startTime = (arguments?.getString("workoutStartTime") ?: "0").toLongOrNull() ?: 0L
    // The factory's values are used only when this entry has no CompletionViewModel yet; later
    // recompositions keep the first model and its arguments.
    val model: CompletionViewModel = viewModel(
        factory = CompletionViewModelFactory(
            repository = repository,
            presetId = pId,
            presetName = pName,
            workoutStartTime = startTime
        )
    )
    // The first lambda goes home and the trailing lambda opens history; both clear the workout
    // screens from the stack.
    CompletionScreen(model, { 
        navigateToHomeFromCompletion(controller) 
    }) { 
        navigateToHistoryFromCompletion(controller) 
    }
}

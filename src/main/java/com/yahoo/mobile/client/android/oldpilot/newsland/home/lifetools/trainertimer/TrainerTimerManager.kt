/*
 * Process-wide holder that lazily opens the workout Room database from the application context and
 * builds one WorkoutRepository over its two DAOs. The lazy properties use Kotlin's default
 * synchronized mode. The IO coroutine started by initialize() and the composition reading
 * repository therefore get the same instance, whichever touches it first.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local.WorkoutDatabase
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TrainerTimerManager {
    private const val TAG = "TrainerTimerManager"
    
    /**
     * Gets or creates the database instance
     */
    val database: WorkoutDatabase by lazy {
        WorkoutDatabase.getDatabase(CommonModule.application)
    }
    
    /**
     * Gets or creates the repository instance with DAOs
     */
    val repository: WorkoutRepository by lazy {
        WorkoutRepository(
            database.workoutPresetDao(),
            database.workoutHistoryDao()
        )
    }
    
    /**
     * Initializes the repository in the background
     */
    fun initialize() {
        // The scope is created and not kept, so nothing here can cancel the job. Each call
        // launches another repository.initialize(). Failures go to the exception handler built
        // with TAG.
        CoroutineScope(Dispatchers.IO + defaultCoroutineExceptionHandler(TAG)).launch {
            repository.initialize()
        }
    }
}

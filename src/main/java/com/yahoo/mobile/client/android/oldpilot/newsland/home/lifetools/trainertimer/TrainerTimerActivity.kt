package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.theme.TrainerTimerTheme
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils.SoundUtils

class TrainerTimerActivity : ComponentActivity() {

    private lateinit var soundUtils: SoundUtils

    /**
     * Runs on every activity creation, including recreation, so the manager's initialize is called
     * again each time.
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
                    // soundUtils is assigned before setContent, so the composable never reads the
                    // lateinit field uninitialized.
                    TrainerTimerApp(soundUtils = soundUtils)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放音频资源
        soundUtils.release()
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, TrainerTimerActivity::class.java))
        }
    }
}

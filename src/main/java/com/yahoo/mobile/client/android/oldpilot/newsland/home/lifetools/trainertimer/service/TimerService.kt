/*
 * All control reaches the service as Intents that the companion helpers build, and onStartCommand
 * acts on each Intent's action. A start intent records the preset name and moves the service to
 * the foreground with a notification that has blank text. Each update intent formats the session,
 * cycle, phase and time left into one line and posts the notification again under the same id, so
 * it replaces the old one instead of adding another. The preset name is the only state kept
 * between intents, so a start must arrive before any update, or the title stays empty.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.TrainerTimerActivity
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils.TimeUtils

/**
 * Keeps a running workout alive while the timer screen is in the background, as a foreground
 * service with an ongoing notification that shows the phase, session, cycle and time left. The
 * timer screen starts it, feeds it every tick through [updateState] and stops it when it leaves.
 */
class TimerService : Service() {

    companion object {
        private const val CHANNEL_ID = "trainer_timer"
        /**
         * Shared by the start and by every update, so each post replaces the notification already
         * shown.
         */
        private const val NOTIFICATION_ID = 0x7117

        private const val ACTION_START = "trainer_timer_start"
        private const val ACTION_UPDATE = "trainer_timer_update"

        private const val EXTRA_PRESET_NAME = "preset_name"
        private const val EXTRA_PRESET_ID = "preset_id"
        private const val EXTRA_CURRENT_SESSION = "current_session"
        private const val EXTRA_TOTAL_SESSIONS = "total_sessions"
        private const val EXTRA_CURRENT_CYCLE = "current_cycle"
        private const val EXTRA_TOTAL_CYCLES = "total_cycles"
        private const val EXTRA_REMAINING_TIME = "remaining_time"
        private const val EXTRA_PHASE = "phase"
        private const val EXTRA_IS_RUNNING = "is_running"

        /**
         * From Android O on, startForegroundService obliges the service to call startForeground
         * soon afterwards, and the ACTION_START branch does that on its first command.
         */
        fun start(context: Context, presetName: String, presetId: String) {
            val intent = Intent(context, TimerService::class.java)
                .setAction(ACTION_START)
                .putExtra(EXTRA_PRESET_NAME, presetName)
                .putExtra(EXTRA_PRESET_ID, presetId)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, TimerService::class.java))
        }

        /**
         * Sends a plain startService, so each tick is one more onStartCommand on the running
         * instance. The phase arrives as ready-made text and is shown as given.
         */
        fun updateState(
            context: Context,
            currentSession: Int,
            totalSessions: Int,
            currentCycle: Int,
            totalCycles: Int,
            remainingTime: Int,
            phase: String,
            isRunning: Boolean
        ) {
            val intent = Intent(context, TimerService::class.java)
                .setAction(ACTION_UPDATE)
                .putExtra(EXTRA_CURRENT_SESSION, currentSession)
                .putExtra(EXTRA_TOTAL_SESSIONS, totalSessions)
                .putExtra(EXTRA_CURRENT_CYCLE, currentCycle)
                .putExtra(EXTRA_TOTAL_CYCLES, totalCycles)
                .putExtra(EXTRA_REMAINING_TIME, remainingTime)
                .putExtra(EXTRA_PHASE, phase)
                .putExtra(EXTRA_IS_RUNNING, isRunning)
            context.startService(intent)
        }
    }

    /**
     * Set on ACTION_START and used as the notification title by every later call to
     * buildNotification.
     */
    private var presetName: String = ""

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs on every command but creates the channel only the first time.
        createChannel()
        when (intent?.action) {
            ACTION_START -> {
                presetName = intent.getStringExtra(EXTRA_PRESET_NAME).orEmpty()
                // The text stays blank until the first update intent supplies it.
                startForeground(NOTIFICATION_ID, buildNotification(""))
            }
            ACTION_UPDATE -> {
                // Missing extras read as 0. Example: session 2 of 3, cycle 4 of 8, phase "Rest"
                // and 30 seconds give the session label, "2/3 · ", the cycle label, "4/8 · Rest "
                // and then formatTime(30).
                val text = getString(R.string.session_count) + " " +
                    intent.getIntExtra(EXTRA_CURRENT_SESSION, 0) + "/" + intent.getIntExtra(EXTRA_TOTAL_SESSIONS, 0) + " · " +
                    getString(R.string.cycle_count) + " " +
                    intent.getIntExtra(EXTRA_CURRENT_CYCLE, 0) + "/" + intent.getIntExtra(EXTRA_TOTAL_CYCLES, 0) + " · " +
                    intent.getStringExtra(EXTRA_PHASE).orEmpty() + " " +
                    TimeUtils.formatTime(intent.getIntExtra(EXTRA_REMAINING_TIME, 0))
                // setOnlyAlertOnce in buildNotification keeps these frequent posts from alerting
                // the user again.
                NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, buildNotification(text))
            }
        }
        // A killed timer is not restarted: the workout lives in the timer screen.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Removes the ongoing notification, together with the foreground status, when stop()
        // destroys the service.
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                // Low importance, so the notification appears without sound.
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, getString(R.string.settings_trainer_timer_preview), NotificationManager.IMPORTANCE_LOW)
                )
            }
        }
    }

    /**
     * Ongoing, so the user cannot swipe it away while the workout runs. Tapping it reopens
     * TrainerTimerActivity, and SINGLE_TOP reuses that activity when it is already on top instead
     * of stacking another one. The PendingIntent is immutable.
     */
    private fun buildNotification(text: String) = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(R.drawable.app_push_notification_icon)
        .setContentTitle(presetName)
        .setContentText(text)
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .setContentIntent(
            PendingIntent.getActivity(
                this,
                0,
                Intent(this, TrainerTimerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        .build()
}

/*
 * Registering on the application context in init ties the controller to the app's activities: each
 * resume attaches that activity and each pause detaches it. The four player calls go straight to
 * FloatingPlayerController, whose state is shared with every caller.
 */
package com.valsatec.android.podcast.floating_player

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.valsatec.android.podcast.core.sub_module.PCTFloatingPlayer

/**
 * The floating (mini) player sub-module: it follows the app's activities, so the player's views
 * move to each activity that comes to the front, and hands show/expand/hide to
 * [FloatingPlayerController].
 */
class PCTFloatingPlayerModule(context: Context) : PCTFloatingPlayer {

    /**
     * Each module built adds its own set of callbacks, and none is unregistered here.
     */
    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityResumed(activity: Activity) {
                    FloatingPlayerController.attachActivity(activity)
                }

                // Pausing comes before the next activity's resume, so the views leave one activity
                // before the next one attaches them.
                override fun onActivityPaused(activity: Activity) {
                    FloatingPlayerController.detachActivity(activity)
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
                override fun onActivityStarted(activity: Activity) = Unit
                override fun onActivityStopped(activity: Activity) = Unit
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
                override fun onActivityDestroyed(activity: Activity) = Unit
            }
        )
    }

    override fun show() = FloatingPlayerController.show()

    override fun isShown(): Boolean = FloatingPlayerController.isShown()

    override fun expand() = FloatingPlayerController.expand()

    override fun hide() = FloatingPlayerController.hide()
}

/*
 * Animation listener that records the life tools tutorial as shown in feature cue preferences when
 * the animation starts, so a cancelled animation still counts.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import android.animation.Animator

import com.yahoo.mobile.client.android.abu.common.animation.EmptyAnimationListener
import com.yahoo.mobile.client.android.oldpilot.preferences.AppFeatureCuePreferences

class TutorialShownAnimationListener : EmptyAnimationListener() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        AppFeatureCuePreferences.notifyLifeToolsTutorialShown()
    }
}

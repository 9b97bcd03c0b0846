/*
 * Supplies the composable body for a navigation destination. Each call casts the animated content
 * scope, back stack entry, composer and integer, then renders the timer destination with the
 * captured workout repository, sound utilities and navigation controller. These dependencies are
 * fixed at construction, so every call shares the same instances.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils.SoundUtils;

import kotlin.jvm.functions.Function4;

public final class CardClickListener implements Function4 {
    public final WorkoutRepository workoutRepository;
    public final SoundUtils soundUtils;
    public final NavHostController navHostController;

    /**
     * The parameter order here differs from the order passed to TimerDestination, so call sites
     * must follow this signature, not the target's.
     */
    public CardClickListener(NavHostController navHostController, WorkoutRepository workoutRepository, SoundUtils soundUtils) {
        this.workoutRepository = workoutRepository;
        this.soundUtils = soundUtils;
        this.navHostController = navHostController;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        AnimatedContentScope scope = (AnimatedContentScope) first;
        NavBackStackEntry entry = (NavBackStackEntry) second;
        Composer composer = (Composer) third;
        // Unboxing throws NullPointerException if the fourth argument is null.
        int intValue = (Integer) fourth;
        return TrainerTimerActivityKt.TimerDestination(this.workoutRepository, this.soundUtils, this.navHostController, scope, entry, composer, intValue);
    }
}

/*
 * Builds the trainer timer navigation graph. When invoked with a NavGraphBuilder, it forwards the
 * builder to the app's graph setup together with the captured repository, navigation controller
 * and sound utilities, and returns that setup's result.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer;

import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavHostController;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils.SoundUtils;

import kotlin.jvm.functions.Function1;

public final class TrainerNavGraphSetup implements Function1 {
    public final WorkoutRepository workoutRepository;
    public final NavHostController navHostController;
    public final SoundUtils soundUtils;

    /**
     * Takes the controller first, unlike the forwarding call, which passes the repository first;
     * callers must follow this order.
     */
    public TrainerNavGraphSetup(NavHostController navHostController, WorkoutRepository workoutRepository, SoundUtils soundUtils) {
        this.workoutRepository = workoutRepository;
        this.navHostController = navHostController;
        this.soundUtils = soundUtils;
    }

    @Override
    public final Object invoke(Object input) {
        SoundUtils soundUtils = this.soundUtils;
        NavGraphBuilder builder = (NavGraphBuilder) input;
        return TrainerTimerActivityKt.TrainerTimerApp$lambda$2(this.workoutRepository, this.navHostController, soundUtils, builder);
    }
}

/*
 * Binds one owner object at construction and forwards it, with both call arguments, to one of
 * three targets picked by kind: the history screen's back-navigation icon, the subscription
 * manager's activity lifecycle handler, or a quiz fragment's theme rendering. The owner's type
 * must suit the chosen kind, since it is cast only when invoke runs.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.history;

import android.app.Activity;

import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.abu.common.activitylifecyclecallbacks.ActivityLifecycleCallbacks;
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager;
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignQuizItemFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * <p>Emulates lambdas passed into these functions:
 * <ul>
 *     <li>{@link HistoryScreenKt#backNavigationIcon(Function0, Composer, int)}</li>
 *     <li>{@link MessageSubscribeManager#onActivityEvent(MessageSubscribeManager, ActivityLifecycleCallbacks, Activity)}</li>
 *     <li>{@link QuizCampaignQuizItemFragment#renderTheme(QuizCampaignQuizItemFragment, Composer, int)}</li>
 * </ul>
 * </p>
 */
public final class HistoryDispatcher implements Function2 {

    /**
     * 0 and 1 pick fixed targets, and every other value falls through to the quiz theme branch.
     */
    public final int kind;

    public final Object owner;

    /**
     * The constructor takes the owner first and the kind second, the reverse of the field order.
     */
    public HistoryDispatcher(final Object owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final int kind = this.kind;

        switch (kind) {
            case 0:
                return HistoryScreenKt.backNavigationIcon(
                        (Function0) this.owner, (Composer) p1, (Integer) p2);
            case 1:
                // In this branch the two arguments are a lifecycle callbacks object and an
                // Activity, not a Composer and an int.
                return MessageSubscribeManager.onActivityEvent(
                        (MessageSubscribeManager) this.owner,
                        (ActivityLifecycleCallbacks) p1, (Activity) p2);
            default:
                return QuizCampaignQuizItemFragment.renderTheme(
                        (QuizCampaignQuizItemFragment) this.owner, (Composer) p1, (Integer) p2);
        }
    }
}

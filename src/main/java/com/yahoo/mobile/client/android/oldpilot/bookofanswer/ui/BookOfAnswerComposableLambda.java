/*
 * Implements Function2 by holding three objects and two int bit sets. When invoked with a Composer
 * and an Integer, it replays a composable call through a static method chosen by reason. Reason 0
 * rebuilds the book of answer screen from a Modifier, a view model and padding. Any other reason
 * rebuilds the quiz campaign top app bar from a Function2 and two Function0 values. The stored
 * ints are passed on as given, so every invoke repeats the same arguments.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yahoo.mobile.client.android.oldpilot.bookofanswer.viewmodel.BookViewModel;
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BookOfAnswerComposableLambda implements Function2 {

    public static final int BOOK_OF_ANSWER_SCREEN_RECOMPOSE = 0;

    public final int reason;
    public final Object first;
    public final Object second;
    public final Object third;

    public final int changedBits;
    public final int defaultChangedBits;

    /**
     * Parameter order differs from field order: changed comes first and reason fifth, so callers
     * must follow this signature rather than the field list.
     */
    public BookOfAnswerComposableLambda(int changed,
                                        Object first,
                                        int defaultChanged,
                                        Object second,
                                        int reason,
                                        Object third) {
        super();
        this.reason = reason;
        this.first = first;
        this.second = second;
        this.third = third;
        changedBits = changed;
        defaultChangedBits = defaultChanged;
    }

    @Override
    public Object invoke(Object c, Object d) {
        switch (reason) {
            case BOOK_OF_ANSWER_SCREEN_RECOMPOSE: {
                // first, second and third are cast by position, so for reason 0 they must be a
                // Modifier, a BookViewModel and PaddingValues, in that order.
                return BookOfAnswerScreenKt.recomposeBookOfAnswerScreen((Modifier) first,
                        (BookViewModel) second,
                        (PaddingValues) third,
                        changedBits,
                        defaultChangedBits,
                        (Composer) c,
                        (Integer) d);
            }
            default: {
                return QuizCampaignKt.reinvokeQuizCampaignTopAppBar((Function2) first,
                        (Function0) second,
                        (Function0) third,
                        changedBits,
                        defaultChangedBits,
                        (Composer) c,
                        (Integer) d);
            }
        }
    }

}

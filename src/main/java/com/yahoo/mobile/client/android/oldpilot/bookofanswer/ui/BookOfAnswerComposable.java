/*
 * Implements Function3 for Compose code by storing two arguments at construction. When called with
 * a scope or state, a Composer and an Integer, it forwards all five to one of three static render
 * methods chosen by renderType. Type 0 renders a book state with its view model, and type 1
 * renders a preview card body from two Strings. Any other value invokes top app bar actions from
 * two Function0 values.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model.BookUiState;
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model.ViewState;
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.viewmodel.BookViewModel;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.NewPresetScreenKt;
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class BookOfAnswerComposable implements Function3 {

    public static final int BOOK_STATE_RENDERER = 0;
    public static final int PREVIEW_CARD_BODY = 1;

    /**
     * The meaning of receiver and extra changes with this value, so both must be built to match
     * the branch that invoke will take.
     */
    public final int renderType;
    public final Object receiver;
    public final Object extra;

    public BookOfAnswerComposable(int renderType, Object receiver, Object extra) {
        this.renderType = renderType;
        this.receiver = receiver;
        this.extra = extra;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        // The casts run only at call time, so a renderType that does not match the stored objects
        // fails with ClassCastException on invoke, not in the constructor.
        switch (renderType) {
            case BOOK_STATE_RENDERER: {
                return BookOfAnswerScreenKt.renderBookState((BookUiState) receiver, (BookViewModel) extra, (ViewState) p1, (Composer) p2, (Integer) p3);
            }
            case PREVIEW_CARD_BODY: {
                return NewPresetScreenKt.previewCardBody((String) receiver, (String) extra, (ColumnScope) p1, (Composer) p2, (Integer) p3);
            }
            default: {
                return QuizCampaignKt.invokeTopAppBarActions((Function0) receiver, (Function0) extra, (RowScope) p1, (Composer) p2, (Integer) p3);
            }
        }
    }

}

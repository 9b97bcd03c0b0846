/*
 * Acts either as a LazyListScope item builder or as an image state listener. With the list
 * constructor, kind 0 adds search hint items and kind 1 adds watched history items, each passing
 * the stored list and both callbacks along with the scope. The three-callback constructor fixes
 * kind at 2 and reuses the same three fields for the loading, success and error callbacks. In that
 * case invoke picks one of them by the runtime class of the painter state it receives.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint;

import androidx.compose.foundation.lazy.LazyListScope;

import coil3.compose.AsyncImagePainter;
import coil3.compose.internal.UtilsKt;

import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.WatchedHistoryScreenKt;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * Builds the search hint or watched history list items, or dispatches an image painter state
 * to the matching callback, depending on {@code kind}.
 */
public final class SearchHintLambda implements Function1 {
    public final int kind;
    public final Object items;
    public final Function1 onClick;
    public final Function1 onLongClick;

    public SearchHintLambda(List list, Function1 onItemClick, Function1 onItemLongClick, int kind) {
        this.kind = kind;
        this.items = list;
        this.onClick = onItemClick;
        this.onLongClick = onItemLongClick;
    }

    /**
     * Fields are reused here: onClick holds the loading callback, onLongClick the success callback
     * and items the error callback.
     */
    public SearchHintLambda(Function1<? super AsyncImagePainter.State.Loading, Unit> onLoading, Function1<? super AsyncImagePainter.State.Success, Unit> onSuccess, Function1<? super AsyncImagePainter.State.Error, Unit> onError) {
        this.kind = 2;
        this.onClick = onLoading;
        this.onLongClick = onSuccess;
        this.items = onError;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                return SearchVideoHintScreenKt.populateHintItems((List) items, onClick, onLongClick, (LazyListScope) p1);
            case 1:
                return WatchedHistoryScreenKt.buildWatchedHistoryItems((List) items, onClick, onLongClick, (LazyListScope) p1);
            default:
                {
                    // items holds a Function1 only when the three-callback constructor built this
                    // object.
                    Function1 onError = (Function1) items;
                    AsyncImagePainter.State state = (AsyncImagePainter.State) p1;
                    CoroutineContext context = UtilsKt.a;
                    // Each callback is optional, and a null one turns its state into a no-op.
                    if (state instanceof AsyncImagePainter.State.Loading) {
                        if (onClick != null) {
                            onClick.invoke(state);
                        }
                    } else if (state instanceof AsyncImagePainter.State.Success) {
                        if (onLongClick != null) {
                            onLongClick.invoke(state);
                        }
                    } else if (state instanceof AsyncImagePainter.State.Error) {
                        if (onError != null) {
                            onError.invoke(state);
                        }
                    } else if (!(state instanceof AsyncImagePainter.State.Empty)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Every handled state, including Empty, ends here with Unit.
                    return Unit.INSTANCE;
                }
        }
    }
}

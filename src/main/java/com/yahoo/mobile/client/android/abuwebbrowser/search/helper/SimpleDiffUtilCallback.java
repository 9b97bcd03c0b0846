/*
 * Adapts an old list, a new list and a caller-supplied equality test to DiffUtil.Callback, so
 * RecyclerView diffing can compare items at old and new positions; both identity and content
 * checks go through that one test.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.search.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class SimpleDiffUtilCallback<T> extends DiffUtil.Callback {

    private final List<T> mOldList, mNewList;
    private final DiffUtilComparator<T> mComparator;

    public interface DiffUtilComparator<T> {
        boolean areEqual(@NonNull T oldItem, @NonNull T newItem);
    }

    public SimpleDiffUtilCallback(List<T> oldList, List<T> newList, DiffUtilComparator<T> comparator) {
        mOldList = oldList;
        mNewList = newList;
        mComparator = comparator;
    }

    /**
     * Contents use the same test as identity, so a matched pair is never reported as changed.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = mOldList.get(oldItemPosition);
        T newItem = mNewList.get(newItemPosition);
        // Nulls are settled here, so the comparator only ever sees non-null items, as its @NonNull
        // parameters require.
        if (oldItem == null && newItem == null) return true;
        if (oldItem == null || newItem == null) return false;
        return mComparator.areEqual(oldItem, newItem);
    }

    @Override
    public int getNewListSize() {
        return mNewList.size();
    }

    @Override
    public int getOldListSize() {
        return mOldList.size();
    }
}

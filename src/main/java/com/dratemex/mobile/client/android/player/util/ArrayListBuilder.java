/*
 * Chained add calls fill one public ArrayList; build returns that same list, not a copy, so later
 * adds still show up in it.
 */
package com.dratemex.mobile.client.android.player.util;

import com.dratemex.mobile.client.android.InternalApi;

import java.util.ArrayList;
import java.util.List;

/**
 * @suppress
 */
@InternalApi
public class ArrayListBuilder<T> {
    public final ArrayList<T> items = new ArrayList<>();

    public ArrayListBuilder<T> add(T item) {
        items.add(item);
        return this;
    }

    public List<T> build() {
        return items;
    }
}

/*
 * Plain entity card model that adds nothing beyond what EntityCardViewModel already provides from
 * the entity.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.model.stream.Entity;

public class EntityTextViewModel extends EntityCardViewModel {

    public EntityTextViewModel(@NonNull Context context, @NonNull Entity item) {
        super(context, item);
    }
}

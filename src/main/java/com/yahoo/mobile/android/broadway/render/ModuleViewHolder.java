/*
 * Module row holder whose root view must be a ViewGroup; the cast fails otherwise.
 */
package com.yahoo.mobile.android.broadway.render;

import android.view.View;
import android.view.ViewGroup;

/**
 * View holder for modules
 */
public class ModuleViewHolder extends BroadwayViewHolder {
    public ViewGroup containerView;

    public ModuleViewHolder(View itemView) {
        super(itemView);

        containerView = (ViewGroup) itemView;
    }
}

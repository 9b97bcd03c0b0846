/*
 * A RecyclerView row that shows a Lottie loading animation. newInstance inflates the row layout
 * against the parent without attaching it, and playAnimation starts the animation only when it is
 * not already running.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.apactv.R;

import org.jetbrains.annotations.NotNull;

/**
 * Animation loading progress spin.
 */

public class LoadingItemLottieViewHolder extends RecyclerView.ViewHolder {

    private LottieAnimationView lottieView;

    public LoadingItemLottieViewHolder(@NotNull View itemView) {
        super(itemView);
        lottieView = itemView.findViewById(R.id.loading_lottie);
    }

    public static LoadingItemLottieViewHolder newInstance(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still applies its layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_entity_loading_lottie, parent, false);
        return new LoadingItemLottieViewHolder(v);
    }

    public void playAnimation() {
        // The guard stops repeated calls, for example on each bind, from restarting an animation
        // that is already running.
        if (!this.lottieView.isAnimating()) {
            lottieView.playAnimation();
        }
    }
}

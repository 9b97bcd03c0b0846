package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.R;

/**
 * The pop-out button of the chrome, at the parent's top end.
 */
public class YPopOutControl extends YPlaybackControl<ImageView> {
    private View.OnClickListener mOnClickListener;

    public YPopOutControl(Listener listener) {
        super(listener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        if (getView() != null) {
            getView().setOnClickListener(listener);
        }
    }

    @NonNull
    @Override
    protected ImageView inflateView(@NonNull ViewGroup parent) {
        ImageView view = new ImageView(parent.getContext());
        view.setId(R.id.yahoo_videosdk_chrome_popout);
        // The unified player's pop-out icon.
        view.setImageResource(com.dratemex.mobile.client.android.player.ui.R.drawable.ic_popout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        view.setLayoutParams(params);
        view.setOnClickListener(mOnClickListener);
        return view;
    }
}

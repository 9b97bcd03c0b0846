/*
 * Backs a ViewPlaybackSurface with a ScalableSurfaceView. It turns SurfaceHolder lifecycle
 * callbacks into the base class's surface-created and surface-destroyed notifications.
 * createVideoView must run before the size, format and scale methods, because they all use
 * surfaceView. The content format and scale type are forwarded to that view so it can resize
 * itself.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link ViewPlaybackSurface} that uses a {@link android.view.SurfaceView} as the backing view.
 */
public class SurfaceViewPlaybackSurface extends ViewPlaybackSurface {
    public ScalableSurfaceView surfaceView;

    public SurfaceViewPlaybackSurface(Context context) {
        super(context);
    }

    @Override
    public View createVideoView(Context context) {
        surfaceView = new ScalableSurfaceView(context);
        surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // A surface created while the attached activity is finishing is not reported to
                // the base class.
                if (!isAttachedActivityFinishing()) {
                    onSurfacesCreated(new Surface[]{holder.getSurface()});
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The base class is warned before destruction. The destroyed call itself is
                // skipped when the base class holds no surfaces.
                onSurfacesWillBeDestroyed();
                Surface[] surfaces = SurfaceViewPlaybackSurface.this.mSurfaces;
                if (surfaces != null) {
                    onSurfacesDestroyed(surfaces);
                }
            }
        });

        return surfaceView;
    }

    @Override
    public int getSurfaceWidth() {
        // Returns the laid-out view size. This is zero before the first layout and can differ from
        // the content size passed to setContentFormat.
        return surfaceView.getWidth();
    }

    @Override
    public int getSurfaceHeight() {
        return surfaceView.getHeight();
    }

    @Override
    public void setContentFormat(int width, int height, int sarMode, float par) {
        super.setContentFormat(width, height, sarMode, par);
        surfaceView.setContentDimensions(width, height);
    }

    @Override
    public void setVideoScaleType(int scaleType) {
        super.setVideoScaleType(scaleType);
        surfaceView.setScaleType(scaleType);
    }
}

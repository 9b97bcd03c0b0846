/*
 * Backs a ViewPlaybackSurface with a TextureView whose SurfaceTexture this object can keep when
 * the view is torn down, so playback can continue on a new view. reusePending, set by
 * reuseOnDetach, decides whether a destroyed texture is released or retained. destroyPending makes
 * sure onSurfacesWillBeDestroyed runs once per teardown, whether the view's detach or the
 * texture's destruction happens first. A retained texture is put back on the view after detach, on
 * a posted task, and in createVideoView, and release frees it at the end.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dratemex.mobile.client.android.SafeRunnable;

/**
 * A {@link ViewPlaybackSurface} that uses a {@link TextureView} as the backing view. The difference
 * between this surface by comparison to a {@link SurfaceViewPlaybackSurface} is that this will keep
 * the surface across detach/reattach cycles. However, a complexity arises when surfaces are reused
 * across multiple views. To reuse a surface, call {@link #reuseOnDetach()} before a view is detached.
 * This {@link #reuseOnDetach()} will have to be called every time this surface is reused.
 */
public class TextureViewPlaybackSurface extends ViewPlaybackSurface {
    public AttachAwareTextureView textureView;

    /**
     * While set, a destroyed texture is kept rather than released. The detach listener clears it,
     * so it covers one detach only.
     */
    public boolean reusePending;
    /**
     * Reset on attach and whenever a texture becomes available, so the next teardown warns the
     * base class again.
     */
    public boolean destroyPending;
    /**
     * Texture owned by this object across views. It is null before the first texture arrives, and
     * again after a destruction without reuse or after release.
     */
    public SurfaceTexture surfaceTexture;

    public TextureViewPlaybackSurface(Context context) {
        super(context);
    }

    @Override
    public void captureCurrentBitmap(BitmapCapture callback, int width, boolean fitAvailable) {
        if (isValid()) {
            int playerFrameWidth = mContentWidth;
            int playerFrameHeight = mContentHeight;
            // Scales the height with integer math, multiplying first: 1920x1080 content capped at
            // width 640 gives 1080*640/1920 = 360.
            if (width > 0 && playerFrameWidth > width) {
                // Cap the width of the snapshot, keeping the aspect ratio
                playerFrameHeight = playerFrameHeight * width / playerFrameWidth;
                playerFrameWidth = width;
            }
            Bitmap snapshotBitmap;
            // A zero content width means no size is known, so the bitmap is taken at the view's
            // own size.
            if (playerFrameWidth > 0) {
                Bitmap b = Bitmap.createBitmap(playerFrameWidth, playerFrameHeight, Bitmap.Config.RGB_565);
                snapshotBitmap = textureView.getBitmap(b);
            } else {
                snapshotBitmap = textureView.getBitmap();
            }
            callback.onBitmapCaptured(snapshotBitmap);
        } else {
            callback.onBitmapCaptured(null);
        }
    }

    @Override
    public View createVideoView(Context context) {
        textureView = new AttachAwareTextureView(context);
        textureView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textureView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // This is handled by the onAttachedToWindow call
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Without a pending reuse there is nothing to restore.
                if (!TextureViewPlaybackSurface.this.reusePending) {
                    return;
                }

                // Puts the retained texture back on the view if the view has lost it, then clears
                // the flag so that later detaches are normal teardowns.
                if (surfaceTexture != null && textureView.getSurfaceTexture() != surfaceTexture) {
                    textureView.setSurfaceTexture(surfaceTexture);
                }
                TextureViewPlaybackSurface.this.reusePending = false;
            }
        });
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                destroyPending = false;

                // Only the first texture creates surfaces. When a retained texture is set back on
                // the view, no new Surface is made and onSurfacesCreated is not called again.
                if (surfaceTexture == null) {
                    if (!isAttachedActivityFinishing()) {
                        surfaceTexture = surface;
                        onSurfacesCreated(new Surface[]{new Surface(surfaceTexture)});
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Without reuse, the surfaces are released and reported destroyed, and the texture
                // is forgotten. Returning true lets TextureView release the texture itself.
                if (!reusePending) {
                    if (!destroyPending) {
                        destroyPending = true;
                        onSurfacesWillBeDestroyed();
                    }

                    Surface[] surfaces = mSurfaces;
                    if (surfaces == null) {
                        return true;
                    }

                    for (int i = 0; i < surfaces.length; i++) {
                        surfaces[i].release();
                    }
                    onSurfacesDestroyed(surfaces);
                    surfaceTexture = null;

                    return true;
                } else {
                    // With reuse pending, returning false tells TextureView not to release the
                    // texture. The posted task reattaches it later if the view is not already
                    // using it.
                    textureView.post(new SafeRunnable() {
                        @Override
                        public void safeRun() {
                            if (surfaceTexture != null && textureView.getSurfaceTexture() != surfaceTexture) {
                                textureView.setSurfaceTexture(surfaceTexture);
                            }
                        }
                    });
                    // Keep surface around until reuse time
                    return false;
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        // A texture kept from an earlier view is set on the new view immediately. Because
        // surfaceTexture is non-null, onSurfaceTextureAvailable will not create surfaces a second
        // time.
        if (surfaceTexture != null) {
            textureView.setSurfaceTexture(surfaceTexture);
        }
        return textureView;
    }

    @Override
    public int getSurfaceWidth() {
        return textureView.getWidth();
    }

    @Override
    public int getSurfaceHeight() {
        return textureView.getHeight();
    }

    @Override
    public void release() {
        super.release();

        // The retained texture must be released here, because returning false from
        // onSurfaceTextureDestroyed left its release to this object.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /**
     * Instructs this view to remain available to be reused.
     */
    @Override
    public void reuseOnDetach() {
        reusePending = true;
    }

    @Override
    public void setContentFormat(int width, int height, int sarMode, float par) {
        super.setContentFormat(width, height, sarMode, par);
        textureView.setContentDimensions(width, height);
    }

    @Override
    public void setVideoScaleType(int scaleType) {
        super.setVideoScaleType(scaleType);
        textureView.setScaleType(scaleType);
    }

    /**
     * As an inner class, it reads and writes the outer object's reusePending and destroyPending
     * flags.
     */
    class AttachAwareTextureView extends ScalableTextureView {
        AttachAwareTextureView(Context context) {
            super(context);
        }

        @Override
        public final void onAttachedToWindow() {
            // Cleared before super runs, so a reattached view can warn about destruction again
            // later.
            destroyPending = false;
            super.onAttachedToWindow();
        }

        @Override
        public final void onDetachedFromWindow() {
            // Skipped during reuse, and skipped if the texture callback has already warned the
            // base class.
            if (!reusePending && !destroyPending) {
                destroyPending = true;
                onSurfacesWillBeDestroyed();
            }
            super.onDetachedFromWindow();
        }
    }
}

package com.polites.android;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.yahoo.mobile.client.android.traffic.utils.DevicePerformanceUtil;
import com.yahoo.mobile.client.android.traffic.utils.DevicePerformanceUtilKt;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * SurfaceView that draws its canvas on a separate render thread.
 * 
 * Gesture events are honored
 */
public class GestureSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	/**
		The rendering thread. Renders at a different framerate than the UI thread.
	*/
	private RenderThread mThread;

	/**
		Lock that is released after a draw completes.
	*/
	private final Semaphore drawLock = new Semaphore(0);

	/**
	 * Waits up to millis for a draw to finish; returns false on timeout. At most one permit is
	 * ever available, so several draws still wake only one waiter.
	 */
	public boolean waitForDraw(long millis) throws InterruptedException {
		return drawLock.tryAcquire(millis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Time per frame of the render thread.
	 */
	private long millsPerFrame = DevicePerformanceUtilKt.fpsToMillisPerFrame(36);

	/**
	 * X position of the image on canvas
	 */
	private float mX = 0;

	/**
	 * Y position of the image on canvas
	 */
	private float mY = 0;

	/**
	 * Canvas midpoint set in setupCanvas from the padded size; reset and tap mapping use it as the
	 * origin.
	 */
	private float centerX;
	private float centerY;

	/**
	 * Scale adjustment factor.
	 */
	private float scaleAdjust = 1;

	/**
	 * Starting scale when image is laid out.
	 */
	private float startingScale = -1f;

	/**
	 * Width of the canvas
	 */
	protected int displayWidth;

	/**
	 * Height of the canvas
	 */
	protected int displayHeight;

	/**
	 * Whether or not the canvas is initialized.
	 */
	private boolean layout = false;

	/**
	 * Custom listener to capture X, Y, scale changes
	 */
	private GestureListener gestureImageViewListener;

	/**
	 * Click listener
	 */
	private OnClickListener onClickListener;

    private OnTouchListener customOnTouchListener;

	/**
	 * Force start X position
	 */
	private Float startX;

	/**
	 * Force start Y position
	 */
	private Float startY;

	/**
	 * Maximum zoom scale
	 */
	private float maxScale = 5.0f;

	/**
	 * Minimum zoom scale
	 */
	private float minScale = 0.75f;

	/**
	 * Rotation in degrees
	 */
	private float rotation = 0.0f;

	/**
	 * Default orientation is invalid
	 */
	private int deviceOrientation = -1;

	private GestureTouchListener gestureImageViewTouchListener;

	/**
	 * Initialize the image view
	 */
	public GestureSurfaceView(Context context, AttributeSet src, int defStyle) {
		super(context, src, defStyle);
		initImage();

	}

	/**
	 * Initialize the image view
	 */
	public GestureSurfaceView(Context context, AttributeSet src) {
		super(context, src);
		initImage();
	}

	/**
	 * Initialize the image view
	 */
	public GestureSurfaceView(Context context) {
		super(context);
		initImage();
	}

	public static OnTouchListener getCustomOnTouchListener(GestureSurfaceView view) {
		return view.customOnTouchListener;
	}

	public static GestureTouchListener getGestureImageViewTouchListener(GestureSurfaceView view) {
		return view.gestureImageViewTouchListener;
	}

	public static boolean isRedraw(GestureSurfaceView view) {
		return view.mRedraw;
	}

	public static long getMillsPerFrame(GestureSurfaceView view) {
		return view.millsPerFrame;
	}

	public static void clearRedraw(GestureSurfaceView view) {
		view.mRedraw = false;
	}

	public static void doDrawOn(GestureSurfaceView view, Canvas canvas) {
		view.doDraw(canvas);
	}

	/**
	 * Initialize the image view for rendering and listeners
	 */
	public void initImage() {
		// Runs from every constructor, before any layout has happened.
		getHolder().addCallback(this);
		if (!layout) {

            // request layout and render once just in case
			requestLayout();
			redraw();

		}

		// use a higher frame rate on high performing devices
		if (DevicePerformanceUtil.INSTANCE.isHighPerformingDevice(getContext())) {
			// Replaces the default 36 fps frame time, so high performing devices sleep less
			// between frames.
			millsPerFrame = DevicePerformanceUtilKt.fpsToMillisPerFrame(60);
		}

	}

	/**
	 * Handle the layout of the image view.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// get width and height
		displayHeight = MeasureSpec.getSize(heightMeasureSpec);
        displayWidth = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(displayWidth, displayHeight);

	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		//compute initial position if not set
		super.onLayout(changed, left, top, right, bottom);
		
		// Re-runs setup on a size change or before the first setup; setupCanvas itself also resets
		// when the orientation changes.
		if (changed || !layout) {
			layout = false;
			setupCanvas(displayWidth, displayHeight, getResources().getConfiguration().orientation);
		}
	}
	
	public void setupCanvas(int viewPortWidth, int viewPortHeight, int orientation) {
	
		// A new orientation forces a full re-setup, which recreates the touch listener and resets
		// position and scale.
		if (deviceOrientation != orientation) {
			this.layout = false;
			this.deviceOrientation = orientation;
		}

		if (!layout) {
			
			// Padding is removed so the center and the touch listener's canvas size refer to the
			// content area.
			final int width = viewPortWidth - (getPaddingLeft() + getPaddingRight());
			final int height = viewPortHeight - (getPaddingTop() + getPaddingBottom());
	
			// Zero or negative starting scale, including the initial -1, falls back to 1.
			if (startingScale <= 0) {
				startingScale = 1;
			}

			scaleAdjust = startingScale;
		
			centerX = (width / 2f);
			centerY = (height / 2f);

			// A starting position from setStartingPosition overrides centering; it only applies on
			// the next setup.
			if (startX == null) {
                this.mX = centerX;
			
			} else {
				this.mX = startX;
			}
		
			if (startY == null) {
				this.mY = centerY;
			
			} else {
				this.mY = startY;
			}
		
			final GestureTouchListener listener = new GestureTouchListener(this, width, height);
			
			if (isLandscape()) {
				listener.setMinScale(minScale);
		
			} else {
				listener.setMinScale(minScale);
			}
			
			// Maximum zoom is relative to the starting scale, e.g. maxScale 5 with startingScale 2
			// allows 10.
			listener.setMaxScale(maxScale * startingScale);
			listener.setFitScaleHorizontal(1);
			listener.setFitScaleVertical(1);
			listener.setCanvasWidth(width);
			listener.setCanvasHeight(height);
			listener.setOnClickListener(onClickListener);
			
			this.gestureImageViewTouchListener = listener;

			// Uses super so the view's own setOnTouchListener override, which only stores a custom
			// listener, is bypassed. The custom listener's result is ignored; the gesture listener
			// decides whether the event is consumed.
			super.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (getCustomOnTouchListener(GestureSurfaceView.this) != null) {
						getCustomOnTouchListener(GestureSurfaceView.this).onTouch(v, event);
					}
					return getGestureImageViewTouchListener(GestureSurfaceView.this).onTouch(v, event);
				}
			});
			layout = true;
		}
	}

	private volatile boolean mRedraw = false;
	private Animator animator;

	/**
	 * Flags the render thread to redraw once the canvas is laid out.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		// Drawing is done by the render thread, not here; this only flags a redraw once setup has
		// run, and calls before that do nothing.
		if (layout) {
			mRedraw = true;
			return;
		}

	}

	private void doDraw(Canvas canvas) {
		// Locks on the holder so a frame is drawn from one consistent set of position, scale and
		// rotation values.
		synchronized (getHolder()) {
			canvas.save();
			final float x = mX;
			final float y = mY;
			final float scale = scaleAdjust;
			final float rotation = this.rotation;
			
			// Order matters: translate, then rotate, then scale, so rotation and scaling happen
			// around the image position.
			canvas.translate(x, y);

			if (rotation != 0) {
				canvas.rotate(rotation);
			}

			if (scale != 1f) {
				canvas.scale(scale, scale);
			}

			onDrawCanvas(canvas, scale);

			canvas.restore();
			// Caps the permit count at one so repeated draws do not let later waiters pass without
			// a new frame.
			if (drawLock.availablePermits() <= 0) {
				drawLock.release();
			}
		}
	}


	/**
	 * Hook for subclasses; the canvas is already translated, rotated and scaled when this is
	 * called.
	 */
	public void onDrawCanvas(Canvas canvas, float scale) {

	}

	public boolean isOrientationAligned() {

		if (deviceOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			return isLandscape();
		}
		
		if (deviceOrientation == Configuration.ORIENTATION_PORTRAIT) {
			return isPortrait();
		}

		// An orientation that is neither landscape nor portrait, including the initial -1, counts
		// as aligned.
		return true;
	}

	public boolean isLandscape() {
		// A square view counts as both landscape and portrait.
		return getImageWidth() >= getImageHeight();
	}

	public boolean isPortrait() {
		return getImageWidth() <= getImageHeight();
	}

	/**
	 * Set position of the image on the canvas relative to the upper left of the canvas.
	 * 
	 * @param x
	 *            X-position
	 * @param y
	 *            Y-position
	 */
	public void setPosition(float x, float y) {
		this.mX = x;
		this.mY = y;
	}

	/**
	 * Modify position of the image relative to current X,Y.
	 * 
	 * @param x
	 * @param y
	 */
	public void moveBy(float x, float y) {
		this.mX += x;
		this.mY += y;
	}

	public float getImageX() {
		return mX;
	}

	public float getImageY() {
		return mY;
	}

	public int getImageWidth() {
		return displayWidth;
	}

	public int getImageHeight() {
		return displayHeight;
	}

	/**
	 * Sets the listener for position and scale changes. Pass null to remove the listener.
	 * 
	 * @param listener
	 */
	public void setGestureImageViewListener(GestureListener listener) {
		this.gestureImageViewListener = listener;
	}

	public GestureListener getGestureImageViewListener() {
		return gestureImageViewListener;
	}

	/**
	 * Set starting position.
	 * 
	 * @param startX
	 * @param startY
	 */
	public void setStartingPosition(float startX, float startY) {
		this.startX = startX;
		this.startY = startY;
	}

	public void setScale(float scale) {
		this.scaleAdjust = scale;
	}

	public float getScale() {
		return scaleAdjust;
	}

	public void setStartingScale(float scale) {
		this.startingScale = scale;
	}

	public void setZoomIn(float factor, float centerX, float centerY) {
		if (gestureImageViewTouchListener != null) {
			gestureImageViewTouchListener.adjustZoom(factor, centerX, centerY);
		}
	}

	private float getTapCanvasX(float x) {
		// Inverse of getTapX: maps a screen coordinate to a fraction of the scaled display size.
		return (getCenterXScaleAdjust() + x) / getDisplayWidthScaleAdjust();
	}

	private float getTapCanvasY(float y) {
		return (getCenterYScaleAdjust() + y) / getDisplayHeightScaleAdjust();
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The listener is kept so the next setupCanvas passes it to the new touch listener as
		// well.
		this.onClickListener = l;
		if (gestureImageViewTouchListener != null) {
			gestureImageViewTouchListener.setOnClickListener(l);
		}
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		// Stored only; it is called before the gesture listener on each touch, once setup has run.
		this.customOnTouchListener = l;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public int getScaledWidth() {
		return Math.round(getImageWidth() * getScale());
	}

	public int getScaledHeight() {
		return Math.round(getImageHeight() * getScale());
	}

	public float getTapX(float x) {
		// Example: width 100, scale 2, centerX 50, mX 50 gives offset 50, so x 0.5 maps to
		// 0.5*200-50 = 50.
		return x * getDisplayWidthScaleAdjust() - getCenterXScaleAdjust();
	}

	public float getTapY(float y) {
		return y * getDisplayHeightScaleAdjust() - getCenterYScaleAdjust();
	}

	/**
	 * Called when a screen tap is received.
	 * 
	 * @param x
	 * @param y
	 */
	public void onTap(float x, float y) {
		onTapCanvas(getTapCanvasX(x), getTapCanvasY(y));
	}

	public void onTapCanvas(float x, float y) {

	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
		if(this.gestureImageViewTouchListener != null) {
			this.gestureImageViewTouchListener.setMaxScale(maxScale * startingScale);
		}
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
		if(this.gestureImageViewTouchListener != null) {
			this.gestureImageViewTouchListener.setMinScale(minScale);
		}
	}

	/**
	 * Rotate the Canvas by rotation.
	 * @param rotation
	 */
	@Override
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	private float getCenterXScaleAdjust() {
		return centerX * scaleAdjust - mX;
	}

	private float getCenterYScaleAdjust() {
		return centerY * scaleAdjust - mY;
	}

	private float getDisplayWidthScaleAdjust() {
		return displayWidth * scaleAdjust;
	}

	private float getDisplayHeightScaleAdjust() {
		return displayHeight * scaleAdjust;
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	public void redraw() {
		postInvalidate();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		setWillNotDraw(false);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		if (mThread != null) {
		    // Only signals the loop; the thread ends after its current frame and sleep.
		    mThread.running = false;
        }

	}

	@Override
	public void onAttachedToWindow() {
		// A new animator is started on every attach and finished on detach.
		animator = new Animator(this, "GestureImageViewAnimator");
		animator.start();
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {

		if (animator != null) {
			animator.finish();
		}

		super.onDetachedFromWindow();
	}

	public void reset() {
		this.mX = centerX;
		this.mY = centerY;
		// Returns to the starting scale, which is -1 if no setup has run yet.
		this.scaleAdjust = startingScale;
		if (gestureImageViewTouchListener != null) {
			gestureImageViewTouchListener.reset();
		}
		redraw();
	}

	public void animationStart(Animation animation) {
		if (animator != null) {
            animator.play(animation);
		}
	}

	public void animationStop() {
		if (animator != null) {
            animator.cancel();
		}
	}

	/**
	 * Stops the render thread.
	 */
	public void pause() {

		if(mThread != null){
			mThread.running = false;
			// The thread is not joined, so it may still finish one frame after this returns.
			mThread = null;
		}

	}

	/**
	 * Stops any running render thread and starts a new one.
	 */
	public void resume() {

		if(mThread != null){
			mThread.running = false;
			mThread = null;
		}
		// The old thread is only told to stop, so for a moment two render threads may run.
		mThread = new RenderThread();
		mThread.start();

	}

	// Handle drawing on the canvas when it's time to draw.
	public final class RenderThread extends Thread {

		public volatile boolean running = true;

		@Override
		public void run() {

		    while (running) {
			    long startTime = System.currentTimeMillis();

                SurfaceHolder surfaceHolder = getHolder();


                // The flag is cleared before drawing, so a redraw requested during this frame
                // triggers the next one.
                if(isRedraw(GestureSurfaceView.this)) {
					clearRedraw(GestureSurfaceView.this);
					Canvas canvas = null;
					try {
						// lockCanvas may return null while the surface is not ready; the failure
						// is swallowed and the frame skipped.
						canvas = surfaceHolder.lockCanvas(null);
                        doDrawOn(GestureSurfaceView.this, canvas);
					} catch (Exception e) {
						// drawing failures are skipped for this frame
					} finally {
						if (canvas != null) {
							// only post if the surface is still valid
							Surface surface = surfaceHolder.getSurface();
							// Posting to a surface that is already gone would throw, so the canvas
							// is posted only while the surface is valid.
							if (surface != null && surface.isValid()) {
								try {
									surfaceHolder.unlockCanvasAndPost(canvas);
								} catch (IllegalArgumentException e) {
									// ignored
								}
							}
						}
					}
				}


	            long endTime = System.currentTimeMillis();

				// wait for the rest of the frame time
				long timeSlot = Math.max(0, millsPerFrame - (endTime - startTime));

				if (timeSlot > 0) {
					try {
						Thread.sleep(timeSlot);
					} catch (InterruptedException e) {
						// not a big deal
					}
				}
				
		    }
		    
		}
		
	}
}

/*
 * Shows a still bitmap and, after a background decode, plays or scrubs GIF frames from a file
 * path, input stream or raw resource. Each setGif or setStaticBitmap call stores one source,
 * clears the others, fits the given bitmap to the measured size through setBitmap, and calls
 * resetState, which clears this view's frames and submits a decode to the shared thread pool.
 * onDraw picks what to paint from decodeStatus and imageType. While playing it advances frames on
 * a timer; while paused it reads frames from the per-view cache. The static caches and executor
 * are shared by every instance, and replacing the decoder or publishing its result happens under
 * the view's monitor.
 */
package com.yahoo.mobile.client.share.animatedview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Extends View directly, so measuring, padding and invalidation come from the framework, and every
 * drawing decision is made in onDraw.
 */
public class AnimatedView extends View {
    private static final String TAG = "AnimatedView";

    // Cache for bitmaps
    public static final HashMap<String, SparseArray<Bitmap>> bitmapCache = new HashMap<String, SparseArray<Bitmap>>();

    // Cache for decoded gif frames
    public static final SparseArray<Bitmap> frameCache = new SparseArray<Bitmap>();

    // Asynchronous executor service
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Lifecycle held in the volatile decodeStatus: UNDECODE after resetState, DECODING once
     * startDecoding submits work, DECODED when the background task publishes its result.
     */
    public static final int DECODE_STATUS_UNDECODE = 0;
    public static final int DECODE_STATUS_DECODING = 1;
    public static final int DECODE_STATUS_DECODED  = 2;

    /**
     * imageType stays UNKNOWN until decoding finishes; the background task picks STATIC when the
     * decoder reports zero width or height, and DYNAMIC otherwise.
     */
    public static final int IMAGE_TYPE_UNKNOWN = 0;
    public static final int IMAGE_TYPE_STATIC  = 1;
    public static final int IMAGE_TYPE_DYNAMIC = 2;

    /**
     * onDraw post-translates this matrix by the centring offset each time needsLayout is set,
     * adding to whatever translation it already holds.
     */
    public final Matrix imageMatrix = new Matrix();

    public final int placeholderColor = Color.argb(255, 255, 0, 0);

    public GifDecoder decoder;
    public Bitmap bitmap;
    /**
     * Fixed at full opacity; onDraw draws only while it is above zero and passes it to the paint
     * only when below 255.
     */
    public final int alpha = 255;
    /**
     * elapsedRealtime milliseconds of the last frame step, compared with the current frame's delay
     * to decide when to advance.
     */
    public long lastFrameTime;
    /**
     * Read only when startDecoding builds a new decoder, so a change takes effect on the next
     * decode.
     */
    public int foregroundColor = -1;
    public boolean renderLuminance = false;
    /**
     * Set by onSizeChanged and cleared by the first onDraw after it, so centring runs once per
     * size change.
     */
    public boolean needsLayout = false;

    public int imageType = IMAGE_TYPE_UNKNOWN;
    /**
     * Written by the background decode task and read on the UI thread in onDraw, hence volatile.
     */
    public volatile int decodeStatus = DECODE_STATUS_UNDECODE;
    /**
     * Content size without padding, from onSizeChanged; -1 until the first size change.
     */
    protected int mViewWidth = -1;
    protected int mViewHeight = -1;

    // Playing state
    public boolean playing = false;
    /**
     * Logical position counted from frameBase; advanceFrame wraps it modulo the frame count.
     */
    public int frameIndex;
    /**
     * Decoder frame index captured by play and stop, so frameIndex plus frameBase names the
     * decoder frame that lines up with this view's position.
     */
    public int frameBase;

    /**
     * Last value accepted by setProgress; getProgress returns it unchanged.
     */
    public float progress;

    public Paint bitmapPaint = null;
    public Paint gradientPaint = null;
    public Paint borderPaint = null;

    /**
     * Created on the first draw and reused on every later one, so drawing does not allocate
     * rectangles.
     */
    public Rect destRect = null;
    public Rect srcRect = null;

    /**
     * The three decode sources; getInputStream tries them in field order, and each setter clears
     * the ones it does not use.
     */
    public InputStream inputStream;
    public String filePath;
    public int resourceId;
    public final Paint tintPaint = new Paint(); // static image tint paint
    private final Paint mCachedPaint = new Paint(); // cached drawing paint
    /**
     * Keys are frame indices; filled by paused draws and by setProgress, and cleared by play,
     * stop, resetState and hiding the view.
     */
    private final SparseArray<Bitmap> mFrameCache = new SparseArray<Bitmap>(); // this view's frames
    /**
     * Centring offset last computed in onDraw's layout step.
     */
    public final Point offset = new Point();

    public AnimatedView(Context context) {
        super(context);
    }

    /**
     * Static entry to the private source lookup, used by startDecoding; it can return null when no
     * source resolves.
     */
    public static InputStream openStream(AnimatedView view) {
        return view.getInputStream();
    }

    /**
     * For example, path /x/b.gif at 320 by 240 gives /x/b.gif-320x240; an empty path gives null.
     */
    public static String cacheKey(int width, int height, String filePath) {
        if (Util.isEmpty(filePath)) {
            return null;
        }

        return filePath + "-" + width + "x" + height;
    }

    /**
     * A stored stream wins over a path, and a path over a resource. Each call opens a new
     * FileInputStream for a path. A missing file falls through to the resource id instead of
     * returning.
     */
    private InputStream getInputStream() {
        // Test for input stream
        if (inputStream != null) {
            return inputStream;
        }

        // Test for file path
        if (filePath != null) {
            try {
                return new FileInputStream(filePath);
            } catch (FileNotFoundException e) {
                if (Log.sLogLevel <= 3) {
                    e.printStackTrace();
                    Log.d(TAG, "Error while reading the stream");
                }
            }
        }

        // Try to get the resource
        if (resourceId > 0) {
            // Only positive ids count; the setters write 0 to mark the resource unset.
            return getContext().getResources().openRawResource(resourceId);
        }

        return null;
    }

    /**
     * Null is stored as is. Example: a 400x300 bitmap in a view measured at 200x150 is scaled to
     * 200x150. In a view measured at 500x300 the width exceeds the bitmap's, so the bitmap is
     * kept. Before the first measure both sizes are 0, so nothing is scaled.
     */
    private void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            Bitmap scaledBitmap = bitmap;

            // Only bitmaps at least as large as the measured view are scaled down and cached.
            // Smaller ones are kept as they are and scaled to fit at draw time.
            boolean requiresScaling = height > bitmap.getHeight() || width > bitmap.getWidth();
            if (!requiresScaling) {
                // Check for bitmap cache
                // The key includes the measured size, so each view size gets its own entry. For
                // example, "a.gif-100x50".
                String key = cacheKey(width, height, filePath);
                // Creating the entry first means the get below never returns null for this key.
                if (!bitmapCache.containsKey(key)) {
                    bitmapCache.put(key, new SparseArray<Bitmap>());
                }

                SparseArray<Bitmap> data = bitmapCache.get(key);
                // A cached scaled bitmap is expected at index -1 of the per-key array.
                if (!Util.isEmpty(data) &&
                        data.get(-1) != null) {
                    // Cache hit
                    scaledBitmap = data.get(-1);
                }
                else if (width > 0 && height > 0) {
                    // Scale the bitmap
                    scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
            }

            bitmap = scaledBitmap;
        }

        this.bitmap = bitmap;
    }

    /**
     * Synchronized with release and with the task's publish block, so swapping the decoder and
     * checking it cannot interleave. release drops the old decoder first, so a decode still in
     * flight finds it is no longer current and discards its result.
     */
    public final synchronized void startDecoding() {
        release();

        frameIndex = 0;
        frameBase = 0;

        decoder = new GifDecoder();
        if (renderLuminance) {
            decoder.setCompose(GifDecoder.ComposeMode.LUMINANCE);
        }
        decoder.setForegroundColor(foregroundColor);
        decodeStatus = DECODE_STATUS_DECODING;
        // Local copies pin this decoder and stream for the task even if the fields change before
        // it runs.
        final GifDecoder gifDecoder = decoder;
        // The stream is opened on the calling thread, not inside the task, and may be null when no
        // source resolves.
        final InputStream stream = openStream(this);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pooled background thread with its own decoder and stream. Results are
                // published under the view's lock only if this decoder is still current.
                // decodeStatus is volatile and written last so onDraw sees DECODED only after
                // imageType is set.
                gifDecoder.read(stream, -1);
                gifDecoder.advance();

                synchronized (AnimatedView.this) {
                    if (decoder != gifDecoder) {
                        return;
                    }
                    // A decoder that reports zero width or height is treated as a still image, so
                    // onDraw shows the bitmap field instead of decoded frames.
                    if (gifDecoder.width == 0 || gifDecoder.height == 0) {
                        imageType = IMAGE_TYPE_STATIC;
                    }
                    else {
                        imageType = IMAGE_TYPE_DYNAMIC;
                    }

                    // Restarting the frame clock here gives the first frame its full delay once
                    // drawing begins.
                    lastFrameTime = SystemClock.elapsedRealtime();
                    decodeStatus = DECODE_STATUS_DECODED;
                }
                // postInvalidate because this runs on a pool thread, not the UI thread.
                postInvalidate();
            }
        });

    }

    /**
     * Changes only frameIndex and never moves the decoder, so a rewound frame can be drawn only if
     * it sits in mFrameCache. Returns at once with no decoder or no frames.
     */
    public final void rewindFrame() {
        if (decoder == null || decoder.getFrameCount() == 0) {
            return;
        }

        if (frameIndex == 0) {
            int lastFrameIndex = decoder.getFrameCount() - 1;
            // From frame 0, wraps to the last frame only if that frame is already in mFrameCache.
            // Otherwise the index stays at 0, because the decoder cannot be stepped backwards to
            // produce it.
            Bitmap cachedBitmap = mFrameCache.get(lastFrameIndex);
            if (cachedBitmap != null) {
                frameIndex = decoder.getFrameCount() - 1;
            }
        } else {
            frameIndex = frameIndex - 1;
        }
    }

    /**
     * Removes the entry for the current measured size only; entries made at other sizes remain.
     */
    public void deletedFile(String filePath) {
        if (!Util.isEmpty(filePath)) {
            String key = cacheKey(getMeasuredWidth(), getMeasuredHeight(), filePath);
            bitmapCache.remove(key);
        }

    }

    /**
     * The decoder steps only when the view's logical frame equals its current frame. Example: 5
     * frames, frameBase 2, frameIndex 1 gives (1 + 2) % 5 = 3; if the decoder is at 3 it advances,
     * and frameIndex becomes 2. After rewinds the sum lags the decoder, so only frameIndex moves
     * until the two line up again. frameIndex 4 wraps to 0.
     */
    public final void advanceFrame() {
        if (decoder == null || decoder.getFrameCount() == 0) {
            return;
        }

        if ((frameIndex + frameBase) % decoder.getFrameCount() == decoder.getCurrentFrameIndex()) {
            decoder.advance();
        }

        frameIndex = (frameIndex + 1) % decoder.getFrameCount();
    }

    /**
     * Sets playing from whether a bitmap is present and always starts a decode; setStaticBitmap
     * overrides playing afterwards.
     */
    public final void resetState() {
        imageType = IMAGE_TYPE_UNKNOWN;
        decodeStatus = DECODE_STATUS_UNDECODE;
        mFrameCache.clear();

        if (bitmap != null) {
            bitmap.getWidth();
            bitmap.getHeight();

            playing = true;
        } else {
            playing = false;
        }

        startDecoding();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Ignored until decoding has finished, since advanceFrame needs the decoder's frames.
     */
    public void nextFrame() {
        if (decodeStatus == DECODE_STATUS_DECODED) {
            advanceFrame();
            invalidate();
        }
    }

    /**
     * An empty path is replaced by a random UUID string that stays in filePath, so the key built
     * here and later keys for this view are unique to it.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Remove bitmap cache
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (Util.isEmpty(filePath)) {
            filePath = UUID.randomUUID().toString();
        }

        String key = cacheKey(width, height, filePath);
        bitmapCache.remove(key);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (alpha > 0) {
            int canvasWidth = canvas.getWidth();
            int canvasHeight = canvas.getHeight();

            if (destRect == null) destRect = new Rect(0, 0, 0, 0);
            if (srcRect == null) srcRect = new Rect(0, 0, 0, 0);
            if (borderPaint == null) borderPaint = new Paint();

            int topPadding = getPaddingTop();
            int bottomPadding = getPaddingBottom();
            int leftPadding = getPaddingLeft();
            int rightPadding = getPaddingRight();

            // Content area inside the padding, for example a 320-wide canvas with 10 padding on
            // each side leaves 300.
            canvasWidth = canvasWidth - leftPadding - rightPadding;
            canvasHeight = canvasHeight - topPadding - bottomPadding;

            if (canvasWidth <= 0 || canvasHeight <= 0) {
                // Canvas is too small to draw anything
                return;
            }

            Bitmap drawBitmap = null;
            boolean needsInvalidate = false;
            boolean drawPlaceholder = false;

            switch (decodeStatus) {
            case DECODE_STATUS_UNDECODE:
                if (bitmap == null) {
                    // Nothing to decode and nothing to draw
                    drawPlaceholder = true;
                }
                else {
                    // Display the cached bitmap
                    drawBitmap = bitmap;
                }

                // A draw in this state starts a decode when playing is set, so the first draw can
                // start decoding.
                if (playing) {
                    // Perform decoding and display the bitmap
                    startDecoding();
                }
                break;

            // Invalidating on every draw keeps frames coming until the task publishes DECODED.
            case DECODE_STATUS_DECODING:
                // Display the cached bitmap
                drawBitmap = bitmap;

                // Keep redrawing while decoding
                needsInvalidate = true;
                break;

            case DECODE_STATUS_DECODED:
                switch (imageType) {
                case IMAGE_TYPE_STATIC:
                    if (bitmap == null) {
                        drawPlaceholder = true;
                    }
                    else {
                        drawBitmap = bitmap;
                    }
                    break;

                case IMAGE_TYPE_DYNAMIC:
                    if (playing) {
                        long timestamp = SystemClock.elapsedRealtime();
                        // The frame is fetched before the time check, so the step taken below
                        // shows on the next draw. Example: delay 100, lastFrameTime 1000, now 1150
                        // gives 1100 < 1150, so it advances.
                        drawBitmap = decoder.getNextFrame();
                        if (lastFrameTime + decoder.getDelay(decoder.getCurrentFrameIndex()) < timestamp) {
                            lastFrameTime = timestamp;
                            advanceFrame();
                        }

                        // The wait is looked up by the view's frameIndex, not the decoder's index,
                        // and frameTicker is posted again on every playing draw.
                        long delay = decoder.getDelay(frameIndex);
                        postDelayed(frameTicker, delay);
                    }
                    else {
                        // While paused, frames are copied into this view's mFrameCache by index,
                        // so scrubbing back to a frame does not depend on the decoder's single
                        // current frame. The cache belongs to this instance only.
                        if (mFrameCache.get(frameIndex) != null) {
                            // Bitmap is already cached
                            drawBitmap = mFrameCache.get(frameIndex);
                        } else {
                            drawBitmap = decoder.getNextFrame();
                            mFrameCache.put(frameIndex, Bitmap.createBitmap(drawBitmap));
                        }
                    }

                    break;

                default:
                    drawBitmap = bitmap;
                    break;
                }

                break;
            }

            // Without a bitmap the image size equals the content size, so destRect fills the
            // content area exactly.
            int imageWidth = canvasWidth;
            int imageHeight = canvasHeight;
            if (drawBitmap != null) {
                imageWidth = drawBitmap.getWidth();
                imageHeight = drawBitmap.getHeight();
            }

            if (needsLayout) {
                needsLayout = false;
                // Example: content 300x200 and image 100x50 give dx 100 and dy 75.
                int dx = mViewWidth / 2 - imageWidth / 2;
                int dy = mViewHeight / 2 - imageHeight / 2;
                offset.x = dx;
                offset.y = dy;
                imageMatrix.postTranslate(dx, dy);
            }

            // The image fits the content width and keeps its aspect ratio. Example: content
            // 300x200 with top padding 10 and image 100x50 gives height 150 and top 10 + 25 = 35.
            // A tall image extends past the top and bottom.
            int scaledHeight = canvasWidth * imageHeight / imageWidth;
            int top = topPadding + ((canvasHeight - scaledHeight) / 2);

            destRect.set(leftPadding, top, canvasWidth + leftPadding, top + scaledHeight);
            if (drawBitmap != null) {
                srcRect.set(0, 0, imageWidth, imageHeight);
            }

            // The bars cover only the part of the padded content area outside destRect.
            if (drawPlaceholder) {
                // Draw top
                borderPaint.setColor(placeholderColor);
                if (destRect.top > topPadding) {
                    canvas.drawRect(leftPadding, topPadding, canvasWidth + leftPadding, destRect.top, borderPaint);
                }

                // Draw bottom
                if (destRect.bottom < topPadding + canvasHeight) {
                    canvas.drawRect(leftPadding, destRect.bottom, canvasWidth + leftPadding,
                            topPadding + canvasHeight, borderPaint);
                }

                // Draw flanks
                if (destRect.left > leftPadding) {
                    canvas.drawRect(leftPadding, destRect.top, destRect.left, destRect.bottom, borderPaint);
                }

                if (destRect.right < canvasWidth + leftPadding) {
                    canvas.drawRect(destRect.right, destRect.top, canvasWidth + leftPadding,
                            destRect.bottom, borderPaint);
                }
            }

            if (drawBitmap != null) {
                if (bitmapPaint == null) {
                    bitmapPaint = new Paint();
                }

                bitmapPaint.reset();
                bitmapPaint.setFilterBitmap(true);
                if (alpha < 255) {
                    bitmapPaint.setAlpha(alpha);
                }
                // The static tint applies only to the still bitmap, never to decoded GIF frames.
                if (drawBitmap == bitmap) {
                    bitmapPaint.setColorFilter(tintPaint.getColorFilter());
                }

                canvas.drawBitmap(drawBitmap, srcRect, destRect, bitmapPaint);
            }
            else if (gradientPaint != null) {
                // Fill the background with static gradient
                canvas.drawRect(destRect, gradientPaint);
            }

            // Only the DECODING state asks for another draw here; playback relies on frameTicker.
            if (needsInvalidate) {
                invalidate();
            }
        }

    }

    /**
     * One shared runnable, so each delayed post just invalidates and the next onDraw schedules the
     * following one.
     */
    public final Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-fits after each measure from the bitmap already stored. Example: a 400x300 bitmap
        // fitted to 200x150 stays 200x150 when a later measure gives 300x200, since the view is
        // now wider.
        if (bitmap != null) {
            // Resize the bitmap
            setBitmap(bitmap);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int topPadding = getPaddingTop();
        int bottomPadding = getPaddingBottom();
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();

        // Stored and flagged before the early return, so even a same-size call re-centres on the
        // next draw.
        mViewWidth = w - leftPadding - rightPadding;
        mViewHeight = h - topPadding - bottomPadding;
        needsLayout = true;

        if (w == oldw && h == oldh) {
            // Nothing to change. It's safe to exit the method
            return;
        }

        if (w > 0 && h > 0) {
            if (gradientPaint == null) {
                gradientPaint = new Paint();
            }
            else {
                gradientPaint.reset();
            }


            gradientPaint.setStyle(Paint.Style.FILL);
            gradientPaint.setAntiAlias(true);


            // The gradient runs from the top-left to the bottom-right padded corner, starting with
            // the lighter colour.
            int gradientTopColor = Color.argb(255, 16, 16, 16);
            int gradientBottomColor = Color.argb(255, 64, 64, 64);
            int width = w - rightPadding;
            int height = h - bottomPadding;
            Shader shader = new LinearGradient(leftPadding, topPadding, width, height,
                    gradientBottomColor, gradientTopColor, Shader.TileMode.CLAMP);

            gradientPaint.setShader(shader);
        }
        else {
            // A zero size leaves no gradient, so onDraw skips the background.
            gradientPaint = null;
        }
    }

    /**
     * Keeps frameIndex, so the next draw shows the current frame through the paused path.
     */
    public void pause() {
        playing = false;
        invalidate();
    }

    /**
     * Restarts at logical frame 0 aligned to wherever the decoder currently is, and drops paused
     * frames cached for the old alignment.
     */
    public void play() {
        lastFrameTime = SystemClock.elapsedRealtime();
        playing = true;

        frameIndex = 0;
        // play() reads decoder without a null check, so it needs startDecoding to have
        // run first.
        frameBase = decoder.getCurrentFrameIndex();
        mFrameCache.clear();

        invalidate();
    }

    public void prevFrame() {
        if (decodeStatus == DECODE_STATUS_DECODED) {
            rewindFrame();
            invalidate();
        }
    }

    /**
     * Synchronized with startDecoding and the task's publish block; once the decoder is null, a
     * pending decode finds it is not current and drops its result.
     */
    public synchronized void release() {
        if (decoder != null) {
            decoder = null;
        }
    }

    /**
     * Stored only; startDecoding passes it to the next decoder it creates.
     */
    public void setForegroundColor(int color) {
        foregroundColor = color;
    }

    /**
     * Only posts an invalidate, which may be called from any thread.
     */
    public void setImageMatrix(Matrix matrix) {
        postInvalidate();
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            play();
        }
        else {
            stop();
        }
    }

    /**
     * Scrubbing works only while paused and decoded; in any other state the call returns without
     * storing progress.
     */
    public void setProgress(float progress) {
        if (playing) {
            return;
        }

        if (decodeStatus != DECODE_STATUS_DECODED) {
            return;
        }

        // Maps progress 0..1 onto frame indices. With 10 frames and progress 0.5, (10 - 1) * 0.5
        // gives frame 4. The resulting frame is clamped to the valid frame range.
        int desiredFrame = (int) ((decoder.getFrameCount() - 1) * progress);
        desiredFrame = Math.max(0, Math.min(desiredFrame, decoder.getFrameCount() - 1));

        // desiredFrame is never negative, so rewindFrame always reaches it before index 0.
        while (desiredFrame < frameIndex) {
            rewindFrame();
        }

        // Every frame passed on the way forward is cached, so later rewinds can show it from
        // mFrameCache.
        while (desiredFrame > frameIndex) {
            advanceFrame();
            if (mFrameCache.get(frameIndex) == null) {
                Bitmap decodeBitmap = decoder.getNextFrame();
                mFrameCache.put(frameIndex, Bitmap.createBitmap(decodeBitmap));
            }
        }

        // Progress is stored only after the frame has been reached.
        this.progress = progress;
        invalidate();
    }

    public void setRenderLuminance(boolean useLuminance) {
        renderLuminance = useLuminance;
    }

    /**
     * Clearing every source means the decode that resetState starts gets no stream. playing is
     * then forced false, because resetState sets it true whenever a bitmap exists.
     */
    public void setStaticBitmap(Bitmap staticBitmap) {
        stop();
        // Clear previous input stream, file path and resource id
        resourceId = 0;
        filePath = null;
        inputStream = null;
        setBitmap(staticBitmap);
        resetState();

        playing = false;
    }

    public void setStaticTint(int tintColor) {
        // MULTIPLY multiplies each pixel by the tint colour; onDraw reads this filter from
        // tintPaint at draw time.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        tintPaint.setColorFilter(filter);

        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding the view stops playback and frees cached frames. Frames belong to this view,
        // so other views keep theirs.
        if (visibility != View.VISIBLE) {
            // Any value other than VISIBLE, whether invisible or gone, stops playback.
            stop();
            mFrameCache.clear();
        }

        super.setVisibility(visibility);
    }

    /**
     * Rebases frameBase on the decoder's current frame so advanceFrame's alignment holds after the
     * reset; unlike play it works without a decoder.
     */
    public void stop() {
        playing = false;
        frameIndex = 0;
        frameBase = decoder != null ? decoder.getCurrentFrameIndex() : 0;
        mFrameCache.clear();

        invalidate();
    }

    public AnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * setBitmap runs after the path is stored, so its cache key uses the new path.
     */
    public void setGif(final String filePath, final Bitmap bitmap) {
        resourceId = 0;
        this.filePath = filePath;
        inputStream = null;
        setBitmap(bitmap);
        resetState();
    }

    public void setGif(final String filePath) {
        // The same path or an empty one returns at once and keeps the current decode.
        if ((this.filePath != null && this.filePath.equals(filePath))
                || Util.isEmpty(filePath)) {
            return;
        }

        // The file is decoded on the calling thread as the still preview; BitmapFactory returns
        // null when it cannot decode, and resetState then leaves playing false.
        Bitmap currentBitmap = BitmapFactory.decodeFile(filePath);
        setGif(filePath, currentBitmap);
    }

    public void setGif(InputStream stream, Bitmap bitmap) {
        // Clear previous file path and resource id
        resourceId = 0;
        filePath = null;
        // The stream is stored as given and read later by the background decode.
        inputStream = stream;
        setBitmap(bitmap);
        resetState();
    }

    public void setGif(int resourceId) {
        // The resource is decoded on the calling thread for the still preview before decoding
        // starts.
        setGif(resourceId, BitmapFactory.decodeResource(getResources(), resourceId));
    }

    public void setGif(int resourceId, Bitmap bitmap) {
        // Clear previous file path and input stream
        filePath = null;
        inputStream = null;
        this.resourceId = resourceId;
        setBitmap(bitmap);
        resetState();
    }
}

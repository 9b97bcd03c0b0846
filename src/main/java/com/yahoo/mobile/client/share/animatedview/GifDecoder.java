package com.yahoo.mobile.client.share.animatedview;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.InputStream;

/**
 * Decodes an animated GIF frame by frame for AnimatedView. The GIF format itself is read by
 * Glide's decoder; this class adds the composing: in LUMINANCE mode each frame becomes a mask whose
 * opacity is the pixel's brightness, painted in the foreground colour.
 */
public class GifDecoder {

    public enum ComposeMode {
        NORMAL,
        LUMINANCE
    }

    /** Size of the decoded image; 0 until a GIF has been read successfully. */
    public int width;
    public int height;

    private final StandardGifDecoder gifDecoder = new StandardGifDecoder(new PlainBitmapProvider());
    private ComposeMode compose = ComposeMode.NORMAL;
    private int foregroundColor = Color.WHITE;

    public void setCompose(ComposeMode compose) {
        this.compose = compose;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    /**
     * Reads the whole stream; contentLength may be -1 when unknown. Returns the decoder status.
     */
    public int read(InputStream inputStream, int contentLength) {
        int status = gifDecoder.read(inputStream, contentLength);
        if (status == com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OK) {
            width = gifDecoder.getWidth();
            height = gifDecoder.getHeight();
        } else {
            width = 0;
            height = 0;
        }
        return status;
    }

    public void advance() {
        gifDecoder.advance();
    }

    public int getFrameCount() {
        return gifDecoder.getFrameCount();
    }

    public int getCurrentFrameIndex() {
        return gifDecoder.getCurrentFrameIndex();
    }

    /** Delay of frame n in milliseconds. */
    public int getDelay(int n) {
        return gifDecoder.getDelay(n);
    }

    /** The current frame, composed per the compose mode; null if it cannot be decoded. */
    public Bitmap getNextFrame() {
        Bitmap frame = gifDecoder.getNextFrame();
        if (frame == null || compose != ComposeMode.LUMINANCE) {
            return frame;
        }
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        int rgb = foregroundColor & 0x00FFFFFF;
        int foregroundAlpha = Color.alpha(foregroundColor);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            int alpha = luminance * Color.alpha(p) / 255 * foregroundAlpha / 255;
            pixels[i] = (alpha << 24) | rgb;
        }
        Bitmap composed = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        composed.setPixels(pixels, 0, w, 0, 0, w, h);
        return composed;
    }

    /** Hands out fresh bitmaps and arrays; nothing is pooled. */
    private static class PlainBitmapProvider implements BitmapProvider {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(@NonNull Bitmap bitmap) {
            bitmap.recycle();
        }

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] bytes) {
        }

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {
        }
    }
}

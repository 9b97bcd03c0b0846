/*
 * Produces bitmaps for ad views, either by grabbing and scaling a video frame or by filling a view
 * from the asset cache. When the cache has no file for the URL, the image is downloaded over HTTP.
 * A successful download is cached with a one-hour expiry and posted to the main handler as an
 * ImageDrawableRunnable. On a cache hit, the file is decoded and set directly in a runnable posted
 * to the main handler. In both paths the view is changed only from a posted task, never on the
 * calling thread.
 */
package com.flurry.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.cache.asset.AssetCacheManager;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.core.network.HttpRequest;
import com.flurry.android.impl.ads.core.network.HttpRequestManager;
import com.flurry.android.impl.ads.core.network.HttpStreamRequest;
import com.flurry.android.impl.ads.core.serializer.ByteArraySerializer;
import com.flurry.android.impl.ads.core.util.SafeRunnable;
import com.flurry.android.impl.ads.util.MiscUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

public class ImageUtils {
    /**
     * Returns null when the retriever throws a RuntimeException or yields no frame. Any other
     * throwable is rethrown after the retriever is released.
     */
    public static Bitmap createImageFromVideo(String videoUrl) throws IOException {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Bitmap frameAtTime = null;
        try {
            mediaMetadataRetriever.setDataSource(videoUrl);
            // getFrameAtTime takes microseconds, so 3000 asks for the frame about 3 ms into the
            // video.
            frameAtTime = mediaMetadataRetriever.getFrameAtTime(3000);
        } catch (RuntimeException unused) {
        } catch (Throwable th) {
            try {
                mediaMetadataRetriever.release();
            } catch (RuntimeException unused2) {
            }
            throw th;
        }
        // This release runs on both the normal path and the RuntimeException path, and errors from
        // release are ignored.
        try {
            mediaMetadataRetriever.release();
        } catch (RuntimeException unused3) {
        }
        if (frameAtTime == null) {
            return null;
        }
        // The frame is always stretched to 1200x700 with filtering, whatever its source aspect
        // ratio.
        return Bitmap.createScaledBitmap(frameAtTime, 1200, 700, true);
    }

    /**
     * str is both the download URL and the asset cache key, so a later call with the same URL
     * finds the file cached.
     */
    public static void loadImageIntoView(View v, int asset, String str) {
        AssetCacheManager assetCacheManager = FlurryAdModuleInternal.getInstance().getAssetCacheManager();
        File file = assetCacheManager.getFile(str);
        if (file == null) {
            Flog.p(3, "ImageUtils", "Cached asset not available for image:" + str);
            HttpRequest httpRequest = new HttpRequest<>();
            httpRequest.setUrl(str);
            httpRequest.setPriority(40000);
            httpRequest.setRequestMethod(HttpStreamRequest.RequestMethod.kGet);
            httpRequest.setResponseSerializer(new ByteArraySerializer());
            httpRequest.setListener(new HttpRequest.Listener<Void, byte[]>() {
                @Override
                public final void result(HttpRequest completedRequest, Object obj) {
                    byte[] data = (byte[]) obj;
                    Flog.p(3, "ImageUtils", "Image request - HTTP status code is:" + completedRequest.getResponseCode());
                    // A failed request leaves the view unchanged and caches nothing.
                    if (completedRequest.getSuccess()) {
                        // The expiry is one hour ahead: 3,600,000 ms added to now.
                        long currentTimeMillis = System.currentTimeMillis() + 3600000;
                        assetCacheManager.cache(str, currentTimeMillis, data);
                        // The same bytes that were just cached are decoded, so the network is not
                        // hit again.
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeStream(new ByteArrayInputStream(data)));
                        FlurryAdModuleInternal.getInstance().postOnMainHandler(new ImageDrawableRunnable(v, bitmapDrawable));
                    }
                }
            });
            HttpRequestManager.getInstance().execute(str, httpRequest);
            return;
        }
        Flog.p(3, "ImageUtils", "Cached asset present for image:" + str);
        final String absolutePath = file.getAbsolutePath();
        FlurryAdModuleInternal.getInstance().postOnMainHandler(new SafeRunnable() {
            @Override
            public final void safeRun() {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeFile(absolutePath));
                // An ImageView gets the drawable as its image, and any other view gets it as its
                // background. setBackground is used on API 16 and above, and setBackgroundDrawable
                // below that.
                if (v instanceof ImageView) {
                    ((ImageView) v).setImageDrawable(bitmapDrawable);
                } else if (MiscUtils.hasApiLevel(Build.VERSION_CODES.JELLY_BEAN)) {
                    v.setBackground(bitmapDrawable);
                } else {
                    v.setBackgroundDrawable(bitmapDrawable);
                }
            }
        });
    }
}

/*
 * Glide bitmap transformation that turns a loaded image into an orb. OrbUtil creates a new bitmap
 * sized from the target height and renders the source into it. The disk cache key is a fixed class
 * ID, so every instance writes the same key for a given source.
 */
package com.yahoo.mobile.client.android.livechat.ui.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.yahoo.mobile.client.android.libs.mango.utils.OrbUtil;

import java.security.MessageDigest;

/**
 * This class is a glide transformation that can be used to create an Orb.
 */
public class OrbBitmapTransformation extends BitmapTransformation {

    private static final String ID = "com.yahoo.mobile.client.android.livechat.ui.transformation.OrbBitmapTransformation";
    private static final byte[] ID_BYTES = ID.getBytes();

    public OrbBitmapTransformation(final Context context) {
        super();
    }

    @Override
    public Bitmap transform(@NonNull final BitmapPool pool, @NonNull final Bitmap toTransform,
                               final int outWidth, final int outHeight) {
        // Only outHeight goes on to OrbUtil, so
        // it suits square targets.
        final Bitmap orbBitmap = OrbUtil.INSTANCE.orbCreate(outHeight);

        // A source that isn't ARGB_8888 is first copied to a mutable ARGB_8888 bitmap before
        // rendering; an ARGB_8888 source is passed in unchanged.
        OrbUtil.INSTANCE.orbRenderTile(orbBitmap, 1, 0x00,
            toTransform.getConfig() == Bitmap.Config.ARGB_8888 ? toTransform : toTransform.copy(Bitmap.Config.ARGB_8888, true));

        return orbBitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull final MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

}

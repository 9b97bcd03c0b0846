package com.yahoo.mobile.client.android.abu.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.yahoo.mobile.client.android.abu.core.R;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions;
import com.yahoo.mobile.client.android.abu.imageloader.extension.glide.transformation.AvatarTransformation;

import java.util.HashSet;

/**
 * Class which represent avatar image view.
 * It supports a transformed placeholder and a border.
 */
public class AvatarImageView extends AppCompatImageView {

    /**
     * URLs of default user thumbnails, which are not loaded
     */
    private static HashSet<String> DEFAULT_USER_THUMBNAIL = new HashSet<>();

    /**
     * cache placeholders; the LruCache counts the bytes of the source and transformed bitmaps
     */
    private static LruCache<Bitmap, BitmapDrawable> placeHolderCache = new LruCache<Bitmap, BitmapDrawable>(1024 * 1024) {
        @Override
        protected int sizeOf(@NonNull Bitmap key, @NonNull BitmapDrawable value) {
            return key.getByteCount() + value.getBitmap().getByteCount();
        }
    };

    /**
     * avatar transformation class
     */
    private AvatarTransformation avatarTransformation;

    /**
     * border specific fields
     */
    private int borderWidth = 0;
    private int borderColor = Color.TRANSPARENT;
    private Paint borderPaint = new Paint();

    public AvatarImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    /**
     * init method
     *
     * @param context      context
     * @param attrs        attribute set
     * @param defStyleAttr defStyle
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The set is static and shared by every instance, so it is filled only by the first view
        // to be initialised; later views find it non-empty and skip this.
        if (DEFAULT_USER_THUMBNAIL.isEmpty()) {
            DEFAULT_USER_THUMBNAIL.add("https://cdn.example/cy/1768/39361574426_98028a_192sq.jpg");
            DEFAULT_USER_THUMBNAIL.add("https://static.example/ag/images/default_user_profile_pic_192sq.jpg");
        }
        Drawable defaultDrawable = null;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView, 0, 0);
            try {
                // parse place holder
                defaultDrawable = ta.getDrawable(R.styleable.AvatarImageView_placeholder);

                // parse border
                borderWidth = ta.getDimensionPixelOffset(R.styleable.AvatarImageView_borderWidth, 0);
                borderColor = ta.getColor(R.styleable.AvatarImageView_borderColor, Color.TRANSPARENT);
                if (shouldDrawBorder()) {
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setAntiAlias(true);
                    borderPaint.setColor(borderColor);
                    borderPaint.setStrokeWidth(borderWidth);
                }
            } finally {
                ta.recycle();
            }
        }

        if (avatarTransformation == null) {
            avatarTransformation = new AvatarTransformation();
        }

        if (defaultDrawable != null) {
            setImageDrawable(transformDrawable(defaultDrawable));
        }

    }

    /**
     * check URL is default user thumbnail
     *
     * @param url image url
     * @return true is the url is default user thumbnail
     */
    private boolean isDefaultUserThumbnail(String url) {
        return !DEFAULT_USER_THUMBNAIL.isEmpty() && DEFAULT_USER_THUMBNAIL.contains(url);
    }

    /**
     * draws a drawable into a new bitmap of its intrinsic size
     *
     * @param drawable drawable objects which may not being a bitmapDrawable
     * @return bitmap type of the passed in drawable, or null if it has no intrinsic size
     */
    private Bitmap makePaintFromDrawable(Drawable drawable) {
        // Drawables without an intrinsic size report -1, so negative values are clamped to 0 and
        // then treated the same as zero.
        final int width = Math.max(drawable.getIntrinsicWidth(), 0);
        final int height = Math.max(drawable.getIntrinsicHeight(), 0);
        // Bitmap.createBitmap throws on a zero width or height, so such drawables yield null and
        // get no placeholder.
        if (width == 0 || height == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the full bitmap so the drawable fills it; without this it would draw
        // into its current bounds, which may be empty.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * check should draw border or not
     *
     * @return true if border should draw
     */
    private boolean shouldDrawBorder() {
        // A border is drawn only when it has both a positive width and a visible color; either one
        // alone draws nothing.
        return borderWidth > 0 && borderColor != Color.TRANSPARENT;
    }

    /**
     * method to apply the avatar transformation to a drawable.
     *
     * @param drawable drawable
     * @return transformed drawable
     */
    private Drawable transformDrawable(Drawable drawable) {
        // Returns null when the drawable is null or has no intrinsic size; callers must check
        // before using the result.
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                bitmap = makePaintFromDrawable(drawable);
            }
        }

        BitmapDrawable transformedDrawable = null;
        if (bitmap != null) {
            // The cache is keyed by Bitmap identity, so the same placeholder bitmap reuses one
            // transformed drawable instead of running the transformation again.
            transformedDrawable = placeHolderCache.get(bitmap);

            if (transformedDrawable == null) {
                // apply avatar transformation to default image
                transformedDrawable = new BitmapDrawable(getResources(),
                        avatarTransformation.transform(
                                getContext(),
                                BitmapResource.obtain(bitmap,
                                        Glide.get(getContext()).getBitmapPool()),
                                bitmap.getWidth(),
                                bitmap.getHeight()).get());
            }

            // Put runs on hits too, which marks the entry as recently used in the LRU order.
            placeHolderCache.put(bitmap, transformedDrawable);

            return transformedDrawable;
        }

        return transformedDrawable;
    }

    /**
     * clear image set to avatar view
     */
    public void clear() {
        // Pending loads are cancelled before the image is cleared, so a late result cannot
        // overwrite the empty view.
        ImageLoader.clearPending(this);
        setImageDrawable(null);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // draw border
        if (shouldDrawBorder()) {
            // The stroke is centred on the path, so the radius is reduced by half the border width
            // to keep the whole stroke inside the view. For example, a 100px view with an 8px
            // border gives a radius of 46, and the stroke spans 42 to 50.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - borderWidth / 2, borderPaint);
        }
    }

    /**
     * wrapper of setImageURL(imageURL, placeHolderDrawable, null)
     *
     * @param imageURL           image URL
     * @param placeHolderDrawabe placeHold drawable
     */
    public void setImageURL(String imageURL, Drawable placeHolderDrawabe) {
        setImageURL(imageURL, placeHolderDrawabe, null);
    }

    /**
     * Set imageURL to this ImageView.
     * The image is loaded as a bitmap and cropped to a circle.
     * Default user thumbnails are not loaded.
     *
     * @param imageURL             detail image URL
     * @param placeHolderDrawabe   placeHolder
     * @param imageViewLoadCallBac load callback
     */
    public void setImageURL(String imageURL, Drawable placeHolderDrawabe,
                            LoadOptions.OnViewLoadListener imageViewLoadCallBac) {
        // Null and default thumbnail URLs are replaced by an empty string, so only the placeholder
        // is shown and no request is made for the default picture.
        LoadOptions loadOption = ImageLoader.load(imageURL == null || isDefaultUserThumbnail(imageURL) ? "" : imageURL)
                .with(getContext().getApplicationContext())

                .asBitmap()

                // Crop the image to a circle
                .fitCenter()
                .circleCrop();

        // set default drawable
        if (placeHolderDrawabe != null) {
            // A placeholder with no intrinsic size transforms to null and is then left out of the
            // request.
            Drawable defaultDrawable = transformDrawable(placeHolderDrawabe);
            if (defaultDrawable != null) {
                loadOption.placeholder(defaultDrawable);
            }
        }

        // set image view loading CallBack
        if (imageViewLoadCallBac != null) {
            loadOption.listener(imageViewLoadCallBac);
        }

        // finally dispatch the task
        loadOption.into(this);
    }
}

/*
 * Converts dp to pixels, reads screen size, rasterises drawables and maps rating strings to star
 * drawable ids. Display metrics are read once, from the first context that reaches a size helper,
 * and reused for every later call. The three rating lookups share parseDoubleForRatingStr and
 * index an eleven-entry table in half-star steps, so each expects a rating from 0 to 5.
 */
package com.yahoo.search.nativesearch.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.yahoo.search.nativesearch.R;

public class ImageUtils {
    /**
     * Filled lazily; once set, the metrics of contexts passed later are ignored.
     */
    private static DisplayMetrics displayMetrics;
    public static int convertDpToPixel(float dp, Context context) {
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        // Scales by densityDpi over the 160 dpi baseline and truncates, so 16 dp at 480 dpi gives
        // 16 * 3 = 48.
        return (int) (dp * ((float)displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Rasterises the drawable at its intrinsic size. A missing resource logs and returns a bitmap
     * created at 1x1.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        try {
            Drawable drawable = ContextCompat.getDrawable(context, drawableId);
            // Only NotFoundException is caught below; any other exception reaches the caller.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must match the canvas, because a drawable's default bounds are empty and
            // it would draw nothing.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } catch (Resources.NotFoundException exception) {
            Log.e(ImageUtils.class.getSimpleName(),
                    "Drawable resource with id " + drawableId + " not found! Please check.");
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
    }

    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    public static int getScreenHeight(Context context) {
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        return displayMetrics.widthPixels;
    }

    public static int getTripAdvisorRating(String rating) {
        double r = parseDoubleForRatingStr(rating);
        // Doubles and truncates to a half-star index, so "3.7" gives 7.4 and index 7.
        int rounded = (int) (2 * r);//for integer rating
        return tripAdvisorStarDrawables[rounded];
    }
    /**
     * Index i stands for i/2 stars, from 0 at index 0 to 5 at index 10.
     */
    private final static int[] tripAdvisorStarDrawables = {
            R.drawable.bw_ta_stars0,
            R.drawable.bw_ta_stars1,
            R.drawable.bw_ta_stars2,
            R.drawable.bw_ta_stars3,
            R.drawable.bw_ta_stars4,
            R.drawable.bw_ta_stars5,//2.5
            R.drawable.bw_ta_stars6,
            R.drawable.bw_ta_stars7,
            R.drawable.bw_ta_stars8,
            R.drawable.bw_ta_stars9,
            R.drawable.bw_ta_stars10 //5
    };

    public static double parseDoubleForRatingStr(String rating) {
        // Null or empty input gives 0 without logging; an unparsable string is logged and also
        // gives 0.
        if (rating == null || rating.length() == 0) {
            return 0; //default
        }
        double r = 0;
        try {
            r = Double.parseDouble(rating);
        } catch (NumberFormatException e) {
            Log.e("ImageUtils", "parseDoubleForRatingStr: ", e);
        }
        return r;
    }



    /**
     * Entry 1 holds 0 rather than a drawable, so ratings from 0.5 up to just below 1 make
     * getYelpRating return 0.
     */
    private final static int[] yelpStarDrawables = {
        R.drawable.bw_yelp_stars0,
        0, //we do not handle those here
        R.drawable.bw_yelp_stars2, //1
        R.drawable.bw_yelp_stars3,
        R.drawable.bw_yelp_stars4,
        R.drawable.bw_yelp_stars5,
        R.drawable.bw_yelp_stars6, //3
        R.drawable.bw_yelp_stars7,
        R.drawable.bw_yelp_stars8,
        R.drawable.bw_yelp_stars9,
        R.drawable.bw_yelp_stars10 //5
    };

    public static int getYelpRating(String rating) {
        double r = parseDoubleForRatingStr(rating);
        int rounded = (int) (2 * r);//for integer rating
        return yelpStarDrawables[rounded];
    }

    private final static int[] yahooStarDrawables = {
            R.drawable.bw_stars0,
            R.drawable.bw_stars1,
            R.drawable.bw_stars2,
            R.drawable.bw_stars3,
            R.drawable.bw_stars4,
            R.drawable.bw_stars5,//2.5
            R.drawable.bw_stars6,
            R.drawable.bw_stars7,
            R.drawable.bw_stars8,
            R.drawable.bw_stars9,
            R.drawable.bw_stars10 //5
    };

    public static int getYahooRating(String rating) {
        double r = parseDoubleForRatingStr(rating);
        // Same half-star indexing as the other two lookups, against the Yahoo table.
        int rounded = (int) (2 * r);//for integer rating
        return yahooStarDrawables[rounded];
    }


}

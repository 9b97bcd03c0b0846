/*
 * Renders a text-based map pin view, inflated from a layout, into a bitmap that can serve as a map
 * marker icon. setLabel writes at most two characters into the label view found after inflation.
 * makeIcon measures, lays out and draws the view by hand, because the view is never attached to a
 * window.
 */
package com.yahoo.mobile.android.broadway.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.yahoo.mobile.android.broadway.R;

public class MapPinMarkerView extends AppCompatTextView {
    /**
     * Labels longer than this are cut to their first two characters, so "ABC" becomes "AB".
     */
    private static int MAX_LABEL_LENGTH = 2;
    private AppCompatTextView labelTv;

    public MapPinMarkerView(Context context) {
        super(context);
    }

    public MapPinMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapPinMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Make icon bitmap for google maps.
     *
     * @return Bitmap of the view.
     */
    public Bitmap makeIcon() {
        // An unspecified spec lets the view choose its own size from its content and background.
        final int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        this.measure(spec, spec);

        final int measuredWidth = this.getMeasuredWidth();
        final int measuredHeight = this.getMeasuredHeight();

        // Layout has to run before drawing, because a detached view has no size.
        this.layout(0, 0, measuredWidth, measuredHeight);
        final Bitmap r = Bitmap.createBitmap(measuredWidth, measuredHeight,
                Bitmap.Config.ARGB_8888);
        // Starts from a fully transparent bitmap, so only the drawn pin shows on the map.
        r.eraseColor(Color.TRANSPARENT);
        final Canvas canvas = new Canvas(r);
        this.draw(canvas);
        return r;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only set when the view is inflated from a layout. Views built in code keep a null label
        // view, and setLabel then does nothing.
        labelTv = (AppCompatTextView) findViewById(R.id.map_pin_label);
    }

    public void setLabel(String label) {
        // Null or empty labels leave the current label text unchanged.
        if (labelTv == null || TextUtils.isEmpty(label)) {
            return;
        }

        if (label.length() > MAX_LABEL_LENGTH) {
            label = label.substring(0, MAX_LABEL_LENGTH);
        }

        labelTv.setText(label);
    }


}

/*
 * Draws a full-size voice prompt: a white background, a tinted wash and a radial gradient, with
 * the microphone bitmap centered at half the width and two-thirds of the height. onFinishInflate
 * builds every paint, gradient and the bitmap once, and the constructors set none of them, so the
 * view must come from a layout before onDraw runs. setVoiceLevel feeds a level that onDraw turns
 * into a color blend and circle sizes. setActive, or showErrorScreen, switches to a still mic over
 * a grey gradient with a blurred shadow, and both setters invalidate to trigger a redraw.
 */
package com.yahoo.search.nativesearch.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.util.ImageUtils;

/**
 * View class for voice recognition.
 */
public class VoiceRecognizerView extends View {
    /**
     * True selects the still, shadowed microphone and false selects the level animation;
     * showErrorScreen writes it through setActive.
     */
    private boolean active;
    /**
     * Raw level that onDraw maps to a blend fraction, with -2 giving 0 and 10 giving 1; it is
     * reset to 1 on inflation.
     */
    private float voiceLevel;
    private Bitmap micBitmap;
    /**
     * Source rectangle covering the whole mic bitmap, which is scaled into circleRect when drawn.
     */
    private Rect iconBounds;
    /**
     * Destination square for the mic bitmap, reset around the center on every onDraw.
     */
    private RectF circleRect;
    private Paint outerCirclePaint;
    private Paint shadowPaint;
    private Paint bitmapPaint;
    private Paint backgroundPaint;
    private Paint gradientPaint;
    /**
     * Both gradients are built once in onFinishInflate from the display's pixel size, not from the
     * view's own size.
     */
    private RadialGradient idleGradient;
    private RadialGradient activeGradient;
    private Paint colorPaint;
    /**
     * The level blends startColor toward endColor to give the semi-transparent wash in the idle
     * branch.
     */
    private int startColor;
    private int endColor;

    public VoiceRecognizerView(Context context) {
        super(context);
    }

    public VoiceRecognizerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceRecognizerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Note the get method name matches the impacted property ("VoiceLevel") not the entire name.
     *
     * @return the name of the voice level property.
     */
    public String getVoiceLevelPropertyName() {
        return "voiceLevel";
    }

    /**
     * Setter for the {@link #getVoiceLevelPropertyName()} property; redraws the view.
     *
     * @param newLevel the new Voice Level.
     */
    public void setVoiceLevel(final float newLevel) {
        voiceLevel = newLevel;
        invalidate();
    }

    /**
     * Invalidates only on a real change, so repeated calls with the same value cause no redraw.
     */
    public void setActive(final boolean newActive) {
        if (this.active != newActive) {
            this.active = newActive;
            invalidate();
        }
    }

    /** The error screen shows the still microphone instead of the level animation. */
    public void showErrorScreen(final boolean show) {
        setActive(show);
    }

    public int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (active) {
            // The BlurMaskFilter on shadowPaint, used only in the active branch, is not rendered
            // under hardware acceleration, so the active state draws on a software layer and the
            // idle state on a hardware layer.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        } else {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }

        // Center and base radius scale with the view: a 1000x1500 view gives cx 500, cy 990 and
        // radius 100.
        final float cx = getWidth() / 2.0f;
        final float cy = getHeight() * 0.66f;
        final float radius = getWidth() / 10.0f;

        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        if (!active) {
            // Example: the default level 1 gives (1 + 2) / 12 = 0.25.
            final float percent = (voiceLevel - -2.0f) / 12.0f;

            // blend the start and end colors in HSV space by the current level
            final float[] startHsv = new float[3];
            final float[] endHsv = new float[3];
            Color.colorToHSV(startColor, startHsv);
            Color.colorToHSV(endColor, endHsv);
            for (int index = 0; index < 3; index++) {
                final float startComponent = startHsv[index];
                // Each of hue, saturation and value is interpolated linearly and written back into
                // endHsv; at percent 0.25, a hue going from 0 to 200 lands at 50.
                endHsv[index] = (endHsv[index] - startComponent) * percent + startComponent;
            }

            int over = Color.HSVToColor(endHsv);
            // Alpha is fixed at 150 of 255, so the white background shows partly through the wash.
            over = Color.argb(150, Color.red(over), Color.green(over), Color.blue(over));

            colorPaint.setColor(over);
            canvas.drawRect(0, 0, getWidth(), getHeight(), colorPaint);

            gradientPaint.setShader(idleGradient);
            canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);

            // The mic grows with the level: percent 0.25 gives pulse 1.0625, so with radius 100
            // the mic square reaches 106.25 px from the center on each side.
            final float pulse = 1.0f + (percent / 4.0f);
            circleRect.set(cx - (radius * pulse), cy - (radius * pulse), cx + (radius * pulse), cy + (radius * pulse));

            // The outer ring radius is 2 * radius * (1 + percent / 2); radius 100 and percent 0.25
            // give 225 px, drawn before and therefore beneath the mic.
            canvas.drawCircle(cx, cy, (radius * 2f) * (1.0f + (percent / 2.0f)), outerCirclePaint);
        } else {
            gradientPaint.setShader(activeGradient);
            canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);

            // In the active state the mic's half-size is fixed at 36 dp, independent of the level
            // and the view width.
            final float maxActiveRadius = ImageUtils.convertDpToPixel(36, getContext());

            circleRect.set(cx - maxActiveRadius, cy - maxActiveRadius, cx + maxActiveRadius, cy + maxActiveRadius);
            // The shadow uses the level-independent base radius and is drawn before the bitmap, so
            // the mic sits on top of it.
            canvas.drawCircle(cx, cy, radius, shadowPaint);
        }

        // Shared by both branches, and relies on circleRect having just been set by whichever
        // branch ran.
        canvas.drawBitmap(micBitmap, iconBounds, circleRect, bitmapPaint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Starts in the animated state at level 1, so the first frame uses percent 0.25.
        active = false;
        voiceLevel = 1f;

        final Resources res = getResources();

        // VOICE (mic) ICON BITMAP, BOUNDS, AND PAINT
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Bitmap getMicBitmap;
        final int id = R.drawable.ic_main_mic;

        try {
            final Drawable icon = ContextCompat.getDrawable(getContext(), id);

            // Rasterizes the drawable at its intrinsic size so that drawBitmap can scale it from
            // iconBounds into circleRect.
            getMicBitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                    icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(getMicBitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);

        } catch (Resources.NotFoundException e) {
            Log.e("VoiceRecognizerView", "Drawable resource with id " + id + " not found! Please check.");
            getMicBitmap = Bitmap.createBitmap(0, 0, Bitmap.Config.ARGB_8888);
        }

        micBitmap = getMicBitmap;

        iconBounds = new Rect(0, 0, micBitmap.getWidth(), micBitmap.getHeight());

        circleRect = new RectF();

        // OUTER WAVE PAINT
        outerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerCirclePaint.setColor(res.getColor(R.color.voice_icon_outer_circle));

        // SHADOW PAINT
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final int secondColor = res.getColor(R.color.voice_error_mic_shadow);
        shadowPaint.setColor(secondColor);

        // A 21 dp blur radius, converted to pixels, softens the shadow drawn in the active state.
        final int SHADOW_RADIUS = ImageUtils.convertDpToPixel(21, getContext());
        shadowPaint.setMaskFilter(new BlurMaskFilter(SHADOW_RADIUS, BlurMaskFilter.Blur.NORMAL));

        // BACKGROUND GRADIENT PAINT
        backgroundPaint = new Paint();
        gradientPaint = new Paint();

        backgroundPaint.setColor(res.getColor(R.color.nssdk_white));
        startColor = res.getColor(R.color.voice_start);
        endColor = res.getColor(R.color.voice_end);

        int idleRadialStartColor = res.getColor(R.color.voice_purple_start);
        int idleRadialEndColor = res.getColor(R.color.voice_purple_end);
        int activeRadialStartColor = res.getColor(R.color.voice_grey_start);
        int activeRadialEndColor = res.getColor(R.color.voice_grey_end);
        // The display size, read once, puts both gradient centers at the same relative point as
        // onDraw's cx and cy; the radius is 1.05 times the width, and CLAMP keeps the end color
        // beyond it.
        final float height = getScreenHeight(getContext());
        final float width = getScreenWidth(getContext());

        idleGradient = new RadialGradient(width / 2.0f,
                height * 0.66f,
                width * 1.05f,
                idleRadialStartColor,
                idleRadialEndColor,
                Shader.TileMode.CLAMP);

        activeGradient = new RadialGradient(width / 2.0f,
                height * 0.66f,
                width * 1.05f,
                activeRadialStartColor,
                activeRadialEndColor,
                Shader.TileMode.CLAMP);

        // paint to animate colors on canvas
        colorPaint = new Paint();
        colorPaint.setColor(startColor);
    }
}

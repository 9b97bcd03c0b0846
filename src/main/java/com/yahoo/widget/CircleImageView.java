/*
 * An image view painted over a filled oval background with a shadow elevation. It passes its own
 * animation start and end callbacks to an optional listener, and it can recolor the oval later
 * without replacing the background.
 */
package com.yahoo.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

public class CircleImageView extends AppCompatImageView {

    public Animation.AnimationListener animationListener;

    public CircleImageView(Context context, int color, float radius){
        super(context);

        // Elevation is 4 dp turned into pixels, so at density 2.0 the view sits 8 px above its
        // parent.
        final float density = getContext().getResources().getDisplayMetrics().density;
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        ViewCompat.setElevation(this, density * 4.0f);
        circle.getPaint().setColor(color);
        // setBackgroundColor below only recolors this oval, so it depends on the oval staying the
        // background.
        setBackgroundDrawable(circle);
    }

    /**
     * Set the animation listener.
     * @param listener the specified {@link Animation.AnimationListener}
     */
    public void setAnimationListener(final Animation.AnimationListener listener) {
        animationListener = listener;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        // The listener may be null, so each callback checks before passing on the animation
        // attached to this view.
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set the background color, using a resource id.  Only works if it is a ShapeDrawable.
     * @param colorRes the color resource id
     */
    public void setBackgroundColorRes(final int colorRes) {
        setBackgroundColor(getContext().getResources().getColor(colorRes));
    }

    @Override
    public void setBackgroundColor(int color){
        // With any background other than a ShapeDrawable the call does nothing. The base method is
        // never called, so the oval is not swapped for a plain color drawable.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

}

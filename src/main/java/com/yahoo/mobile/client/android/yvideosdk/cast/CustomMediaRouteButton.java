/*
 * A cast route button whose context is first wrapped in the base AppCompat theme and then in the
 * MediaRouter theme before the superclass sees it. The one- and two-argument constructors also
 * install CustomMediaRouteDialogFactory.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.R;
import androidx.mediarouter.app.MediaRouteButton;

public class CustomMediaRouteButton extends MediaRouteButton {

    public CustomMediaRouteButton(final Context context) {
        this(context, null);
    }

    public CustomMediaRouteButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, androidx.mediarouter.R.attr.mediaRouteButtonStyle);
        // Only the two-argument path, which the one-argument constructor also takes, sets the
        // dialog factory; calling the three-argument constructor directly leaves the default
        // factory.
        setDialogFactory(new CustomMediaRouteDialogFactory());
    }

    public CustomMediaRouteButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(getThemedContext(context), attrs, defStyleAttr);
    }

    private static Context getThemedContext(final Context context) {
        /* Base AppCompat theme, wrapped with the MediaRouter theme */
        final Context contextWrapper = new ContextThemeWrapper(context, R.style.Theme_AppCompat);
        // MediaRouter theme is layered over AppCompat, so its attributes override the base
        // theme's.
        final Context mediaRouterThemeContext =
                new ContextThemeWrapper(contextWrapper, androidx.mediarouter.R.style.Theme_MediaRouter);
        return mediaRouterThemeContext;
    }

    @Override
    public String toString() {
        return "CustomMediaRouteButton{} " + super.toString();
    }
}

package com.yahoo.mobile.client.android.yvideosdk.component;

import com.dratemex.mobile.client.android.InternalApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * A {@link Scope} that describes a container for Video Components.
 */
@InternalApi
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface VideoContainerScope {
}

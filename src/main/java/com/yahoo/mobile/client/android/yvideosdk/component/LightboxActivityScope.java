package com.yahoo.mobile.client.android.yvideosdk.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Custom scope to be used to where the LightboxActivity is the lifecycle boundary
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface LightboxActivityScope {
}

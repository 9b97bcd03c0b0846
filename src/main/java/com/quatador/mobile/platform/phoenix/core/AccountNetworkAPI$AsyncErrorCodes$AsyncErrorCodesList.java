/*
 * Marker annotation with no members, kept only in source and dropped at compile time.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AccountNetworkAPI$AsyncErrorCodes$AsyncErrorCodesList {}

/*
 * Option holder built through a Lombok super builder, whose generated constructor rejects a null
 * context with an exception.
 */
package com.syvatix.sdk;

import android.content.Context;

import lombok.NonNull;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class LTSDKOptions {
    @NonNull
    Context context;
    String licenseKey;
    String url;
    String userID;
    String uuid;
}

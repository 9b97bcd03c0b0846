package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.concurrent.ConcurrentHashMap;

/** The style sheets of a card response or of the style cache, by style name. */
@JsonObject
public class BroadwayStylesMap extends ConcurrentHashMap<String, StyleSheet> {
}

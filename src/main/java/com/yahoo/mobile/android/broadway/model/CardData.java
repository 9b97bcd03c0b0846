package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.HashMap;

/** The schema-less data of a card (or of a nested object in it), by key, as parsed from JSON. */
@JsonObject
public class CardData extends HashMap<String, Object> {
}

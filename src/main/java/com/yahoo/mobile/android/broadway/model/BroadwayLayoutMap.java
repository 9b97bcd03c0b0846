package com.yahoo.mobile.android.broadway.model;

import java.util.concurrent.ConcurrentHashMap;

/** The layouts of a card response or of the layout cache, by layout name. */
public class BroadwayLayoutMap extends ConcurrentHashMap<String, BroadwayLayout> {
}

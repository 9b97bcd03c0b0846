package com.yahoo.mobile.client.android.monocle.view

/**
 * The payload used when notifying data set change that affects visibility of a row.
 */
public class TableUpdateRowVisiblePayload(val visible: Boolean)

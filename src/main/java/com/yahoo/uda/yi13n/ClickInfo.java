package com.yahoo.uda.yi13n;

import com.yahoo.uda.yi13n.internal.KeyValueContainer;

/**
 * Key/value description of the element that a click happened on.
 */
public class ClickInfo extends KeyValueContainer {
}

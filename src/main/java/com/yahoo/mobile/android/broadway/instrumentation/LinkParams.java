package com.yahoo.mobile.android.broadway.instrumentation;

import java.util.ArrayList;
import java.util.Map;

/**
 * Link params
 */

public class LinkParams extends ArrayList<Map<String, Object>> {
}

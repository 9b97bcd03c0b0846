package com.yahoo.search.yhssdk.data;

import java.util.List;
import java.util.Map;

/**
 * What the suggestion list showed, for instrumentation: the count of suggestions of each type (by t2 code),
 * their labels in display order, the total count and the first gprid of the list.
 */
public class InstrumentationData {

    public final Map<String, Integer> countsByType;
    public final List<String> labels;
    public final int total;
    public final String gprid;

    public InstrumentationData(Map<String, Integer> countsByType, List<String> labels, int total, String gprid) {
        this.countsByType = countsByType;
        this.labels = labels;
        this.total = total;
        this.gprid = gprid;
    }
}

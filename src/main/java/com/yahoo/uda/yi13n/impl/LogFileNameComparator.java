package com.yahoo.uda.yi13n.impl;

import java.util.Comparator;

/**
 * Orders logging file names ending with .YI13N by the number before the extension.
 */
public final class LogFileNameComparator implements Comparator<Object> {

    @Override
    public final int compare(Object lhs, Object rhs) {
        String lhss = (String)lhs;
        String rhss = (String)rhs;

        // Throws if the name lacks ".YI13N" (index -1) or the prefix is not a number, e.g.
        // "12.YI13N" gives 12.
        long lln = Long.parseLong(lhss.substring(0, lhss.indexOf(".YI13N")));
        long lrn = Long.parseLong(rhss.substring(0, rhss.indexOf(".YI13N")));
        // Subtraction can overflow for far-apart values, flipping the sign.
        long retlong = lln - lrn;

        if (retlong > 0)
            return 1;

        // Equal numbers return 0.
        if (retlong == 0)
            return 0;

        return -1;
    }
}

/*
 * Turns a two-argument lambda into a Comparator over nullable accounts and returns its result
 * unchanged, so the lambda handles nulls.
 */
package com.quatador.mobile.platform.phoenix.core

import java.util.Comparator

class FunctionComparator(private val function: (IAccount?, IAccount?) -> Int) : Comparator<IAccount?> {

    override fun compare(o1: IAccount?, o2: IAccount?): Int {
        return function.invoke(o1, o2)
    }
}

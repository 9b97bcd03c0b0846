/*
 * Graph successor function that casts each node to a File and returns what Files.a gives for it.
 */
package com.google.common.io;

import com.google.common.graph.SuccessorsFunction;

import java.io.File;

public final class b implements SuccessorsFunction {
    @Override // com.google.common.graph.SuccessorsFunction
    public final Iterable successors(Object file) {
        return Files.a((File) file);
    }
}

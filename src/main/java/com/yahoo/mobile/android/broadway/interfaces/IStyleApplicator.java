package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.StyleSheet;

/**
 * Interface for applying styles on a node or its sub components
 */
public interface IStyleApplicator<T extends Node> {
    /**
     * Applies the style sheet to the node or its parts; the generic type lets each applicator work
     * on one node subclass.
     */
    void applyStyles(final T node, final StyleSheet styleSheet);
}

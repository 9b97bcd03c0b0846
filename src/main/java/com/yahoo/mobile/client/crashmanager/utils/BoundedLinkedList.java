package com.yahoo.mobile.client.crashmanager.utils;

import java.util.LinkedList;

/**
 * A list that keeps only its last maxSize elements: adding to a full list drops the oldest.
 * toString() joins the elements with nothing between them.
 */
public class BoundedLinkedList<E> extends LinkedList<E> {

    private final int maxSize;

    public BoundedLinkedList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(E element) {
        boolean added = super.add(element);
        while (size() > maxSize) {
            removeFirst();
        }
        return added;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (E element : this) {
            builder.append(element);
        }
        return builder.toString();
    }
}

/*
 * A LinkedList that evicts from the head after every add or addLast, keeping only the newest
 * capacity items added that way.
 */
package com.pridatra.app.tools;

import java.util.LinkedList;

/** A LinkedList that drops its oldest entries beyond a fixed capacity. */
public class FixSizeLinkedList<T> extends LinkedList<T> {

    private static final long serialVersionUID = 1L;
    private final int capacity;

    public FixSizeLinkedList(int capacity) {
        super();
        this.capacity = capacity;
    }

    @Override
    public boolean add(T t) {
        super.add(t);
        // Example: at capacity 3, holding a, b, c, add(d) leaves b, c, d, and a capacity of 0
        // leaves the list empty after each add. addFirst, add(index, e) and addAll do not go
        // through this trim.
        while (size() > capacity) {
            removeFirst();
        }
        return true;
    }

    @Override
    public void addLast(T t) {
        add(t);
    }
}

/*
 * A bounded buffer shared across threads: add and drain both lock the queue, so a drain never sees
 * an add half done.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Holds the latest messages (up to a capacity) until they are drained. */
class MessageQueue<T> {
    private final int capacity;
    private final LinkedList<T> items = new LinkedList<T>();

    MessageQueue(int capacity) {
        this.capacity = capacity;
    }

    synchronized void add(T item) {
        items.add(item);
        // Drops the oldest first: with capacity 3, adding a fourth item removes the first. A
        // capacity of zero or less leaves the queue empty after every add.
        while (items.size() > capacity) {
            items.removeFirst();
        }
    }

    synchronized List<T> drain() {
        // Copies before clearing, so the caller owns the returned list and later adds do not reach
        // it.
        List<T> drained = new ArrayList<T>(items);
        items.clear();
        return drained;
    }
}

/*
 * The editor methods (put, remove, commit) by default throw UnsupportedOperationException naming
 * the implementing class, so an implementation used as an editor must override them. The
 * notification and close methods do nothing by default.
 */
package com.apptimize;

/**
 * Hears of new results; the stored-values editors (see StateRegistry) are results listeners too and
 * take the changed values. Each side provides its own members.
 */
public interface ResultsListener {
    default void onResults(boolean wasChanged, ResultsSnapshot newResults) {
    }

    default void refresh() {
    }

    /**
     * The exception message is the implementing class's name, which shows in the error which
     * listener lacked the editor method.
     */
    default void put(String key, String value) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    default void remove(String key) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    default boolean commit() {
        throw new UnsupportedOperationException(getClass().getName());
    }

    default void close() {
    }
}

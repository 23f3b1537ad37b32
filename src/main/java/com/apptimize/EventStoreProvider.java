/*
 * Exposes a store's EventCollector, its loaded session as an untyped Object, and its EventStore of
 * events not yet written.
 */
package com.apptimize;

/**
 * Gives access to one of the SDK's stores: its events and key-values, the stored session and the
 * queue of events not yet written.
 */
public interface EventStoreProvider {
    EventCollector getStore();

    Object load();

    EventStore getQueue();
}

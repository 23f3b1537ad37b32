/*
 * Gives a ViewTracker an object to pass to EventHub.addListener; it stores neither constructor
 * argument and has no methods.
 */
package com.apptimize;

/**
 * What the {@link ViewTracker} registers with its {@link EventHub}. The hub tells its listeners
 * nothing, so the listener keeps nothing; ViewTracker still makes one.
 */
class EventHubListener {

    EventHubListener(ViewTracker tracker, Object unused) {
    }
}

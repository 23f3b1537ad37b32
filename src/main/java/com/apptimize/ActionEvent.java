/*
 * Holds the object an action happened on and its detail value, both fixed at construction.
 */
package com.apptimize;

/**
 * A view action that happened on an object, e.g. a dialog button press.
 */
class ActionEvent extends ViewAction {
    final Object source;
    final Object detail;

    ActionEvent(Object source, Object detail) {
        this.source = source;
        this.detail = detail;
    }
}

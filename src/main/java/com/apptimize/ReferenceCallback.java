/*
 * Stores the value it is given into a shared reference, so a caller can collect the install id
 * that PrefsStore.requestValue produces.
 */
package com.apptimize;

import java.util.concurrent.atomic.AtomicReference;

/** Puts the value the preferences give into a reference. */
class ReferenceCallback {
    final AtomicReference<String> reference;

    ReferenceCallback(AtomicReference<String> reference) {
        this.reference = reference;
    }

    void onValue(String value) {
        reference.set(value);
    }
}

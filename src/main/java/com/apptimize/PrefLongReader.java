/*
 * Runnable that reads one long preference through PrefsStore's static accessor for the given
 * context. It stores the result, or defValue when the key is absent, in the shared
 * AtomicReference, so whoever passed in the reference can read it once the task has run.
 */
package com.apptimize;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

class PrefLongReader implements Runnable {

    @Override
    public void run() {
        this.value.set(PrefsStore.access$000(this.prefsStore, appContext).getLong(
                this.key, this.defValue));
        return;
    }

    /*synthetic*/ final Context appContext;
    /*synthetic*/ final long defValue;
    /*synthetic*/ final String key;
    /*synthetic*/ final PrefsStore prefsStore;
    /*synthetic*/ final AtomicReference value;

    PrefLongReader(final PrefsStore some, 
            final AtomicReference reference, final Context context, 
            final String key, final long defValue) {
        this.prefsStore = some;
        this.value = reference;
        this.appContext = context;
        this.key = key;
        this.defValue = defValue;
    }
}

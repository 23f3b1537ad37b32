/*
 * Holds what a key check needs and, when run, performs it by running a new registration task on
 * the same thread. The match flag is shared with the caller, which reads the answer from it.
 */
package com.apptimize;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/** Checks with the server that the app key is the live key of this app; the answer goes to {@link #matches}. */
class RegistrationRequest implements Runnable {
    final String token;
    final ApiClient apiClient;
    final Context ctx;
    final SchedulerProvider env;
    final AtomicBoolean matches;

    RegistrationRequest(String token, ApiClient apiClient, Context ctx, SchedulerProvider env, AtomicBoolean matches) {
        this.token = token;
        this.apiClient = apiClient;
        this.ctx = ctx;
        this.env = env;
        this.matches = matches;
    }

    @Override
    public void run() {
        new TokenRegistrationTask(this).run();
    }
}

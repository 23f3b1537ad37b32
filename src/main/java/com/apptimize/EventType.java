/*
 * Names the SDK's work queues and holds two shared executors: a single-thread one that runs tasks
 * one at a time in submission order, and a cached pool that adds threads as needed.
 */
package com.apptimize;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The queues the SDK runs its work on.
 */
public enum EventType {
    DEFAULT,
    STORAGE,
    BACKGROUND,
    UI_TASKS,
    listenerExecutor;

    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}

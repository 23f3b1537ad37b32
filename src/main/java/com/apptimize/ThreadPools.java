/*
 * Creates process-wide executors once, during class initialization: a single-thread scheduled
 * executor, a single-thread executor and a TaskRunner-built pool using ThreadPoolPolicy. The
 * single-thread executor runs submitted tasks one at a time in submission order.
 */
package com.apptimize;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPools {

    public static final String EMPTY = "";
    public static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final ThreadPoolExecutor threadPool = TaskRunner.createThreadPool(EMPTY, null, new ThreadPoolPolicy());
}

/*
 * Maps each queue kind to one lazily created single-thread executor shared by every QueueExecutor
 * for that kind, so tasks on the same queue run one at a time in submission order. Its threads are
 * daemons named after the queue, and each task runs wrapped through TaskRunner with the queue
 * name.
 */
package com.apptimize;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs tasks in order on the single thread of one of the SDK's queues. */
public class QueueExecutor implements Executor {
    private static final Map<EventType, ExecutorService> queues = new EnumMap<EventType, ExecutorService>(EventType.class);

    private final EventType queue;
    private final ExecutorService service;

    public QueueExecutor(EventType queue) {
        this.queue = queue;
        this.service = serviceFor(queue);
    }

    /**
     * Static and synchronized, so two executors built at once for the same queue share one service
     * instead of creating two threads.
     */
    private static synchronized ExecutorService serviceFor(final EventType queue) {
        ExecutorService service = queues.get(queue);
        if (service == null) {
            service = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, queue.name());
                    thread.setDaemon(true);
                    return thread;
                }
            });
            queues.put(queue, service);
        }
        return service;
    }

    @Override
    public void execute(final Runnable runnable) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                TaskRunner.run(queue.name(), runnable);
            }
        });
    }
}

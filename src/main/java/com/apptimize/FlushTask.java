/*
 * Runs one of three flushes, chosen by the constructor used. Each public constructor sets exactly
 * one target and leaves the other two null, and run checks the sender first, then the registry,
 * and otherwise uses the timer task's transport.
 */
package com.apptimize;

/** Flushes what its owner queued: a message sender, a state registry or a timed flush. */
class FlushTask implements Runnable {
    private final MessageSender sender;
    private final StateRegistry registry;
    private final FlushTimerTask timerTask;

    FlushTask(MessageSender sender) {
        this(sender, null, null);
    }

    FlushTask(StateRegistry registry) {
        this(null, registry, null);
    }

    FlushTask(FlushTimerTask timerTask) {
        this(null, null, timerTask);
    }

    private FlushTask(MessageSender sender, StateRegistry registry, FlushTimerTask timerTask) {
        this.sender = sender;
        this.registry = registry;
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if (sender != null) {
            sender.flushPending();
        } else if (registry != null) {
            registry.flush();
        } else {
            // Reached only when the task was built with a FlushTimerTask; it requires that timer
            // task to be non-null.
            timerTask.transport.flush();
        }
    }
}

/*
 * Runs work on an Android activity's UI thread and tracks which thread is currently dispatching.
 * Tasks become ActivityListeners queued in an ActivityListenerQueue. postToActivity asks the held
 * activity to run a dispatch on its UI thread, and dispatchActivity then drains that activity's
 * queue. dispatchThread, inUiDispatch and currentActivity are saved and restored around each
 * dispatch so nested calls see their own values, and verifyActive and assertOwnerThread check
 * them. Background work goes to a QueueExecutor instead.
 */
package com.apptimize;

import android.app.Activity;
import android.view.View;

public class UiThreadExecutor {
    public static int nestingDepth = 0;
    public static int controlFlag = 0;

    private final ActivityListenerQueue activityHolder = new ActivityListenerQueue(this, null);
    private final QueueExecutor executor = new QueueExecutor(EventType.UI_TASKS);

    private Thread dispatchThread = null;
    private boolean inUiDispatch = false;
    private Activity currentActivity = null;

    static final String tag = UiThreadExecutor.class.getSimpleName();

    private static final String[] messages = {
           "".intern(), "".intern(), "".intern(),
               "".intern(), "".intern(), "".intern(),
               "".intern(), "".intern()

    };

    /**
     * Skips the dispatch when the held activity has since been replaced or cleared.
     */
    private synchronized void dispatchActivity(final Activity activity) {
        int depth = nestingDepth;
        if (this.activityHolder.getActivity() != activity) {
            LogHelper.logDebugPlain(tag, messages[4]);
            return;
        }
        Thread thread = this.dispatchThread;
        // The fields are saved first and restored in finally, so a nested dispatch or a thrown
        // exception leaves the outer values intact.
        this.dispatchThread = Thread.currentThread();
        boolean wasInDispatch = this.inUiDispatch;
        this.inUiDispatch = true;
        Activity previousActivity = this.currentActivity;
        this.currentActivity = activity;
        try {
            // Listeners are polled one at a time, so listeners queued while earlier ones run are
            // picked up by the same dispatch.
            ActivityListener listener = this.activityHolder.pollListener(activity);
            do {
                if (listener == null) {
                    return;
                }
                // Each listener runs through TaskRunner under this executor's tag, paired with the
                // activity it was dispatched for.
                TaskRunner.run(tag, new ListenerRunnable(this, listener, activity));
                listener = this.activityHolder.pollListener(activity);
            } while (depth == 0);
        } finally {
            this.dispatchThread = thread;
            this.inUiDispatch = wasInDispatch;
            this.currentActivity = previousActivity;
        }
    }

    private void postToActivity() {
        final Activity activity = this.activityHolder.getActivity();
        // With no attached activity the listeners stay queued until attachActivity posts again.
        if (activity != null) {
            activity.runOnUiThread(new ActivityDispatchRunnable(this, activity));
        } else {
            LogHelper.logWarningPlain(tag, messages[5]);
        }
    }

    Runnable wrapRunnable(Runnable runnable) {
        return new OwnedRunnable(this, runnable);
    }

    /**
     * Holds the lock and marks the calling thread as dispatching while the runnable runs, so the
     * runnable's own checks pass. currentActivity is left unchanged.
     */
    public synchronized void runMarked(Runnable runnable) {
        Thread thread = this.dispatchThread;
        this.dispatchThread = Thread.currentThread();
        boolean wasInDispatch = this.inUiDispatch;
        this.inUiDispatch = true;
        try {
            TaskRunner.run(tag, runnable);
        } finally {
            this.dispatchThread = thread;
            this.inUiDispatch = wasInDispatch;
        }
    }

    public void attachActivity(Activity activity) {
        this.activityHolder.setActivity(activity);
        postToActivity();
    }

    /**
     * Unlike runMarked, this sets only the owner thread, and inUiDispatch keeps its outer value.
     */
    private synchronized void runOwned(Runnable runnable) {
        Thread thread = this.dispatchThread;
        this.dispatchThread = Thread.currentThread();

        try {
            runnable.run();
        } finally {
            this.dispatchThread = thread;
        }
    }

    static void runTask(UiThreadExecutor executor, Runnable runnable) {
        executor.runOwned(runnable);
    }

    static void access$200(UiThreadExecutor executor, Runnable runnable) {
        executor.runOwned(runnable);
    }

    static void access$300(UiThreadExecutor executor, Activity activity) {
        executor.dispatchActivity(activity);
    }

    /**
     * Fails unless it is called within a dispatch. The owner-thread part of the check runs only
     * when DebugFlags.checkThreads is set.
     */
    public synchronized void verifyActive() {
        assertOwnerThread();
        if (!this.inUiDispatch) {
            LogHelper.logErrorForced(tag, messages[3]);
            throw new IllegalStateException(messages[2]);
        }
    }

    public synchronized void verifyActivity(final Activity activity) {
        if (this.activityHolder.getActivity() != activity) {
            LogHelper.logErrorForced(tag, messages[1]);
            throw new IllegalStateException(messages[0]);
        }
    }

    public void postToView(final View view, final Runnable runnable) {
        // On the main thread the runnable runs at once instead of waiting in the view's queue.
        if (DeviceAppUtils.isMainThread()) {
            runMarked(wrapRunnable(runnable));
            if (nestingDepth == 0) {
                return;
            }
        }
        view.post(wrapRunnable(runnable));
    }

    public void assertOwnerThread() {
        if (DebugFlags.checkThreads) {
            synchronized (this) {
                if (this.dispatchThread != Thread.currentThread()) {
                    LogHelper.logErrorForced(tag, messages[6]);
                    throw new IllegalStateException(messages[7]);
                }
            }
        }
    }

    public UiExecutorHandle createHandle() {
        return new UiExecutorHandle(this);
    }

    public void queueTask(final Runnable runnable) {
        submitTask(new ExecutorTaskRunnable(this, runnable));
    }

    public void post(Runnable runnable) {
        queueUiTask(runnable);
    }

    public void queueUiTask(Runnable runnable) {
        handleEvent(new TaskActivityCallback(this, runnable));
    }

    public void detachActivity(Activity activity) {
        this.activityHolder.clearActivity(activity);
    }

    public void handleEvent(final ActivityListener listener) {
        // A listener raised during a dispatch on the same thread runs at once with the held
        // activity, which may be null. Otherwise it is queued and a dispatch is posted.
        if (this.inUiDispatch) {
            if (this.dispatchThread == Thread.currentThread()) {
                listener.onActivity(this.activityHolder.getActivity());
                if (nestingDepth == 0) {
                    return;
                }
            }
        }
        this.activityHolder.addListener(listener);
        postToActivity();
    }

    /**
     * Hands the runnable to the UI_TASKS QueueExecutor, bypassing the activity listener queue.
     */
    public void submitTask(Runnable runnable) {
        this.executor.execute(runnable);
    }
}

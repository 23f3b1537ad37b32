/*
 * Decides whether the app is in the foreground by counting started activities. A start that takes
 * the set from empty to one activity runs the foreground transition and tells listeners. A stop
 * that empties the set moves the state to STOPPING and schedules a delayed task built around this
 * tracker. notifyBackground then turns STOPPING into STOPPED and tells listeners. The state and
 * the activity set are guarded by the instance lock, while listeners are called after the lock is
 * released.
 */
package com.apptimize;

import android.app.Activity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleTracker implements LifecycleListener {
    private static final String TAG;
    private List<GuardedLifecycleCallback> listeners;
    /**
     * Weak keys let an activity that is collected without a stop call drop out of the set on its
     * own.
     */
    private Set<Activity> foregroundActivities;
    private DelayedScheduler backgroundTimer;
    /**
     * Starts as STOPPED; STOPPING marks the window between the last stop and the delayed
     * background notification.
     */
    private LifecycleState state;
    private final SdkConfig eventBus;

    final void onActivityStopped(Activity activity) {
        boolean isEmpty;
        synchronized (this) {
            // A stop for an activity that was never recorded, or a repeated stop, is ignored, so
            // it cannot schedule a background transition.
            if (!this.foregroundActivities.contains(activity)) {
                return;
            } else {
                this.foregroundActivities.remove(activity);
                isEmpty = this.foregroundActivities.isEmpty();
            }
        }
        // The emptiness result is captured inside the lock, but the timer is scheduled after it is
        // released; startBackgroundTimer takes the lock again itself.
        if (isEmpty) {
            this.startBackgroundTimer();
        }

    }

    public ActivityLifecycleTracker(LifecycleHost host, SdkCore context, SdkConfig config) {
        this.listeners = new CopyOnWriteArrayList<GuardedLifecycleCallback>();
        this.foregroundActivities = Collections.newSetFromMap(new WeakHashMap());
        this.backgroundTimer = context.getTimerFactory().create(new BackgroundTimerTask(this));
        this.state = LifecycleState.STOPPED;
        this.eventBus = config;
        if (host != null) {
            // With a null host no callbacks are registered, so the tracker changes only when its
            // methods are called directly.
            host.register(new ActivityCallbacks(this, null));
        }
    }

    private void onActivityStarted(Activity activity) {
        boolean isEmpty;
        synchronized (this) {
            // Emptiness is read before the add, so only the first started activity triggers a
            // foreground notification. A second concurrent activity does not.
            isEmpty = this.foregroundActivities.isEmpty();
            this.foregroundActivities.add(activity);
        }
        if(isEmpty) {
            this.notifyForeground(activity);
        }
    }

    private synchronized void startBackgroundTimer() {
        // A repeated background request while already STOPPING or STOPPED only logs a warning and
        // never schedules a second timer.
        if(this.state == LifecycleState.STOPPING || this.state == LifecycleState.STOPPED) {
            ApptimizeLogger.logWarningForced(TAG, strings[1]);
        }
        else {
            this.state = LifecycleState.STOPPING;
            // The 600 delay gives a following activity time to start before the app counts as
            // backgrounded.
            this.backgroundTimer.schedule(600L);
        }
    }

    private void notifyForeground(Activity activity) {
        int flag = ActivityLifecycleHooks.mode;
        boolean call = false;
        synchronized (this) {
            // With a zero mode, case 1 only warns and case 2 sets STARTED silently. Only case 3
            // both sets STARTED and marks listeners for notification. With a nonzero mode, every
            // case falls through to case 3.
            switch (StateSwitchMap.ordinalMap[this.state.ordinal()]) {
                case 1:
                    ApptimizeLogger.logWarningForced(TAG, strings[0]);
                    if(flag == 0) {
                        break;
                    }
                    // falls through when the flag is set
                case 2:
                    this.state = LifecycleState.STARTED;
                    if(flag == 0) {
                        break;
                    }
                    // falls through when the flag is set
                case 3:
                    this.state = LifecycleState.STARTED;
                    call = true;
                    break;
                default:
                    break;
            }
        }

        if(call) {
            // The copy-on-write list iterates over a snapshot, so listeners added during a
            // notification do not disturb it.
            Iterator iterator = this.listeners.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                } else {
                    ((ForegroundListener) iterator.next()).onActivityResumed(activity);
                }
            } while (flag == 0);
        }
    }

    @Override
    public synchronized boolean isForeground() {
        // STOPPING still counts as foreground, so the app reads as foreground for the whole delay
        // before the background notification.
        return state != LifecycleState.STOPPED;
    }

    final void notifyBackground() {
        boolean call;

        int flag = ActivityLifecycleHooks.mode;
        synchronized (this) {
            // Only a pending STOPPING state becomes STOPPED; any other state leaves listeners
            // unnotified.
            if(this.state == LifecycleState.STOPPING) {
                this.state = LifecycleState.STOPPED;
                call = true;
                if(flag != 0) {
                    call = false;
                }
            }
            else {
                call = false;
            }
        }

        if(call) {
            Iterator iterator = this.listeners.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                } else {
                    ((ForegroundListener) iterator.next()).onActivityPaused();
                }
            } while (flag == 0);
        }
    }

    /**
     * Lets code outside the class feed an activity start into the private tracking method.
     */
    static void access$200(ActivityLifecycleTracker tracker, Activity activity) {
        tracker.onActivityStarted(activity);
    }

    @Override
    public void addListener(ForegroundListener listener) {
        // Each listener is stored wrapped together with the configuration, and notifications go to
        // the wrapper.
        this.listeners.add(new GuardedLifecycleCallback(eventBus, listener));
    }
    private static final String[] strings;
    // Decodes the obfuscated string table.
    static {
        // Fills the two-entry message table used for warnings, XOR-ing each character with one of
        // five keys chosen by its position modulo 5. The class name is then set as the log tag.
        String[] decoded = new String[2];
        String encoded = "";
        int step = -1;
        int index = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean decode = length <= 1;
            while (true) {
                if (decode) {
                    int next = position;
                    while (true) {
                        char ch = chars[position];
                        int key;
                        switch (next % 5) {
                            case 0: key = 'y'; break;
                            case 1: key = '}'; break;
                            case 2: key = 'v'; break;
                            case 3: key = '~'; break;
                            default: key = '\026'; break;
                        }
                        chars[position] = (char) (ch ^ key);
                        next++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = next;
                    decode = false;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    if (step != 0) {
                        decoded[index] = value;
                        encoded = "";
                        step = 0;
                        index = 1;
                        break;
                    }
                    decoded[index] = value;
                    break outer;
                }
                decode = true;
            }
        }
        strings = decoded;
        TAG = ActivityLifecycleTracker.class.getSimpleName();
    }
}

/*
 * Turns per-activity lifecycle callbacks into app-level launched, foregrounded and backgrounded
 * events. The first start moves a small phase machine to ACTIVE. The last stop moves it to PAUSING
 * and arms a timer, and onForeground completes the move to BACKGROUND only if no start came back
 * in the meantime. Phase changes happen under the object lock while listeners are called outside
 * it. The last event is kept so that a listener added later gets it replayed.
 */
package com.apptimize;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityTracker implements ActivityLifecycleListener, AppStateSource {

    private static final String tag;
    private static final String[] strings;
    /**
     * Weak-keyed sets, so an activity that is garbage collected drops out without ever reaching
     * onStop.
     */
    Set<Activity> startedActivities;
    private Set<Activity> resumedActivities;
    private DelayedScheduler timer;
    private List<ListenerEntry> listeners = new CopyOnWriteArrayList<ListenerEntry>();
    /**
     * Last app-level event sent, kept with currentActivity only so notifyListener can replay it.
     */
    private ForegroundStatus state = ForegroundStatus.NONE;
    private WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
    private LifecycleState phase;
    private final SdkConfig config;
    private final SdkCore provider;

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // Each character is XORed with one of five masks chosen by its position modulo 5,
                // so positions 0 and 5 share a mask.
                switch (pos % 5) {
                    case 0:
                        mask = 98;
                        break;
                    case 1:
                        mask = 54;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        tag = ActivityTracker.class.getSimpleName();
    }

    public ActivityTracker(LifecycleHost host, final SdkCore provider, SdkConfig config) {
        startedActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
        resumedActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
        this.config = config;
        this.provider = provider;
        // The scheduler's callback is built around this tracker; scheduleBackground arms it with
        // runNow or runAfter.
        timer = provider.schedulers().create(new TimerCallback(this));
        phase = LifecycleState.INITIAL;

        // With no host no callbacks are registered, so lifecycle events arrive only if these
        // methods are called directly.
        if(host != null) {
            host.registerCallbacks(new ApplicationListener(this));
        }
    }

    final void onForeground() {
        boolean stateChange = false;
        synchronized(this) {
            // In any other phase, for example ACTIVE after an activity started during the delay,
            // the call sends nothing.
            if (phase == LifecycleState.PAUSING) {
                phase = LifecycleState.BACKGROUND;
                stateChange = true;
            }
        }

        if(stateChange) {
            state = ForegroundStatus.BACKGROUNDED;
            for(ActivityListener listener : listeners) {
                listener.onAppBackgrounded();
            }
        }
    }

    private void dispatchActivityChange(Activity activity) {
        // Assumed true and cleared by the cases that send no event; only INITIAL and BACKGROUND
        // leave it set.
        boolean changed = true;
        boolean nowForeground = false;
        synchronized(this) {
            switch(phase) {
                case ACTIVE:
                    // A first start while already ACTIVE is only logged, and no event is sent.
                    ApptimizeLogger.logWarningForced(tag, strings[3]);
                    changed = false;
                    break;
                case PAUSING:
                    // Came back before the pending background transition fired.
                    phase = LifecycleState.ACTIVE;
                    changed = false;
                    break;
                case BACKGROUND:
                    phase = LifecycleState.ACTIVE;
                    nowForeground = true;
                    break;
                case INITIAL:
                    phase = LifecycleState.ACTIVE;
                    break;
                default:
                    changed = false;
                    break;
            }
        }
        if(changed) {
            // INITIAL yields STARTED and onAppLaunched; BACKGROUND yields RESUMED and
            // onAppForegrounded.
            state = nowForeground ? ForegroundStatus.RESUMED : ForegroundStatus.STARTED;
            currentActivity = new WeakReference<Activity>(activity);
            for(ActivityListener listener : listeners) {
                if(nowForeground) {
                    listener.onAppForegrounded(activity);
                } else {
                    listener.onAppLaunched(activity);
                }
            }
        }
    }

    // Replays the last known state to a newly added listener.
    private void notifyListener(ActivityListener listener) {
        // The activity is weakly held, so once it is collected nothing is replayed, even for
        // BACKGROUNDED.
        Activity activity = currentActivity.get();
        if(activity != null) {
            switch(state) {
                case RESUMED:
                    listener.onAppForegrounded(activity);
                    break;
                case STARTED:
                    listener.onAppLaunched(activity);
                    break;
                // BACKGROUNDED falls through into the NONE break after notifying.
                case BACKGROUNDED:
                    listener.onAppBackgrounded();
                case NONE:
                    break;
            }
        }
    }

    private synchronized void scheduleBackground(boolean fast) {
        // A second last stop before the timer completes is only logged and does not re-arm the
        // timer.
        if(phase == LifecycleState.PAUSING || phase == LifecycleState.BACKGROUND) {
            ApptimizeLogger.logWarningForced(tag, strings[0]);
        } else {
            phase = LifecycleState.PAUSING;
            if(fast) {
                timer.runNow();
            } else {
                // With fast false the timer waits 600 ms, so stopping one activity and starting
                // another within that gap sends no events.
                timer.runAfter(600L);
            }
        }
    }

    private void trackStarted(Activity activity) {
        boolean dispatchEvent = false;
        synchronized (this) {
            // Emptiness is checked before adding, so only the step from zero to one started
            // activity dispatches; a repeated start of the same activity does not.
            if (startedActivities.isEmpty()) {
                dispatchEvent = true;
            }
            startedActivities.add(activity);
        }
        if (dispatchEvent) {
            dispatchActivityChange(activity);
        }
    }

    // Checks whether a specific class and method are on the current call stack.
    final boolean isCalledFromSdk() {
        // Names are matched exactly against string table entries 1 and 2, and the first matching
        // frame returns true.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (StackTraceElement e : trace) {
            if (e.getClassName().equals(strings[1]) && e.getMethodName().equals(strings[2])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addListener(ActivityListener listener) {
        // Replay comes before adding, so the new listener hears the current state once and then
        // later events.
        notifyListener(listener);
        listeners.add(new ListenerEntry(config, listener));
    }

    final synchronized void addResumed(Activity activity) {
        resumedActivities.add(activity);
    }

    final synchronized void removeResumed(Activity activity) {
        resumedActivities.remove(activity);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
        trackStarted(activity);
    }

    @Override
    public void onResume(Activity activity) {
        addResumed(activity);
    }

    @Override
    public void onPause(Activity activity) {
        removeResumed(activity);
    }

    @Override
    public void onStop(Activity activity) {
        boolean lastStopped;
        synchronized (this) {
            startedActivities.remove(activity);
            lastStopped = startedActivities.isEmpty();
        }
        if (lastStopped) {
            // A finishing activity backgrounds the app at once through runNow; otherwise the 600
            // ms delay applies.
            scheduleBackground(activity.isFinishing());
        }
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }
}

/*
 * Sets up process-wide state when the process starts: the static instance comes first, then the
 * event bus, then the trackers, whose Adjust attribution callback posts onto that bus.
 * getRainbowColors is a separate helper that reads a colour array from the app's resources.
 */
package gr.bribenor.com.clickdelivery;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.tracker.AdjustTracker;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.tracker.appboy.AppboyTracker;
import gr.bribenor.com.clickdelivery.tracker.firebase.FirebaseTracker;
import gr.bribenor.com.clickdelivery.tracker.gtm.TagManagerTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The Application: keeps the instance that Storage and the trackers take their Context from,
 * installs the default EventBus with the generated subscriber index, and sets up the trackers,
 * which then receive the app's events through it.
 */
public class App extends Application {

    /**
     * Null until onCreate runs, and Storage.getInstance reads it, so Storage must not be used
     * before then.
     */
    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    /**
     * The avatar background colours, in the order of the avatar_colors array.
     */
    public static int[] getRainbowColors(Context context) {
        TypedArray array = context.getResources().obtainTypedArray(R.array.avatar_colors);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            // An entry with no value falls back to 0.
            colors[i] = array.getColor(i, 0);
        }
        // The TypedArray must not be touched after recycle, so every colour is copied into the int
        // array first.
        array.recycle();
        return colors;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the trackers are initialised, so anything they reach through
        // Storage.getInstance already finds it.
        sInstance = this;

        try {
            // Installed before any EventBus.getDefault() call, the tracker callback's included.
            // Once getDefault has made a default bus, installing one throws, and that bus would
            // lack the index.
            EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
        } catch (EventBusException alreadyInstalled) {
            // The default bus belongs to the process and outlives an Application that is made
            // again in it (as under a test host): the first one stays.
        }
        AdjustTracker.init(this, getString(R.string.adjust_app_token),
                attribution -> EventBus.getDefault().post(new TrackerEvent.AttributionChangedEvent(attribution)));
        registerActivityLifecycleCallbacks(new AdjustTracker.AdjustActivityLifecycleCallbacks());
        AppboyTracker.init(this);
        FirebaseTracker.init(this);
        TagManagerTracker.init(this);
    }
}

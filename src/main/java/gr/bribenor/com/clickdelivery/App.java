package gr.bribenor.com.clickdelivery;

import android.app.Application;

/**
 * The Application. Minimal for now: it only keeps the instance that Storage takes its Context
 * from.
 */
public class App extends Application {

    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}

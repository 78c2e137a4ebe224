/*
 * Lazily creates a single Tracker; getDefaultTracker is synchronized, so threads that call it
 * together for the first time still get the same instance.
 */
package lanlevel.music.isinger;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application. It holds the one analytics tracker, made on first use.
 */
public class AnalyticsApplication extends Application {
    private Tracker tracker;

    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}

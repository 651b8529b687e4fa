package drarelia.at.cablibrary.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import drarelia.at.cablibrary.statics.Statics;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for Google Analytics tracker. Used to get correct GA instance.
 */
public final class AnalyticsTracker {

    /**
     * Target Enum.
     * We only need the one APP tracker
     */
    public enum Target {
        APP
    }

    /**
     * Instance object of the AnalyticsTracker
     */
    private static AnalyticsTracker sInstance;

    /**
     * A map of tracker objects per target
     */
    private final Map<Target, Tracker> mTrackers = new HashMap<>();

    /**
     * Additional context which is needed to call GA methods from android context
     */
    private final Context mContext;

    /**
     * Returns the singleton instance, creating it if needed.
     *
     * @param context the context
     * @return the instance
     */
    public static synchronized AnalyticsTracker getInstance(Context context) {
        // Synchronized so concurrent first calls create only one instance. The context passed on
        // later calls is ignored.
        if (sInstance == null) {
            sInstance = new AnalyticsTracker(context);
        }
        return sInstance;
    }

    /**
     * Private constructor
     *
     * @param context the context
     */
    private AnalyticsTracker(Context context) {
        // Keeps the application context, so the singleton does not hold on to the activity or
        // service that created it.
        mContext = context.getApplicationContext();
    }

    /**
     * Get the GA Tracker, either from the cache or by creating a new one
     *
     * @param trackerId the tracker target to get the GA tracker for
     * @return Tracker object
     */
    public synchronized Tracker get(Target trackerId) {
        // Trackers are created lazily and cached. GA_TRACKER_ID is read only on the first get for
        // a target, so changing it afterwards does not affect the cached tracker.
        if (!mTrackers.containsKey(trackerId)) {

            Tracker t;
            switch (trackerId) {
                case APP:
                    t = GoogleAnalytics.getInstance(mContext).newTracker(Statics.GA_TRACKER_ID);
                    mTrackers.put(trackerId, t);
                    break;
                // Reached only if a Target value is added without a matching case. A null target
                // throws NullPointerException at the switch instead.
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + trackerId);
            }

        }
        return mTrackers.get(trackerId);
    }

}

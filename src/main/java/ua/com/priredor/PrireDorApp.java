/*
 * Keeps the application context in a static field, initialises DBFlow with the app's database
 * holder at start-up, and offers a static network check and a lazily created analytics tracker.
 */
package ua.com.priredor;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.analytics.Tracker;
import com.raizlabs.android.dbflow.config.FlowManager;

import ua.com.priredor.data.database.PrireDorDatabaseHolder;

public class PrireDorApp extends Application {

    private static Context sContext;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // hasNetwork reads this static field, so it can only be called once onCreate has set it.
        sContext = getApplicationContext();
        FlowManager.init(sContext, new PrireDorDatabaseHolder());
    }

    public static boolean hasNetwork() {
        ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Synchronized so that two threads making the first call at the same time still share a single
     * Tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}

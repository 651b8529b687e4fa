package drarelia.at.cablibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import drarelia.at.cablibrary.statics.Statics;
import drarelia.at.cablibrary.utils.HLog;

/**
 * Triggers the CAB registration on startup
 */
public class CabAutostartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HLog.d(Statics.TAG, "Do CAB registration on Startup");
        /**
         * Initializing static dependency injection via reflection
         * Could be that link classes are not found
         */
        initStaticInitializer();
    }

    /**
     * Class.forName initializes the class, which runs its static initializer; later calls find it
     * already initialized. A missing class is only logged, so the receiver never throws.
     */
    private void initStaticInitializer(){
        try {
            Class.forName("drarelia.at.StaticInitializer");
        } catch (ClassNotFoundException e) {
            HLog.d(Statics.TAG, "StaticInitializer Class not found!");
        }
    }
}

/*
 * Wraps android.util.Log so that one static threshold, ACT_LOGLEVEL, decides which messages reach
 * the log; each method drops its message when the level is too low or the message is null.
 */
package drarelia.at.cablibrary.utils;

import android.util.Log;

/**
 * Logging class for this project to encapsulate logging and to have the possibility to
 * chose the log level.
 */
public class HLog {
    /**
     * Uses the android.util.Log priority constants; setting it to Log.WARN, for example, drops d
     * and i calls but keeps w and e.
     */
    public static int ACT_LOGLEVEL = Log.DEBUG;

    public static void d(String tag, String msg){
        if (ACT_LOGLEVEL <= Log.DEBUG && msg!=null) {
            Log.d(tag, msg);
            // Only this two-argument debug call also prints to standard output.
            System.out.println(tag + " " + msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr){
        if (ACT_LOGLEVEL <= Log.DEBUG && msg!=null){
            Log.d(tag, msg, tr);
        }
    }
    public static void i(String tag, String msg){
        if (ACT_LOGLEVEL <= Log.INFO && msg!=null){
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg){
        if (ACT_LOGLEVEL <= Log.WARN && msg!=null){
            Log.w(tag, msg);
        }
    }
    public static void w(String tag, String msg, Throwable tr){
        if (ACT_LOGLEVEL <= Log.WARN && msg!=null){
            Log.w(tag, msg, tr);
        }
    }
    public static void e(String tag, String msg){
        if (ACT_LOGLEVEL <= Log.ERROR && msg!=null){
            Log.e(tag, msg);
        }
    }
    public static void e(String tag, String msg, Throwable tr){
        if (ACT_LOGLEVEL <= Log.ERROR && msg!=null){
            Log.e(tag, msg, tr);
        }
    }


}

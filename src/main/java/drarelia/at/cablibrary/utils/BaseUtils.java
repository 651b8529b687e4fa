package drarelia.at.cablibrary.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.statics.Statics;

/**
 * Base utils class
 */
@SuppressLint("InflateParams")
public class BaseUtils {

    /**
     * gets the md5 value from user message and stores this information in preferences
     * @param act_message message
     * @param act_context used context
     */
    public static void save_md5_from_user_message(String act_message, Context act_context){
        HLog.d(Statics.TAG, "save preferences from from user message");
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(act_context);
        if (settings!=null){
            SharedPreferences.Editor editor = settings.edit();
            if (editor!=null){

                // HashUtils returns "-1" rather than null on failure, so the write below always
                // happens; a null message stores "-1".
                String  md5UserMessage = HashUtils.getMd5Hash(act_message);

                if (md5UserMessage!=null){
                    editor.putString(Statics.PREF_USER_MESSAGE_MD5, md5UserMessage);
                    // commit() writes synchronously before returning.
                    editor.commit();
                    HLog.d(Statics.TAG, "saved MD5 from user message="+md5UserMessage);
                }
            }
        }
    }

    /**
     * Tests if user message and received md5 has has already been saved to preferences
     * @param act_message user message
     * @param act_md5UserMesasge md5 from user message
     * @param act_context used context
     * @return true if exists in preferences false if not
     */
    public static boolean userMessageShownBefore(String act_message, String act_md5UserMesasge,
                                                  Context act_context){
        // Only the supplied md5 is compared with the stored one; act_message is checked for null
        // and nothing else. A missing stored value or a null md5 gives false.
        if (act_message==null){
            return false;
        } else {
            HLog.d(Statics.TAG, "Test if MD5 of got user message equals to saved md5");
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(act_context);
            if (settings!=null){
                String md5UserSaved = settings.getString(Statics.PREF_USER_MESSAGE_MD5, null);
                if (md5UserSaved != null && act_md5UserMesasge!= null){
                    HLog.d(Statics.TAG, "savedMD5="+md5UserSaved+" actualMD5="+act_md5UserMesasge);
                    if (md5UserSaved.equals(act_md5UserMesasge)){
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Returns the manufacturer of the hardware
     * @return (probably) manufacturer
     */
    public static String getManufacturerFromBuildClass(){
        return Build.MANUFACTURER;
    }

    /**
     * Returns the model of the device
     * @return (probably) model
     */
    public static String getModelFromBuildClass(){
        return Build.MODEL;
    }

    /**
     * Returns the android version
     * @return (probably) version value
     */
    public static String getAndroidVersion(){
        return Build.VERSION.RELEASE;
    }

    /**
     * Calculates the screen orientation
     * @param currentActivity currentActivity
     * @return Configuration.ORIENTATION_PORTRAIT = 1; Configuration.ORIENTATION_LANDSCAPE = 2;
     */
    @SuppressLint("NewApi")
    public static int getScreenOrientation(Activity currentActivity){
        Display getOrient = currentActivity.getWindowManager().getDefaultDisplay();
        int iOrientation;
        int width=0, height=0;
        // Display.getSize does not exist before API 13, so the older width and height getters are
        // used there.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            width = getOrient.getWidth();
            height = getOrient.getHeight();
        } else {
            Point size = new Point();
            getOrient.getSize(size);
            width = size.x;
            height = size.y;
        }

        // A square display counts as landscape, because equal width and height fail the < test.
        if(width < height){
            iOrientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            iOrientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        HLog.d(Statics.TAG, "CCC --- getDeviceOrScreenOrientation calculated value= "+iOrientation);
        return iOrientation;
    }

    /**
     * Checks if device is online
     * @param act_context the current context
     * @return true if online, false if not
     */
    public static boolean isOnline(Context act_context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) act_context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this is null and the next call throws inside the try. That
            // case and a missing service both return false.
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo.isConnectedOrConnecting();
        } catch (Exception e){
            return false;
        }
    }


    /**
     * Gets the version name of the application
     * @param act_context the current context
     * @return version name
     */
    public static String getVersionName(Context act_context){
        String name = "";
        try {
            // Any exception, including a null context, gives an empty string; a null versionName
            // is returned as is.
            name = act_context.getPackageManager().getPackageInfo(act_context.getPackageName(), 0).versionName;
        } catch (Exception e){
            name = "";
        }
        return name;
    }

    /**
     * Gets the version code name of the application
     * @param act_context the current context
     * @return version code name
     */
    public static String getVersionCodeName(Context act_context){
        String name = "";
        try {
            // Appending to "" turns the int versionCode into decimal text, for example 42 becomes
            // "42". Only NameNotFoundException is caught here.
            name += act_context.getPackageManager().getPackageInfo(act_context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            name = "";
        }
        return name;
    }

    /**
     * Gets the version code of the application
     * @param context the current context
     * @return version code
     */
    public static int getVersionCodeNameInt(Context context){
        // -1 means the package could not be found.
        int name = -1;
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            name = -1;
        }
        return name;
    }

    /**
     * The layout must contain a TextView with id message. The toast is centered, and loadDuration
     * goes straight to setDuration.
     */
    public static void showToast(Context context, String msg, int loadDuration) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout =  inflater.inflate(R.layout.service_toast, null);

        TextView toastText = (TextView) layout.findViewById(R.id.message);
        toastText.setText(msg);

        Toast toast = new Toast(context);
        toast.setDuration(loadDuration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }


    //if return true, show dialog
    public static boolean shouldShowPermissionsDialogFirstStart(int dialogStringResource, Context act_context){
        // The resource id as decimal text is the preference key. The first call stores "seen" and
        // returns true; later calls for the same id return false. If no editor is returned, it
        // returns true without saving, so the next call returns true again.
        HLog.d(Statics.TAG, "Test if pref dialog shown before");
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(act_context);
        if (settings!=null){
            String dialogPref = settings.getString((""+dialogStringResource), null);
            if (dialogPref==null){
                SharedPreferences.Editor editor = settings.edit();
                if (editor!=null){
                    editor.putString((""+dialogStringResource), "seen");
                    editor.commit();
                    HLog.d(Statics.TAG, "saved dialogPref "+dialogStringResource);
                }
                return true;
            }
        }
        return false;
    }


}

/*
 * Base activity that links each screen to the EventBus and to the library facade. onCreate loads
 * an optional static initializer by name and takes the facade from the singleton. When the global
 * flag is set, it also starts a sensor listener that locks or frees the orientation to follow the
 * system auto-rotate setting. The activity receives events only between onStart and onStop. While
 * it is visible, each DialogEvent is handled on the main thread by handleDialogCallback, which may
 * finish the activity or show a follow-up dialog through the facade.
 */
package drarelia.at.cablibrary.activities;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.OrientationEventListener;

import androidx.appcompat.app.AppCompatActivity;

import drarelia.at.cablibrary.events.DialogEvent;
import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;
import drarelia.at.cablibrary.objects.Dialog;
import drarelia.at.cablibrary.objects.DynamicDialogFragmentCallbackReturnObject;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;
import drarelia.at.cablibrary.statics.Statics;
import drarelia.at.cablibrary.utils.HLog;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity
public class EventbusBaseActivity extends AppCompatActivity {

    protected final static int REQUEST_CODE_ASK_PERMISSIONS_SERVICE = 101;
    protected ICABLibraryFacade mFacade = null;
    private OrientationEventListener mOrientationEventListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try{
            // Loading the class by name runs its static initializer if the app contains it. If it
            // is absent, the failure is only logged and the activity still starts.
            Class.forName("drarelia.at.StaticInitializer");
        }catch(ClassNotFoundException e){
            HLog.d(Statics.TAG, "StaticInitializer Class not found!");
        }

        HLog.d(Statics.TAG, "Get Facade");
        // showDialog and handleDialogCallback both use this field, so it is set before any dialog
        // can be shown.
        mFacade = CABLibrarySingleton.getInstance().getFacade();

        if ((Statics.autoRotateBlockHandling) == true) {
            mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_UI) {
                @Override
                public void onOrientationChanged(int orientation) {

                    // The value stays -1 if the setting cannot be read. That case falls into the
                    // else branch, so the sensor decides the orientation.
                    int settingVal = -1;

                    try {
                        settingVal = android.provider.Settings.System.getInt(getApplicationContext().getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Auto-rotate disabled by the user: lock the current orientation
                    if (settingVal == 0) {
                        // SCREEN_ORIENTATION_LOCKED exists only from API 18. On older versions,
                        // nothing changes when auto-rotate is off.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            };

            // Orientation callbacks begin only after enable(), and onDestroy turns them off again.
            mOrientationEventListener.enable();
        }

    }

    @Override
    protected void onDestroy() {
        // The sensor listener holds this activity, so it ends with it.
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the calls paired. EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    protected void finishApp() {
        this.finish();
    }


    /**
     * Shows the given dialog through the facade
     * @param dialog the dialog to show
     */
    protected void showDialog(Dialog dialog) {
        mFacade.showDialog(dialog, this, this.getSupportFragmentManager());
    }


    /**
     * Only result 0 is acted on, and onEvent always passes 0. CLOSE_APPLICATION,
     * OPEN_URL_INTERNAL, OPEN_URL_EXTERNAL and OPEN_MARKET finish the activity. NEXT_DIALOG shows
     * its payload only when it is a Dialog instance, so any other data is ignored.
     */
    protected void handleDialogCallback(int result, DynamicDialogFragmentCallbackReturnObject ret) {

        if (result == 0) {

            if (ret.getType() == Dialog.ENUM_action_types.CLOSE_APPLICATION) {
                finish();
            }

            if (ret.getType() == Dialog.ENUM_action_types.DO_NOT_SHOW_MESSAGE_AGAIN) {
            }

            if (ret.getType() == Dialog.ENUM_action_types.OPEN_URL_INTERNAL) {
                finish();
            }

            if (ret.getType() == Dialog.ENUM_action_types.OPEN_URL_EXTERNAL) {
                finish();
            }

            if (ret.getType() == Dialog.ENUM_action_types.OPEN_MARKET) {
                finish();
            }

            if(ret.getType() == Dialog.ENUM_action_types.NEXT_DIALOG) {
                if(ret.getData() instanceof Dialog) {
                    Dialog nextDialog = (Dialog) ret.getData();
                    mFacade.showDialog(nextDialog, this, this.getSupportFragmentManager());
                }
            }

            if(ret.getType() == Dialog.ENUM_action_types.OPEN_URL_SERVICE) {

            }
        }
    }

    /**
     * Events arrive on the main thread, so the facade can work with the fragment manager and the
     * activity can finish directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogEvent<DynamicDialogFragmentCallbackReturnObject> event) {
        handleDialogCallback(0, event.getReturnObject());
    }



    /**
     *
     * CHECK PERMISSIONS
     *
     */

    @TargetApi(Build.VERSION_CODES.M)
    protected boolean checkIfAllPermissionsAreGranted(String[] pRequestedPermissions) {

        // Returns true only when every entry is granted, and stops at the first denial. A null
        // array gives false, but an empty array gives true because the loop never runs.
        if(pRequestedPermissions != null) {
            boolean allAlreadyGranted = true;

            for (int i = 0; i < pRequestedPermissions.length; i++) {
                int grantState = checkSelfPermission(pRequestedPermissions[i]);

                if (grantState != PackageManager.PERMISSION_GRANTED) {
                    allAlreadyGranted = false;
                    break;
                }
            }

            return allAlreadyGranted;
        } else {
            return false;
        }
    }

    /**
     * Returns true as soon as any permission needs a rationale, meaning the user denied it earlier
     * without choosing not to be asked again. A null array gives false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected boolean checkShouldShowRequestPermissionRationale(String[] pRequestedPermissions) {
        if (pRequestedPermissions != null) {
            boolean permissionAlreadyRequestedButNotGranted = false;

            for (int i = 0; i < pRequestedPermissions.length; i++) {
                boolean mustbeshown = shouldShowRequestPermissionRationale(pRequestedPermissions[i]);
                if (mustbeshown == true) {
                    permissionAlreadyRequestedButNotGranted = true;
                    break;
                }
            }

            return permissionAlreadyRequestedButNotGranted;
        } else {
            return false;
        }
    }

    /**
     * Collects every name whose grant state is not PERMISSION_GRANTED, in input order. For
     * example, {CAMERA, LOCATION} with only CAMERA granted gives {LOCATION}. An empty result means
     * all are granted; a null input returns null rather than an empty array.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected String[] getNotGrantedPermissionArray(String[] pRequestedPermissions) {

        ArrayList<String> notAvailablePermissionsArray = new ArrayList<String>();

        if(pRequestedPermissions != null) {

            for (int i = 0; i < pRequestedPermissions.length; i++) {

                String permission = pRequestedPermissions[i];
                int grantState = checkSelfPermission(pRequestedPermissions[i]);

                if (grantState != PackageManager.PERMISSION_GRANTED) {
                    notAvailablePermissionsArray.add(permission);
                }
            }

            String[] permissionStringArray = notAvailablePermissionsArray.toArray(new String[notAvailablePermissionsArray.size()]);

            return permissionStringArray;
        } else {
            return null;
        }
    }
}

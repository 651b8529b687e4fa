/*
 * Implements the library facade by delegating to helpers and to shared static state. doStartupCall
 * launches StartUpCall_AsyncTask, which fills Statics fields that the startup getters simply read
 * back, so those getters return whatever Statics holds until that task has run. Dialog methods add
 * fragments to the caller's FragmentManager, while purchase requests and directory chooser results
 * go out as EventBus events instead of return values. Push registration ids and the downloads
 * directory live in one private SharedPreferences file, where a stored version code invalidates
 * the id once the app's version changes.
 */
package drarelia.at.cablibrary.facade;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.asyncTasks.StartUpCall_AsyncTask;
import drarelia.at.cablibrary.events.DirectoryChooser_cancelButtonEvent;
import drarelia.at.cablibrary.events.DirectoryChooser_selectDirectoryEvent;
import drarelia.at.cablibrary.events.PurchaseRequestEvent;
import drarelia.at.cablibrary.fragments.DynamicDialogFragment;
import drarelia.at.cablibrary.fragments.EPGPurchaseFragment;
import drarelia.at.cablibrary.fragments.EPGPurchaseFragment_;
import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;
import drarelia.at.cablibrary.objects.AppLinksList;
import drarelia.at.cablibrary.objects.Dialog;
import drarelia.at.cablibrary.objects.PurchaseTicket;
import drarelia.at.cablibrary.objects.UserStatusCRB;
import drarelia.at.cablibrary.statics.Statics;
import drarelia.at.cablibrary.utils.AnalyticsTracker;
import drarelia.at.cablibrary.utils.BaseUtils;
import drarelia.at.cablibrary.utils.HLog;
import drarelia.at.cablibrary.utils.UrlUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;
import net.rdrei.android.dirchooser.DirectoryChooserFragment;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CABLibraryFacade implements ICABLibraryFacade, Serializable, DirectoryChooserFragment.OnFragmentInteractionListener {

    /**
     * Default client, replaceable through setOkHttpClient; getOkHttpClient returns whichever
     * instance was set last.
     */
    private OkHttpClient client = new OkHttpClient();

    /**
     * The chooser most recently opened by showDialogChooser; onSelectDirectory and onCancelChooser
     * dismiss this instance.
     */
    private DirectoryChooserFragment mDialog = null;

    @Override
    public OkHttpClient getOkHttpClient() {
        return client;
    }

    @Override
    public void setOkHttpClient(OkHttpClient c) {
        client = c;
    }

    @Override
    public void doStartupCall(Context context) {
        // Each call builds a new task, since an AsyncTask instance can run only once; the outcome
        // arrives later as a StartupCallFinishedEvent on the default EventBus.
        StartUpCall_AsyncTask sct = new StartUpCall_AsyncTask(Statics.CONNECTION_TIMEOUT, context);
        sct.execute();
    }


    @Override
    public String getStartupCallResponseJSON() {
        // Raw reply stored by the last startup task whose request returned.
        return Statics.startUpCallResponseJSON;
    }

    @Override
    public UserStatusCRB getUserStatus() {
        // Set by the startup task only when the reply carries user status values.
        return Statics.userStatus;
    }

    @Override
    public AppLinksList getLinkListFromStartUpCall_getValuesCall() {
        // Read straight from Statics, which the startup task fills only when the links reply has
        // VALUE_VERSION and this entry.
        return Statics.appLinks;
    }

    @Override
    public HashMap<String, String> getOewaLinksFromStartUpCall_getValuesCall() {
        // Same source as the app links; set only when the reply's VALUE_VERSION and OEWALINKS
        // entries are present.
        return Statics.oewaLinks;
    }

    @Override
    public void doPurchaseRequest(String OBJECT_ID, Statics.TICKET_TYPE ticket_type, Statics.PURCHASE_TYPE purchase_type) {
        // The event carries the object id and the ticket type's enum name; any handling is up to
        // PurchaseRequestEvent subscribers.
        PurchaseRequestEvent purchaseRequestEvent = new PurchaseRequestEvent(OBJECT_ID, ticket_type.name());
        EventBus.getDefault().post(purchaseRequestEvent);
    }

    @Override
    public void showPurchaseDialog(FragmentManager manager, ArrayList<PurchaseTicket> tickets) {
        // The PURCHASE_DLG tag lookup keeps a second purchase dialog from being added while one is
        // attached; in that case the tickets passed in are not applied.
        EPGPurchaseFragment ppf = (EPGPurchaseFragment) manager.findFragmentByTag("PURCHASE_DLG");
        if (ppf == null) {
            ppf = EPGPurchaseFragment_.builder().build();
            ppf.setTickets(tickets);
            // commitAllowingStateLoss lets the add go through even after the activity saved its
            // state, and executePendingTransactions runs it at once so a following
            // findFragmentByTag already sees it.
            manager.beginTransaction().add(ppf, "PURCHASE_DLG").commitAllowingStateLoss();
            manager.executePendingTransactions();
        } else {
            HLog.d(Statics.TAG, "#C#C PURCHASE_DLG offen!");
        }
    }

    @Override
    public DialogFragment showDialog(String title, String message,
                                     String buttonText, Dialog.ENUM_action_types action_type,
                                     String action_url, Context context, FragmentManager fragmentManager) {
        // All showDialog overloads end in DynamicDialogFragment.showDynamicDialog and return the
        // fragment it gives back; only the JSON overload can return null on its own.
        return DynamicDialogFragment.showDynamicDialog(title, message, buttonText,
                action_type, action_url, context, fragmentManager);
    }

    @Override
    public DialogFragment showDialog(String title, String message,
                                     String buttonText1, Dialog.ENUM_action_types action_type1,
                                     String action_url1, String buttonText2,
                                     Dialog.ENUM_action_types action_type2, String action_url2, Context context,
                                     FragmentManager fragmentManager) {
        return DynamicDialogFragment.showDynamicDialog(title, message, buttonText1, action_type1, action_url1, buttonText2, action_type2, action_url2, context, fragmentManager);
    }

    @Override
    public DialogFragment showDialog(Dialog dialog, Context context,
                                     FragmentManager fragmentManager) {
        return DynamicDialogFragment.showDynamicDialog(dialog, context, fragmentManager);
    }

    @Override
    public DialogFragment showDialog(String dialogJsonString, Context context,
                                     FragmentManager fragmentManager) {
        try {
            // Parses the JSON into a Dialog and reuses the Dialog overload; any exception from
            // parsing or showing is logged and yields null.
            Dialog dialog = (new Gson()).fromJson(dialogJsonString, Dialog.class);
            return showDialog(dialog, context, fragmentManager);
        } catch (Exception e) {
            HLog.d(Statics.TAG, "Fehler", e);
            return null;
        }
    }

    @Override
    public DirectoryChooserFragment showDialogChooser(String folderName, FragmentManager fm, Context context) {
        // Null when external storage is not mounted writable, and that value goes straight into
        // initialDirectory.
        String dir = getDownloadsDir(context);

        final DirectoryChooserConfig chooserConfig = DirectoryChooserConfig.builder()
                .newDirectoryName(folderName)
                .allowNewDirectoryNameModification(true)
                .initialDirectory(dir)
                .build();
        // Kept in the field so the listener callbacks below can dismiss this same fragment.
        mDialog = DirectoryChooserFragment.newInstance(chooserConfig);
        // This facade receives onSelectDirectory or onCancelChooser from the chooser.
        mDialog.setDirectoryChooserListener(this);
        fm.beginTransaction().add(mDialog, "DIR_CHOOSER_DLG").commitAllowingStateLoss();
        fm.executePendingTransactions();
        return mDialog;
    }

    @Override
    public void showToast(Context context, String msg, int duration) {
        BaseUtils.showToast(context, msg, duration);
    }

    @Override
    public void registerInCABBackend(final Context context, final String regid) {
        // Runs the registration on a background AsyncTask; the method returns before anything is
        // sent.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Without a registration id nothing is sent.
                    if (regid == null || regid.isEmpty()) {
                        return null;
                    }
                    JSONObject data = new JSONObject();

                    HLog.d(Statics.TAG, "### registerInCABBackend");

                    // The flag picks one of two payload shapes with different key names, each sent
                    // to its own URL below with a 30000 ms timeout.
                    if (Statics.GCM_USE_NATIVE_APP_REGISTER) {
                        data.putOpt("osInfo", Build.VERSION.RELEASE);
                        data.putOpt("target", context.getResources().getInteger(R.integer.push_target));
                        data.putOpt("appVersion", Statics.GCM_APP_VERSION);
                        data.putOpt("os", "ANDROID");
                        data.putOpt("vendorAppId", regid);
                        data.putOpt("applicationName", Statics.GCM_APP_NAME);
                    } else {
                        data.putOpt("os_version", Build.VERSION.RELEASE);
                        data.putOpt("os", "ANDROID");
                        data.putOpt("application_name", Statics.GCM_APP_NAME);
                        data.putOpt("hybrid_app_version", Statics.GCM_APP_VERSION);
                        data.putOpt("vendorAppId", regid);
                    }

                    HLog.d(Statics.TAG, "### registerInCABBackend "
                            + data.toString());
                    if (Statics.GCM_USE_NATIVE_APP_REGISTER) {
                        UrlUtils
                                .sendJSON(
                                        context.getString(R.string.native_register_push_in_cab_url),
                                        data.toString(), 30000);
                    } else {
                        UrlUtils.sendJSON(context
                                        .getString(R.string.register_push_in_cab_url),
                                data.toString(), 30000);
                    }

                } catch (Exception e) {
                }
                return null;
            }
        }.execute();
    }

    @Override
    public boolean checkPlayServices(Context context) {
        // Any status other than SUCCESS, including ones the user could resolve, returns false.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }

    @Override
    public void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = context.getSharedPreferences(
                Statics.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        // Storing the current version code alongside the id lets getRegistrationId drop it once
        // the app version changes.
        int appVersion = BaseUtils.getVersionCodeNameInt(context);
        HLog.d(Statics.TAG,
                "### Saving regId " + regId + " on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Statics.GCM_REG_ID, regId);
        editor.putInt(Statics.GCM_APP_VERSION, appVersion);
        // commit writes synchronously on the calling thread, so the values are persisted when this
        // returns.
        editor.commit();
    }

    @Override
    public void removeRegistrationId(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                Statics.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Removes both entries so no version is left behind without an id.
        editor.remove(Statics.GCM_REG_ID);
        editor.remove(Statics.GCM_APP_VERSION);
        editor.commit();
        HLog.d(Statics.TAG, "### Removing regId and app version");
    }

    @Override
    public String getRegistrationId(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                Statics.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        // The empty-string default means a missing id takes the not-found branch.
        String registrationId = prefs.getString(Statics.GCM_REG_ID, "");

        if (registrationId == null || registrationId.length() == 0) {
            HLog.d(Statics.TAG, "### Registration not found.");
            registrationId = "";
        } else {
            // MIN_VALUE as default makes a missing stored version count as changed. Example:
            // stored 12, current 13, so both entries are removed and an empty string is returned.
            int registeredVersion = prefs.getInt(Statics.GCM_APP_VERSION, Integer.MIN_VALUE);
            int currentVersion = BaseUtils.getVersionCodeNameInt(context);
            if (registeredVersion != currentVersion) {
                HLog.d(Statics.TAG, "### App version changed.");
                removeRegistrationId(context);
                registrationId = "";
            }
        }
        return registrationId;
    }

    @Override
    public String getDownloadsDir(Context context) {
        // Returns null when storage is not mounted writable; otherwise the stored path, or on
        // first use a default under the public Downloads folder which is then saved.
        if (isExternalStorageWritable() == true) {
            final SharedPreferences prefs = context.getSharedPreferences(Statics.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
            String downloadDir = prefs.getString(Statics.DOWNLOAD_DIR_PREF_NAME, null);

            if (downloadDir == null) {
                File dir = checkDirAndCreateIfNecessary(null);
                storeDownloadsDir(context, dir.getAbsolutePath());
                return dir.getAbsolutePath();
            } else {
                // A stored path is recreated if it was deleted in the meantime.
                return checkDirAndCreateIfNecessary(downloadDir).getAbsolutePath();
            }
        }
        return null;
    }

    @NonNull
    private File checkDirAndCreateIfNecessary(String downloadDir) {
        File dir = null;
        // A null argument selects the default Downloads/DOWNLOAD_DIR_PRODUCT_DIR location.
        if (downloadDir == null) {
            dir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                            + "/" + Statics.DOWNLOAD_DIR_PRODUCT_DIR);
        } else {
            dir = new File(downloadDir);
        }
        // mkdir creates only the last path segment; a missing parent directory is not created.
        if (!dir.exists())
            dir.mkdir();
        return dir;
    }

    @Override
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only mounted storage reports false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    @Override
    public void storeDownloadsDir(Context context, String absolutePath) {
        final SharedPreferences prefs = context.getSharedPreferences(
                Statics.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        HLog.d(Statics.TAG,
                "### Saving downloads dir " + absolutePath);
        SharedPreferences.Editor editor = prefs.edit();
        // getDownloadsDir reads this key, so the chooser's next initial directory follows it.
        editor.putString(Statics.DOWNLOAD_DIR_PREF_NAME, absolutePath);
        editor.commit();
    }

    @Override
    public void onSelectDirectory(String path) {
        DirectoryChooser_selectDirectoryEvent dcsde = new DirectoryChooser_selectDirectoryEvent(path);
        // Posts the picked path on the default EventBus, then dismisses the chooser stored by
        // showDialogChooser.
        EventBus.getDefault().post(dcsde);
        mDialog.dismiss();
    }

    @Override
    public void onCancelChooser() {
        DirectoryChooser_cancelButtonEvent dccbe = new DirectoryChooser_cancelButtonEvent();
        // Cancellation is reported the same way, then the same stored chooser is dismissed.
        EventBus.getDefault().post(dccbe);
        mDialog.dismiss();
    }

    @Override
    public Tracker getGATracker(Context context) {
        // Returns the APP target tracker from the instance AnalyticsTracker.getInstance gives for
        // this context.
        return AnalyticsTracker.getInstance(context).get(AnalyticsTracker.Target.APP);
    }

    @Override
    public void initFirebaseApp(Context context) {
        // Firebase initialisation is left entirely to FirebaseApp.initializeApp with the given
        // context.
        FirebaseApp.initializeApp(context);
    }

    @Override
    public void doGAButtonAction(String label, String action, Context context) {
    }

    @Override
    public void doGAScreenView(String label, Context context) {
    }

}

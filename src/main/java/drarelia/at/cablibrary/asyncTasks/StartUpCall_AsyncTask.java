/*
 * Runs the app's startup sequence off the main thread. It first posts a startup request and stores
 * the user status, WEBVIEW_URL and any message dialog from the reply. It then posts a second
 * request for value links and stores the app links, a string map and eeUrl in Statics. Network
 * failures are only logged and parsing still runs, while any parse exception returns 1 at once;
 * otherwise the result is 0. onPostExecute wraps the collected dialogs and that code in a
 * StartupCallFinishedEvent and posts it on the default EventBus.
 */
package drarelia.at.cablibrary.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.events.StartupCallFinishedEvent;
import drarelia.at.cablibrary.objects.AppLinksList;
import drarelia.at.cablibrary.objects.Dialog;
import drarelia.at.cablibrary.objects.HybridStartUpCallResponseObject;
import drarelia.at.cablibrary.objects.HybridValuesLinksResponseObject;
import drarelia.at.cablibrary.objects.UserStatusCRB;
import drarelia.at.cablibrary.statics.Statics;
import drarelia.at.cablibrary.utils.HLog;
import drarelia.at.cablibrary.utils.HybridBaseUtils;
import drarelia.at.cablibrary.utils.UrlUtils;

import java.util.HashMap;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

public class StartUpCall_AsyncTask extends AsyncTask<Object, Void, Integer> {
    /**
     * Timeout in milliseconds passed to both sendJSON calls; the constructor always overwrites the
     * 5000 default.
     */
    private int mTimeout = 5000;
    /**
     * Filled during doInBackground and handed, as this same instance, to the finish event in
     * onPostExecute.
     */
    private Stack<Dialog> dialogs = new Stack<Dialog>();
    private Context mContext = null;

    public StartUpCall_AsyncTask(int timeout, Context context) {
        mTimeout = timeout;
        this.mContext = context;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        String startUpCallResponseJSON = null;
        try {
            startUpCallResponseJSON = UrlUtils.sendJSON(
                    mContext.getString(R.string.startup_call_url),
                    HybridBaseUtils.generateStartUpCall(), mTimeout);
            Statics.startUpCallResponseJSON = startUpCallResponseJSON;
        } catch (Exception e) {
            HLog.d(Statics.TAG, "Error getting start up call info", e);
        }

        HLog.d(Statics.TAG, "Send startup call finished handler message");
        HybridStartUpCallResponseObject resObj = null;
        try {
            Gson gson = new Gson();
            // If the first request threw, the local JSON is still null, Gson returns null for it,
            // and no Statics field is touched.
            resObj = gson.fromJson(startUpCallResponseJSON,
                    HybridStartUpCallResponseObject.class);
            if (resObj != null) {
                if (resObj.getUserStatus() != null
                        && resObj.getUserStatus().getValues() != null) {
                    // The nested values are parsed a second time into UserStatusCRB; without them
                    // Statics.userStatus keeps its earlier value.
                    Statics.userStatus = (new Gson()).fromJson(resObj
                            .getUserStatus().getValues(), UserStatusCRB.class);
                }
                if (resObj.getUserMessageDialog() != null) {
                    dialogs.push(resObj.getUserMessageDialog());
                }
                Statics.WEBVIEW_URL = resObj.getUlr();
            }

        } catch (Exception e) {
            HLog.d(Statics.TAG, "Error parsing response JSON startup call", e);
            // Returning here skips the value-links request entirely and reports code 1.
            return 1;

        }

        try {
            // If sendJSON throws, this assignment is skipped and the parse below reads whatever
            // Statics held before.
            Statics.valuesLinksCallResponseJSON = UrlUtils.sendJSON(
                    mContext.getString(R.string.getvalues_call_url),
                    HybridBaseUtils.generateLinksCall(), mTimeout);
        } catch (Exception e) {
            HLog.d(Statics.TAG, "Error getting getValues links call", e);
        }

        HLog.d(Statics.TAG, "Send getValues call links finished handler message");
        HybridValuesLinksResponseObject resObj2 = null;
        try {
            Gson gson = new Gson();
            resObj2 = gson.fromJson(Statics.valuesLinksCallResponseJSON,
                    HybridValuesLinksResponseObject.class);
            // All three updates below require VALUE_VERSION to be present; without it the reply is
            // ignored and 0 is still returned.
            if (resObj2 != null && resObj2.getVALUE_VERSION() != null) {

                if (resObj2.getAPPLINKS() != null) {
                    Statics.appLinks = (new Gson()).fromJson(resObj2.getAPPLINKS(),
                            AppLinksList.class);
                }
                if (resObj2.getOEWALINKS() != null) {
                    // The TypeToken carries the full HashMap<String, String> type to Gson, which a
                    // plain class literal could not express.
                    Statics.oewaLinks = (HashMap) (new Gson()).fromJson(resObj2.getOEWALINKS(),
                            new TypeToken<HashMap<String, String>>() {}.getType());
                }
                // An empty string is treated like a missing one, so an earlier eeUrl survives.
                if (resObj2.getHYBRID_eg_url() != null && resObj2.getHYBRID_eg_url().length() > 0) {
                    Statics.eeUrl = resObj2.getHYBRID_eg_url();
                }
            }

        } catch (Exception e) {
            HLog.d(Statics.TAG, "Error parsing response JSON getValues Links",
                    e);
            return 1;
        }

        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // onPostExecute runs on the main thread, so with EventBus's default posting mode
        // subscribers also receive the event there.
        StartupCallFinishedEvent scfe = new StartupCallFinishedEvent(dialogs, result);
        EventBus.getDefault().post(scfe);
        HLog.d(Statics.TAG, "Result=\n" + result);
    }
}

package drarelia.at.cablibrary.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;
import drarelia.at.cablibrary.statics.Statics;
import drarelia.at.cablibrary.utils.HLog;

import java.util.Map;
import java.util.Random;

/**
 * FCM call the onNewToken if a new token should be registered
 * onMessageReceived is called if a message has comed via push notification
 */

public class FCMService extends FirebaseMessagingService {

    private ICABLibraryFacade mFacade;

    /**
     * The facade is fetched when the service is constructed, so CABLibrarySingleton must already
     * be able to create one at that point. A push can start the process without any activity, so
     * the app's StaticInitializer is loaded here too, as the activities and the boot receiver do.
     */
    public FCMService(){
        super();
        try {
            Class.forName("drarelia.at.StaticInitializer");
        } catch (ClassNotFoundException e) {
            HLog.d(Statics.TAG, "StaticInitializer Class not found!");
        }
        mFacade = CABLibrarySingleton.getInstance().getFacade();
    }

    /**
     * Register a new device at CAB after a new push token is created
     *
     * @param newToken token given from fcm when new push token should be created
     */
    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        // The token is stored before the backend registration call that also receives it.
        mFacade.storeRegistrationId(getApplicationContext(),newToken);
        mFacade.registerInCABBackend(getApplicationContext(), newToken);
    }

    /**
     * Called when message is received.
     *
     * @param message FCM RemoteMessage.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Messages with a notification payload are only logged. Only data-only messages with a
        // non-empty map produce a local notification here.
        if (message != null) {
            // Check if message contains a notification payload.
            if (message.getNotification() != null) {
                Log.d("FCM Service", "Push: Message Notification Body: " + message.getNotification().getBody());
            } else {

                if (message.getData() != null && !message.getData().isEmpty()) {
                    Log.d("FCM Service", "Push: Message Data: " + message.getData());
                    sendNotification(message.getData());
                } else {
                    Log.d("FCM Service", "Notification contains no data");
                }
            }
        }
    }

    /**
     * Create and show a simple notification containing the received push message.
     *
     * @param data push message data received.
     */
    private void sendNotification(Map<String, String> data) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A missing "message" or "caption" key leaves the text or title null.
        String msg = data.get("message");
        String caption = data.get("caption");
        int flags = 0;

        // FLAG_IMMUTABLE exists from API 23 on; older versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }

        // Request code 0 with an equal Intent and no update flag gives every notification the same
        // PendingIntent.
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, Statics.GCM_CLICK_START_ACTIVITY),
                flags);

        // From Android 8 a notification shows only on a channel: the one the application creates.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.default_notification_channel_id));
        mBuilder.setSmallIcon(Statics.GCM_NOTIFICATION_ICON);
        mBuilder.setContentTitle(caption);
        mBuilder.setContentText(msg);
        //set pending intent
        mBuilder.setContentIntent(mPendingIntent);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(Notification.PRIORITY_MAX);

        mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(msg));
        Notification notification = mBuilder.build();
        // A random id lets each push appear as its own notification instead of replacing the
        // previous one; a repeated id would replace it.
        int notifyID = new Random().nextInt();

        if (notificationManager != null) {
            notificationManager.notify(notifyID, notification);
        }
    }

}

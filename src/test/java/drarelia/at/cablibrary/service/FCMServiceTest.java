/*
 * Drives the app's Firebase messaging service under Robolectric against the local CAB backend
 * replacement. Setup starts the backend and builds whichever service class the manifest registers
 * for the messaging action. Teardown stops the backend and resets the Statics flag that the token
 * test flips. One test checks that a new token is stored and posted in both the plain and the
 * native registration form. The other checks that a data message raises one notification leading
 * to the splash screen, while a notification-only message raises none.
 */
package drarelia.at.cablibrary.service;

import static com.drarelia.at.android.p3launcher.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.drarelia.at.android.p3launcher.AppTestSupport;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cabbackend.CabBackendServer;
import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.activities.SplashScreenActivity;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;
import drarelia.at.cablibrary.statics.Statics;

@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CabBackendServer backend;
    private FirebaseMessagingService service;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        // Both tests need the backend running, and the token test reads what it received; the data
        // file path is relative to the working directory.
        backend = new CabBackendServer(new File("stubs/backend/cab-backend.json")).start();
        Intent messaging = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The service class is looked up from the manifest instead of being named. get(0) throws
        // if no service in this package handles MESSAGING_EVENT.
        String name = app.getPackageManager().queryIntentServices(messaging, 0).get(0).serviceInfo.name;
        // create() runs the service's onCreate, so onNewToken and onMessageReceived can then be
        // called directly.
        service = (FirebaseMessagingService) Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create().get();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // Statics is static, so the native form switched on in the token test would otherwise leak
        // into later tests.
        Statics.GCM_USE_NATIVE_APP_REGISTER = false;
        AppTestSupport.resetAppState();
    }

    /**
     * Waits until the backend has logged a POST to the path, then parses the body of the first
     * such entry. Entries read "METHOD path body", so cutting the "POST path " prefix leaves the
     * JSON: "POST /cab/registerpush {"os":"ANDROID"}" gives {"os":"ANDROID"}. The trailing space
     * keeps a longer path or a query string from matching. If settle gives up, nothing matches and
     * the error lists every logged request.
     */
    private JsonObject awaitRegistration(String path) throws Exception {
        settle(() -> backend.requests().stream().anyMatch(request -> request.startsWith("POST " + path + " ")));
        for (String request : backend.requests()) {
            if (request.startsWith("POST " + path + " ")) {
                return JsonParser.parseString(request.substring(("POST " + path + " ").length())).getAsJsonObject();
            }
        }
        throw new AssertionError("no registration at " + path + ": " + backend.requests());
    }

    @Test
    public void aNewTokenIsStoredAndRegisteredAtTheBackendInEitherForm() throws Exception {
        service.onNewToken("token-4711");
        // Checked at once, without waiting, so the facade must already hold the token when
        // onNewToken returns.
        assertEquals("token-4711", CABLibrarySingleton.getInstance().getFacade().getRegistrationId(app));
        // The plain form uses snake_case keys and sends the app version and OS details along with
        // the token.
        JsonObject registration = awaitRegistration("/cab/registerpush");
        assertEquals("token-4711", registration.get("vendorAppId").getAsString());
        assertEquals("Planet3", registration.get("application_name").getAsString());
        assertEquals("4.1.5", registration.get("hybrid_app_version").getAsString());
        assertEquals("ANDROID", registration.get("os").getAsString());
        assertEquals(Build.VERSION.RELEASE, registration.get("os_version").getAsString());

        // With this flag set, the next token goes to the native endpoint instead. Its body names
        // the application under applicationName and carries the push target integer from
        // resources.
        Statics.GCM_USE_NATIVE_APP_REGISTER = true;
        service.onNewToken("token-4712");
        JsonObject nativeRegistration = awaitRegistration("/cab/nativeregisterpush");
        assertEquals("token-4712", nativeRegistration.get("vendorAppId").getAsString());
        assertEquals("Planet3", nativeRegistration.get("applicationName").getAsString());
        assertEquals(app.getResources().getInteger(R.integer.push_target), nativeRegistration.get("target").getAsInt());
    }

    @Test
    public void aDataMessageNotifiesAndOpensTheSplashWhileANotificationMessageIsOnlyLogged() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle notificationOnly = new Bundle();
        // The gcm.n.e flag makes the bundle a notification message for RemoteMessage; the
        // assertion below expects no notification from it.
        notificationOnly.putString("gcm.n.e", "1");
        notificationOnly.putString("gcm.n.body", "Nur Anzeige");
        service.onMessageReceived(new RemoteMessage(notificationOnly));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        Bundle data = new Bundle();
        // A bundle with only custom keys is a data message. Here caption becomes the notification
        // title and message its text, as the assertions below check.
        data.putString("message", "Ihr Datenpaket ist bald verbraucht.");
        data.putString("caption", "Planet Drei");
        service.onMessageReceived(new RemoteMessage(data));

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Planet Drei", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ihr Datenpaket ist bald verbraucht.", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification must use the app's default channel, and its content intent must open
        // SplashScreenActivity.
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

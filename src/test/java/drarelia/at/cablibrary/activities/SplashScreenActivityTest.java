/*
 * Runs the launcher's splash activity through AppStart, either against CabBackendServer (a local
 * backend replacement serving a JSON data file) or offline. The splash makes the startup call and
 * shows any dialogs it returns. It then either starts StartActivity and finishes, or finishes
 * without starting anything when a close button or an error dialog ends it. Backend dialogs are
 * found by a tag derived from their content, and awaitDialog settles the app on that tag. tearDown
 * stops any server and resets the shared EventBus and offline state.
 */
package drarelia.at.cablibrary.activities;

import static com.drarelia.at.android.p3launcher.AppTestSupport.backendData;
import static com.drarelia.at.android.p3launcher.AppTestSupport.fragmentView;
import static com.drarelia.at.android.p3launcher.AppStart.settle;
import static com.drarelia.at.android.p3launcher.AppStart.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarelia.at.android.p3launcher.AppTestSupport;
import com.drarelia.at.android.p3launcher.activities.StartActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cabbackend.CabBackendServer;
import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.events.StartupCallFinishedEvent;
import drarelia.at.cablibrary.objects.Dialog;
import drarelia.at.cablibrary.statics.Statics;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private static final String MESSAGE = "Neue Tarife sind da.";

    /**
     * Kept in a field so tearDown can stop the server even when an assertion fails partway
     * through. It stays null in the offline tests.
     */
    private CabBackendServer backend;

    private void startBackend(File data) throws Exception {
        backend = new CabBackendServer(data).start();
    }

    @After
    public void tearDown() throws Exception {
        if (backend != null) {
            backend.stop();
        }
        AppTestSupport.resetAppState();
    }

    /**
     * Adds a userMessageDialog to Planet3 with three buttons, in this order:
     * DO_NOT_SHOW_MESSAGE_AGAIN, CLOSE_APPLICATION, and NEXT_DIALOG leading to a one-button
     * chained dialog. Tests press dynamic_dialog_button_1 to 3 to pick them, so this order ties
     * button ids to actions.
     */
    private static File dataWithUserMessage() throws Exception {
        return backendData(apps -> apps.getAsJsonObject("Planet3").add("userMessageDialog", JsonParser.parseString(
                "{\"title\":\"Hinweis\",\"content\":\"" + MESSAGE + "\",\"button_area\":["
                        + "{\"text\":\"Nicht mehr zeigen\",\"action\":{\"type\":\"DO_NOT_SHOW_MESSAGE_AGAIN\"}},"
                        + "{\"text\":\"Beenden\",\"action\":{\"type\":\"CLOSE_APPLICATION\"}},"
                        + "{\"text\":\"Mehr\",\"action\":{\"type\":\"NEXT_DIALOG\",\"dialog\":{\"content\":\"Zweiter Hinweis\","
                        + "\"button_area\":[{\"text\":\"OK\",\"action\":{\"type\":\"CLOSE_DIALOG\"}}]}}}]}")));
    }

    private static View awaitDialog(Activity splash, String tag) throws Exception {
        FragmentActivity activity = (FragmentActivity) splash;
        // The dialog's appearance is the condition handed to settle. assertNotNull then names the
        // tag if the dialog never showed.
        settle(() -> fragmentView(activity, tag) != null);
        View dialog = fragmentView(activity, tag);
        assertNotNull("dialog " + tag + " shown", dialog);
        return dialog;
    }

    private static void goOffline(Context context) {
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void click(View dialog, int buttonId) throws Exception {
        dialog.findViewById(buttonId).performClick();
    }

    @Test
    public void launcherShowsTheVersionAndHandsOverToTheMainScreenWithTheBackendsValues() throws Exception {
        startBackend(new File("stubs/backend/cab-backend.json"));

        Activity splash = startLauncher();
        assertEquals("V4.1.5_CV415", ((TextView) splash.findViewById(R.id.splash_version)).getText().toString());
        settle(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The startup values land in Statics, where the main screen reads them. Each assertion
        // checks one field taken from the stub data, for example the second app link, 3Box.
        assertEquals("https://www.provider.example/de/portal/", Statics.WEBVIEW_URL);
        assertEquals("436601234567", Statics.userStatus.getMsisdn());
        assertEquals("3Box", Statics.appLinks.getAppLinks().get(1).getAppName());
        assertEquals("https://www.provider.example/de/news/", Statics.oewaLinks.get("news"));
        assertEquals("https://www.provider.example/de/ee/", Statics.eeUrl);
    }

    @Test
    public void doNotShowAgainGoesOnAndKeepsTheSameMessageFromTheNextStart() throws Exception {
        startBackend(dataWithUserMessage());
        String tag = AppTestSupport.dialogTag(MESSAGE);

        Activity splash = startLauncher();
        View dialog = awaitDialog(splash, tag);
        assertEquals(MESSAGE, AppTestSupport.dialogText(dialog));
        // Button 1 is DO_NOT_SHOW_MESSAGE_AGAIN. The splash goes on to StartActivity instead of
        // stopping.
        click(dialog, R.id.dynamic_dialog_button_1);
        settle(splash::isFinishing);
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A second launch against the same data must skip the dialog with that content and still
        // go on to the main screen.
        Activity second = startLauncher();
        settle(second::isFinishing);
        assertNull(fragmentView((FragmentActivity) second, tag));
        assertEquals(StartActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeApplicationEndsTheSplash() throws Exception {
        startBackend(dataWithUserMessage());

        Activity splash = startLauncher();
        // Button 2 is CLOSE_APPLICATION. The splash finishes at once and starts nothing.
        click(awaitDialog(splash, AppTestSupport.dialogTag(MESSAGE)), R.id.dynamic_dialog_button_2);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void nextDialogShowsTheChainedDialog() throws Exception {
        startBackend(dataWithUserMessage());

        Activity splash = startLauncher();
        // Button 3 is NEXT_DIALOG. The chained dialog shows under the tag derived from its own
        // content.
        click(awaitDialog(splash, AppTestSupport.dialogTag(MESSAGE)), R.id.dynamic_dialog_button_3);
        View next = awaitDialog(splash, AppTestSupport.dialogTag("Zweiter Hinweis"));
        assertEquals("Zweiter Hinweis", AppTestSupport.dialogText(next));
    }

    @Test
    public void theDialogsOfTheStartupCallShowOneAfterTheOther() throws Exception {
        // No server is started; the test posts StartupCallFinishedEvent itself with a stack of two
        // dialogs. MESSAGE is pushed last, so it is on top and shows first. Closing it brings up
        // Zweiter Hinweis, and the splash stays alive meanwhile.
        goOffline(RuntimeEnvironment.getApplication());
        Activity splash = startLauncher();
        Stack<Dialog> dialogs = new Stack<>();
        for (String content : new String[]{"Zweiter Hinweis", MESSAGE}) {
            dialogs.push(new Gson().fromJson("{\"content\":\"" + content
                    + "\",\"button_area\":[{\"text\":\"OK\",\"action\":{\"type\":\"CLOSE_DIALOG\"}}]}", Dialog.class));
        }
        EventBus.getDefault().post(new StartupCallFinishedEvent(dialogs, 0));

        click(awaitDialog(splash, AppTestSupport.dialogTag(MESSAGE)), R.id.dynamic_dialog_button_1);
        awaitDialog(splash, AppTestSupport.dialogTag("Zweiter Hinweis"));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void withoutNetworkTheErrorDialogsButtonClosesTheApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        goOffline(context);

        Activity splash = startLauncher();
        // Offline, the error dialog uses the plain DYNAMIC_DLG tag and the online-error text. Its
        // first button finishes the splash without starting the main screen.
        View dialog = awaitDialog(splash, "DYNAMIC_DLG");
        assertEquals(context.getString(R.string.app_startupcall_fehler_text_online),
                AppTestSupport.dialogText(dialog));
        click(dialog, R.id.dynamic_dialog_button_1);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aFailedStartupCallShowsTheErrorDialogWhoseButtonClosesTheApp() throws Exception {
        // Without the Planet3 application in the data, the startup call comes back with an error.
        // The error-code text is shown, and the recorded first request confirms the call went to
        // POST /cab/startupcall.
        startBackend(backendData(apps -> apps.remove("Planet3")));

        Activity splash = startLauncher();
        View dialog = awaitDialog(splash, "DYNAMIC_DLG");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_startupcall_fehler_text_error_code_not_null_online),
                AppTestSupport.dialogText(dialog));
        click(dialog, R.id.dynamic_dialog_button_1);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(backend.requests().get(0).startsWith("POST /cab/startupcall"));
    }
}

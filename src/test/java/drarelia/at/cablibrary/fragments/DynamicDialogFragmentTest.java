/*
 * Tests dialogs shown through the facade on a plain AppCompatActivity: JSON dialogs and their
 * button actions, the web dialog an internal link opens, keeping a Dialog in fragment arguments,
 * service buttons against a CabBackendServer stub, and one- and two-button dialogs with a progress
 * bar. Dialogs are found by fragment tag: shown() derives the tag from the content through
 * AppTestSupport.dialogTag, the short variants use "DYNAMIC_DLG" and the web page "WEB_DLG". In
 * these tests showDialog returns null while another dialog is still up, so each test closes a
 * dialog before it shows the next.
 */
package drarelia.at.cablibrary.fragments;

import static com.drarelia.at.android.p3launcher.AppStart.settle;
import static com.drarelia.at.android.p3launcher.AppTestSupport.fragmentView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.drarelia.at.android.p3launcher.AppTestSupport;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cabbackend.CabBackendServer;
import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.events.ProgressUpdateEvent;
import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;
import drarelia.at.cablibrary.objects.Dialog;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;

/** The facade's dialog API, on an activity of its caller. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDialogFragmentTest {

    /**
     * The survey service path on the stub backend's port.
     */
    private static final String SERVICE = "http://localhost:" + CabBackendServer.PORT + "/service/umfrage";

    private final ICABLibraryFacade facade = CABLibrarySingleton.getInstance().getFacade();
    private AppCompatActivity host;
    private FragmentManager fragments;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragments = host.getSupportFragmentManager();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetAppState();
    }

    private View shown(String content) {
        return fragmentView(host, AppTestSupport.dialogTag(content));
    }

    /**
     * Idling the main looper runs the posted dismissal and activity start before the test asserts
     * on them.
     */
    private void click(View dialog, int button) {
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aJsonDialogShowsOnceAtATimeAndItsButtonsOpenWhatTheyName() {
        // Three buttons map in order to dynamic_dialog_button_1, _2 and _3.
        String json = "{\"title\":\"Hinweis\",\"content\":\"Neue AGB\",\"button_area\":["
                + "{\"text\":\"Lesen\",\"action\":{\"type\":\"OPEN_URL_INTERNAL\",\"url\":\"https://www.provider.example/agb/\"}},"
                + "{\"text\":\"Im Browser\",\"action\":{\"type\":\"OPEN_URL_EXTERNAL\",\"url\":\"https://www.provider.example/\"}},"
                + "{\"text\":\"Store\",\"action\":{\"type\":\"OPEN_MARKET\",\"value\":\"market://details?id=com.provider.app\"}}]}";
        assertNotNull(facade.showDialog(json, host, fragments));
        assertNull(facade.showDialog(json, host, fragments));
        assertEquals("Hinweis", ((TextView) shown("Neue AGB").findViewById(R.id.dynamic_dialog_header_text)).getText().toString());

        // OPEN_URL_EXTERNAL closes the dialog and starts an intent with the URL as its data.
        click(shown("Neue AGB"), R.id.dynamic_dialog_button_2);
        assertNull(shown("Neue AGB"));
        assertEquals("https://www.provider.example/", shadowOf(host).getNextStartedActivity().getDataString());

        facade.showDialog(json, host, fragments);
        click(shown("Neue AGB"), R.id.dynamic_dialog_button_3);
        // For OPEN_MARKET the intent data comes from "value", not "url".
        assertEquals("market://details?id=com.provider.app", shadowOf(host).getNextStartedActivity().getDataString());

        facade.showDialog(json, host, fragments);
        // OPEN_URL_INTERNAL opens a web dialog tagged WEB_DLG that loads the URL.
        click(shown("Neue AGB"), R.id.dynamic_dialog_button_1);
        WebView page = fragmentView(host, "WEB_DLG").findViewById(R.id.web_dialog_webview);
        assertEquals("https://www.provider.example/agb/", shadowOf(page).getLastLoadedUrl());

        // A mailto link in the web dialog becomes a chooser around ACTION_SEND, with the address
        // as the first EXTRA_EMAIL entry.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:service@provider.example"));
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("service@provider.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The client is kept before the close so it can still be driven once the fragment is gone.
        WebViewClient client = shadowOf(page).getWebViewClient();
        click(fragmentView(host, "WEB_DLG"), R.id.web_dialog_closebutton);
        assertNull(fragmentView(host, "WEB_DLG"));
        client.onPageFinished(page, "https://www.provider.example/agb/"); // the page ends after the close
    }

    @Test
    public void aDialogWithACheckboxCanBeKeptInItsFragmentsArguments() {
        Dialog dialog = new Gson().fromJson("{\"content\":\"Neue AGB\",\"checkbox\":{\"text\":\"Nicht mehr anzeigen\"}}", Dialog.class);
        Parcel parcel = Parcel.obtain(); // as Android keeps a fragment's arguments
        // The builder stores the dialog under "dialog"; writing the arguments to a Parcel and
        // reading them back checks that the Dialog, its checkbox included, survives that.
        DynamicDialogFragment_.builder().dialog(dialog).build().getArguments().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        Dialog kept = (Dialog) parcel.readBundle(getClass().getClassLoader()).getSerializable("dialog");
        assertEquals("Nicht mehr anzeigen", kept.getCheckbox().getText());
    }

    @Test
    public void serviceButtonsOfADialogCallTheBackend() throws Exception {
        // Serves the stubbed backend and records each request; finally stops it even when an
        // assertion fails.
        CabBackendServer backend = new CabBackendServer(new File("stubs/backend/cab-backend.json")).start();
        try {
            Dialog dialog = new Dialog();
            dialog.setContent("Gefällt Ihnen die App?");
            ArrayList<Dialog.Button> buttons = new ArrayList<>();
            // OPEN_URL_SERVICE sends a GET with the URL's query, and POST_URL_SERVICE posts the
            // action's first argument as the body.
            buttons.add(button("Ja", new Dialog.DialogButtonAction(null, SERVICE + "?antwort=ja", null, Dialog.ENUM_action_types.OPEN_URL_SERVICE)));
            buttons.add(button("Senden", new Dialog.DialogButtonAction("{\"antwort\":\"nein\"}", SERVICE, null, Dialog.ENUM_action_types.POST_URL_SERVICE)));
            dialog.setButton_area(buttons);

            facade.showDialog(dialog, host, fragments);
            click(shown(dialog.getContent()), R.id.dynamic_dialog_button_1);
            facade.showDialog(dialog, host, fragments);
            click(shown(dialog.getContent()), R.id.dynamic_dialog_button_2);

            // The calls finish off the main thread, so settle waits until both are recorded; each
            // record is the method, the path and query, then the body, which is empty for the GET.
            settle(() -> backend.requests().size() == 2);
            assertTrue(backend.requests().contains("GET /service/umfrage?antwort=ja "));
            assertTrue(backend.requests().contains("POST /service/umfrage {\"antwort\":\"nein\"}"));
        } finally {
            backend.stop();
        }
    }

    private static Dialog.Button button(String text, Dialog.DialogButtonAction action) {
        Dialog.Button button = new Dialog.Button();
        button.setText(text);
        button.setAction(action);
        return button;
    }

    @Test
    public void oneAndTwoButtonDialogsTakeTurnsAndProgressMovesTheBar() {
        // An empty title hides the header, and a single button leaves button 2 gone; the
        // two-button call is refused while this one is up.
        assertNotNull(facade.showDialog("", "Wird geladen", "Abbrechen", Dialog.ENUM_action_types.CLOSE_DIALOG, "", host, fragments));
        assertNull(facade.showDialog("Frage", "Löschen?", "Ja", Dialog.ENUM_action_types.CLOSE_DIALOG, "1",
                "Nein", Dialog.ENUM_action_types.CLOSE_DIALOG, null, host, fragments));
        View loading = fragmentView(host, "DYNAMIC_DLG");
        assertEquals(View.GONE, loading.findViewById(R.id.dynamic_dialog_header_text).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.dynamic_dialog_button_2).getVisibility());

        // A ProgressUpdateEvent posted on the default EventBus shows the bar and sets it to 45.
        EventBus.getDefault().post(new ProgressUpdateEvent(45));
        ProgressBar bar = loading.findViewById(R.id.downloadProgressBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(45, bar.getProgress());

        // CLOSE_DIALOG on button 1 closes the loading dialog, so the two-button dialog can now be
        // shown, with "Nein" on button 2.
        click(loading, R.id.dynamic_dialog_button_1);
        assertNotNull(facade.showDialog("Frage", "Löschen?", "Ja", Dialog.ENUM_action_types.CLOSE_DIALOG, "1",
                "Nein", Dialog.ENUM_action_types.CLOSE_DIALOG, null, host, fragments));
        View question = fragmentView(host, "DYNAMIC_DLG");
        assertEquals("Nein", ((TextView) question.findViewById(R.id.dynamic_dialog_button_2)).getText().toString());
    }
}

/*
 * Robolectric tests for WebActivity, started with a URL and a title as extras. They check what the
 * activity loads and shows, how its WebViewClient routes links, that its sensor listener is
 * dropped on destroy, and what pull-to-refresh does. Each test builds a new activity through
 * screen() or open(), finds the WebView by id and calls the client's shouldOverrideUrlLoading
 * directly through route(). Tests write static fields of Statics such as eeCounter and
 * webviewCookieString, so tearDown passes cleanup to AppTestSupport.resetAppState after each test.
 */
package drarelia.at.cablibrary.activities;

import static com.drarelia.at.android.p3launcher.AppStart.settle;
import static com.drarelia.at.android.p3launcher.AppTestSupport.fragmentView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarelia.at.android.p3launcher.AppTestSupport;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.events.ShowDownloadDialogEvent;
import drarelia.at.cablibrary.statics.Statics;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * Passed as the "aurl" extra and expected back as the last loaded URL; the routed test links
     * are also built on it.
     */
    private static final String URL = "https://www.provider.example/de/tarife/";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetAppState();
    }

    /**
     * setup() runs the activity through create, start and resume, so the page load has already
     * begun when this returns; the controller is returned so a test can later drive pause, stop
     * and destroy.
     */
    private ActivityController<WebActivity> screen() {
        Intent intent = new Intent(app, WebActivity.class).putExtra("aurl", URL).putExtra("atitle", "Tarife");
        return Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    private WebActivity open() {
        return screen().get();
    }

    private static WebView webView(WebActivity activity) {
        return activity.findViewById(R.id.mainWebView);
    }

    /**
     * True means the client handled the link itself; false means the WebView is left to load it.
     */
    private static boolean route(WebActivity activity, String url) {
        return shadowOf(webView(activity)).getWebViewClient().shouldOverrideUrlLoading(webView(activity), url);
    }

    @Test
    public void opensTheUrlOfItsExtrasUnderItsTitleAndTheBackArrowFinishes() {
        WebActivity activity = open();
        assertEquals(URL, shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals("Tarife", activity.getSupportActionBar().getTitle());
        // Nothing here creates new windows, so links that ask for one load in this WebView.
        assertFalse(webView(activity).getSettings().supportMultipleWindows());

        // The toolbar's navigation arrow is an ImageButton child, so clicking every ImageButton
        // child reaches it without knowing its id.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void routesPdfExternalAndTelLinksAndLoadsTheRest() throws Exception {
        WebActivity activity = open();

        assertTrue(route(activity, "http://localhost:1/rechnung.pdf"));
        View dialog = fragmentView(activity, "DYNAMIC_DLG");
        assertEquals(app.getString(R.string.pdf_downloading_text),
                AppTestSupport.dialogText(dialog));
        // Waits until no subscriber for ShowDownloadDialogEvent is left, which happens when the
        // download task has ended, so it cannot run into the later steps.
        settle(() -> !EventBus.getDefault().hasSubscriberForEvent(ShowDownloadDialogEvent.class));

        // The hybrid_link_open_external parameter sends the link, unchanged, to an ACTION_VIEW
        // intent instead of the WebView.
        String external = URL + "?hybrid_link_open_external=1";
        assertTrue(route(activity, external));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(external, view.getDataString());

        assertTrue(route(activity, "tel:0800123456"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        // With checkActivities(true), starting an intent that no activity resolves throws; route
        // still returns true, so the client copes with a missing dialer.
        shadowOf(app).checkActivities(true); // a tablet without a dialer
        assertTrue(route(activity, "tel:0800123456"));

        // Even a URL carrying P3_openNewActivity is left to the WebView, just like ordinary pages.
        assertFalse(route(activity, URL + "?P3_openNewActivity=1"));
    }

    @Test
    public void theRotationListenerEndsWithTheScreen() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer must exist before setup so the activity has a sensor to register
        // exactly one listener for.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<WebActivity> screen = screen();
        assertEquals(1, shadowOf(sensors).getListeners().size());

        screen.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void pullToRefreshReloadsAndOnceTheCounterIsFullLoadsTheEeUrl() throws Exception {
        WebActivity activity = open();
        WebView web = webView(activity);
        // SwipeRefreshLayout has no getter for its listener, so reflection on the private
        // mListener field reads the one the activity set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh =
                (SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipelayout));

        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        CookieManager.getInstance().setCookie(URL, "P3SESSION=7");
        // The field is cleared first, so the assertion proves that the refresh copied the WebView
        // cookie for the URL into it.
        Statics.webviewCookieString = null;
        refresh.onRefresh();
        // Runs work that the refresh posted to the main looper before the cookie is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("P3SESSION=7", Statics.webviewCookieString);

        // With eeCounter at 10000 the refresh loads eeUrl instead of reloading the page, and the
        // counter drops back to 0.
        Statics.eeUrl = "https://www.provider.example/de/ee/";
        Statics.eeCounter = 10000;
        refresh.onRefresh();
        assertEquals(Statics.eeUrl, shadowOf(web).getLastLoadedUrl());
        assertEquals(0, Statics.eeCounter);
    }
}

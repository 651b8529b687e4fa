/*
 * Exercises StartActivity, the main screen, under Robolectric. Most tests build it with startMain,
 * which empties the queue of started intents so that started() sees only what the test itself
 * triggered. Links are routed by calling the installed WebViewClient's shouldOverrideUrlLoading
 * directly. There, true means the app took over the URL, and false means the WebView loads it
 * normally. Drawer, back, permission, footer and EventBus cases drive the screen the way a user or
 * another component would. tearDown resets the default EventBus and Statics.appOffLineModus, which
 * one test sets.
 */
package com.drarelia.at.android.p3launcher.activities;

import static com.drarelia.at.android.p3launcher.AppTestSupport.fragmentView;
import static com.drarelia.at.android.p3launcher.AppTestSupport.installLauncherApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidquery.util.Constants;
import com.drarelia.at.android.p3launcher.AppStart;
import com.drarelia.at.android.p3launcher.AppTestSupport;
import com.drarelia.at.android.p3launcher.R;
import com.drarelia.at.android.p3launcher.events.DreiBoxShowEvent;
import com.drarelia.at.android.p3launcher.events.DreiKundenzoneShowEvent;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cabbackend.CabBackendServer;
import drarelia.at.cablibrary.activities.WebActivity;
import drarelia.at.cablibrary.statics.Statics;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Base page for routed links and for the client's page callbacks; query parameters are
     * appended to it.
     */
    private static final String PAGE = "https://www.provider.example/de/tarife/";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetAppState();
    }

    private StartActivity startMain() {
        StartActivity main = Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)).setup().get();
        // Setup may already start activities. Clearing the queue stops a later started() call from
        // returning those.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static WebView webView(StartActivity main) {
        return main.findViewById(R.id.mainWebView);
    }

    private static boolean route(StartActivity main, String url) {
        // Returns what the activity's own client decides for url, without loading anything through
        // the WebView first.
        return shadowOf(webView(main)).getWebViewClient().shouldOverrideUrlLoading(webView(main), url);
    }

    private static Intent started(StartActivity main) {
        // Each call takes one intent off the queue, so two calls check two different starts. It
        // returns null when nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    private static ListView drawerList(StartActivity main) {
        return main.findViewById(R.id.left_drawer);
    }

    private static void clickDrawerItem(StartActivity main, int position) {
        ListView list = drawerList(main);
        // Builds the row the adapter would show at that position and passes it along with the
        // position, which doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void portalLoadsTheStartPageInTheAppsWebView() {
        StartActivity main = startMain();
        WebView web = webView(main);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipelayout);

        assertEquals(Statics.WEBVIEW_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(Statics.userAgent, web.getSettings().getUserAgentString());
        assertTrue(Statics.userAgent.startsWith("PlanetDrei_"));
        assertFalse(main.getSupportActionBar().isShowing());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) main.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling the client's callbacks by hand stands in for a page load. Page start turns the
        // swipe spinner on. Page finish turns it off and copies the cookie set for that page into
        // Statics.webviewCookieString.
        client.onPageStarted(web, PAGE, null);
        assertTrue(swipe.isRefreshing());
        CookieManager.getInstance().setCookie(PAGE, "P3SESSION=42");
        client.onPageFinished(web, PAGE);
        assertFalse(swipe.isRefreshing());
        assertEquals("P3SESSION=42", Statics.webviewCookieString);

        // A host lookup error replaces the page with the bundled nointernet.html asset.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE);
        assertEquals("file:///android_asset/nointernet.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void linksMeantForOutsideOpenOutside() {
        StartActivity main = startMain();
        // Three outside markers: the hybrid_link_open_external query, an rtsp scheme, and
        // P3_openInBrowser. Each becomes an ACTION_VIEW intent carrying the exact URL.
        String[] outside = {"https://www.provider.example/x?hybrid_link_open_external=1",
                "rtsp://stream.provider.example/live", PAGE + "?P3_openInBrowser=1"};
        for (String url : outside) {
            assertTrue(route(main, url));
            Intent view = started(main);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // A tel link is handled by opening the dialer with ACTION_DIAL and the same number, not by
        // calling it.
        assertTrue(route(main, "tel:0800123456"));
        Intent dial = started(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0800123456", dial.getDataString());

        // With checkActivities(true), starting an intent nothing resolves throws, as it would on a
        // device without a dialer. Routing must still return true rather than let the failure
        // escape.
        shadowOf(app).checkActivities(true); // a tablet without a dialer
        assertTrue(route(main, "tel:0800123456"));
    }

    @Test
    public void checkappNewActivityAndPlainLinksStayInTheApp() {
        StartActivity main = startMain();

        // P3_checkapp names a package. When it is not installed, nothing is started and the app
        // loads the URL into its own WebView, still returning true.
        String missingApp = PAGE + "?P3_checkapp=com.provider.missing";
        assertTrue(route(main, missingApp));
        assertNull(started(main));
        assertEquals(missingApp, shadowOf(webView(main)).getLastLoadedUrl());

        ComponentName installed = installLauncherApp("com.provider.installed");
        // Once the package has a launcher activity, its launch intent wins even though
        // P3_openInBrowser is also present.
        assertTrue(route(main, PAGE + "?P3_checkapp=com.provider.installed&P3_openInBrowser=1"));
        assertEquals(installed, started(main).getComponent());

        // P3_openNewActivity opens the URL in the library's WebActivity, passed as the aurl extra
        // with an empty atitle.
        String newWindow = PAGE + "?P3_openNewActivity=1";
        assertTrue(route(main, newWindow));
        Intent web = started(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(newWindow, web.getStringExtra("aurl"));
        assertEquals("", web.getStringExtra("atitle"));

        // Plain links, with or without other query parameters, return false and start nothing, so
        // the WebView follows them itself.
        assertFalse(route(main, PAGE));
        assertFalse(route(main, PAGE + "?tab=2"));
        assertNull(started(main));
    }

    @Test
    public void offlineNoLinkIsFollowed() {
        StartActivity main = startMain();
        // A null active network counts as offline. Even tel links and plain pages then return true
        // and start nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertTrue(route(main, "tel:0800123456"));
        assertTrue(route(main, PAGE));
        assertNull(started(main));
    }

    @Test
    public void deniedStoragePermissionShowsTheDialogWhoseButtonEndsTheApp() {
        StartActivity main = startMain();
        // Setup already asked for the permissions; the first of REQUEST_PERMISSIONS_SERVICE_ARRAY
        // is checked here.
        assertEquals(Statics.REQUEST_PERMISSIONS_SERVICE_ARRAY[0],
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // The denial is fed in by hand. The dialog appears under the plain DYNAMIC_DLG tag, and
        // its first button finishes the activity.
        main.onRequestPermissionsResult(101, Statics.REQUEST_PERMISSIONS_SERVICE_ARRAY,
                new int[]{PackageManager.PERMISSION_DENIED});
        View dialog = fragmentView(main, "DYNAMIC_DLG");
        assertEquals(app.getString(R.string.service_permission_text),
                AppTestSupport.dialogText(dialog));
        dialog.findViewById(R.id.dynamic_dialog_button_1).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerItemsActOnTheMainScreen() {
        StartActivity main = startMain();
        WebView web = webView(main);
        // The drawer rows come from Statics.DRAWER_MENUE_ITEMS, with the start page first. Rows 1
        // and 4 load their fixed URLs, row 0 reloads WEBVIEW_URL, and row 5 finishes the activity.
        assertEquals(app.getString(R.string.drawer_text_startpage), Statics.DRAWER_MENUE_ITEMS.get(0).getItemName());

        clickDrawerItem(main, 1);
        assertEquals(app.getString(R.string.url_3blog), shadowOf(web).getLastLoadedUrl());
        clickDrawerItem(main, 4);
        assertEquals(app.getString(R.string.url_filmtv), shadowOf(web).getLastLoadedUrl());
        clickDrawerItem(main, 0);
        assertEquals(Statics.WEBVIEW_URL, shadowOf(web).getLastLoadedUrl());
        assertFalse(main.isFinishing());
        clickDrawerItem(main, 5);
        assertTrue(main.isFinishing());
    }

    @Test
    public void footerShowsTheAppLinksOfTheLinksCallAndATapLaunchesOrOpensThem() throws Exception {
        // Adds one app link named Neu, with no icons, to the Planet3 data before the launcher
        // runs. The backend is stopped once the splash finishes. The main screen is opened
        // afterwards from the splash's started intent, so it works from the values fetched
        // earlier.
        CabBackendServer backend = new CabBackendServer(AppTestSupport.backendData(apps -> apps.getAsJsonObject("Planet3")
                .getAsJsonArray("appLinks").add(JsonParser.parseString("{\"appName\":\"Neu\",\"url\":\"x\",\"icons\":[]}")))).start();
        Activity splash;
        try {
            splash = AppStart.startLauncher();
            AppStart.settle(splash::isFinishing);
        } finally {
            backend.stop();
        }
        Activity main = AppStart.open(shadowOf(splash).getNextStartedActivity());
        shadowOf(main).clearNextStartedActivities();
        RecyclerView footer = main.findViewById(R.id.footerView);
        RecyclerView.Adapter adapter = footer.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // Creates and binds row 0 by hand so its views can be read without layout. The icon's
        // Constants.TAG_URL tag holds the mdpi icon URL the binding chose.
        RecyclerView.ViewHolder kundenzone = adapter.createViewHolder(footer, 0);
        adapter.bindViewHolder(kundenzone, 0);
        assertEquals("Kundenzone", ((TextView) kundenzone.itemView.findViewById(R.id.footerTextView)).getText().toString());
        View icon = kundenzone.itemView.findViewById(R.id.footerImageView);
        assertEquals("https://www.provider.example/icons/kundenzone-mdpi.png", icon.getTag(Constants.TAG_URL));

        // Without the selfcare package, a tap starts a market details intent for it. Once
        // installLauncherApp adds the package, the same tap launches it instead.
        icon.performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.drarelia.at.android.selfcare", market.getDataString());
        assertNull(shadowOf(main).getNextStartedActivity());

        ComponentName selfcare = installLauncherApp("com.drarelia.at.android.selfcare");
        icon.performClick();
        assertEquals(selfcare, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void offlineMainScreenAddsTheEndOfflineItemOnceAndItFinishes() {
        Statics.appOffLineModus = true;
        // Started twice. The end-offline item must be appended only once, even though
        // DRAWER_MENUE_ITEMS lives in Statics across both starts.
        startMain();
        StartActivity main = startMain();
        int items = Statics.DRAWER_MENUE_ITEMS.size();
        assertEquals(app.getString(R.string.drawer_text_end_offline_mode), Statics.DRAWER_MENUE_ITEMS.get(items - 1).getItemName());
        assertEquals(app.getString(R.string.drawer_text_exit), Statics.DRAWER_MENUE_ITEMS.get(items - 2).getItemName());
        ListView list = drawerList(main);
        // Offline, row 1 is dimmed to 0.2 while the last, end-offline row stays fully opaque.
        // Tapping that last row finishes the activity.
        assertEquals(0.2f, list.getAdapter().getView(1, null, list).getAlpha(), 0.001f);
        assertEquals(1f, list.getAdapter().getView(items - 1, null, list).getAlpha(), 0.001f);

        clickDrawerItem(main, items - 1);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenGoesBackThenAsksOnceBeforeFinishing() throws Exception {
        StartActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        WebView web = webView(main);

        // The first back press with the drawer open only closes the drawer, even though the
        // WebView could go back, so goBack stays uncalled.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(web).setCanGoBack(true);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // what drawing would do: the closing slide ends
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(0, shadowOf(web).getGoBackInvocations());

        // With the drawer closed and history present, back steps back in the WebView.
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        shadowOf(web).setCanGoBack(false);
        // With no history, the first press only shows the exit toast and keeps the activity.
        main.onBackPressed();
        assertEquals(app.getString(R.string.app_beenden_toast),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        assertFalse(main.isFinishing());
        Thread.sleep(3600); // the app reads the wall clock
        // After the 3.6 s pause the earlier press no longer counts, so this press only asks again.
        // The press right after it finishes.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void kundenzoneOpensTheSelfcareAppOrAWebActivityAnd3BoxOpensOutside() {
        StartActivity main = startMain();
        String kundenzone = "https://www.provider.example/kundenzone/";

        // Posted on the default EventBus, the event reaches the live activity. Without the
        // selfcare app it opens a WebActivity with the URL as aurl; with the app installed, it
        // launches that app.
        EventBus.getDefault().post(new DreiKundenzoneShowEvent(kundenzone));
        Intent web = started(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(kundenzone, web.getStringExtra("aurl"));

        ComponentName selfcare = installLauncherApp("com.drarelia.at.android.selfcare");
        EventBus.getDefault().post(new DreiKundenzoneShowEvent(kundenzone));
        assertEquals(selfcare, started(main).getComponent());

        // The 3Box event opens its URL with an ACTION_VIEW intent, leaving the app.
        EventBus.getDefault().post(new DreiBoxShowEvent("https://www.provider.example/3box/"));
        Intent view = started(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.provider.example/3box/", view.getDataString());
    }
}

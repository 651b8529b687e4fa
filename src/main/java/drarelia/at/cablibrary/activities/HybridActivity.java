/*
 * An abstract activity that shows a web app in one WebView, with a navigation drawer whose entries
 * come from the shared list Statics.DRAWER_MENUE_ITEMS. onCreate first picks the online or offline
 * layout and adds or removes the end-offline-mode drawer entry to match. It then configures the
 * WebView and installs three handlers: a chrome client for new-window requests, a download
 * listener, and a WebViewClient that routes each URL by pattern or by P3_ query flags. Page start,
 * finish and error post ShowOverlayEvent on EventBus, and onEvent turns that into the swipe
 * layout's refresh spinner for the matching activity. Drawer clicks post each item's DrawerEvent,
 * and subclasses must implement onEvent(AppRestartEvent).
 */
package drarelia.at.cablibrary.activities;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.adapter.CustomDrawerAdapter;
import drarelia.at.cablibrary.adapter.DrawerListFooterAdapter;
import drarelia.at.cablibrary.asyncTasks.DownloadPDFTask;
import drarelia.at.cablibrary.events.AppRestartEvent;
import drarelia.at.cablibrary.events.DrawerEvent;
import drarelia.at.cablibrary.events.ShowDownloadDialogEvent;
import drarelia.at.cablibrary.events.ShowOverlayEvent;
import drarelia.at.cablibrary.layout.DrawerLayoutHorizontalSupport;
import drarelia.at.cablibrary.objects.DrawerItem;
import drarelia.at.cablibrary.statics.Statics;
import drarelia.at.cablibrary.utils.BaseUtils;
import drarelia.at.cablibrary.utils.HLog;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.androidannotations.annotations.EActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must implement onEvent(AppRestartEvent), the event type the end-offline-mode drawer
 * entry carries with a null argument.
 */
@EActivity
public abstract class HybridActivity extends EventbusBaseActivity {

    // Drawer-Menue im Header
    private CustomDrawerAdapter mDrawerAdapter = null;

    /**
     * Gets the drawer footer view through set(...) in onCreate, after the footer has been added to
     * mDrawerList.
     */
    protected DrawerLayoutHorizontalSupport mDrawerLayout = null;
    protected ListView mDrawerList = null;
    protected ActionBarDrawerToggle mDrawerToggle = null;

    // Footer innerhalb des Drawer-Menue
    protected LinearLayout mListFooterView = null;
    protected RecyclerView mListFooterRecyclerView = null;
    // The RecyclerView.Adapter
    protected RecyclerView.Adapter mListFooterRecyclerViewAdapter = null;
    // The RecyclerView.LayoutManager that we are using
    protected RecyclerView.LayoutManager mListFooterRecyclerViewLayoutManager = null;

    /**
     * The single main WebView; onBackPressed walks its history, the swipe refresh reloads its
     * current URL, and openAppOrUrl may load new URLs into it.
     */
    protected WebView   mWebview = null;
    private WebSettings mWebSettings = null;

    /**
     * Its refreshing indicator is used as the page-loading overlay and is switched by
     * onEvent(ShowOverlayEvent), apart from the pull gesture itself.
     */
    private SwipeRefreshLayout mSwipeLayout = null;

    // Cookie stuff
    private CookieManager mCookie_manager = null;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 at start, so the
     * first root-level press shows the toast.
     */
    private long lastPress = 0;

    // Oeffnet die per requestFocusNodeHref gelieferte URL extern
    private Handler mHandler = new Handler() {
        // Receives the message that requestFocusNodeHref fills for an image link in onCreateWindow
        // and opens the link target with an ACTION_VIEW intent.
        @Override
        public void handleMessage(Message msg) {
            // The bundle key "url" holds the href of the focused node; if there is none the value
            // is null and nothing is started.
            String url = (String) msg.getData().get("url");
            if (url != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The drawer list is static and outlives this activity, so each branch checks the last
        // entry by case-insensitive name before changing it; repeated onCreate calls therefore
        // neither duplicate nor over-remove the end-offline-mode entry.
        if (!Statics.appOffLineModus) {
            setContentView(R.layout.activity_hybrid);

            // Eintrag zum Beenden des Offline-Modus entfernen
            if (Statics.DRAWER_MENUE_ITEMS.size() > 0) {
                // Only the last position is checked, because the offline branch below only ever
                // appends the entry at the end.
                if (Statics.DRAWER_MENUE_ITEMS.get(Statics.DRAWER_MENUE_ITEMS.size() - 1).getItemName().equalsIgnoreCase(getString(R.string.drawer_text_end_offline_mode))) {
                    Statics.DRAWER_MENUE_ITEMS.remove(Statics.DRAWER_MENUE_ITEMS.size() - 1);
                }
            }
        } else {
            setContentView(R.layout.activity_hybrid_offline);

            // Eintrag zum Beenden des Offline-Modus anhaengen
            if (Statics.DRAWER_MENUE_ITEMS.size() > 0) {
                if (!Statics.DRAWER_MENUE_ITEMS.get(Statics.DRAWER_MENUE_ITEMS.size() - 1).getItemName().equalsIgnoreCase(getString(R.string.drawer_text_end_offline_mode))) {
                    // Tapping this entry posts the AppRestartEvent, which the subclass's abstract
                    // onEvent(AppRestartEvent) is declared to handle.
                    Statics.DRAWER_MENUE_ITEMS.add(new DrawerItem(getString(R.string.drawer_text_end_offline_mode), R.drawable.ic_exit_to_app_white_24dp, false, false, new AppRestartEvent(null), true));
                }
            }
        }

        mDrawerLayout = (DrawerLayoutHorizontalSupport) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mWebview = (WebView) findViewById(R.id.mainWebView);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
        // The pull gesture follows Statics.pull2RefreshActive; the spinner is still driven by
        // setRefreshing from onEvent.
        mSwipeLayout.setEnabled(Statics.pull2RefreshActive);

        mWebSettings = mWebview.getSettings();

        // set the user agent
        Statics.generateUserAgent();
        // Statics.generateUserAgent runs just before this line, so Statics.userAgent is rebuilt on
        // every onCreate before it is read here.
        mWebSettings.setUserAgentString(Statics.userAgent);
        HLog.d(Statics.TAG, "User Agent=" + Statics.userAgent);

        // COOKIES
        CookieSyncManager.createInstance(HybridActivity.this);
        // The sync manager must be created before getInstance is called; onPageFinished later
        // calls sync() on it, so cookies set by pages are persisted.
        CookieSyncManager.getInstance().startSync();
        mCookie_manager = CookieManager.getInstance();
        mCookie_manager.setAcceptCookie(true);
        if (Statics.CLEAR_COOKIESTORE_IN_ONCREATE) {
            // With CLEAR_COOKIESTORE_IN_ONCREATE set, every creation of this activity starts with
            // an empty cookie store, which also drops any web login kept in cookies.
            mCookie_manager.removeAllCookie();
        }
        // JavaScript is turned on before the loading page and the start URL are requested.
        mWebSettings.setJavaScriptEnabled(true);

        // zuerst ladescreen laden ...
        mWebview.loadUrl("file:///android_asset/loading.html");
        // ... und dann kommt der echte Start ....
        mWebview.loadUrl(Statics.WEBVIEW_URL);

        // The same settings object is fetched again; JavaScript is enabled a second time here
        // together with the remaining options.
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // Multiple windows together with automatic JavaScript windows make window.open and target
        // links arrive at onCreateWindow instead of loading in place.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);

        // setDisplayZoomControls exists only from API 11, so on older devices the on-screen zoom
        // buttons of the built-in zoom stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebview.getSettings().setDisplayZoomControls(false);
        }

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The hit test of the main WebView at the moment of the request tells whether a
                // tapped link caused the new window.
                WebView.HitTestResult result = mWebview.getHitTestResult();
                if (result != null) {
                    // A known hit type or target means the user tapped something, and it is opened
                    // outside the app; only a request with no hit at all gets a real child window.
                    if ((result.getExtra() != null || result.getType() != WebView.HitTestResult.UNKNOWN_TYPE)) {
                        if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            // Link-URL eines Bild-Links ueber den Handler holen
                            Message hrefMsg = mHandler.obtainMessage();
                            // For an image inside a link, getExtra is the image source, so the
                            // link's href is fetched asynchronously and delivered to mHandler.
                            mWebview.requestFocusNodeHref(hrefMsg);
                        } else {
                            // Covers plain links and any other hit type with a known extra; the
                            // extra is handed to the system to open.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getExtra()));
                            view.getContext().startActivity(i);
                        }
                    }
                    else {
                        // The child WebView is never attached to the layout; its client sends the
                        // first URL it is asked to load to an external app.
                        WebView newWebView = new WebView(view.getContext());
                        newWebView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                view.getContext().startActivity(i);
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });
                        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                        // The transport object in resultMsg must receive the new WebView before
                        // the message is sent back, or the page's window.open gets no window.
                        transport.setWebView(newWebView);
                        resultMsg.sendToTarget();
                        return true;
                    }
                }
                // Returning false reports that no window was created, including the cases above
                // where the URL was sent to another app.
                return false;
            }
        });


        mWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                // The target file name is guessed from the URL, the Content-Disposition header and
                // the MIME type, then placed in the directory returned by mFacade.getDownloadsDir.
                String filepath = mFacade.getDownloadsDir(HybridActivity.this);

                File destinationFile= new File(filepath + "/" + URLUtil.guessFileName(url, contentDisposition, mimetype));
                Uri destination = Uri.fromFile(destinationFile);

                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                DownloadManager.Request myRequest;
                myRequest = new DownloadManager.Request(Uri.parse(url));
                myRequest.setTitle("PDF Download");
                myRequest.setDescription("Downloading...");
                // The system notification stays after completion; the title reads "PDF Download"
                // whatever the file type is.
                myRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                myRequest.setDestinationUri(destination);

                // If the download service is unavailable, the request is dropped without any
                // message to the user.
                if (downloadManager!=null) {
                    downloadManager.enqueue(myRequest);
                }

            }
        });

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                HLog.d(Statics.TAG, "???????????? Webview onPageStarted url=" + url);
                // Each event names this activity as its sender, so onEvent in another
                // HybridActivity instance ignores it.
                EventBus.getDefault().post(new ShowOverlayEvent(true, HybridActivity.this));
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Cookies are flushed first and then read back for the finished URL into
                // Statics.webviewCookieString, which is null when the URL has no cookies.
                CookieSyncManager.getInstance().sync();
                HLog.d(Statics.TAG, "???????????? Webview onPageFinished url=" + url);

                Statics.webviewCookieString = mCookie_manager.getCookie(url);
                EventBus.getDefault().post(new ShowOverlayEvent(false, HybridActivity.this));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The default implementation hands main-frame errors on to the deprecated
                // onReceivedError below, so the offline fallback page also works on newer Android
                // versions.
                super.onReceivedError(view, request, error);


            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HLog.d(Statics.TAG, "shouldOverrideUrlLoading URL=" + url);
                // Without a connection the navigation is swallowed by returning true, and the
                // current page stays visible.
                if (!BaseUtils.isOnline(HybridActivity.this)) {
                    return true;
                }

                // These checks run in order and match anywhere in the URL, query included; a URL
                // matching a PDF pattern goes to DownloadPDFTask even if it also contains
                // hybrid_link_open_external.
                if (url.contains(".pdf")
                    ||
                    url.contains("DownloadService.svc/ebill/")
                    ||
                    url.contains("download_download.action")
                    ||
                    url.contains("/roamingPDF-download")
                ) {
                    new DownloadPDFTask(HybridActivity.this).execute(url);
                    return true;
                }
                // The marker text may sit anywhere in the URL, for example as a dummy query
                // parameter, and sends the whole URL to an external viewer.
                if (url.contains("hybrid_link_open_external")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Streaming URLs are handed to whichever installed app handles rtsp.
                if (url.startsWith("rtsp")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    // A device without a dialer (a Wi-Fi tablet) has nothing to open it with.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        HLog.d(Statics.TAG, "No dialer for " + url, e);
                    }
                    return true;
                }

                Hashtable<String, String> ht = fillHashTableWithURLTokens(url);
                if (ht!=null && ht.size()>0) {
                    String  checkappPackageName = ht.get("P3_checkapp");
                    // Only the presence of a flag counts; its value is ignored but must be
                    // non-empty, because "P3_openInBrowser=" is dropped by the parser.
                    boolean openNewActivity     = (ht.get("P3_openNewActivity")==null)?false:true;
                    boolean openInBrowser       = (ht.get("P3_openInBrowser")==null)?false:true;
                    // P3_checkapp takes precedence: the named package is launched if installed,
                    // and the two other flags only choose the fallback.
                    if (checkappPackageName!=null) {
                        openAppOrUrl(HybridActivity.this, url, checkappPackageName, openNewActivity, openInBrowser);
                    } else {
                        if (openInBrowser) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } else {
                            if (openNewActivity) {
                                Intent mIntent = new Intent(HybridActivity.this, WebActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("aurl",  url);
                                // WebActivity reads the URL from "aurl" and the title from
                                // "atitle"; an empty title is passed here.
                                mBundle.putString("atitle", "");
                                mIntent.putExtras(mBundle);
                                startActivity(mIntent);
                            } else {
                                // we can not open the url
                                return false;
                            }
                        }
                    }
                    // A URL whose query parses to at least one pair but carries none of the P3_
                    // flags skips this line and returns false, so the WebView loads it normally.
                    return true;
                }
                // Cannot handle URL by ourself
                return false;
            }

            @SuppressLint("NewApi")
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stops the failed load, steps back in history if possible, then shows the local
                // no-internet page; each step runs even if the one before it fails.
                HLog.d(Statics.TAG, "Webview onReceivedError errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl);
                try {
                    view.stopLoading();
                } catch (Exception e) {
                    //nop
                }
                try {
                    view.clearView();
                } catch (Exception e) {
                    //nop
                }
                if (view.canGoBack()) {
                    view.goBack();
                }
                // Loading the asset page after goBack means the error text of the failed URL is
                // not what the user sees.
                view.loadUrl("file:///android_asset/nointernet.html");

                // The overlay is hidden explicitly here, so the spinner does not stay on after the
                // failed page.
                EventBus.getDefault().post(new ShowOverlayEvent(false, HybridActivity.this));
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // Actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar from the layout becomes the support action bar, which is why
        // getSupportActionBar is non-null below.
        setSupportActionBar(toolbar);

        if (getSupportActionBar()!=null) {

            LayoutInflater inflater = getLayoutInflater();
            // Inflated without a parent because the action bar attaches it as its custom view.
            View centerlayout = inflater.inflate(R.layout.center_layout, null);

            getSupportActionBar().setCustomView(centerlayout);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            // setDisplayOptions replaces all display flags with custom-view only; the home-as-up
            // and home-button calls that follow set those flags again.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            // Einstellungen der Actionbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // fill title text
            TextView mTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview);
            // The title text lives in the custom center layout, not in the action bar's own title.
            mTitle.setText(Statics.APP_NAME_ACTIONBAR);

            HLog.d(Statics.TAG, "SHOW action bar MobileTVBaseAction.onCreate");
            getSupportActionBar().show();
        }

        // Hauptmenue innerhalb des Drawer-Menue
        mDrawerAdapter = new CustomDrawerAdapter(HybridActivity.this, R.layout.drawer_list_item, R.layout.drawer_list_category_header, Statics.DRAWER_MENUE_ITEMS);
        // The adapter is built over the same static list edited earlier in onCreate, so it already
        // shows or omits the end-offline-mode entry.
        mDrawerList.setAdapter(mDrawerAdapter);
        mDrawerList.setOnItemClickListener(new HybridActivity.DrawerItemClickListener());

        // Footer innerhalb des Drawer-Menue
        mListFooterView = (LinearLayout) getLayoutInflater().inflate(R.layout.drawer_list_footer, null);
        // Fixe Size sorgt dafuer dass der Adapter genau so viel Platz einnimmt wie er benoetigt.
        mListFooterRecyclerView = (RecyclerView) mListFooterView.findViewById(R.id.footerView);
        mListFooterRecyclerView.setHasFixedSize(true);
        // Geht vertikal oder horizontal von 0 bis n
        mListFooterRecyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal and not reversed, so footer items run left to right from position 0.
        mListFooterRecyclerView.setLayoutManager(mListFooterRecyclerViewLayoutManager);
        mListFooterRecyclerViewAdapter = new DrawerListFooterAdapter(this);
        mListFooterRecyclerView.setAdapter(mListFooterRecyclerViewAdapter);

        // Den gesamten layout hinzufuegen
        mDrawerList.addFooterView(mListFooterView);
        // The drawer layout gets the same footer view that was just added to the list.
        mDrawerLayout.set(mListFooterView);

        // The open and close callbacks are empty overrides; the toggle only links the toolbar's
        // home icon to the drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout, toolbar,
                R.string.drawer_open,
                R.string.drawer_close) {
            public void onDrawerClosed(View view) {
            }

            public void onDrawerOpened(View drawerView) {
            }
        };


        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        mDrawerToggle.syncState();

        // Fuer Webview mit Swipe-Refresh (Pull 2 Refresh nach unten)
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Counts pull-to-refresh gestures since the last onResume; onBackPressed checks
                // this counter.
                Statics.eeCounter++;
                if (mWebview != null) {
                    // Reloads whatever URL the WebView currently shows, which can be the local
                    // no-internet page after an error.
                    mWebview.loadUrl(mWebview.getUrl());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including the first one after onCreate.
        EventBus.getDefault().post(new ShowDownloadDialogEvent());

        // A progress below 100 means a page is still loading, so the spinner is shown again, for
        // example after returning from another app.
        if (mWebview!=null && mWebview.getProgress() < 100) {
            EventBus.getDefault().post(new ShowOverlayEvent(true, HybridActivity.this));
        }
        // Resets the refresh counter, so only refreshes during the current resumed period count.
        Statics.eeCounter = 0;
    }

    @Override
    protected void onStop() {
        // Hides the spinner before stopping, so a load still running does not leave it on when the
        // activity returns.
        EventBus.getDefault().post(new ShowOverlayEvent(false, HybridActivity.this));
        super.onStop();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // After the base teardown the offline flag is cleared, so the next creation uses the
        // online layout unless the flag is set again first.
        super.onDestroy();
        // Immer wieder auf false
        Statics.appOffLineModus = false;
    }

    @Override
    public void onBackPressed() {
        // Looks up the same drawer_layout view that is held in mDrawerLayout.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Back walks the web history first; only at the first page does the double-press exit
            // apply.
            if (! mWebview.canGoBack()) {
                long currentTime = System.currentTimeMillis();
                // Example: a press at t=10000 ms shows the toast; a press at 12000 ms is within
                // 3500 ms and finishes; a press at 14000 ms instead would show the toast again.
                if (currentTime - lastPress > 3500) {
                    lastPress = currentTime;
                    BaseUtils.showToast(getApplicationContext(), getString(R.string.app_beenden_toast), Toast.LENGTH_LONG);
                    // If exactly seven refreshes happened since the last resume, the toast press
                    // sets the counter to 10000; any other count leaves it unchanged.
                    if (Statics.eeCounter == 7) {
                        Statics.eeCounter = 10000;
                    }
                    return;
                }
                finish();
            } else {
                mWebview.goBack();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hybrid, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks the selected drawer item and closes the drawer
     */
    private void selectItem(int position) {
        // Looks up the item for the position; the click listener gets the item again from the
        // adapter for its event.
        DrawerItem item = Statics.DRAWER_MENUE_ITEMS.get(position);

        // Highlight the selected item and close the drawer
        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * Listener of Drawer-Menue Item, postet das Event des ausgewaehlten DrawerItem.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        /**
         * The drawer reacts to a tap only by posting the item's event; subscribers to that event
         * type decide what happens.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Marks the row and closes the drawer before the event is posted.
            view.setSelected(true);
            selectItem(position);
            DrawerItem item = mDrawerAdapter.getItem(position);
            DrawerEvent ev = item.getEvent();

            EventBus.getDefault().post(ev);
        }
    }

    /**
     * Callback of Showing Overlay or Hiding
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowOverlayEvent event) {
        // Events sent by other activities are ignored, so each HybridActivity only switches its
        // own spinner.
        if (event.isCallingContext(this)) {
            if (event.getShowOverlay()) {
                HLog.d(Statics.TAG, "SHOW overlay");
                mSwipeLayout.setRefreshing(true);
            } else {
                HLog.d(Statics.TAG, "HIDE overlay");
                mSwipeLayout.setRefreshing(false);
            }
        }
    }

    /**
     * override this method in subclass for processing event
     *
     * @param event
     */
    public abstract void onEvent(AppRestartEvent event);

    /**
     * Divide url tokens. Getting all tokens into the hash table.
     * @param url
     * @return Hashtable with all url tokens and their values.
     */
    private static Hashtable<String, String> fillHashTableWithURLTokens(String url) {
        // Splits the query on '&' and each pair on '='; StringTokenizer skips empty tokens, so
        // "x==1" still gives x=1 while "x" and "x=1=2" are dropped.
        int allTokens, i;
        StringTokenizer outToken, inToken;
        String thisToken;
        Hashtable<String, String> res = new Hashtable<>();

        // Getting only the tokens after the host address
        // Start tokeninzing with ?
        outToken = new StringTokenizer(url, "?");
        // Needs exactly one non-empty part after '?': "a?b" passes, while "a?" and "a?b?c" return
        // null, which the caller treats like having no flags.
        if (outToken.countTokens() != 2) {
            // There are no tokens at all, so go ahead
            return null;
        }
        // Discards the part before '?', that is the scheme, host and path.
        outToken.nextToken();
        /*
         * var_s = outToken.nextToke(): Variable String with all url parameter
         * names and their values
         */
        String var_s = outToken.nextToken();

        // Fill the hash table
        outToken = new StringTokenizer(var_s, "&");
        // The count is fixed before the loop, so the loop calls nextToken exactly that many times.
        allTokens = outToken.countTokens();

        for (i = 0; i < allTokens; i++) {
            thisToken = outToken.nextToken();
            inToken = new StringTokenizer(thisToken, "=");

            if (inToken.countTokens() == 2) {
                // Values are neither URL-decoded nor stripped of a fragment, so "?a=b#c" maps a to
                // "b#c"; a repeated key keeps its last value.
                res.put(inToken.nextToken(), inToken.nextToken());
            }
        }

        return res;
    }

    /**
     * Launches the installed app for packageName; if the package has no launch intent, opens the
     * URL in the browser, in the current WebView, or in a new WebActivity, depending on the two
     * flags.
     */
    public void openAppOrUrl(Context context, String url, String packageName, boolean openNewActivity, boolean openInBrowser) {

        PackageManager pm = context.getPackageManager();
        try {
            Intent appIntent = pm.getLaunchIntentForPackage(packageName);
            // A null launch intent means the package is not installed or has no launcher entry,
            // and only then is the URL itself used.
            if (appIntent == null) {
                // App nicht gefunden, URL oeffnen
                if (openInBrowser) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    if (! openNewActivity) {
                        // New URL in actual webview
                        mWebview.loadUrl(url);
                    } else {
                        // Own AcWeb-Fenster oeffnen
                        Intent affintent = new Intent(this, WebActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("aurl", url);
                        extras.putString("atitle", "");
                        affintent.putExtras(extras);
                        startActivity(affintent);
                    }
                }
                // Returns so the launch code below runs only when a launch intent exists.
                return;
            }
            appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Any failure to start the app or the fallback target, such as a missing browser
            // activity, is caught below and ignored.
            context.startActivity(appIntent);
        } catch (Exception exApp) {
            // nop
        }
    }


}

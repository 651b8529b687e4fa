package drarelia.at.cablibrary.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.asyncTasks.DownloadPDFTask;
import drarelia.at.cablibrary.events.EEEvent;
import drarelia.at.cablibrary.events.ShowOverlayEvent;
import drarelia.at.cablibrary.statics.Statics;
import drarelia.at.cablibrary.utils.BaseUtils;
import drarelia.at.cablibrary.utils.HLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for displaying a Website with the WebView component
 *
 */
@SuppressWarnings("unused")
public class WebActivity extends EventbusBaseActivity {
	/**
	 * extra title key for the WebActivity 
	 */
	public static final String ACTIVITY_PARAMETER_TITLE = "atitle";
	/**
	 * extra url key for the WebActivity
	 */
	public static final String ACTIVITY_PARAMETER_URL = "aurl";
	
	protected WebView mWebview = null;
	private WebSettings mWebSettings = null;
	private CookieManager mCookie_manager = null;
	private Toolbar mToolbar = null;
	private long lastPress = 0L;
		
	private String mTitle = "";
	private String mUrl = "";
		
	private SwipeRefreshLayout mSwipeLayout = null;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry extras with both the title and the URL keys. getExtras()
		// returns null when the intent has no extras.
		mTitle = bundle.getString(ACTIVITY_PARAMETER_TITLE);
		mUrl = bundle.getString(ACTIVITY_PARAMETER_URL);
		
		mWebview = (WebView)findViewById(R.id.mainWebView);
		mToolbar = (Toolbar)findViewById(R.id.toolbar);
		mSwipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipelayout);
		setSupportActionBar(mToolbar);

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			// this here handles the onClick Event of the Back button in the Header bar
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		if(getSupportActionBar() != null) {
			getSupportActionBar().setTitle(mTitle);
			getSupportActionBar().setDisplayShowCustomEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
		
		initWebViewConfig();
		
		/**
		 *  sets a WebViewClient. this object handles page loading, downloads and load errors
		 */
		mWebview.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				HLog.d(Statics.TAG, "???????????? Webview onPageStarted url=" + url);
				
				// The event carries this activity, so only the WebActivity that sent it reacts.
				EventBus.getDefault().post(new ShowOverlayEvent(true, WebActivity.this));
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Cookies are synced before they are read. The global cookie string is overwritten
				// after every finished page with the cookies for that page's URL, and it is null
				// when there are none.
				CookieSyncManager.getInstance().sync();
				// save the received cookies in a global variable
				Statics.webviewCookieString = mCookie_manager.getCookie(url);
				
				EventBus.getDefault().post(new ShowOverlayEvent(false, WebActivity.this));
			}
		

			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				HLog.d(Statics.TAG, "shouldOverrideUrlLoading URL=" + url);
		    	// check if internet is available
				if(BaseUtils.isOnline(WebActivity.this) == false) {
					return true; // return true = no further action, we do "nothing"
				}
				
		    	// These are substring matches anywhere in the URL, including the query. The PDF
		    	// check comes first, so a URL that also contains the external-link marker is
		    	// downloaded.
		    	if (url.contains(".pdf") ||
			    	url.contains("DownloadService.svc/ebill/") ||
			    	url.contains("download_download.action")
			    ) {
			    	new DownloadPDFTask(WebActivity.this).execute(url);
			    	return true;
			    }
		    	
		    	if(url.contains("hybrid_link_open_external")) {
		    		Intent intent = new Intent(Intent.ACTION_VIEW);
		    		intent.setData(Uri.parse(url));
		    		startActivity(intent);
		    		return true;
		    	}
			    
		    	// ACTION_DIAL opens the dialer with the number filled in; it does not place the
		    	// call.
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

		        // For other urls, let the WebView load the URL itself
		        return false;
		    }
			
			@Override
	        public void onReceivedError(WebView view, int errorCode,
	                String description, String failingUrl) {
				HLog.d(Statics.TAG, "Webview onReceivedError errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl);
	            	            
	            // Each step is guarded separately, so a failure in one does not skip the error
	            // page.
	            try {
	                view.stopLoading();
	            } catch (Exception e) {
	            }

	            try {
	                view.clearView();
	            } catch (Exception e) {
	            }

	            if (view.canGoBack()) {
	                view.goBack();
	            }
	            
	            // now display our error html page
	            view.loadUrl("file:///android_asset/nointernet.html");
	            
	            // The overlay is hidden explicitly, so the indicator does not stay on after a
	            // failed load.
	            EventBus.getDefault().post(new ShowOverlayEvent(false, WebActivity.this));
	            
	            super.onReceivedError(view, errorCode, description, failingUrl); 
	        }
			
		});
		
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	if(mWebview != null) {
            		mWebview.loadUrl(mWebview.getUrl());
                	// This fires only once the counter reaches 10000. The EEEvent handler resets
                	// the counter to 0.
                	if(Statics.eeCounter >= 10000) {
                		EventBus.getDefault().post(new EEEvent());
                	}
            	}
            	
            }
        });
	}
	
	/**
	 * handels the onStop Event. This is the default Lifecycle Event handler. onStop is called when the activity (fragment) is no longer visible to the user
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * initialize the specials of the WebView configuration
	 */
	private void initWebViewConfig() {
		/*
		 *  this is the way to get the default UserAgentString of the WebView form the Device
		 *  we do overwrite this UserAgentString with our own UserAgent
		 */
		mWebSettings = mWebview.getSettings();
		
		// The user agent is regenerated before it is applied, so the WebView gets the current
		// value.
		Statics.generateUserAgent();
		mWebSettings.setUserAgentString(Statics.userAgent);
		
		HLog.d(Statics.TAG, "User Agent=" + Statics.userAgent);
		
		/*
		 *  syncs the Cookie Store of the WebView with the internal native Cookie Store of the application
		 */
		CookieSyncManager.createInstance(WebActivity.this);
		// createInstance must run before getInstance, which onPageFinished also relies on.
		// getInstance throws if no instance was created.
		CookieSyncManager.getInstance().startSync();
		
		mCookie_manager = CookieManager.getInstance();
		mCookie_manager.setAcceptCookie(true);
		// Cookies are cleared before the first loadUrl, so the initial request goes out without
		// stored cookies.
		if(Statics.CLEAR_COOKIESTORE_IN_ONCREATE) {
			mCookie_manager.removeAllCookie();
		}
		
		mWebSettings.setJavaScriptEnabled(true);
		mWebview.loadUrl(mUrl);
		
		/*
		 * The following additional settings customize the WebView, So that the HTML website is displayed properly.
		 */
		mWebview.getSettings().setBuiltInZoomControls(true);
		mWebview.getSettings().setUseWideViewPort(true);
		mWebview.getSettings().setJavaScriptEnabled(true);
		// No WebChromeClient here creates windows, so links and scripts that open one load in this
		// WebView.
		mWebview.getSettings().setSupportMultipleWindows(false);
		mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebview.getSettings().setLoadWithOverviewMode(true);
		mWebview.getSettings().setDomStorageEnabled(true);
		// setDisplayZoomControls exists from API 11. It hides the on-screen zoom buttons while
		// pinch zoom stays enabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    mWebview.getSettings().setDisplayZoomControls(false);
		}
	}
	
	/**
	 * Receives an EEEvent, resets the counter and loads the ee URL
	 * @param event EEEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)   
	public void onEvent(EEEvent event) {
		Statics.eeCounter = 0;
		HLog.d(Statics.TAG, "onEvent MainThread EEEvent");
		
		// The running load is stopped before the new URL is loaded.
		mWebview.stopLoading();
		mWebview.loadUrl(Statics.eeUrl);
	}
	
	/**
	 * Receives an ShowOverlayEvent and determines if the callback is for this activity
	 * if Context of this activity is in event context then the overlay will be displayed
	 * @param event ShowOverlayEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)   
	public void onEvent(ShowOverlayEvent event) {
		// Overlay events from other activities are ignored.
		if(event.isCallingContext(this)) {
			if(event.getShowOverlay()) {
				showOverlayDisplay();
			} else {
				hideOverlayDisplay();
			}
		}
	}
	
	/**
	 * displays the loading indicator of the swipe layout
	 */
	private void showOverlayDisplay() {
		// The pull-to-refresh spinner doubles as the page-loading indicator.
		mSwipeLayout.setRefreshing(true);
	}
	
	/**
	 * hides the loading indicator of the swipe layout
	 */
	private void hideOverlayDisplay() {
		mSwipeLayout.setRefreshing(false);
	}

}

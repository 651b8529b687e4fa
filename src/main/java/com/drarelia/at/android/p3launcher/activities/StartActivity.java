package com.drarelia.at.android.p3launcher.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.drawerlayout.widget.DrawerLayout;

import com.drarelia.at.android.p3launcher.R;
import com.drarelia.at.android.p3launcher.events.AppCloseEvent;
import com.drarelia.at.android.p3launcher.events.DreiBoxShowEvent;
import com.drarelia.at.android.p3launcher.events.DreiKundenzoneShowEvent;
import com.drarelia.at.android.p3launcher.events.OpenLinkEvent;
import com.drarelia.at.android.p3launcher.events.StartseiteEvent;

import drarelia.at.cablibrary.activities.HybridActivity;
import drarelia.at.cablibrary.activities.WebActivity;
import drarelia.at.cablibrary.asyncTasks.DownloadPDFTask;
import drarelia.at.cablibrary.events.AppRestartEvent;
import drarelia.at.cablibrary.events.DialogEvent;
import drarelia.at.cablibrary.events.ShowOverlayEvent;
import drarelia.at.cablibrary.objects.Dialog;
import drarelia.at.cablibrary.objects.DynamicDialogFragmentCallbackReturnObject;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;
import drarelia.at.cablibrary.statics.Statics;
import drarelia.at.cablibrary.utils.BaseUtils;
import drarelia.at.cablibrary.utils.HLog;

import java.util.Hashtable;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen. The webview's URLs are routed by pattern to a download, an external app, the
 * dialer, a new WebActivity, or the webview itself.
 */
public class StartActivity extends HybridActivity {

	private boolean restart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runtime permissions exist only from API 23. The answer comes back in
		// onRequestPermissionsResult under REQUEST_CODE_ASK_PERMISSIONS_SERVICE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!checkIfAllPermissionsAreGranted(Statics.REQUEST_PERMISSIONS_SERVICE_ARRAY)) {
				requestPermissions(getNotGrantedPermissionArray(Statics.REQUEST_PERMISSIONS_SERVICE_ARRAY), REQUEST_CODE_ASK_PERMISSIONS_SERVICE);
			}
		}

		mFacade.doGAScreenView("Planet3 MainScreen", this);

		//hide the actionbar cause we don't need it
		getSupportActionBar().hide();

		//disable the DrawerLayout (locked closed)
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		mWebview.setWebViewClient(new WebViewClient() {

			//on page start
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				HLog.d(Statics.TAG, "???????????? Webview onPageStarted url=" + url);

				//show the overlay
				EventBus.getDefault().post(new ShowOverlayEvent(true, StartActivity.this));
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Cookies are synced before they are read, so webviewCookieString reflects the
				// page that just finished loading.
				CookieSyncManager.getInstance().sync();

				HLog.d(Statics.TAG, "???????????? Webview onPageFinished url=" + url);

				Statics.webviewCookieString = CookieManager.getInstance().getCookie(url);

				//hide the overlay
				EventBus.getDefault().post(new ShowOverlayEvent(false, StartActivity.this));
			}

			//On receive error
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				HLog.d(Statics.TAG, "shouldOverrideUrlLoading URL=" + url);

				// While offline, every navigation is swallowed and the current page stays.
				if (!BaseUtils.isOnline(StartActivity.this)) {
					return true;
				}

				//download the pdf
				if (url.contains(".pdf") ||
						url.contains("DownloadService.svc/ebill/") ||
						url.contains("download_download.action") ||
						url.contains("/roamingPDF-download")) {
					// Matching is by substring anywhere in the URL, so a query value containing
					// ".pdf" also triggers a download. These checks run before any P3_ parameters
					// are read.
					DownloadPDFTask downloadPDFTask = new DownloadPDFTask(StartActivity.this);
					downloadPDFTask.execute(url);

					return true;
				}

				//open link in default external application
				if (url.contains("hybrid_link_open_external")) {

					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));

					startActivity(i);

					return true;
				}

				//load stream in native video player
				if (url.startsWith("rtsp")) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);

					return true;
				}

				//open dialer with telefon number
				if (url.startsWith("tel:")) {
					Intent i = new Intent(Intent.ACTION_DIAL);
					i.setData(Uri.parse(url));
					// A device without a dialer (a Wi-Fi tablet) has nothing to open it with.
					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {
						HLog.d(Statics.TAG, "No dialer for " + url, e);
					}
					return true;
				}

				//read parameters from url
				Hashtable<String, String> properties = StartActivity.fillHashTableWithURLTokens(url);

				//no parameters found, then load internal webview
				if (properties == null || properties.size() <= 0) {
					// Reached when the URL lacks exactly one '?' or has no key=value pair. The
					// webview then loads it itself.
					return false;
				}

				//get check app identifier param
				String checkapp_param = properties.get("P3_checkapp");

				//check if does open in a new activity
				boolean open_new_activity = false;

				//check if does open in a new activity
				if (properties.get("P3_openNewActivity") != null) {
					// Only the key's presence counts. The pair must still have a non-empty value,
					// or the parser drops it.
					open_new_activity = true;
				}

				//check if does open in the browser
				boolean open_in_browser = false;

				//check if does open in the browser
				if (properties.get("P3_openInBrowser") != null) {
					open_in_browser = true;
				}

				//check for the app
				if (checkapp_param != null) {
					// P3_checkapp takes priority over the other two flags, which are passed along
					// to openAppOrUrl.
					openAppOrUrl(StartActivity.this, url, checkapp_param, open_new_activity, open_in_browser);

					return true;
				}


				//open in external browser and return true (the link is handeld)
				if (open_in_browser) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);

					return true;
				}

				//open a new activity to display the url and return true (the link is handeld)
				if (open_new_activity) {
					//start a activity with webview and pass th url
					Intent intent = new Intent(StartActivity.this, WebActivity.class);

					//add url to the parameter bundle
					Bundle b = new Bundle();
					b.putString("aurl", url);
					b.putString("atitle", "");

					//set the bundle to the intent
					intent.putExtras(b);

					//start the intent
					StartActivity.this.startActivity(intent);

					return true;
				}

				//open in the come webview cause didn't match any of the before due
				return false;
			}

			@Override
			public void onReceivedError(WebView view,
										final int errorCode,
										String description, String failingUrl) {

				HLog.d(Statics.TAG, "Webview onReceivedError errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl);

				//stop loading the webview
				try {
					// Failures are ignored so that the offline page is still loaded.
					view.stopLoading();
				} catch (Exception e) {
				}

				//clear the webview
				try {
					view.clearView();
				} catch (Exception e) {
				}

				// Steps back off the failing entry before the offline page is shown.
				if (view.canGoBack()) {
					view.goBack();
				}

				//load a static html page
				view.loadUrl("file:///android_asset/nointernet.html");

				//hide the overlay
				EventBus.getDefault().post(new ShowOverlayEvent(false, StartActivity.this));

				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	/**
	 * Handle permission requests
	 */
	@Override
	public void onRequestPermissionsResult(
			final int requestCode, final String permissions[], final int[] grantResults) {

		switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSIONS_SERVICE: {

				// An empty result array means the request was interrupted. It is handled the same
				// as a denial.
				if (grantResults.length > 0) {

					//if not all permission granted show the closing dialog
					int error_counter = 0;

					for (int i = 0; i < grantResults.length; i++) {
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							error_counter++;
						}
					}

					// error_counter counts granted results. The dialog shows unless every
					// permission was granted.
					if (error_counter != grantResults.length) {

						// The "finish" tag comes back through the DialogEvent handler, which then
						// calls finishApp.
						CABLibrarySingleton.getInstance().getFacade().showDialog(getResources().getString(R.string.service_permission_header),
								getResources().getString(R.string.service_permission_text),
								getResources().getString(R.string.service_permission_button_text),
								Dialog.ENUM_action_types.CLOSE_DIALOG, "finish", this, getSupportFragmentManager());
					}
				} else {

					CABLibrarySingleton.getInstance().getFacade().showDialog(getResources().getString(R.string.service_permission_header),
							getResources().getString(R.string.service_permission_text),
							getResources().getString(R.string.service_permission_button_text),
							Dialog.ENUM_action_types.CLOSE_DIALOG, "finish", this, getSupportFragmentManager());
				}

				return;
			}
		}
	}

	@Override
	@Subscribe
	public void onEvent(AppRestartEvent event) {
		finish();
		// The flag is set after finish(). The rest of this class does not read it.
		restart = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AppCloseEvent event) {
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StartseiteEvent event) {
		mWebview.loadUrl(Statics.WEBVIEW_URL);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DreiKundenzoneShowEvent event) {
		// The event's return object is passed as the URL to open, always in a new activity.
		openAppOrUrl(this, event.getReturnObject(), "com.drarelia.at.android.selfcare", true, false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DreiBoxShowEvent event) {

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(event.getReturnObject()));

		startActivity(i);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DialogEvent<DynamicDialogFragmentCallbackReturnObject> event) {
		// Incomplete events are ignored.
		if (event == null ||
				event.getReturnObject() == null ||
				event.getReturnObject().getData() == null) return;

		switch (event.getReturnObject().getType()) {
			case CLOSE_DIALOG: {
				// Matches the "finish" tag given to the permission dialog, ignoring case.
				if (event.getReturnObject().getData().toString().equalsIgnoreCase("finish")) {
					finishApp();
				}
			}
			break;
		}
	}

	@Subscribe
	public void onEvent(OpenLinkEvent<String> event) {

		// The link must be non-null; toString is called on it before it is used.
		mFacade.doGAButtonAction("Drawer menu", "open link " + event.getReturnObject().toString(), this);

		if (!event.isOpenExternal()) {
			mWebview.loadUrl(event.getReturnObject());
		} else {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(event.getReturnObject()));
			startActivity(i);
		}
	}

	/**
	 * This method reads the tokens of a url and returns the valuse as a hashtable.
	 *
	 * @return a object of {@link Hashtable}, or null if the url has no single query part
	 */
	private static Hashtable<String, String> fillHashTableWithURLTokens(String url) {

		//create a new object
		Hashtable<String, String> returnValue = new Hashtable<String, String>();

		//check for a question mark
		StringTokenizer tokenizerQuestionMark = new StringTokenizer(url, "?");

		//check if there are two tokens
		if (tokenizerQuestionMark.countTokens() != 2) return null;

		//jump over the url
		tokenizerQuestionMark.nextToken();

		//get the params
		url = tokenizerQuestionMark.nextToken();

		//tokenize by &
		StringTokenizer tokenizer = new StringTokenizer(url, "&");

		// StringTokenizer skips empty tokens. For example, "p?&a=1&&b" yields {a=1}, and "p??a=1"
		// still counts as two parts.
		while (tokenizer.hasMoreTokens()) {

			//get the value pair
			String token = tokenizer.nextToken();

			//tokenize by =
			StringTokenizer vTokenizer = new StringTokenizer(token, "=");

			//contains two tokens
			if (vTokenizer.countTokens() == 2) {
				// A pair such as "a=b=c" has three tokens and is dropped. For a repeated key, the
				// later value wins.
				returnValue.put(vTokenizer.nextToken(), vTokenizer.nextToken());
			}
		}

		// The table may be empty when no pair had exactly one key and one value.
		return returnValue;
	}
}

package drarelia.at;

import android.Manifest;

import com.drarelia.at.android.p3launcher.application.Planet3LauncherApplikation;
import com.drarelia.at.android.p3launcher.events.AppCloseEvent;
import com.drarelia.at.android.p3launcher.events.OpenLinkEvent;
import com.drarelia.at.android.p3launcher.events.StartseiteEvent;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.objects.DrawerItem;
import drarelia.at.cablibrary.statics.Statics;

public class StaticInitializer
{
	/**
	 * This block runs once, when the class is first used. It reads
	 * Planet3LauncherApplikation.getContext(), so it must not load before the Application's
	 * onCreate has set sApplication, or it throws NullPointerException.
	 */
	static
	{
		// -------------------------------------------------------------------------
		// Common:
		// TAG for logging
		Statics.TAG = "Planet3Launcher";
		// AppName
		Statics.APP_NAME = "PlanetDrei";
		// AppName für die ActionBar
		Statics.APP_NAME_ACTIONBAR = "Planet Drei";
		// Name der Shared Preferences Datei
		Statics.SHARED_PREF_FILE_NAME = "TestAppSharedPref.txt";
		// Hier muss der String eingetragen werden, der bei CAB mit in den DownloadsPfad gemappt wird!
		Statics.DOWNLOAD_DIR_PRODUCT_DIR = Statics.APP_NAME_ACTIONBAR;
		// Name der darzustellenden Activity
		Statics.INTENT_name_next_activity = "com.drarelia.at.android.p3launcher.activities.StartActivity";
		// Löschen sich Cookies in der onCreate Methode der StartActivity?
		Statics.CLEAR_COOKIESTORE_IN_ONCREATE = false;
		// Welche Permissions sollen abgefragt werden
		Statics.REQUEST_PERMISSIONS_SERVICE_ARRAY = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
		
		// -------------------------------------------------------------------------
		// Mobile (Hybrid- WebView):
		// Welche URL soll als Startseite geladen werden!?
		Statics.WEBVIEW_URL = "https://www.provider.example/de/portal/";
		// Default- Einstellungen für die App sind hier und werden dann in die Einstellungen übergeben!
		// Bei offlineApp wird keine url angegeben, sondern die Startseite!
		Statics.OFFLINE_APP = false;
		// Pull2Refresh DEAKTIVIEREN
		Statics.pull2RefreshActive = false;
		// Aktiviert/ Deaktiviert die Verwaltung für die Blockierung der AutoRotate- Funktion
		Statics.autoRotateBlockHandling = true;
		
		// -------------------------------------------------------------------------
		// Statische Daten für die Verbindung mit dem HybridBackend
		Statics.HYBRID_BACKEND_APPLICATION_NAME = "Planet3";
		// GCM_APP_VERSION copies this value below, and GCM_APP_NAME likewise copies
		// HYBRID_BACKEND_APPLICATION_NAME. Both are read at assignment time, so these lines must
		// stay above those reads.
		Statics.HYBRID_VERSION = "4.1.5";
		
		// -------------------------------------------------------------------------
		// OEWA- Spring
		// Wird Spring verwendet?
		Statics.OEWA_SPRING_ACTIVE = false;
		// Website Name für Spring
		Statics.OEWA_SPRING_SITE_NAME = "OEWA_SITE_NAME_PLACEHOLDER";
		// Application Name für Spring
		Statics.OEWA_SPRING_APPLICATION_NAME = "Planet3Launcher";
		// Content Page für Spring
		Statics.OEWA_SPRING_CONTENT_PAGE = "Service/Homepage/Homepage/mobile.provider.example/moewa/";
		// Timeout Sekunden für Spring
		Statics.OEWA_SPRING_TIMEOUT_SECONDS = 30;
		
		// GCM Sender ID
		Statics.GCM_SENDER_ID = "GCM_SENDER_ID_PLACEHOLDER";
		// GCM App Version
		Statics.GCM_APP_VERSION = Statics.HYBRID_VERSION;
		// Application name for push messages
		Statics.GCM_APP_NAME = Statics.HYBRID_BACKEND_APPLICATION_NAME;
		// Notification Icon (for API > 21 it should be a Silhuette)
		Statics.GCM_NOTIFICATION_ICON = R.drawable.ic_sms_white_24dp;
		
		// Google Analytics Tracker ID
		Statics.GA_TRACKER_ID = "GA_TRACKER_ID_PLACEHOLDER";
		
		// ---------------------------------- DrawerMenu --------------------
		// Drawer Menü- Daten
		Statics.DRAWER_MENUE_ITEMS.add(new DrawerItem(Planet3LauncherApplikation.getContext().getString(com.drarelia.at.android.p3launcher.R.string.drawer_text_startpage), -1, false, true, new StartseiteEvent(), false));
		// Drawer entries appear in the order they are added: start page, blog, news, music,
		// film/TV, then exit. The four link items pass openExternal false.
		Statics.DRAWER_MENUE_ITEMS.add(new DrawerItem(Planet3LauncherApplikation.getContext().getString(com.drarelia.at.android.p3launcher.R.string.drawer_text_3blog), -1, false, true, new OpenLinkEvent(Planet3LauncherApplikation.getContext().getString(com.drarelia.at.android.p3launcher.R.string.url_3blog), false), false));
		Statics.DRAWER_MENUE_ITEMS.add(new DrawerItem(Planet3LauncherApplikation.getContext().getString(com.drarelia.at.android.p3launcher.R.string.drawer_text_news), -1, false, true, new OpenLinkEvent(Planet3LauncherApplikation.getContext().getString(com.drarelia.at.android.p3launcher.R.string.url_news), false),  false));
		Statics.DRAWER_MENUE_ITEMS.add(new DrawerItem(Planet3LauncherApplikation.getContext().getString(com.drarelia.at.android.p3launcher.R.string.drawer_text_musik), -1, false, true, new OpenLinkEvent(Planet3LauncherApplikation.getContext().getString(com.drarelia.at.android.p3launcher.R.string.url_musik), false), false));
		Statics.DRAWER_MENUE_ITEMS.add(new DrawerItem(Planet3LauncherApplikation.getContext().getString(com.drarelia.at.android.p3launcher.R.string.drawer_text_filmtv), -1, false, true, new OpenLinkEvent(Planet3LauncherApplikation.getContext().getString(com.drarelia.at.android.p3launcher.R.string.url_filmtv), false), false));
		// The exit item differs from the others only in the fourth and sixth arguments and in
		// posting AppCloseEvent.
		Statics.DRAWER_MENUE_ITEMS.add(new DrawerItem(Planet3LauncherApplikation.getContext().getString(com.drarelia.at.android.p3launcher.R.string.drawer_text_exit), -1, false, false, new AppCloseEvent(), true));
	}
}

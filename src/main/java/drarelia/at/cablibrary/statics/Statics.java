package drarelia.at.cablibrary.statics;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.activities.SplashScreenActivity;
import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;
import drarelia.at.cablibrary.objects.AppLinksList;
import drarelia.at.cablibrary.objects.DrawerItem;
import drarelia.at.cablibrary.objects.UserStatusCRB;
import drarelia.at.cablibrary.utils.BaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class to hold most of the relevant static information like app name etc.
 */

public class Statics {

    /**
     * Naming variables
     */
    public static String APP_NAME = "CAB_LIBRARY";
    public static String APP_NAME_ACTIONBAR = "CAB LIBRARY";
    public static String TAG = "CAB"; //TAG name for all log calls

    /**
     * Global Request Permissions List,
     * REQUEST_PERMISSIONS as ServiceBrokerPermission
     */
    public static String[] REQUEST_PERMISSIONS_SERVICE_ARRAY = new String[]{};

    /**
     * media type constant
     */
    public static final String MEDIA_TYPE = "application/com.drei.cab-v2.0.0+json;charset=UTF-8";
    public static String MEDIA_TYPE_APPLICATION_JSON = "application/json;charset=UTF-8";

    /**
     * HTTP timeout constants
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int SOCKET_TIMEOUT     = 10000;

    /**
     * Enumeration for backend streaming responses
     */
    public enum STREAMING_RESPONSE_TYPE {
        STREAM, PURCHASE, ERROR, CLOSE_APPLICATION
    }

    public enum PURCHASE_TYPE {
        // Service broker is the only payment provider
        ServiceBroker
    }

    public enum PURCHASE_DIALOG_STATUS {
        CANCEL_BTN_PRESSED, PURCHASE_OK, PURCHASE_ERROR
    }
    public enum TICKET_TYPE{
        DAY, MONTH
    }

    /**
     * Shared preferences name hashed user message md5 value
     */
    public static final String PREF_USER_MESSAGE_MD5    = "userMessageMD5";

    /**
     * Filename were preferences should be stored
     */
    public static String SHARED_PREF_FILE_NAME  = "CABLibrarySharedPref.txt";

    /**
     * Shared preferences download dir
     */
    public static String DOWNLOAD_DIR_PREF_NAME = "downloadDir";

    /**
     * Product Downloads sub directory name.
     * Default is APPNAME
     */
    public static String DOWNLOAD_DIR_PRODUCT_DIR = APP_NAME;


    /**
     * Setting to be able to activate and de-activate the oewa tracking
     */
    public static boolean OEWA_SPRING_ACTIVE = false;

    /**
     * OEWA Spring site name.
     * Default = a1-drei
     */
    public static String OEWA_SPRING_SITE_NAME = "a1-drei";

    /**
     * OEWA Spring Application name
     */
    public static String OEWA_SPRING_APPLICATION_NAME = "CAB Library";

    /**
     * OEWA Spring default content page
     */
    public static String OEWA_SPRING_CONTENT_PAGE = "Service/Sonstiges/Sonstiges/cab_library_undefined";

    /**
     * OEWA Spring default request timeout in seconds
     */
    public static int OEWA_SPRING_TIMEOUT_SECONDS = 30;

    /**
     * Intent Parameter to specify the next activity to start.
     */
    public static String INTENT_name_next_activity = "";

    /**
     * SplashScreen additional text. '' empty String means this message should not be
     * added to the splashScreen
     */
    public static String splashScreenAdditionalText = "";

    /**
     * Minimum visible time of the splash screen
     */
    public static int splashScreenMinVisibleTimeMs =  1000;

    /**
     * Application version name.
     */
    public static String app_versionName = "nd";

    /**
     * Application versionNumber.
     */
    public static String app_versionNumber = "nd";

    /**
     * User Agent for CAB communication.
     */
    public static String userAgent = "ua nd";


    /**
     * Set to true if old cookie store should be cleared in onCreate, default is false
     */
    public static boolean CLEAR_COOKIESTORE_IN_ONCREATE = false;

    /**
     * Set the response of the StartUpCall
     * global usage
     */
    public static String startUpCallResponseJSON = null;

    /**
     * Set the response of the ValuesLinksCall
     * global usage
     */
    public static String valuesLinksCallResponseJSON = null;

    /**
     * Status of the User saved globally
     */
    public static UserStatusCRB userStatus = null;


    /**
     * Parsed app links
     */
    public static AppLinksList appLinks = null;

    /**
     * Parsed OEWA URLs
     */
    public static HashMap<String, String> oewaLinks = null;

    /**
     * Use webview from assets directory per default instead of online version
     */
    public static boolean OFFLINE_APP = false;


    /**
     * Used to test if the app is in offline mode
     */
    public static boolean appOffLineModus = false;

    /**
     * Pull to refresh active
     * affects WebView render behaviour
     */
    public static boolean pull2RefreshActive = false;

    /**
     * if true, a auto rotate is allowed and the user will not be informed if a rotation would be possible
     * if false the normal behaviour is used. (Regarding user setting)
     */
    public static boolean autoRotateBlockHandling = false;

    public static ICABLibraryFacade customFacade = null;

    /**
     * Application Name for REST backend
     */
    public static String HYBRID_BACKEND_APPLICATION_NAME = "Library";

    /**
     * Application Version for REST backend
     */
    public static String HYBRID_VERSION = "1.0.0";

    /**
     * Web view url / homepage
     */
    public static String WEBVIEW_URL = "";


    /**
     * GCM push notification
     */
    //Google registration id / App Sender id
    public static String GCM_SENDER_ID = "";
    //Google Device registration id
    public static String GCM_REG_ID = "";
    /**
     * These two copy HYBRID_VERSION and HYBRID_BACKEND_APPLICATION_NAME once, when the class is
     * initialized; assigning those fields later does not change the GCM values.
     */
    public static String GCM_APP_VERSION =  HYBRID_VERSION;
    public static String GCM_APP_NAME = HYBRID_BACKEND_APPLICATION_NAME;
    //Use native GCM register for the following call if true, otherwise register with CAB registration id
    public static boolean GCM_USE_NATIVE_APP_REGISTER = false;

    /**
     * Icon and tap target for the notifications built in FCMService.sendNotification.
     */
    public static int GCM_NOTIFICATION_ICON = R.drawable.ic_action_drei_launchericon;
    public static Class GCM_CLICK_START_ACTIVITY = SplashScreenActivity.class;

    /**
     * GA Tracker ID
     */
    public static String GA_TRACKER_ID = "";

    /**
     * Starts as an empty list rather than null, so it can be iterated before any items are added.
     */
    public static List<DrawerItem> DRAWER_MENUE_ITEMS = new ArrayList<>();

    public static String webviewCookieString = "";


    public static int eeCounter = 0;
    public static String eeUrl = "";

    /**
     * Needs to be called to reInitialize the UserAgent
     */
    public static void generateUserAgent(){
        // Reads the static fields as they are at call time, so call it after app_versionNumber and
        // app_versionName are set; until then both parts read "nd". Example: number "12", name
        // "1.2" on a device with release "13" gives
        // "CAB_LIBRARY_12_1.2_<manufacturer>_<model>_android_13".
        userAgent = APP_NAME + "_" +
                app_versionNumber + "_" +
                app_versionName + "_" +
                BaseUtils.getManufacturerFromBuildClass() + "_" +
                BaseUtils.getModelFromBuildClass() + "_android_" +
                BaseUtils.getAndroidVersion();
    }
}

/*
 * Tests the facade from CABLibrarySingleton: the stored registration id against the app version,
 * where the downloads folder comes from and how it is kept while external storage is mounted or
 * not, the Play services check, and Firebase start-up from resources. setUp loads
 * drarelia.at.StaticInitializer by name before each test, and tearDown resets app state after it.
 */
package drarelia.at.cablibrary.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.drarelia.at.android.p3launcher.AppTestSupport;
import com.google.firebase.FirebaseApp;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;
import drarelia.at.cablibrary.statics.Statics;

@RunWith(RobolectricTestRunner.class)
public class CABLibraryFacadeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the singleton when the test object is built, before setUp runs.
     */
    private final ICABLibraryFacade facade = CABLibrarySingleton.getInstance().getFacade();

    @Before
    public void setUp() throws Exception {
        // Class.forName runs the class's static initializer.
        Class.forName("drarelia.at.StaticInitializer"); // as the app's activities do before they use the facade
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetAppState();
    }

    @Test
    public void theRegistrationIdIsReadBackAndDroppedOnceTheAppVersionChanged() throws Exception {
        facade.storeRegistrationId(app, "reg-4711");
        assertEquals("reg-4711", facade.getRegistrationId(app));

        // Reinstalling the package with a higher versionCode makes the stored id stale:
        // getRegistrationId then returns "" and removes GCM_REG_ID from the shared preferences.
        PackageInfo updated = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        updated.versionCode++;
        shadowOf(app.getPackageManager()).installPackage(updated);
        assertEquals("", facade.getRegistrationId(app));
        assertFalse(app.getSharedPreferences(Statics.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).contains(Statics.GCM_REG_ID));
    }

    @Test
    public void theDownloadsFolderIsCreatedStoredAndReadBackWhileStorageIsMounted() throws Exception {
        AppTestSupport.mountExternalStorage();
        // The default is a "Planet Drei" folder under the public Downloads directory;
        // getDownloadsDir creates it and stores its path under DOWNLOAD_DIR_PREF_NAME.
        File standard = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Planet Drei");
        assertEquals(standard.getAbsolutePath(), facade.getDownloadsDir(app));
        assertTrue(standard.isDirectory());
        assertEquals(standard.getAbsolutePath(), app.getSharedPreferences(Statics.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
                .getString(Statics.DOWNLOAD_DIR_PREF_NAME, null));

        File chosen = new File(standard, "Rechnungen");
        // A stored path takes the default's place and is created as a folder when it is read.
        facade.storeDownloadsDir(app, chosen.getAbsolutePath());
        assertEquals(chosen.getAbsolutePath(), facade.getDownloadsDir(app));
        assertTrue(chosen.isDirectory());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Once storage is unmounted the result is null, even though a path is stored.
        assertNull(facade.getDownloadsDir(app));
    }

    @Test
    public void playServicesAreCheckedAndFirebaseStartsFromTheAppsResources() {
        // Robolectric provides no Play services, so the check returns false.
        assertFalse(facade.checkPlayServices(app));
        facade.initFirebaseApp(app);
        // The Firebase application id comes from the google_app_id string resource.
        assertEquals(app.getString(R.string.google_app_id), FirebaseApp.getInstance().getOptions().getApplicationId());
    }
}

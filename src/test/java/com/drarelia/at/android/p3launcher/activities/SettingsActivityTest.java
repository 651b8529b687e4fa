/*
 * Drives the generated SettingsActivity_ under Robolectric against the real facade singleton.
 * setUp mounts the test storage before building the activity, because initUI reads the downloads
 * folder during setup. It then creates a Rechnungen subfolder for the chooser to list. Each test
 * opens the chooser, picks the first row, presses a dialog button found by its label, and checks
 * both the stored folder and the label. tearDown clears the default EventBus and the offline flag,
 * which would otherwise carry into the next test.
 */
package com.drarelia.at.android.p3launcher.activities;

import static com.drarelia.at.android.p3launcher.AppTestSupport.fragmentView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarelia.at.android.p3launcher.AppTestSupport;
import com.drarelia.at.android.p3launcher.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ICABLibraryFacade facade = CABLibrarySingleton.getInstance().getFacade();
    private SettingsActivity_ settings;
    private String folder;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.mountExternalStorage();
        settings = Robolectric.buildActivity(SettingsActivity_.class, SettingsActivity_.intent(app).get()).setup().get();
        folder = facade.getDownloadsDir(app);
        // Made after setup. The chooser is expected to list it at position 0 once it is opened.
        new File(folder, "Rechnungen").mkdir();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetAppState();
    }

    private String shownFolder() {
        return ((TextView) settings.findViewById(R.id.dlFolderTextview)).getText().toString();
    }

    private View openChooser() {
        settings.findViewById(R.id.dlFolderButton).performClick();
        // The chooser is looked up by the DIR_CHOOSER_DLG tag. The result is null if it is not
        // shown.
        return fragmentView(settings, "DIR_CHOOSER_DLG");
    }

    /**
     * Depth-first search in child order. It returns the first view that is an instance of type
     * and, when text is non-null, is also a TextView whose text equals it. It returns null when
     * nothing matches, which is how the tests reach the chooser's list and its buttons without
     * ids.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || (view instanceof TextView
                && text.contentEquals(((TextView) view).getText())))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aFolderChosenInTheChooserIsStoredAndShown() {
        assertEquals(folder, shownFolder());

        View chooser = openChooser();
        ListView folders = find(chooser, ListView.class, null);
        assertEquals("Rechnungen", folders.getAdapter().getItem(0));
        // Selects row 0 through the list itself. The view argument is null and the id is 0.
        folders.performItemClick(null, 0, 0);
        find(chooser, TextView.class, "Auswählen").performClick();

        String chosen = new File(folder, "Rechnungen").getAbsolutePath();
        assertEquals(chosen, facade.getDownloadsDir(app));
        assertEquals(chosen, shownFolder());
        // The stored folder and the label change synchronously on the click. The dialog's removal,
        // however, waits on the main looper, so it is only checked after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragmentView(settings, "DIR_CHOOSER_DLG"));
    }

    @Test
    public void cancelKeepsTheOldFolder() {
        View chooser = openChooser();
        find(chooser, ListView.class, null).performItemClick(null, 0, 0);
        // Cancel comes after a row was already picked. The selection must not reach storage, so
        // both the facade and the label keep the folder read in setUp.
        find(chooser, TextView.class, "Abbrechen").performClick();

        assertEquals(folder, facade.getDownloadsDir(app));
        assertEquals(folder, shownFolder());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragmentView(settings, "DIR_CHOOSER_DLG"));
    }
}

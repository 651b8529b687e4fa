/*
 * Tests the finder against a temp folder stored through the real facade, and the adapter's delete
 * flow inside a bare AppCompatActivity. Deletions records the DeleteFileEvents posted on the
 * default EventBus, so a test can tell whether a dialog button posted and with which FileObject.
 * tearDown resets the default EventBus and the offline flag for the next test.
 */
package com.drarelia.at.android.p3launcher.adapter;

import static com.drarelia.at.android.p3launcher.AppTestSupport.fragmentView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarelia.at.android.p3launcher.AppTestSupport;
import com.drarelia.at.android.p3launcher.R;
import com.drarelia.at.android.p3launcher.events.DeleteFileEvent;
import com.drarelia.at.android.p3launcher.impl.FileFinderImpl;
import com.drarelia.at.android.p3launcher.objects.FileObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;

/** The downloads parts: FileFinderImpl lists the folder, FileAdapter shows it and asks before a delete. */
@RunWith(RobolectricTestRunner.class)
public class FileAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ICABLibraryFacade facade = CABLibrarySingleton.getInstance().getFacade();

    public static class Deletions {
        final List<FileObject> files = new ArrayList<>();

        @Subscribe
        public void onEvent(DeleteFileEvent event) {
            files.add(event.getFile());
        }
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetAppState();
    }

    private static List<String> names(List<FileObject> files) {
        List<String> names = new ArrayList<>();
        for (FileObject file : files) {
            names.add(file.getFileName());
        }
        return names;
    }

    @Test
    public void theFinderListsOnlyThePdfFilesOfTheDownloadsFolderSorted() throws Exception {
        AppTestSupport.mountExternalStorage();
        File folder = Files.createTempDirectory("downloads").toFile();
        // A .txt file is mixed in and the names are given out of order. The finder must drop the
        // .txt file and return the two PDFs sorted by name.
        for (String name : new String[]{"rechnung_2.pdf", "notiz.txt", "rechnung_1.pdf"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        facade.storeDownloadsDir(app, folder.getAbsolutePath());
        assertEquals(List.of("rechnung_1.pdf", "rechnung_2.pdf"), names(new FileFinderImpl(app).getAllPDFFilesInPath()));

        // weg/Downloads is never created under the temp folder. A missing downloads folder yields
        // an empty list rather than an exception.
        facade.storeDownloadsDir(app, new File(folder, "weg/Downloads").getAbsolutePath());
        assertTrue(new FileFinderImpl(app).getAllPDFFilesInPath().isEmpty());
    }

    @Test
    public void deleteAsksAndOkPostsTheRowsFileWhileCancelPostsNothing() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<FileObject> files = new ArrayList<>(List.of(new FileObject("a.pdf"), new FileObject("b.pdf")));
        FileAdapter adapter = new FileAdapter(activity, R.layout.file_list_item, files);
        // Row 1 is built with a throwaway ListView as parent; the adapter binds b.pdf into it.
        View row = adapter.getView(1, null, new ListView(activity));
        assertEquals("b.pdf", ((TextView) row.findViewById(R.id.fileName)).getText().toString());
        Deletions deletions = new Deletions();
        EventBus.getDefault().register(deletions);

        row.findViewById(R.id.deleteButton).performClick();
        View dialog = fragmentView(activity, "DYNAMIC_DLG");
        assertEquals(app.getString(R.string.file_loeschen_text),
                AppTestSupport.dialogText(dialog));
        // Button 2 closes the dialog without posting, so nothing is recorded.
        dialog.findViewById(R.id.dynamic_dialog_button_2).performClick();
        assertTrue(deletions.files.isEmpty());

        // Runs the pending dismissal so the first dialog is gone before the second opens under the
        // same DYNAMIC_DLG tag. Without this, the lookup could still find the first one.
        activity.getSupportFragmentManager().executePendingTransactions();
        row.findViewById(R.id.deleteButton).performClick();
        fragmentView(activity, "DYNAMIC_DLG").findViewById(R.id.dynamic_dialog_button_1).performClick();
        assertEquals(1, deletions.files.size());
        // assertSame checks that the event carries the very FileObject of the clicked row, not an
        // equal one.
        assertSame(files.get(1), deletions.files.get(0));
    }
}

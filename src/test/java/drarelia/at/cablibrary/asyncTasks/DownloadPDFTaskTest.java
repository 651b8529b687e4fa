/*
 * Tests the PDF download that starts when StartActivity's WebViewClient takes a link, against a
 * JDK HttpServer on a free loopback port. /docs/ answers with the PDF and a Content-Disposition
 * filename. /files/ sends the first 4096 bytes and then waits on a latch for up to five seconds
 * before sending the rest. Each test starts a download through download(), waits for the task to
 * end with awaitTaskEnd(), then checks the file in the facade's downloads folder, the viewer
 * intent and the dialog text. tearDown releases the latch before stopping the server, so no
 * handler is left waiting.
 */
package drarelia.at.cablibrary.asyncTasks;

import static com.drarelia.at.android.p3launcher.AppStart.settle;
import static com.drarelia.at.android.p3launcher.AppTestSupport.fragmentView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.drarelia.at.android.p3launcher.AppTestSupport;
import com.drarelia.at.android.p3launcher.activities.StartActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.events.ShowDownloadDialogEvent;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;

@RunWith(RobolectricTestRunner.class)
public class DownloadPDFTaskTest {

    /**
     * 10000 bytes that start with the "%PDF-1.4" header and are 'x' after it; every test compares
     * whole files against these bytes.
     */
    private static final byte[] PDF = pdfBytes();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds back the second part of each /files/ response; tests that need a whole file count it
     * down first, and tearDown always does.
     */
    private final CountDownLatch releaseSlowDownload = new CountDownLatch(1);
    private HttpServer files;
    private String base;
    private StartActivity main;

    private static byte[] pdfBytes() {
        byte[] bytes = new byte[10000];
        Arrays.fill(bytes, (byte) 'x');
        // "%PDF-1.4" is 8 bytes, so bytes 0 to 7 hold the header and bytes 8 to 9999 stay 'x'.
        System.arraycopy("%PDF-1.4".getBytes(), 0, bytes, 0, 8);
        return bytes;
    }

    @Before
    public void setUp() throws Exception {
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/docs/", exchange -> {
            exchange.getResponseHeaders().set("Content-Disposition", "attachment;filename=\"Rechnung_2026.pdf\"");
            // The declared length is the full 10000 bytes, so the client expects the whole file.
            exchange.sendResponseHeaders(200, PDF.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PDF);
            }
        });
        // No Content-Disposition here, so the client has to name the file from the URL.
        files.createContext("/files/", exchange -> {
            exchange.sendResponseHeaders(200, PDF.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PDF, 0, 4096);
                // The flush delivers the first 4096 bytes while the handler waits, so a cancel
                // lands in the middle of the download; after a timeout the handler still writes
                // the rest.
                out.flush();
                releaseSlowDownload.await(5, TimeUnit.SECONDS);
                out.write(PDF, 4096, PDF.length - 4096);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
        });
        files.start();
        base = "http://localhost:" + files.getAddress().getPort();
        // Storage must be mounted; otherwise the facade has no downloads folder to save into
        // (CABLibraryFacadeTest shows null when unmounted).
        AppTestSupport.mountExternalStorage();
        main = Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)).setup().get();
        // Drops whatever StartActivity's own setup started, so getNextStartedActivity returns only
        // the viewer intent.
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        releaseSlowDownload.countDown();
        files.stop(0);
        AppTestSupport.resetAppState();
    }

    private void download(String url) {
        WebView web = main.findViewById(R.id.mainWebView);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    private static void awaitTaskEnd() throws Exception {
        settle(() -> !EventBus.getDefault().hasSubscriberForEvent(ShowDownloadDialogEvent.class));
    }

    private String dialogText() {
        View dialog = fragmentView(main, "DYNAMIC_DLG");
        // Null when no fragment tagged DYNAMIC_DLG is showing.
        return dialog == null ? null : AppTestSupport.dialogText(dialog);
    }

    private File downloaded(String name) {
        return new File(CABLibrarySingleton.getInstance().getFacade().getDownloadsDir(app), name);
    }

    @Test
    public void aPdfLinkIsSavedUnderItsContentDispositionNameAndOpenedThroughTheFileProvider() throws Exception {
        // The URL's last segment is 4711.pdf, so a file saved as Rechnung_2026.pdf proves the
        // header name wins.
        download(base + "/docs/4711.pdf");
        assertEquals(app.getString(R.string.pdf_downloading_text), dialogText());
        awaitTaskEnd();

        assertArrayEquals(PDF, Files.readAllBytes(downloaded("Rechnung_2026.pdf").toPath()));
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        Uri uri = viewer.getData();
        assertEquals("content", uri.getScheme());
        // The file is shared as a content URI through the FileProvider authority, and the read
        // grant lets the viewer open it.
        assertEquals(app.getPackageName() + ".fileProviderKey", uri.getAuthority());
        assertEquals("Rechnung_2026.pdf", uri.getLastPathSegment());
        assertEquals("application/pdf", viewer.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertNull(dialogText());
    }

    @Test
    public void withoutContentDispositionTheUrlsLastSegmentNamesTheFileAndNoViewerShowsItsDialog() throws Exception {
        // With checkActivities on, no activity resolves the PDF view intent, so opening the file
        // fails and the task shows the no-reader text.
        shadowOf(app).checkActivities(true);
        // Released early, so the /files/ response completes without waiting.
        releaseSlowDownload.countDown();
        // The query string is dropped from the name: vertrag.pdf?kunde=1 is saved as vertrag.pdf.
        download(base + "/files/vertrag.pdf?kunde=1");
        awaitTaskEnd();

        assertArrayEquals(PDF, Files.readAllBytes(downloaded("vertrag.pdf").toPath()));
        assertEquals(app.getString(R.string.pdf_downloading_kein_PDF_reader_installiert), dialogText());
    }

    @Test
    public void aFailingDownloadShowsCouldNotSave() throws Exception {
        // No context matches this path, so HttpServer answers 404; the task shows could-not-save
        // and starts no viewer.
        download(base + "/DownloadService.svc/ebill/4711");
        awaitTaskEnd();

        assertEquals(app.getString(R.string.pdf_downloading_konnte_nicht_speichern), dialogText());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cancelStopsTheDownloadAndOpensNothing() throws Exception {
        download(base + "/files/langsam.pdf");
        // Button 1 of the downloading dialog cancels while the server is still holding the rest of
        // the file.
        fragmentView(main, "DYNAMIC_DLG").findViewById(R.id.dynamic_dialog_button_1).performClick();
        releaseSlowDownload.countDown();
        awaitTaskEnd();

        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(dialogText());
        // A file shorter than 10000 bytes shows that the download stopped before the end.
        assertTrue(downloaded("langsam.pdf").length() < PDF.length);
    }
}

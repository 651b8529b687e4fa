/*
 * Checks under Robolectric that the manifest routes a boot-completed broadcast to
 * CabAutostartReceiver. After delivery, it asserts that the static Statics fields hold the app's
 * backend name and its first drawer item.
 */
package drarelia.at.cablibrary.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drarelia.at.android.p3launcher.AppTestSupport;
import com.drarelia.at.android.p3launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import drarelia.at.cablibrary.statics.Statics;

@RunWith(RobolectricTestRunner.class)
public class CabAutostartReceiverTest {

    @After
    public void tearDown() throws Exception {
        // Runs after each test so that app state left behind, such as the static Statics fields,
        // does not carry into the next test.
        AppTestSupport.resetAppState();
    }

    @Test
    public void bootLoadsTheStaticInitializer() {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Fails early if the manifest registers no receiver of this class for
        // ACTION_BOOT_COMPLETED, so a later failure points at the receiver's work rather than at
        // its registration.
        assertTrue(shadowOf(app).getReceiversForIntent(boot).stream().anyMatch(r -> r instanceof CabAutostartReceiver));

        app.sendBroadcast(boot);
        // sendBroadcast only queues the delivery on the main looper; idling the looper runs the
        // receiver before the assertions read Statics.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Planet3", Statics.HYBRID_BACKEND_APPLICATION_NAME);
        // The expected label is read from the app's own resources, so the comparison holds for
        // whichever translation of that string is active.
        assertEquals(app.getString(R.string.drawer_text_startpage), Statics.DRAWER_MENUE_ITEMS.get(0).getItemName());
    }
}

/*
 * Tests the ticket purchase dialog opened through facade.showPurchaseDialog with a day ticket and
 * a month ticket. A Requests subscriber registered on the default EventBus collects the
 * PurchaseRequestEvents that the dialog posts. answer() posts an event that carries only a dialog
 * status, and the dialog acts on it. dialog() idles the main looper before looking up the
 * PURCHASE_DLG fragment, so shown and dismissed states are settled when the test checks them.
 */
package drarelia.at.cablibrary.fragments;

import static com.drarelia.at.android.p3launcher.AppTestSupport.fragmentView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarelia.at.android.p3launcher.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.events.PurchaseRequestEvent;
import drarelia.at.cablibrary.objects.PurchaseTicket;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;
import drarelia.at.cablibrary.statics.Statics;

@RunWith(RobolectricTestRunner.class)
public class EPGPurchaseFragmentTest {

    public static class Requests {
        final List<PurchaseRequestEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(PurchaseRequestEvent event) {
            events.add(event);
        }
    }

    private final Requests requests = new Requests();
    private AppCompatActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Registered before the dialog is shown, so every request the dialog posts is recorded.
        EventBus.getDefault().register(requests);
        ArrayList<PurchaseTicket> tickets = new ArrayList<>();
        tickets.add(ticket("T-1", "Tagesticket", Statics.TICKET_TYPE.DAY));
        tickets.add(ticket("T-2", "Monatsticket", Statics.TICKET_TYPE.MONTH));
        CABLibrarySingleton.getInstance().getFacade().showPurchaseDialog(host.getSupportFragmentManager(), tickets);
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetAppState();
    }

    private static PurchaseTicket ticket(String id, String title, Statics.TICKET_TYPE type) {
        PurchaseTicket ticket = new PurchaseTicket();
        ticket.setPurchaseId(id);
        ticket.setTicketTitle(title);
        ticket.setTicketDescription(title + " für alle Sender");
        ticket.setButtonText("Kaufen");
        ticket.setTicketType(type);
        ticket.setPurchaseType(Statics.PURCHASE_TYPE.ServiceBroker);
        return ticket;
    }

    private View dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // Null once the dialog has been dismissed.
        return fragmentView(host, "PURCHASE_DLG");
    }

    private void answer(Statics.PURCHASE_DIALOG_STATUS status) {
        PurchaseRequestEvent result = new PurchaseRequestEvent(null, null);
        result.setPurchaseDialogStatus(status);
        EventBus.getDefault().post(result);
    }

    @Test
    public void buyShowsTheProgressAndRequestsThePurchaseThenTheResultActs() {
        ListView list = dialog().findViewById(R.id.epg_tickets_listview);
        // Two tickets plus one extra row after the last ticket make three rows.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Monatsticket", ((TextView) row.findViewById(R.id.epg_purchase_list_header)).getText().toString());

        // Buy shows the progress view and posts a request with the ticket's purchase id and the
        // name of its ticket type, here T-2 and MONTH.
        row.findViewById(R.id.epg_purchase_list_button_buy).performClick();
        View progress = dialog().findViewById(R.id.epg_tickets_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("T-2", requests.events.get(0).getObjectId());
        assertEquals("MONTH", requests.events.get(0).getTicketType());

        // PURCHASE_ERROR only hides the progress and keeps the dialog; PURCHASE_OK dismisses it.
        answer(Statics.PURCHASE_DIALOG_STATUS.PURCHASE_ERROR);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertNotNull(dialog());

        answer(Statics.PURCHASE_DIALOG_STATUS.PURCHASE_OK);
        assertNull(dialog());
    }

    @Test
    public void theRowAfterTheLastTicketCancels() {
        ListView list = dialog().findViewById(R.id.epg_tickets_listview);
        // Row 2 is the row after the last ticket; clicking it closes the dialog and posts
        // CANCEL_BTN_PRESSED.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

        assertNull(dialog());
        assertEquals(Statics.PURCHASE_DIALOG_STATUS.CANCEL_BTN_PRESSED, requests.events.get(0).getPurchaseDialogStatus());
    }
}

/*
 * Shows a list of purchase tickets in a dialog and reports the user's choice over the EventBus.
 * The ticket list must be set through setTickets before the views are bound, since initUI hands it
 * to the list adapter together with this fragment. A click on the row at position equal to the
 * ticket count dismisses the dialog and posts a cancel event. While started, the fragment listens
 * for purchase events: a success status dismisses it and an error status hides the progress
 * overlay.
 */
package drarelia.at.cablibrary.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.adapter.EPGPurchaseListAdapter;
import drarelia.at.cablibrary.events.PurchaseRequestEvent;
import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;
import drarelia.at.cablibrary.objects.PurchaseTicket;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;
import drarelia.at.cablibrary.statics.Statics;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment
public class EPGPurchaseFragment extends DialogFragment{

    /**
     * Set by setTickets and kept across recreation; stays null until set.
     */
    @InstanceState
    ArrayList<PurchaseTicket> mTickets = null;

    @ViewById
    ListView epg_tickets_listview = null;

    @ViewById
    TextView epg_tickets_cancel_button = null;

    @ViewById
    RelativeLayout epg_tickets_progress = null;

    ICABLibraryFacade mFacade = null;

    /*
    * Callback and Lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The facade is fetched from the library singleton on each creation.
        mFacade = CABLibrarySingleton.getInstance().getFacade();
    }

    @Override
    public void onAttach(Activity activity) {
            super.onAttach(activity);

    }

    @Override
    public void onDetach() {
            super.onDetach();

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.epg_purchase_fragment, container, false);
        // The title bar is removed here, before the dialog's content is set; tapping outside the
        // dialog does not close it.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        return rootView;
    }
    /**
     * Initializes the UI elements once the views are bound.
     */
    @AfterViews
    public void initUI() {
        //Listviews
		epg_tickets_listview.setAdapter(new EPGPurchaseListAdapter(getActivity(),R.layout.epg_purchase_list_item,mTickets,this));
    }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);
        }

    @ItemClick
    public void epg_tickets_listview(int position){
        if(mTickets!=null) {
            // Only the position equal to the ticket count cancels: with three tickets, positions 0
            // to 2 do nothing here and position 3 cancels.
            if (position == mTickets.size()) {
                do_epg_tickets_cancel_button_actions();
            }
        }
    }

    @Click
    public void epg_tickets_progress(){
        //dont allow any touch events
    }

    public void do_epg_tickets_cancel_button_actions(){
        //close the dialog
        dismiss();

        //set up event and send
        PurchaseRequestEvent purchaseEvent = new PurchaseRequestEvent(null,null);

        // The event carries no ticket data, only the cancel status.
        purchaseEvent.setPurchaseDialogStatus(Statics.PURCHASE_DIALOG_STATUS.CANCEL_BTN_PRESSED);

        EventBus.getDefault().post(purchaseEvent);
    }

    public void setTickets(ArrayList<PurchaseTicket> tickets){
        mTickets = tickets;
    }

    public void showProgress(){
        epg_tickets_progress.setVisibility(View.VISIBLE);
    }
    public void hideProgress(){
        // INVISIBLE rather than GONE keeps the overlay's space in the layout.
        epg_tickets_progress.setVisibility(View.INVISIBLE);
    }

    public void doPurchaseOKActions(){
        dismiss();
    }

    public void doPurchaseErrorActions(){
        hideProgress();
    }

    /**
     * Event bus registry
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so purchase events posted while the fragment
        // is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("tickets", mTickets);
    }

    /**
     * Event bus subscriptions
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseRequestEvent purchaseEvent) {
        // Runs on the main thread; the two checks are independent, and any other status, including
        // the cancel status this fragment posts itself, is ignored.
        if(purchaseEvent.getPurchaseDialogStatus()== Statics.PURCHASE_DIALOG_STATUS.PURCHASE_OK){
            doPurchaseOKActions();
        }
        if(purchaseEvent.getPurchaseDialogStatus()== Statics.PURCHASE_DIALOG_STATUS.PURCHASE_ERROR){
            doPurchaseErrorActions();
        }

    }
}

/*
 * Lists purchasable EPG tickets, one row per PurchaseTicket with a title, a description and a buy
 * button, plus one extra footer row after the last ticket. A tap on buy shows the fragment's
 * progress indicator and sends the purchase request through the facade, which is fetched once when
 * the adapter is built.
 */
package drarelia.at.cablibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.fragments.EPGPurchaseFragment;
import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;
import drarelia.at.cablibrary.objects.PurchaseTicket;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;

import java.util.ArrayList;

public class EPGPurchaseListAdapter extends ArrayAdapter<PurchaseTicket>
{
    private int mLayoutResID = 0;
    private ICABLibraryFacade mFacade = null;
    private EPGPurchaseFragment mFragment = null;

    public EPGPurchaseListAdapter(final Context context, final int layout, final ArrayList<PurchaseTicket> dataSource, EPGPurchaseFragment fragment)
    {
        super(context, layout, dataSource);
        mLayoutResID = layout;
        mFacade = CABLibrarySingleton.getInstance().getFacade();
        mFragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // getCount reports one more than the ticket count, so the last position is the footer.
        // With 3 tickets getCount is 4: positions 0 to 2 are tickets, 3 is the footer, and getItem
        // is never called with 3.
        if (position == getCount() - 1)
        {
            return ((Activity) getContext()).getLayoutInflater().inflate(R.layout.epg_purchase_fragment_footer, parent, false);
        }
        else
        {
            final PurchaseTicket ticket = getItem(position);

            // A new row is inflated on every call; this requires the adapter's context to be an
            // Activity.
            final View view = ((Activity) getContext()).getLayoutInflater().inflate(mLayoutResID, parent, false);
            final TextView tvHeader = (TextView) view.findViewById(R.id.epg_purchase_list_header);
            final TextView tvText = (TextView) view.findViewById(R.id.epg_purchase_list_text);
            final TextView tvButton = (TextView) view.findViewById(R.id.epg_purchase_list_button_buy);

            tvButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The progress indicator is shown before the request is sent; this adapter
                    // never hides it.
                    mFragment.showProgress();
                    mFacade.doPurchaseRequest(ticket.getPurchaseId(), ticket.getTicketType(), ticket.getPurchaseType());
                }
            });

            tvHeader.setText(ticket.getTicketTitle());
            tvText.setText(ticket.getTicketDescription());
            tvButton.setText(ticket.getButtonText());

            return view;
        }
    }

    @Override
    public int getCount()
    {
        // With an empty ticket list this returns 1, so only the footer is shown.
        return super.getCount() + 1;
    }
}

/*
 * Adds the wiring that the ticket dialog's annotated fields and methods rely on. During onCreate
 * it restores mTickets from saved state and registers itself on a notifier; onViewCreated fires
 * that notifier, which binds the list, cancel button and progress overlay, attaches click handlers
 * and then calls initUI. A builder creates instances with an argument bundle.
 */
package drarelia.at.cablibrary.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import drarelia.at.cablibrary.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EPGPurchaseFragment_
    extends EPGPurchaseFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in init_ land on
        // onViewChangedNotifier_; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Saved tickets are restored before the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // No root view exists before onCreateView or after onDestroyView, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are cleared; the next onViewCreated binds them again.
        contentView_ = null;
        epg_tickets_listview = null;
        epg_tickets_cancel_button = null;
        epg_tickets_progress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the parent's onViewCreated, leading to onViewChanged and so to initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EPGPurchaseFragment_.FragmentBuilder_ builder() {
        return new EPGPurchaseFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        epg_tickets_listview = ((ListView) hasViews.internalFindViewById(R.id.epg_tickets_listview));
        epg_tickets_cancel_button = ((TextView) hasViews.internalFindViewById(R.id.epg_tickets_cancel_button));
        epg_tickets_progress = ((RelativeLayout) hasViews.internalFindViewById(R.id.epg_tickets_progress));
        // Clicks on the progress overlay go to the parent's empty handler.
        if (epg_tickets_progress!= null) {
            epg_tickets_progress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    epg_tickets_progress();
                }

            }
            );
        }
        if (epg_tickets_listview!= null) {
            // Only the row position is forwarded; the parent decides whether it is the cancel row.
            epg_tickets_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, android.view.View view, int position, long id) {
                    epg_tickets_listview(position);
                }

            }
            );
        }
        // initUI runs after all three views are bound, so the adapter sees the ticket list current
        // at that moment.
        initUI();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that restoreSavedInstanceState_ reads back.
        outState.putParcelableArrayList("mTickets", mTickets);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // A bundle without the key gives null here, replacing any ticket list.
        mTickets = savedInstanceState.getParcelableArrayList("mTickets");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, EPGPurchaseFragment>
    {


        @Override
        public EPGPurchaseFragment build() {
            // This builder adds no setters; the fragment gets its tickets through setTickets
            // instead.
            EPGPurchaseFragment_ fragment_ = new EPGPurchaseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

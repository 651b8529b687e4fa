/*
 * Adds the wiring the web dialog relies on: in onCreate it registers itself on a notifier and
 * copies the url argument into the url field, and onViewCreated fires the notifier so the close
 * button, progress bar and WebView are bound, the close handler attached and initUI called. A
 * builder stores the url in the argument bundle this class reads.
 */
package drarelia.at.cablibrary.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import drarelia.at.cablibrary.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebDialogFragment_
    extends WebDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's url setter and the argument injection.
     */
    public final static String URL_ARG = "url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ lands on this fragment's notifier, which is swapped in only
        // for the duration of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Without a root view every lookup gives null, which leaves the bound fields null.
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
        // View references are dropped with the view and bound again on the next onViewCreated.
        contentView_ = null;
        web_dialog_closebutton = null;
        web_dialog_progressBar = null;
        web_dialog_webview = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // There is no saved-state step: url is read from the arguments on every creation.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which ends by loading the page in initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WebDialogFragment_.FragmentBuilder_ builder() {
        return new WebDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        web_dialog_closebutton = ((ImageView) hasViews.internalFindViewById(R.id.web_dialog_closebutton));
        web_dialog_progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.web_dialog_progressBar));
        web_dialog_webview = ((WebView) hasViews.internalFindViewById(R.id.web_dialog_webview));
        if (web_dialog_closebutton!= null) {
            web_dialog_closebutton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    web_dialog_closebutton();
                }

            }
            );
        }
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Without the key the url field keeps its current value.
            if (args.containsKey(URL_ARG)) {
                url = args.getString(URL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WebDialogFragment>
    {


        @Override
        public WebDialogFragment build() {
            WebDialogFragment_ fragment_ = new WebDialogFragment_();
            // Attaching the bundle here is what lets injectFragmentArguments_ find the url in
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ url(String url) {
            args.putString(URL_ARG, url);
            return this;
        }

    }

}

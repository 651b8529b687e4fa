/*
 * Extends the dialog fragment with the wiring its fields rely on: it fills dialog and showProgress
 * from arguments and saved state, looks up the dialog's views after the view is created, attaches
 * the three button click handlers and then calls initUI. During onCreate it registers itself on a
 * notifier, and onViewCreated later fires that notifier, which drives the view lookup. It also
 * moves sendURL and sendPOST onto a background executor, and offers a builder that packs the
 * arguments this class reads back.
 */
package drarelia.at.cablibrary.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.objects.Dialog;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DynamicDialogFragment_
    extends DynamicDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder, argument injection and the saved state, so all three must
     * stay in step.
     */
    public final static String DIALOG_ARG = "dialog";
    public final static String SHOW_PROGRESS_ARG = "showProgress";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The class-wide notifier is swapped for this fragment's own one so the registration
        // inside init_ lands on onViewChangedNotifier_, then the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so dialog and showProgress already hold their values
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup gives
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Keeps the root view the parent inflated; internalFindViewById searches only this view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference once the view is gone; onViewChanged binds them again when a
        // new view is created.
        contentView_ = null;
        dynamic_dialog_main_text = null;
        dynamic_dialog_header_text = null;
        dynamic_dialog_button_1 = null;
        dynamic_dialog_button_2 = null;
        dynamic_dialog_button_3 = null;
        dynamic_dialog_main_text_progressbar_layout = null;
        dynamic_dialog_main_text_maintext_layout = null;
        downloadProgressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read first and saved state second, so a restored value wins: arguments
        // with showProgress true and a saved bundle holding false end with false.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, which calls onViewChanged on this fragment to
        // bind views and run initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DynamicDialogFragment_.FragmentBuilder_ builder() {
        return new DynamicDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dynamic_dialog_main_text = ((TextView) hasViews.internalFindViewById(R.id.dynamic_dialog_main_text));
        dynamic_dialog_header_text = ((TextView) hasViews.internalFindViewById(R.id.dynamic_dialog_header_text));
        dynamic_dialog_button_1 = ((TextView) hasViews.internalFindViewById(R.id.dynamic_dialog_button_1));
        dynamic_dialog_button_2 = ((TextView) hasViews.internalFindViewById(R.id.dynamic_dialog_button_2));
        dynamic_dialog_button_3 = ((TextView) hasViews.internalFindViewById(R.id.dynamic_dialog_button_3));
        dynamic_dialog_main_text_progressbar_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.dynamic_dialog_main_text_progressbar_layout));
        dynamic_dialog_main_text_maintext_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.dynamic_dialog_main_text_maintext_layout));
        downloadProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.downloadProgressBar));
        // A button missing from the layout stays null and gets no listener; each listener calls
        // the parent's matching button method.
        if (dynamic_dialog_button_1!= null) {
            dynamic_dialog_button_1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    dynamic_dialog_button_1();
                }

            }
            );
        }
        if (dynamic_dialog_button_2!= null) {
            dynamic_dialog_button_2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    dynamic_dialog_button_2();
                }

            }
            );
        }
        if (dynamic_dialog_button_3!= null) {
            dynamic_dialog_button_3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    dynamic_dialog_button_3();
                }

            }
            );
        }
        // initUI runs last, after all views are bound and the listeners set.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A key not present leaves the field at its current value.
            if (args.containsKey(DIALOG_ARG)) {
                dialog = ((Dialog) args.getSerializable(DIALOG_ARG));
            }
            if (args.containsKey(SHOW_PROGRESS_ARG)) {
                showProgress = ((Boolean) args.getSerializable(SHOW_PROGRESS_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(DIALOG_ARG, dialog);
        outState.putSerializable(SHOW_PROGRESS_ARG, showProgress);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // There is no key check here: getSerializable gives null for a missing key, so such a
        // bundle sets the field to null.
        dialog = ((Dialog) savedInstanceState.getSerializable(DIALOG_ARG));
        showProgress = ((Boolean) savedInstanceState.getSerializable(SHOW_PROGRESS_ARG));
    }

    @Override
    protected void sendURL(final String url) {
        // Returns at once; the parent's sendURL then runs on a BackgroundExecutor thread, not the
        // caller's.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DynamicDialogFragment_.super.sendURL(url);
                } catch (Throwable e) {
                    // Any throwable from the parent's request is handed to the default uncaught
                    // exception handler rather than lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void sendPOST(final String url, final String jsonBody) {
        // Same pattern as sendURL: the parent's sendPOST runs in the background with url and
        // jsonBody captured as final values.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DynamicDialogFragment_.super.sendPOST(url, jsonBody);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DynamicDialogFragment>
    {


        @Override
        public DynamicDialogFragment build() {
            DynamicDialogFragment_ fragment_ = new DynamicDialogFragment_();
            // The collected arguments are attached before the fragment is returned, so
            // injectFragmentArguments_ finds them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ dialog(Dialog dialog) {
            // Each setter stores under the same key the fragment reads and returns the builder for
            // chaining.
            args.putSerializable(DIALOG_ARG, dialog);
            return this;
        }

        public FragmentBuilder_ showProgress(Boolean showProgress) {
            args.putSerializable(SHOW_PROGRESS_ARG, showProgress);
            return this;
        }

    }

}

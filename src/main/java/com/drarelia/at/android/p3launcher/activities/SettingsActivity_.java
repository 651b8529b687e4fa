/*
 * Adds view binding to SettingsActivity and a builder for starting it. onCreate makes this class's
 * notifier the current one while the parent's onCreate runs, and registers this activity as a
 * listener on it. Each later setContentView call fires that notifier, so onViewChanged looks up
 * the views, attaches the click handler and calls initUI. IntentBuilder_ starts the screen from a
 * Context, a framework Fragment or a support Fragment.
 */
package com.drarelia.at.android.p3launcher.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.drarelia.at.android.p3launcher.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_ extends SettingsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in onViewChangedNotifier_ makes the static register call in init_ attach to
        // this instance's notifier; the earlier notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after super.onCreate, and the overridden setContentView triggers
        // onViewChanged, so the view fields and initUI are only ready once this line returns.
        setContentView(R.layout.settings);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // onViewChanged finds its views through this method, by way of the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notify call comes after inflation, so the lookups in onViewChanged can find the new
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Callers build with intent(...) and then start the activity through the returned builder.
     */
    public static SettingsActivity_ .IntentBuilder_ intent(Context context) {
        return new SettingsActivity_ .IntentBuilder_(context);
    }

    public static SettingsActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SettingsActivity_ .IntentBuilder_(fragment);
    }

    public static SettingsActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SettingsActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is missing from the current layout, so only the button,
        // which gets a listener, is null-checked here.
        dlFolderButton = ((Button) hasViews.internalFindViewById(R.id.dlFolderButton));
        dlFolderTextview = ((TextView) hasViews.internalFindViewById(R.id.dlFolderTextview));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        if (dlFolderButton!= null) {
            dlFolderButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickFolderButton();
                }
            }
            );
        }
        // initUI runs each time a content view is set, always after the three fields have been
        // reassigned.
        initUI();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsActivity_ .IntentBuilder_>
    {

        /**
         * Only the matching constructor fills one of these two fields, or neither for a Context;
         * startForResult checks them to pick who launches the activity.
         */
        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, SettingsActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Order: support fragment, then framework fragment, then Activity context. A non-Activity
         * context cannot receive a result, so requestCode is dropped there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context, whichever path launched the
            // activity.
            return new PostActivityStarter(context);
        }

    }

}

/*
 * Subclass that AndroidAnnotations pairs with the @EActivity base. It installs its own view-change
 * notifier around onCreate and fires it after every setContentView so that view bindings can run.
 * Its static intent(...) factories return an IntentBuilder_ that launches the activity from a
 * context, a platform fragment or an AndroidX fragment.
 */
package drarelia.at.cablibrary.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventbusBaseActivity_ extends EventbusBaseActivity
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is active only while init_ and the base onCreate run;
        // afterwards the previous notifier is restored. Listeners registered during creation
        // therefore attach to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's type T must match the view found. Otherwise a
        // ClassCastException occurs where the result is assigned.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified after the base call, so the new layout's views already exist when
        // they look them up.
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

    public static EventbusBaseActivity_.IntentBuilder_ intent(Context context) {
        return new EventbusBaseActivity_.IntentBuilder_(context);
    }

    public static EventbusBaseActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new EventbusBaseActivity_.IntentBuilder_(fragment);
    }


    public static EventbusBaseActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new EventbusBaseActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<EventbusBaseActivity_.IntentBuilder_> {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, EventbusBaseActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity serves as the context. It is null if the fragment is not
            // attached, so the builder needs an attached fragment.
            super(fragment.getActivity(), EventbusBaseActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), EventbusBaseActivity_.class);
            this.fragmentSupport = fragmentSupport;
        }

        /**
         * The launch prefers the AndroidX fragment, then the platform fragment, then the context,
         * and the result returns to whichever one started it. A context that is not an Activity
         * cannot receive a result, so the intent is started plainly and requestCode is dropped.
         * Launch options are passed only from API 16.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}

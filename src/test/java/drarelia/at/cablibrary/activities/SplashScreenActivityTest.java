package drarelia.at.cablibrary.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import drarelia.at.cablibrary.R;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherActivityShowsTheManifestVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals("V4.1.5_CV415", ((TextView) splash.findViewById(R.id.splash_version)).getText().toString());
    }
}

package com.drarelia.at.android.p3launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.statics.Statics;
import drarelia.at.cablibrary.utils.HashUtils;

/** What the tests share: the state Robolectric does not reset, dialogs, backend data. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Robolectric makes a new Application for every test, and its onCreate installs the default
     * EventBus, which must not exist yet; Statics lives on between tests.
     */
    public static void resetAppState() throws Exception {
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
        Statics.appOffLineModus = false;
    }

    private static Path externalStorage;

    /**
     * Mounted external storage laid out as on a device: public folders such as Download inside it.
     * One folder for all tests, as FileProvider keeps the roots it resolved once.
     */
    public static void mountExternalStorage() throws Exception {
        if (externalStorage == null) {
            externalStorage = Files.createTempDirectory("external-storage");
        }
        Files.createDirectories(externalStorage.resolve(Environment.DIRECTORY_DOWNLOADS));
        ShadowEnvironment.setExternalStorageDirectory(externalStorage);
        ShadowEnvironment.setExternalStoragePublicDirectory(externalStorage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The view of the fragment shown under tag, or null. */
    public static View fragmentView(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null || !fragment.isAdded() ? null : fragment.getView();
    }

    /** The tag under which a DynamicDialogFragment built from a Dialog with this content shows. */
    public static String dialogTag(String content) {
        return "DYNAMIC_DLG" + HashUtils.getMd5Hash(content);
    }

    /** The main text of a shown DynamicDialogFragment. */
    public static String dialogText(View dialog) {
        return ((TextView) dialog.findViewById(R.id.dynamic_dialog_main_text)).getText().toString();
    }

    /** Installs a package whose launcher activity getLaunchIntentForPackage finds. */
    public static ComponentName installLauncherApp(String packageName) {
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
        return launcher;
    }

    /** A copy of the backend replacement's data file, with its applications changed by edit. */
    public static File backendData(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(new File("stubs/backend/cab-backend.json").toPath()))
                .getAsJsonObject();
        edit.accept(data.getAsJsonObject("applications"));
        File file = File.createTempFile("cab-backend", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), data.toString());
        return file;
    }
}

/*
 * Renders the launcher screen into a PNG file to be looked at, not checked. NATIVE graphics mode
 * makes Robolectric draw real pixels, so the bitmap shows the laid-out views rather than a blank
 * image. The launcher class comes from the package manager's launch intent, so the manifest
 * decides which activity is built. The status folder is created, the activity is built, the
 * permission is answered, the looper is run, and only then is the screen drawn.
 */
package pririrel.saver.storysaver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import pririrel.saver.storysaver.utils.StoragePaths;

/**
 * The app's start in its host: not a test, and the plain test command does not pick it up. Starts
 * the manifest's launcher activity as a user does, grants the storage permission it asks for, lets
 * the main looper settle and writes the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // With the status folder present but empty, the tabs draw their empty-folder text instead
        // of the missing-folder text.
        StoragePaths.whatsAppStatusDir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity, and
        // a package with no launcher gives a null intent here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The grant is answered only when the storage permission was the first one the activity
        // last requested. The result is sent with request code 1, the same code MainActivityTest
        // passes.
        if (permission.equals(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0])) {
            shadowOf(app).grantPermissions(permission);
            activity.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // Fifty rounds of idling the main looper with 20 ms real sleeps, about one second, give
        // worker threads time to finish, and the next idle runs what they posted.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so layout must have run. A zero width
        // or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + launcher.getSimpleName() + " written to " + png.getAbsolutePath());
    }
}

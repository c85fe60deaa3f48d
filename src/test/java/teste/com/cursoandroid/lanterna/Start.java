/*
 * Builds a simulated phone, launches MainActivity and replays the taps given in system properties,
 * printing torch, brightness, banner and toast state after each step and saving a final picture of
 * the window. Camera 0 always has a flash; camera 1 has one only with front=flash. With no
 * permission property, CAMERA is granted up front; with one, the activity's request is answered
 * with a grant or a denial. In taps, front clicks the front button, wait advances the main looper
 * 10 s, and any other word clicks the back button.
 */
package teste.com.cursoandroid.lanterna;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric, its host here, as a phone would: not a test, the README's test
 * command leaves it out. mvn -q test -Dtest=Start -Dtaps=back,wait,back [-Dfront=flash]
 * [-Dpermission=grant|deny]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log, including the InterstitialAd lines, to standard output next to
        // the printed steps.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", camera(true));
        shadowOf(cameras).addCamera("1", camera("flash".equals(System.getProperty("front"))));
        cameras.setTorchMode("0", false);
        cameras.setTorchMode("1", false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        String permission = System.getProperty("permission");
        if (permission == null)
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        if (permission != null) {
            PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            boolean grant = permission.equals("grant");
            if (grant)
                shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            // Any permission value other than grant is treated as a denial, so a misspelt grant
            // denies.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        }
        show("start", activity, cameras);
        // An unset taps gives one empty entry, which is skipped, so only the start line prints.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty())
                continue;
            View button = activity.findViewById(tap.equals("front") ? R.id.button_flashLanternaFront : R.id.button_flashLanterna);
            if (tap.equals("wait"))
                ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            else if (button.isShown())
                button.performClick();
            show(tap, activity, cameras);
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view is drawn into a bitmap of its own size; NATIVE graphics mode makes this
        // draw real pixels, and writing target/screen.png needs the target folder to exist.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static CameraCharacteristics camera(boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        return characteristics;
    }

    private static void show(String step, MainActivity activity, CameraManager cameras) {
        // banners reports only adViewBloco1's visibility; toast prints null while no toast has
        // been shown.
        System.out.printf("%-6s torch 0: %s, torch 1: %s, brightness: %s, banners: %s, toast: %s%n", step,
                shadowOf(cameras).getTorchMode("0") ? "on" : "off", shadowOf(cameras).getTorchMode("1") ? "on" : "off",
                activity.getWindow().getAttributes().screenBrightness,
                activity.findViewById(R.id.adViewBloco1).getVisibility() == View.VISIBLE ? "shown" : "hidden",
                ShadowToast.getTextOfLatestToast());
    }
}

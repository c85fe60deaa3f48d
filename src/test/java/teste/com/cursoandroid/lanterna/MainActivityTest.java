/*
 * Drives MainActivity under Robolectric against a simulated phone and checks what the user sees
 * and what the torches do. Each test first calls phone to add cameras and set the front camera's
 * old-API flash modes. It then calls start, which puts MainActivity's static fields back to their
 * values from class load, grants or withholds CAMERA, and builds the activity. The tests click
 * buttons and read back the shadow CameraManager, window brightness, banner visibility, toasts and
 * InterstitialAd log lines, advancing the main looper's clock for timed behaviour.
 */
package teste.com.cursoandroid.lanterna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CameraManager cameras = app.getSystemService(CameraManager.class);

    /** A phone with a back flash; camera 1's flash as camera2 and the old API report it. */
    private void phone(boolean camera2FrontFlash, String... oldApiFrontFlashModes) {
        // The flash feature is switched on here; frontFlashFromOldCameraApiOrSamsungRule switches
        // it off to show that no front flash is then found.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        for (String id : new String[]{"0", "1"}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            // Camera "0" always reports a flash and "1" only when camera2FrontFlash is true, so
            // phone(false) gives true, then false.
            shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, id.equals("0") || camera2FrontFlash);
            shadowOf(cameras).addCamera(id, characteristics);
            try {
                // Each id starts with an explicit off torch, so the tests' getTorchMode checks
                // begin from false.
                cameras.setTorchMode(id, false);
            } catch (Exception e) {
                // setTorchMode declares a checked CameraAccessException; wrapping it keeps phone
                // free of a throws clause while a failure still fails the test.
                throw new AssertionError(e);
            }
        }
        frontFlashModes(oldApiFrontFlashModes);
    }

    private static void frontFlashModes(String... modes) {
        // Camera 1 is the old-API front camera; its shadow parameters take the given modes, are
        // written back, and the camera is released before the activity runs.
        Camera front = Camera.open(1);
        Camera.Parameters parameters = front.getParameters();
        shadowOf(parameters).setSupportedFlashModes(modes);
        front.setParameters(parameters);
        front.release();
    }

    /** MainActivity's static state as a fresh app has it, read before any test changes it. */
    private static final Map<Field, Object> FRESH = new HashMap<>();

    static {
        // Only static non-final fields are saved, since final ones cannot be set back; this runs
        // once, when the test class loads.
        for (Field field : MainActivity.class.getDeclaredFields())
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()))
                FRESH.put(field, ReflectionHelpers.getStaticField(field));
    }

    private ActivityController<MainActivity> controller;

    /** Starts MainActivity as a fresh app would, its static state included. */
    private MainActivity start(boolean permission) {
        // Every saved static is put back first, so nothing a previous test left in MainActivity's
        // statics shapes this start.
        FRESH.forEach(ReflectionHelpers::setStaticField);
        if (permission)
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static Button button(MainActivity activity, int id) {
        return (Button) activity.findViewById(id);
    }

    private static int icon(Button button) {
        // Index 3 is the bottom drawable (the order is left, top, right, bottom); the shadow gives
        // the resource id it was created from, which tests compare with R.mipmap ids.
        return shadowOf(button.getCompoundDrawables()[3]).getCreatedFromResId();
    }

    @Test
    public void startShowsButtonsBannersAndName() {
        phone(false);
        MainActivity activity = start(true);
        for (int id : new int[]{R.id.button_flashLanterna, R.id.button_flashLanternaFront, R.id.adViewBloco1, R.id.adViewBloco2})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertEquals("Lanterna", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void cameraPermissionIsAskedThenAnswered() {
        phone(false);
        MainActivity activity = start(false);
        // Without the permission, only CAMERA is requested and the back button stays invisible
        // until an answer arrives.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertEquals(View.INVISIBLE, button(activity, R.id.button_flashLanterna).getVisibility());

        // The shadow grant comes before the callback, so any permission check the activity makes
        // agrees with the GRANTED result passed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, button(activity, R.id.button_flashLanterna).getVisibility());
        assertEquals(View.VISIBLE, button(activity, R.id.button_flashLanternaFront).getVisibility());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permiss\u00e3o necessaria para a lanterna.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTorchTurnsOnThenOff() {
        phone(false);
        Button back = button(start(true), R.id.button_flashLanterna);
        // While the torch is off the icon is the _on drawable, and while it is lit it is the _off
        // one.
        assertEquals(R.mipmap.ic_launcher_foreground_on, icon(back));
        back.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.ic_launcher_foreground_off, icon(back));
        back.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.ic_launcher_foreground_on, icon(back));
    }

    @Test
    public void frontTorchTurnsOnThenOffAndBackTorchTurnsItOff() {
        phone(true);
        MainActivity activity = start(true);
        Button front = button(activity, R.id.button_flashLanternaFront);
        front.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("1"));
        assertEquals(R.mipmap.ic_launcher_foreground_off, icon(front));
        front.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("1"));

        // The front torch is lit again so that the back tap can be shown to turn it off, light
        // camera 0 and reset the front icon.
        front.performClick();
        button(activity, R.id.button_flashLanterna).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("1"));
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.ic_launcher_foreground_on, icon(front));
    }

    @Test
    public void screenLightWithoutFrontFlashThenEarlierBrightness() {
        phone(false);
        MainActivity activity = start(true);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // 0.3 differs from the default BRIGHTNESS_OVERRIDE_NONE (-1), so the second tap's restore
        // can be told apart from a reset.
        params.screenBrightness = 0.3f;
        activity.getWindow().setAttributes(params);
        Button front = button(activity, R.id.button_flashLanternaFront);

        // phone(false) gives no front flash, so the front button works as a screen light: full
        // brightness, banners hidden, camera 1 torch off.
        front.performClick();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, activity.getWindow().getAttributes().screenBrightness, 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adViewBloco1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adViewBloco2).getVisibility());
        assertFalse(shadowOf(cameras).getTorchMode("1"));

        front.performClick();
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewBloco1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewBloco2).getVisibility());
    }

    private static long interstitials(String what) {
        // Counts InterstitialAd log lines whose message starts with what, such as "shown" or
        // "loaded"; counts add up over the whole test.
        return ShadowLog.getLogsForTag("InterstitialAd").stream().filter(log -> log.msg.startsWith(what)).count();
    }

    @Test
    public void interstitialAfter10sThenEvery110sWhileTorchIsOn() {
        phone(false);
        button(start(true), R.id.button_flashLanterna).performClick();
        // Timeline from the tap: nothing shown at 9 s; the first show comes at 10 s, by which time
        // two loads have been logged; there is no show through 119 s, and the second comes at 120
        // s, 110 s after the first.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(0, interstitials("shown"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, interstitials("shown"));
        assertEquals(2, interstitials("loaded"));
        ShadowLooper.idleMainLooper(109, TimeUnit.SECONDS);
        assertEquals(1, interstitials("shown"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, interstitials("shown"));

        // Turning the phone: the destroyed activity's loop stops, and the new one starts its own.
        controller.recreate();
        // Worked check: 110 s after recreate the count stays at 2; after two back taps on the new
        // activity, a third show comes within the next 110 s.
        ShadowLooper.idleMainLooper(110, TimeUnit.SECONDS);
        assertEquals(2, interstitials("shown"));
        Button back = button(controller.get(), R.id.button_flashLanterna);
        back.performClick();
        back.performClick();
        ShadowLooper.idleMainLooper(110, TimeUnit.SECONDS);
        assertEquals(3, interstitials("shown"));
    }

    @Test
    public void noInterstitialOnceTorchIsOff() {
        phone(false);
        Button back = button(start(true), R.id.button_flashLanterna);
        back.performClick();
        back.performClick();
        // 200 s passes both the 10 s first show and a 110 s interval, so any loop still running
        // would have shown at least once.
        ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
        assertEquals(0, interstitials("shown"));
    }

    @Test
    public void samsungFrontTorchThroughOldCameraApi() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-J710");
        // Camera 1 reports no camera2 flash and only FLASH_MODE_OFF to the old API, yet this
        // device is expected to use FLASH_MODE_TORCH on mCamera and leave camera 1's camera2 torch
        // off.
        phone(false, Camera.Parameters.FLASH_MODE_OFF);
        MainActivity activity = start(true);
        Button front = button(activity, R.id.button_flashLanternaFront);
        front.performClick();
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertFalse(shadowOf(cameras).getTorchMode("1"));
        front.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        // Turning off releases the old-API camera; a third tap opens another, read from mCamera
        // again, which destroy must release too.
        assertTrue(shadowOf(camera).isReleased());

        front.performClick();
        camera = ReflectionHelpers.getField(activity, "mCamera");
        controller.destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void iconSizeStepsByScreenWidth() {
        phone(false);
        // Each row holds the screen width in dp, the bottom-icon width at start, and the width
        // after the front tap lights the screen; w480dp gives 140 then 70. mdpi keeps 1 dp as one
        // pixel.
        int[][] widthBoundScreenLight = {{480, 140, 70}, {600, 170, 70}, {800, 220, 100}, {1000, 300, 100}};
        for (int[] w : widthBoundScreenLight) {
            RuntimeEnvironment.setQualifiers("w" + w[0] + "dp-h1200dp-mdpi");
            MainActivity activity = start(true);
            Button back = button(activity, R.id.button_flashLanterna);
            assertEquals(w[1], back.getCompoundDrawables()[3].getBounds().width());
            button(activity, R.id.button_flashLanternaFront).performClick();
            assertEquals(w[2], back.getCompoundDrawables()[3].getBounds().width());
        }
    }

    /** The front button is a torch (brightness kept) when hasFlashFrontal finds a front flash. */
    private boolean frontFlash() {
        MainActivity activity = start(true);
        button(activity, R.id.button_flashLanternaFront).performClick();
        // A front torch keeps brightness, while the screen-light path sets
        // BRIGHTNESS_OVERRIDE_FULL, so any other value means a front flash was found.
        return activity.getWindow().getAttributes().screenBrightness != WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
    }

    @Test
    public void frontFlashFromOldCameraApiOrSamsungRule() {
        phone(false, Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        // TORCH in camera 1's old-API modes counts as a front flash only while
        // FEATURE_CAMERA_FLASH is on.
        assertTrue(frontFlash());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        assertFalse(frontFlash());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        frontFlashModes(Camera.Parameters.FLASH_MODE_OFF);
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-N950");
        assertFalse(frontFlash());
        // With TORCH gone, the manufacturer and model above find no front flash on their own; the
        // test expects this bluetooth_name value in the secure settings to make the front flash
        // found.
        Settings.Secure.putString(app.getContentResolver(), "bluetooth_name", "Galaxy J5");
        assertTrue(frontFlash());
    }
}

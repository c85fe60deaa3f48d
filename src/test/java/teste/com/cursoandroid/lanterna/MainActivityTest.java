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
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        for (String id : new String[]{"0", "1"}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, id.equals("0") || camera2FrontFlash);
            shadowOf(cameras).addCamera(id, characteristics);
            try {
                cameras.setTorchMode(id, false);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        frontFlashModes(oldApiFrontFlashModes);
    }

    private static void frontFlashModes(String... modes) {
        Camera front = Camera.open(1);
        Camera.Parameters parameters = front.getParameters();
        shadowOf(parameters).setSupportedFlashModes(modes);
        front.setParameters(parameters);
        front.release();
    }

    /** MainActivity's static state as a fresh app has it, read before any test changes it. */
    private static final Map<Field, Object> FRESH = new HashMap<>();

    static {
        for (Field field : MainActivity.class.getDeclaredFields())
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()))
                FRESH.put(field, ReflectionHelpers.getStaticField(field));
    }

    /** Starts MainActivity as a fresh app would, its static state included. */
    private MainActivity start(boolean permission) {
        FRESH.forEach(ReflectionHelpers::setStaticField);
        if (permission)
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.setupActivity(MainActivity.class);
    }

    private static Button button(MainActivity activity, int id) {
        return (Button) activity.findViewById(id);
    }

    private static int icon(Button button) {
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
}

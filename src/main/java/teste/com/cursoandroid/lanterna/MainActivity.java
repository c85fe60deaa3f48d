/*
 * A flashlight screen that lights the rear or front camera flash as a torch, or, when no front
 * flash is detected, turns the window to full brightness as a screen light. Both button handlers
 * go through doToggleTorch, which uses CameraManager.setTorchMode on API 23 and later and the
 * legacy Camera API otherwise; for the isSamsungAndroid8 front case it uses the legacy API,
 * falling back to a camera2 capture session opened by init. The click handlers set the static
 * flags isLigado, isLigadoFront and atualizar, and setarImgButton reads them to choose the button
 * icons. Flash detection and the visible buttons wait for the camera permission, in onCreate or in
 * onRequestPermissionsResult. The first torch-on starts a Handler loop that shows an interstitial
 * ad while a torch is lit, until onDestroy stops it.
 */
package teste.com.cursoandroid.lanterna;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private AdView adViewBloco1;
    private AdView adViewBloco2;
    private InterstitialAd mInterstitialAdBloco3;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 111;
    /**
     * Window brightness saved by tela() before forcing full brightness; null means nothing is
     * saved yet.
     */
    Float atual;
    /**
     * Display size in pixels, read once in onCreate, that setBound and setBoundTelas use to size
     * the icons.
     */
    private Point size;
    /**
     * Legacy camera held while a torch is on through the SDK21 path; releaseCamera releases it and
     * sets it back to null.
     */
    private Camera mCamera;

    /**
     * True for that manufacturer on SDK above N_MR1 (API 26 and up); such devices take the legacy
     * or camera2 route for the front flash.
     */
    private boolean isSamsungAndroid8;
    /**
     * Set only once the camera permission is held; false makes the front button act as a screen
     * light.
     */
    private boolean isFlashFrontal;
    /**
     * True while tela() holds the window at full brightness.
     */
    private boolean isTela;
    /**
     * Static, so the torch state outlives the activity instance for as long as the process lives.
     */
    private static boolean isLigado;
    private static boolean isLigadoFront;
    /**
     * Static guard that stops m_Runnable from being started twice; cleared in onDestroy.
     */
    private static boolean atualizar;
    /**
     * Static copy of the last front-torch request, written through this.flashLigado and read in
     * onConfigured.
     */
    private static boolean flashLigado;
    /**
     * Camera ids as strings for camera2; the SDK21 path parses them with Integer.valueOf for
     * Camera.open.
     */
    private static final String FRONT = "1";
    private static final String BACK = "0";
    private String modelo;
    private String dispositivo;

    /**
     * Delay in ms for the ad loop, 10000 at first; static, so the raised value stays for the life
     * of the process.
     */
    private static long tempo = 10000;
    private Handler mHandler;

    private Button flashAtivadoButton;
    private Button flashFrontAtivadoButton;

    /**
     * camera2 objects for the front-flash session built by init and the two state callbacks.
     */
    private CameraManager mCameraManager;
    private CameraDevice mCameraDevice;
    private CaptureRequest.Builder mBuilder;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private CameraCaptureSession mSession;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // SDK_INT greater than N_MR1 (25) means API 26 or higher.
        isSamsungAndroid8 = Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1;

        modelo = Build.MODEL;
        // Device name used only by the model check in hasFlashFrontal; if it is null, contains
        // throws there and the catch keeps hasFlash as it was.
        dispositivo = Settings.Secure.getString(this.getContentResolver(), "bluetooth_name");

        Display mDisplay = getWindowManager().getDefaultDisplay();
        size = new Point();
        mDisplay.getSize(size);

        // Below API 22 mCameraManager stays null here; the setTorchMode path that needs it only
        // runs on API 23 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mCameraManager = (CameraManager) getBaseContext().getSystemService(Context.CAMERA_SERVICE);
        }
        //Bloco publicitario
        criarPublicidade();

        //Botoes
        criarBotoes();

        //Permicao de iniciar camera
        boolean permicao = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        // Without the permission, detection and button setup wait for onRequestPermissionsResult.
        if (!permicao)
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);

        if (permicao) {
            // Detection opens cameras, so it must run after the permission is granted.
            isFlashFrontal = hasCameraFlash() && hasFlashFrontal();

            setarImgButton();
            flashAtivadoButton.setVisibility(View.VISIBLE);
            flashFrontAtivadoButton.setVisibility(View.VISIBLE);

            // Opens the front camera2 session ahead of time so it exists before the first front
            // click.
            if (isSamsungAndroid8 && isFlashFrontal)
                init();
        }

        // Created after the buttons, which is safe because m_Runnable only runs from a click,
        // after onCreate returns.
        mHandler = new Handler();
    }

    private void criarBotoes() {
        //acende Flash de tras
        flashAtivadoButton = (Button) findViewById(R.id.button_flashLanterna);
        // Rear button: switches off the front torch if it is lit, then toggles the rear torch.
        flashAtivadoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On the isSamsungAndroid8 route the front torch holds the legacy camera, so it is
                // released before the rear one opens.
                if (isLigadoFront) {
                    doToggleTorch(false, FRONT);
                    if (isSamsungAndroid8)
                        releaseCamera();
                }

                if (isLigado) {
                    doToggleTorch(false, BACK);
                    if (isSamsungAndroid8) {
                        close();
                        releaseCamera();
                    }
                    isLigado = false;
                } else {
                    // Blocks the UI thread for one second between turning the front torch off and
                    // turning the rear one on.
                    if (isSamsungAndroid8 && isLigadoFront)
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    doToggleTorch(true, BACK);
                    isLigado = true;

                    if (!atualizar) {
                        // Starts the periodic ad loop only once. atualizar becomes true on the
                        // first run and stays true until onDestroy, so later clicks skip this.
                        m_Runnable.run();
                    }
                }
                // Whatever branch ran, the front torch is off after a rear click.
                isLigadoFront = false;
                setarImgButton();
            }
        });

        //acende flash de frente
        flashFrontAtivadoButton = (Button) findViewById(R.id.button_flashLanternaFront);
        // Front button: with no front flash it toggles the screen light; otherwise it turns off
        // the rear torch and toggles the front one.
        flashFrontAtivadoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Screen-light mode leaves isLigado and isLigadoFront unchanged.
                if (!isFlashFrontal) {
                    tela();
                } else {

                    // Only one torch is lit at a time, so the rear one goes off first.
                    if (isLigado) {
                        doToggleTorch(false, BACK);
                        releaseCamera();
                    }
                    if (isLigadoFront) {
                        doToggleTorch(false, FRONT);
                        isLigadoFront = false;
                    } else {
                        doToggleTorch(true, FRONT);
                        isLigadoFront = true;
                        if (!atualizar) {
                            m_Runnable.run();
                        }
                    }
                    // After a front click with a front flash, the rear torch is always off.
                    isLigado = false;
                }
                setarImgButton();
            }
        });
    }

    private void tela() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        adViewBloco1 = (AdView) findViewById(R.id.adViewBloco1);
        adViewBloco2 = (AdView) findViewById(R.id.adViewBloco2);
        // Saved only when empty and reset to null on restore, so each activation reads the current
        // brightness again.
        if (atual == null)
            atual = params.screenBrightness;

        if (isTela) {
            // Puts back the saved value, which may be the platform's no-override value, so the
            // system brightness applies again.
            params.screenBrightness = atual;
            getWindow().setAttributes(params);
            atual = null;
            adViewBloco1.setVisibility(View.VISIBLE);
            adViewBloco2.setVisibility(View.VISIBLE);
            isTela = false;
        } else {
            // BRIGHTNESS_OVERRIDE_FULL is 1.0f; the banners are hidden so the screen stays free.
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            getWindow().setAttributes(params);
            isTela = true;
            adViewBloco1.setVisibility(View.INVISIBLE);
            adViewBloco2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses the API by SDK level and catches every exception, so a camera failure only logs and
     * the caller still updates its flags.
     */
    private void doToggleTorch(boolean flashLigado, String cameraId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                doToggleTorchSdk23(flashLigado, cameraId);
            else
                doToggleTorchSdk21(flashLigado, cameraId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void doToggleTorchSdk21(boolean flashLigado, String cameraId) throws IOException {

        // Opened lazily and kept between calls until turned off; a torch-on request reuses a
        // camera that is already open.
        if (mCamera == null) {
            mCamera = Camera.open(Integer.valueOf(cameraId));
            // Nothing is shown on screen, so a throwaway SurfaceTexture gives startPreview a
            // target.
            mCamera.setPreviewTexture( new SurfaceTexture(0) );
        }

        Camera.Parameters parms = mCamera.getParameters();
        parms.setFlashMode(flashLigado ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parms);
        mCamera.startPreview();

        // Turning the torch off also releases the camera, so the next turn-on opens it again.
        if (!flashLigado) // job done close it
            releaseCamera();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void doToggleTorchSdk23(boolean flashLigado, String cameraId) throws IOException, CameraAccessException {

        // The front flash on isSamsungAndroid8 tries the legacy API first; if that throws, it
        // releases the legacy camera and rebuilds the camera2 session through init.
        if (isSamsungAndroid8 && cameraId.equalsIgnoreCase(FRONT)) {
            try {
                doToggleTorchSdk21(flashLigado, cameraId);
                this.flashLigado = flashLigado;
            } catch (Exception e) {
                try {
                    releaseCamera();
                    close();
                    init();
                    // false here makes onConfigured add the torch flags to the new session's
                    // request.
                    this.flashLigado = false;
                } catch (Exception e1) {
                    Toast.makeText(this, "Desculpe! Recurso n\u00e3o suportado." + e1.getMessage(), Toast.LENGTH_LONG).show();
                    e1.printStackTrace();
                }
            }
        } else {
            try {
                // All other cases use setTorchMode; any Throwable is only logged.
                mCameraManager.setTorchMode(cameraId, flashLigado);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens the front camera by id; with a null handler the callbacks run on the calling thread's
     * looper, after the current click handler returns and its flags are set.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        try {
            mCameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
            mCameraManager.openCamera(FRONT, new MyCameraDeviceStateCallback(), null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the smallest supported SurfaceTexture output size. Example: [1920x1080, 640x480,
     * 320x240] starts at 1920x1080, then takes 640x480, then 320x240. A size smaller in only one
     * dimension, such as 800x400 against 640x480, is skipped.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Size getSmallestSize(String cameraID) throws CameraAccessException {
        Size[] outputSizes = mCameraManager.getCameraCharacteristics(cameraID)
                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                .getOutputSizes(SurfaceTexture.class);
        if (outputSizes == null || outputSizes.length == 0) {
            throw new IllegalStateException(
                    "Camera " + cameraID + "doesn't support any outputSize.");
        }
        Size chosen = outputSizes[0];
        for (Size s : outputSizes) {
            if (chosen.getWidth() >= s.getWidth() && chosen.getHeight() >= s.getHeight()) {
                chosen = s;
            }
        }
        return chosen;
    }

    /**
     * Closes the session before its device and nulls both; this runs only when both are set, and
     * any exception is ignored.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void close() {
        try {
            if (mCameraDevice != null && mSession != null) {
                mSession.close();
                mCameraDevice.close();
                mCameraDevice = null;
                mSession = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Once the session is configured it stores it and starts a repeating preview request, which
     * carries the torch flags when they are needed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    class MyCameraCaptureSessionStateCallback extends CameraCaptureSession.StateCallback {

        @Override
        public void onConfigured(CameraCaptureSession session) {
            mSession = session;
            try {
                // Torch mode is added only while the front torch is wanted and the legacy attempt
                // did not succeed; otherwise the preview repeats with the flash untouched.
                if (isLigadoFront && isSamsungAndroid8 && !flashLigado) {
                    mBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    mBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                }

                mSession.setRepeatingRequest(mBuilder.build(), null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    class MyCameraDeviceStateCallback extends CameraDevice.StateCallback {

        @Override
        public void onOpened(CameraDevice camera) {
            mCameraDevice = camera;
            try {
                mBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                List<Surface> list = new ArrayList<>();
                mSurfaceTexture = new SurfaceTexture(1);
                Size s = getSmallestSize(mCameraDevice.getId());
                mSurfaceTexture.setDefaultBufferSize(s.getWidth(), s.getHeight());
                mSurface = new Surface(mSurfaceTexture);
                list.add(mSurface);
                mBuilder.addTarget(mSurface);
                mCameraDevice.createCaptureSession(list, new MyCameraCaptureSessionStateCallback(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
        }

        @Override
        public void onError(CameraDevice camera, int error) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        close();
        releaseCamera();
        mHandler.removeCallbacks(m_Runnable);
        atualizar = false;
    }

    /**
     * Does nothing when no legacy camera is held; any exception while stopping it is logged.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets the icon of each button: the "on" image while that torch is off and the "off" image
     * while it is lit. The front button also shows "off" while in screen-light mode.
     */
    private void setarImgButton() {

        if (!isLigadoFront && !isTela) {
            Drawable imgFlashAtivado = getBaseContext().getResources().getDrawable(R.mipmap.ic_launcher_foreground_on);
            if (isTela)
                setBoundTelas(imgFlashAtivado);
            else
                setBound(imgFlashAtivado);
            flashFrontAtivadoButton.setCompoundDrawables(null, null, null, imgFlashAtivado);
        } else {
            Drawable imgFlashAtivado = getBaseContext().getResources().getDrawable(R.mipmap.ic_launcher_foreground_off);
            if (isTela)
                setBoundTelas(imgFlashAtivado);
            else
                setBound(imgFlashAtivado);
            flashFrontAtivadoButton.setCompoundDrawables(null, null, null, imgFlashAtivado);
        }

        // The rear icon follows isLigado alone.
        if (isLigado) {
            Drawable imgFlashAtivado = getBaseContext().getResources().getDrawable(R.mipmap.ic_launcher_foreground_off);
            if (isTela)
                setBoundTelas(imgFlashAtivado);
            else
                setBound(imgFlashAtivado);
            flashAtivadoButton.setCompoundDrawables(null, null, null, imgFlashAtivado);
        } else {
            Drawable imgFlashAtivado = getBaseContext().getResources().getDrawable(R.mipmap.ic_launcher_foreground_on);
            if (isTela)
                setBoundTelas(imgFlashAtivado);
            else
                setBound(imgFlashAtivado);
            flashAtivadoButton.setCompoundDrawables(null, null, null, imgFlashAtivado);
        }
    }


    /**
     * Chooses the icon size from screen width. Example: width 720 goes to the last branch and gets
     * 220; width 1080 gets 300; width 480 gets 140.
     */
    private void setBound(Drawable icone) {
        if (size.x <= 480) {
            icone.setBounds(0, 0, 140, 140);
        } else if (size.x <= 600) {
            icone.setBounds(0, 0, 170, 170);
        } else if (size.x >= 1000) {
            icone.setBounds(0, 0, 300, 300);
        } else {
            icone.setBounds(0, 0, 220, 220);
        }
    }

    /**
     * Smaller icons for screen-light mode: 70 up to width 600, 100 above it.
     */
    private void setBoundTelas(Drawable icone) {
        if (size.x <= 600) {
            icone.setBounds(0, 0, 70, 70);
        } else {
            icone.setBounds(0, 0, 100, 100);
        }
    }


    private boolean hasCameraFlash() {
        return getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Tries three checks in turn: camera2 FLASH_INFO_AVAILABLE on API 23 and up, then the legacy
     * front camera's supported flash modes, then a model-name match. Any exception leaves the
     * result false, so the next check runs.
     */
    private boolean hasFlashFrontal() {
        boolean hasFlash = false;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                hasFlash = mCameraManager.getCameraCharacteristics(FRONT).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        } catch (Exception ex) {
        }

        if (!hasFlash) {
            try {
                @SuppressWarnings("deprecation")
                Camera cb = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                @SuppressWarnings("deprecation")
                Camera.Parameters params = cb.getParameters();
                // Counts as a flash only if the torch mode is in the list; a null or empty list
                // means no flash.
                if (params.getSupportedFlashModes() != null && !params.getSupportedFlashModes().isEmpty()) {
                    for (String flas : params.getSupportedFlashModes()) {
                        if (flas.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                            hasFlash = true;
                        }
                    }
                } else {
                    hasFlash = false;
                }
                // The probe camera is released so later toggles can open it.
                cb.stopPreview();
                cb.release();
            } catch (Exception e) {

            }
        }

        try {
            // On isSamsungAndroid8 devices whose model or device name contains one of the listed
            // substrings, a front flash is assumed even when both checks said no.
            if (!hasFlash && isSamsungAndroid8 && (modelo.contains("J") || modelo.contains("A6") || modelo.contains("SM-G5") || modelo.contains("SM-G6") ||
                    dispositivo.contains("j") || dispositivo.contains("J")))
                hasFlash = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasFlash;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denial or an empty result shows a toast, and the buttons keep their state.
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // We have permissions to access the camera
                boolean permicao = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                // The setup below runs only while WRITE_EXTERNAL_STORAGE is not held.
                if (!permicao) {

                    // Here init runs before detection, where onCreate runs detection first.
                    if (isSamsungAndroid8)
                        init();

                    isFlashFrontal = hasCameraFlash() && hasFlashFrontal();

                    flashAtivadoButton.setVisibility(View.VISIBLE);
                    // As in onCreate, the front button shows even when no front flash is found.
                    flashFrontAtivadoButton.setVisibility(View.VISIBLE);

                }
            } else {
                // We don't have permissions to access the camera
                Toast.makeText(this, "Permiss\u00e3o necessaria para a lanterna.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Schedules itself on mHandler, so every run happens on the main thread.
     */
    private final Runnable m_Runnable = new Runnable() {//abre anuncio periodicamente enquanto a lanterna esta ligada
        public void run() {

            // atualizar is static and starts false. The first call only arms the loop, and every
            // later click sees it true, so the runnable is not started a second time until
            // onDestroy stops the loop and clears it.
            if (atualizar) {
                // With no torch lit, a run only reschedules.
                if (isLigado || isLigadoFront)
                    abrirAnuncio();

                // Example: the first run posts with 10000 ms; the second adds 100000, making
                // 110000, and from then on the check fails and the delay stays at 110000.
                if (tempo < 100000)
                    tempo += 100000;

            }

            // Re-posts itself every time it runs, so once started the loop keeps going until
            // onDestroy removes it. The first run only schedules and sets atualizar; later runs
            // show the interstitial when a torch is on.
            mHandler.postDelayed(m_Runnable, tempo);
            atualizar = true;
        }
    };

    /**
     * Shows the interstitial only when it is loaded; otherwise it logs and the next loop run tries
     * again.
     */
    private void abrirAnuncio() {
        if (mInterstitialAdBloco3.isLoaded()) {
            mInterstitialAdBloco3.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Loads both banners and one interstitial ad; the listener loads a new interstitial each time
     * one is closed, so the next loop run can find one ready.
     */
    private void criarPublicidade() {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        adViewBloco1 = (AdView) findViewById(R.id.adViewBloco1);
        AdRequest adRequestBloco1 = new AdRequest.Builder().build();
        adViewBloco1.loadAd(adRequestBloco1);
        adViewBloco2 = (AdView) findViewById(R.id.adViewBloco2);
        AdRequest adRequestBloco2 = new AdRequest.Builder().build();
        adViewBloco2.loadAd(adRequestBloco2);

        mInterstitialAdBloco3 = new InterstitialAd(this);
        mInterstitialAdBloco3.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAdBloco3.loadAd(new AdRequest.Builder().build());
        mInterstitialAdBloco3.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAdBloco3.loadAd(new AdRequest.Builder().build());
            }
        });
        mInterstitialAdBloco3.zza(true);
    }
}

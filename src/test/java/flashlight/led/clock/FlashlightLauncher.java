/*
 * Sets up a fake device, launches Flashlight once and reports its state rather than asserting
 * anything. It prints the mode, whether the light and the torch are on, the clock text and which
 * buttons are shown, then saves a screenshot. The device must be prepared before the launch,
 * because the activity probes the camera and Play services as it starts.
 */
package flashlight.led.clock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.FileOutputStream;

/**
 * Starts Flashlight the way a phone would, with Robolectric as its host: a phone-sized screen, a
 * back camera with a flash and Google Play services installed. Prints what the screen shows and
 * saves target/flashlight.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlashlightLauncher {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The camera2 camera "0" with a flash is the one TorchEffect finds and switches.
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera("0", characteristics);
        // The legacy Camera API gets its own back camera, which CameraPreviewEffect opens.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Integer.MAX_VALUE makes the installed Play services meet any minimum version the app
        // checks for.
        playServices.versionCode = Integer.MAX_VALUE;
        shadowOf(context.getPackageManager()).installPackage(playServices);

        // setup runs create, start and resume; idle then runs the tasks now due on the main looper
        // and leaves delayed ones waiting.
        Flashlight activity = Robolectric.buildActivity(Flashlight.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Mode 21 is printed as LED and 20 as screen; any other value is printed as its number.
        System.out.println("mode: " + (activity.mode == 21 ? "LED" : activity.mode == 20 ? "screen" : activity.mode)
                + ", light on: " + activity.lightOn + ", torch: " + (shadowOf(cameraManager).getTorchMode("0") ? "on" : "off"));
        System.out.println("clock: " + activity.weekdayText.getText() + " " + activity.dateText.getText() + "  "
                + activity.hourText.getText() + activity.separatorText.getText() + activity.minuteText.getText()
                + " " + activity.ampmText.getText());
        StringBuilder visible = new StringBuilder("visible buttons:");
        int[] ids = {R.id.btn_camera, R.id.btn_brightness, R.id.btn_turnon, R.id.btn_color, R.id.btn_led, R.id.btn_screen, R.id.info};
        for (int id : ids) {
            View view = activity.findViewById(id);
            // isShown is true only when the view and all its ancestors are visible, so a button in
            // a hidden bar is not listed.
            if (view.isShown()) {
                visible.append(' ').append(activity.getResources().getResourceEntryName(id));
            }
        }
        System.out.println(visible);
        View decor = activity.getWindow().getDecorView();
        try {
            // A zero-sized decor view or a drawing failure throws a RuntimeException, which is
            // caught so the printed report still stands. A missing target directory throws
            // FileNotFoundException instead, which is not caught and fails the run.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/flashlight.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved to target/flashlight.png");
        } catch (RuntimeException ex) {
            System.out.println("no screenshot: " + ex);
        }
    }
}

/*
 * Switches the LED with CameraManager's torch mode, using the first camera id whose
 * characteristics report a flash. The camera is looked up again on every call rather than cached.
 * Any CameraAccessException or RuntimeException is logged and turned into a false result, so start
 * reports failure instead of throwing.
 */
package fl.light;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

import flashlight.led.clock.Flashlight;

/**
 * The LED through CameraManager's torch mode, on the first camera that reports a flash.
 */
public class TorchEffect extends Effect {
    private final CameraManager cameraManager;

    public TorchEffect(Flashlight activity) {
        cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
    }

    private String findFlashCamera() throws CameraAccessException {
        for (String id : cameraManager.getCameraIdList()) {
            // Boolean.TRUE.equals also treats a missing FLASH_INFO_AVAILABLE value as no flash.
            if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                return id;
            }
        }
        return null;
    }

    private boolean setTorch(boolean on) {
        try {
            String id = findFlashCamera();
            if (id == null) {
                return false;
            }
            cameraManager.setTorchMode(id, on);
            return true;
        } catch (CameraAccessException | RuntimeException ex) {
            Log.w("Flashlight", "torch mode failed", ex);
            return false;
        }
    }

    @Override
    public boolean start(String reason) {
        return setTorch(true);
    }

    @Override
    public void stop() {
        // The result is ignored: a failed switch-off is only logged.
        setTorch(false);
    }

    @Override
    public int checkAvailability() {
        try {
            return findFlashCamera() != null ? 1 : 0;
        } catch (CameraAccessException | RuntimeException ex) {
            // 3 is Effect's could-not-tell-this-time answer, kept apart from 0 so a lookup error
            // is not taken to mean there is no flash.
            return 3;
        }
    }
}

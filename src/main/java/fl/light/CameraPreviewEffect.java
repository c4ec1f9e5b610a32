/*
 * Lights the LED through the legacy Camera API by holding the flash in torch mode while a preview
 * runs, which also shows the camera picture on a SurfaceView. start opens the camera once and
 * keeps it until stop releases it. The SurfaceView is made on the first start, and its
 * surfaceCreated callback attaches the preview once the surface exists; later starts attach it
 * directly. attachPreview moves that view between frames when the layout is rebuilt.
 */
package fl.light;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;

import flashlight.led.clock.Flashlight;

/**
 * The camera preview, shown on a SurfaceView in the given frame, with the flash held on.
 */
public class CameraPreviewEffect extends Effect implements SurfaceHolder.Callback {
    private final Flashlight activity;
    private FrameLayout frame;
    private SurfaceView surfaceView;
    private Camera camera;

    public CameraPreviewEffect(Flashlight activity, FrameLayout frame) {
        this.activity = activity;
        this.frame = frame;
    }

    @Override
    public boolean start(String reason) {
        try {
            // A camera held from an earlier start is reused; Camera.open returns null when the
            // device has no back-facing camera.
            if (camera == null) {
                camera = Camera.open();
                if (camera == null) {
                    return false;
                }
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            // On the first start the surface is not ready yet, so the preview starts without a
            // display and surfaceCreated attaches it later.
            if (surfaceView == null) {
                surfaceView = new SurfaceView(activity);
                surfaceView.getHolder().addCallback(this);
                frame.addView(surfaceView);
            } else if (surfaceView.getHolder().getSurface().isValid()) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            }
            camera.startPreview();
            return true;
        } catch (IOException | RuntimeException ex) {
            Log.w("Flashlight", "camera preview failed", ex);
            // Releasing on any failure means the next start opens the camera afresh.
            stop();
            return false;
        }
    }

    @Override
    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public int checkAvailability() {
        if (Camera.getNumberOfCameras() == 0) {
            return 0;
        }
        // A separate probe camera is opened just to read the flash modes, and the finally block
        // releases it whatever the result. This check returns only 0 or 1.
        Camera probe = Camera.open();
        if (probe == null) {
            return 0;
        }
        try {
            List<String> flashModes = probe.getParameters().getSupportedFlashModes();
            return flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) ? 1 : 0;
        } finally {
            probe.release();
        }
    }

    @Override
    public void attachPreview(FrameLayout newFrame) {
        if (surfaceView != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            newFrame.addView(surfaceView);
        }
        frame = newFrame;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException ex) {
                Log.w("Flashlight", "camera preview failed", ex);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

package app.beauty.camera.util;

import android.hardware.Camera;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CameraFacingUtils {

    /** The id of the device camera that faces the given way (Camera.CameraInfo facing); the facing itself when none does. */
    public static int cameraFacingIndex(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return facing;
    }
}

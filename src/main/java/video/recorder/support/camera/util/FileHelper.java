package video.recorder.support.camera.util;

import android.hardware.Camera;
import java.io.File;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class FileHelper {

    /** The number of cameras of the device. */
    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /** Opens the camera of the id; null when it cannot be opened. */
    public static Camera openCamera(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Deletes the file when it exists. */
    public static void deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}

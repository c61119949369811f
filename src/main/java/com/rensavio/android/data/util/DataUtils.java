package com.rensavio.android.data.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.io.File;

/**
 * Camera and file helpers of the short-video recorder: camera ids by facing, opening a camera,
 * the preview's display orientation, and the recording file path.
 */
public class DataUtils {

    /**
     * Id of the first front-facing camera, or -1 when there is none.
     */
    public static int getFrontCameraId() {
        return findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Id of the first back-facing camera, or -1 when there is none.
     */
    public static int getBackCameraId() {
        return findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the camera; null when it is in use or does not exist.
     */
    public static Camera openCamera(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The rotation that shows the camera's preview upright on the activity's screen, with the
     * front camera mirrored; the camera's display orientation is set to it.
     */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        if (camera != null) {
            camera.setDisplayOrientation(result);
        }
        return result;
    }

    /**
     * dir, then subDir when given, then fileName, joined by "/"; the folders are made.
     */
    public static String buildFilePath(String dir, String subDir, String fileName) {
        File folder = subDir == null || subDir.length() == 0 ? new File(dir) : new File(dir, subDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, fileName).getAbsolutePath();
    }

    /**
     * Deletes the file; false when there is no path or nothing was deleted.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}

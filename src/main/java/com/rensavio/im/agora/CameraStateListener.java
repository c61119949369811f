/*
 * Logs camera capture events for AgoraAVChatManager. When capture fails, it stops the manager's
 * camera capture.
 */
package com.rensavio.im.agora;

import android.util.Log;

import io.agora.capture.video.camera.VideoCapture;

class CameraStateListener implements VideoCapture.VideoCaptureStateListener {

    final AgoraAVChatManager manager;

    CameraStateListener(AgoraAVChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFirstCapturedFrame(int width, int height) {
        Log.i("AgoraAVChatManager", "onFirstCapturedFrame: " + width + "x" + height);
    }

    @Override
    public void onCameraClosed() {

    }

    @Override
    public void onCameraCaptureError(int error, String msg) {
        Log.i("AgoraAVChatManager", "onCameraCaptureError: error:" + error + " " + msg);
        // Reads the manager's package-private cameraManager field directly. It may still be null
        // if the camera manager was never built.
        if (manager.cameraManager != null) {
            manager.cameraManager.stopCapture();
        }

    }
}

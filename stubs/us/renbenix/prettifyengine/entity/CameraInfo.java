/*
 * Stand-in for the beauty SDK's camera description (us.renbenix.prettifyengine.entity.CameraInfo;
 * the SDK is not published). Only the members the app uses.
 */
package us.renbenix.prettifyengine.entity;

public class CameraInfo {

    public int previewWidth;
    public int previewHeight;
    public int cameraId;
    public int cameraOri;
    public boolean isFront;

    public CameraInfo(int previewWidth, int previewHeight, int cameraId, int orientation, boolean isFront) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.cameraId = cameraId;
        this.cameraOri = orientation;
        this.isFront = isFront;
    }
}

// Stand-in for the app's PictureSelector fork (2.2.x API; not served): only the members this app calls.
// The field fromActivity exists only in the app's fork.
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The options of the current selection, filled by PictureSelectionModel and read by the gallery. */
public final class PictureSelectionConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mimeType = PictureMimeType.ofImage();
    public int themeStyleId;
    public int selectionMode = PictureConfig.MULTIPLE;
    public int maxSelectNum = 9;
    public int minSelectNum = 0;
    public int imageSpanCount = 4;
    public int minimumCompressSize = 100;
    public int overrideWidth;
    public int overrideHeight;
    public int aspectRatioX;
    public int aspectRatioY;
    public boolean isCamera = true;
    public boolean enablePreview = true;
    public boolean enPreviewVideo = true;
    public boolean zoomAnim = true;
    public boolean enableCrop;
    public boolean isCompress;
    public boolean synOrAsy = true;
    public String fromActivity;
    public transient List<LocalMedia> selectionMedias = new ArrayList<>();

    private static PictureSelectionConfig instance;

    public static synchronized PictureSelectionConfig getInstance() {
        if (instance == null) {
            instance = new PictureSelectionConfig();
        }
        return instance;
    }

    public static PictureSelectionConfig getCleanInstance() {
        PictureSelectionConfig selectionSpec = getInstance();
        selectionSpec.reset();
        return selectionSpec;
    }

    private void reset() {
        mimeType = PictureMimeType.ofImage();
        themeStyleId = 0;
        selectionMode = PictureConfig.MULTIPLE;
        maxSelectNum = 9;
        minSelectNum = 0;
        imageSpanCount = 4;
        minimumCompressSize = 100;
        overrideWidth = 0;
        overrideHeight = 0;
        aspectRatioX = 0;
        aspectRatioY = 0;
        isCamera = true;
        enablePreview = true;
        enPreviewVideo = true;
        zoomAnim = true;
        enableCrop = false;
        isCompress = false;
        synOrAsy = true;
        fromActivity = null;
        selectionMedias = new ArrayList<>();
    }
}

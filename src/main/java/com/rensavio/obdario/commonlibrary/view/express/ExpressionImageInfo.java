/*
 * Serializable record for one expression. Gson fills the id, the large and thumb URLs, the time
 * and the file hash by their serialized names. Other fields hold the local drawable, file, type
 * and selection. Equality compares only faceId when this object's faceId is non-null.
 */
package com.rensavio.obdario.commonlibrary.view.express;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpressionImageInfo implements Serializable{

    /**
     * 系统默认表情
     */
    public static final int EXPRESS_OBDARIO = 3;
    /**
     * 用户自定义表情
     */
    public static final int EXPRESS_USER = 2;

    public Long _id;
    @SerializedName("expression_id")
    public String faceId = "";
    /**
     * Zero means no local drawable. In the views shown, only the add-button entry sets it, and the
     * adapter reads it only for that entry.
     */
    public int faceResId = 0;
    @SerializedName("large")
    public String faceUrl = "";
    @SerializedName("thumb")
    public String faceThumbUrl = "";
    @SerializedName("time")
    public String time = "";

    public String fileName = "";
    public String localPath = "";

    /**
     * New entries count as user-defined unless the caller sets EXPRESS_OBDARIO.
     */
    public int expressType = EXPRESS_USER;
    private static final long serialVersionUID = 2961333247158665079L;
    @SerializedName("file_md5")
    public String fileMd5 ;
    public String extJson;
    /**
     * Sentinel id that marks the grid's add button rather than a real expression.
     */
    public final static String DEFAULT_ID_ADD = "-1";//表情添加按钮ID
    public boolean isSelect = false;

    public ExpressionImageInfo(String faceId, int faceResId) {
        this.faceId = faceId;
        this.faceResId = faceResId;
    }

    public ExpressionImageInfo() {
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // When this faceId is null, the comparison falls back to reference identity, so two
        // distinct entries with null ids are unequal.
        if (obj != null && obj instanceof ExpressionImageInfo && faceId != null) {
            return faceId.equals(((ExpressionImageInfo) obj).faceId);
        } else {
            return super.equals(obj);
        }
    }
}

/*
 * Parcelable record of a text or voice sending ban, with a tp code, a remark and a type that is
 * TYPE_TXT (0) by default or TYPE_OTHER (1). writeToParcel and the Parcel constructor must keep
 * the same field order, because a Parcel is read back by position.
 */
package com.obdario.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文本语音禁发
 */

public class LiveProhibitEntity implements Parcelable {

    private String tp;
    private String remark;
    public static final int TYPE_TXT = 0;
    public static final int TYPE_OTHER = 1;
    /**
     * Defaults to TYPE_TXT; setType accepts any int, not only the two constants.
     */
    private int type = TYPE_TXT;

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays, for example
     * when the object is read back from an Intent or Bundle.
     */
    public static final Creator<LiveProhibitEntity> CREATOR = new Creator<LiveProhibitEntity>() {
        @Override
        public LiveProhibitEntity createFromParcel(Parcel in) {
            return new LiveProhibitEntity(in);
        }

        @Override
        public LiveProhibitEntity[] newArray(int size) {
            return new LiveProhibitEntity[size];
        }
    };

    public String getRemark() {
        return remark;
    }

    public String getTp() {
        return tp;
    }

    public int getType() {
        return type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LiveProhibitEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tp);
        dest.writeString(remark);
        dest.writeInt(type);
    }

    protected LiveProhibitEntity(Parcel in) {
        this.tp = in.readString();
        this.remark = in.readString();
        this.type = in.readInt();
    }

}

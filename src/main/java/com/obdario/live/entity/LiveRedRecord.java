/*
 * Carries six string fields for a red-packet record (source type, packet id, name, status, remark,
 * user id) through plain getters and setters, with toString for logging.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * Every field starts as an empty string, so the getters return "" rather than null for anything
 * never set, although passing null to a setter still stores null.
 */
public class LiveRedRecord implements Serializable {
    private String fromtype = "";
    private String packetsid = "";
    private String packetsname = "";
    private String packetsstatus = "";
    private String remark = "";
    private String userid = "";

    public String getFromtype() {
        return fromtype;
    }

    public String getPacketsid() {
        return packetsid;
    }

    public String getPacketsname() {
        return packetsname;
    }

    public String getPacketsstatus() {
        return packetsstatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserid() {
        return userid;
    }

    public void setFromtype(String fromtype) {
        this.fromtype = fromtype;
    }

    public void setPacketsid(String packetsid) {
        this.packetsid = packetsid;
    }

    public void setPacketsname(String packetsname) {
        this.packetsname = packetsname;
    }

    public void setPacketsstatus(String packetsstatus) {
        this.packetsstatus = packetsstatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // StringBuilder.append writes a null field as the text null, so a null value prints as
        // 'null' and an empty one as '', which tells the two apart in logs.
        final StringBuilder sb = new StringBuilder("LiveRedRecord{");
        sb.append("fromtype='").append(this.fromtype).append('\'');
        sb.append(", packetsid='").append(this.packetsid).append('\'');
        sb.append(", packetsname='").append(this.packetsname).append('\'');
        sb.append(", packetsstatus='").append(this.packetsstatus).append('\'');
        sb.append(", remark='").append(this.remark).append('\'');
        sb.append(", userid='").append(this.userid).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

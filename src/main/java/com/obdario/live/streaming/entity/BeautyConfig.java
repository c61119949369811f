/*
 * Serializable holder for a beauty-filter configuration. It keeps a mode, default_level,
 * per-effect values as strings, the key field with its end time, a downloadable file's URL, expiry
 * and MD5, and a filter type and number. It also carries the list of BeautyLevel presets and a
 * current level that is set separately. Only plain getters and setters touch these values, so
 * nothing here is parsed or checked. toString lists most fields but leaves out filter_type,
 * filter_num and curBeautyLevel.
 */
package com.obdario.live.streaming.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 美颜配置
 */

public class BeautyConfig implements Serializable{

    /**
     * The mode and effect values are strings stored exactly as set; nothing in this class parses
     * or range-checks them.
     */
    private String beautifymode;
    /**
     * default_level is a plain string; nothing in this class links it to an entry of the beauty
     * list.
     */
    private String default_level;
    private String bigeye;
    private String smallface;
    private String pink;
    private String beautify;
    private String whiten;
    private String redden;
    /**
     * The key and key_endtime are stored verbatim, with no expiry check in this class.
     */
    private String camera360_key;
    private String key_endtime;
    /**
     * file_url, file_expired and file_md5 travel together but are never compared or verified here.
     */
    private String file_url;
    private String file_expired;
    private String file_md5;
    private String filter_type;
    private String filter_num;

    public String getFilter_type() {
        return filter_type;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public String getFilter_num() {
        return filter_num;
    }

    public void setFilter_num(String filter_num) {
        this.filter_num = filter_num;
    }

    /**
     * Returns whichever level was last set, or null if none was; it is not derived from beauty or
     * default_level.
     */
    public BeautyLevel getCurBeautyLevel() {
        return curBeautyLevel;
    }

    public void setCurBeautyLevel(BeautyLevel curBeautyLevel) {
        this.curBeautyLevel = curBeautyLevel;
    }

    /**
     * Current level is independent state: setting it neither adds it to nor picks it from the
     * beauty list.
     */
    private BeautyLevel curBeautyLevel;

    /**
     * Preset list; the getter and setter hand over the same list object, so changes made through
     * either are seen by this config.
     */
    private ArrayList<BeautyLevel> beauty;
    public String getBeautifymode() {
        return beautifymode;
    }

    public void setBeautifymode(String beautifymode) {
        this.beautifymode = beautifymode;
    }

    public String getDefault_level() {
        return default_level;
    }

    public void setDefault_level(String default_level) {
        this.default_level = default_level;
    }

    public String getBigeye() {
        return bigeye;
    }

    public void setBigeye(String bigeye) {
        this.bigeye = bigeye;
    }

    public String getSmallface() {
        return smallface;
    }

    public void setSmallface(String smallface) {
        this.smallface = smallface;
    }

    public String getPink() {
        return pink;
    }

    public void setPink(String pink) {
        this.pink = pink;
    }

    public String getBeautify() {
        return beautify;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public String getWhiten() {
        return whiten;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    public String getRedden() {
        return redden;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public String getCamera360_key() {
        return camera360_key;
    }

    public void setCamera360_key(String camera360_key) {
        this.camera360_key = camera360_key;
    }

    public String getKey_endtime() {
        return key_endtime;
    }

    public void setKey_endtime(String key_endtime) {
        this.key_endtime = key_endtime;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_expired() {
        return file_expired;
    }

    public void setFile_expired(String file_expired) {
        this.file_expired = file_expired;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }

    public ArrayList<BeautyLevel> getBeauty() {
        return beauty;
    }

    public void setBeauty(ArrayList<BeautyLevel> beauty) {
        this.beauty = beauty;
    }

    /**
     * Omits filter_type, filter_num and curBeautyLevel, and prints each entry of beauty through
     * BeautyLevel's own toString.
     */
    @Override
    public String toString() {
        return "BeautyConfig{" +
                "beautifymode='" + beautifymode + '\'' +
                ", default_level='" + default_level + '\'' +
                ", bigeye='" + bigeye + '\'' +
                ", smallface='" + smallface + '\'' +
                ", pink='" + pink + '\'' +
                ", beautify='" + beautify + '\'' +
                ", whiten='" + whiten + '\'' +
                ", redden='" + redden + '\'' +
                ", camera360_key='" + camera360_key + '\'' +
                ", key_endtime='" + key_endtime + '\'' +
                ", file_url='" + file_url + '\'' +
                ", file_expired='" + file_expired + '\'' +
                ", file_md5='" + file_md5 + '\'' +
                ", beauty=" + beauty +
                '}';
    }
}

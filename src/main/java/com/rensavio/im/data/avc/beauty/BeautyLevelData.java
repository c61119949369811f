/*
 * Serializable holder for one set of beauty levels, with a getter and setter per field and no
 * other logic. BeautyConfig.setBeautyData parses the numeric text fields to floats, writing "0"
 * back through the setters when smallface, bigeye, whiten or beautify is empty. It passes the
 * float face-shaping levels on as they stand. toString lists the text fields and the face-shaping
 * floats but leaves out the rate, max_rate and m-prefixed fields.
 */
package com.rensavio.im.data.avc.beauty;

import app.text.CommonUtils;

import java.io.Serializable;

/**
 * 美颜等级数据对象
 */
public class BeautyLevelData implements Serializable {

    /**
     * 大眼等级
     */
    private String bigeye;
    /**
     * 瘦脸等级
     */
    private String smallface;

    /**
     * pink is kept as text and shown by toString, but setBeautyData does not read it.
     */
    private String pink;
    /**
     * beautify and whiten are numeric texts; setBeautyData parses both with Float.parseFloat and
     * doubles beautify before applying it.
     */
    private String beautify;
    private String whiten;
    /**
     * 红润等级
     */
    private String redden;
    /**
     * 滤镜类型
     */
    private String filter_type;
    /**
     * 滤镜强度
     */
    private String filter_num;
    /**
     * The rate floats start at 0 and are read by neither setBeautyData nor toString.
     */
    private float bigeye_rate;
    private float smallface_rate;
    private float whiten_rate;
    private float beautify_rate;
    /**
     * 最大程度
     */
    private float max_rate;
    /**
     * 眼睛亮
     */
    private float eyebright;
    /**
     * 白牙
     */
    private float toothwhiten;
    /**
     * 祛眼袋
     */
    private float pouch_strength;
    /**
     * 嘴角上扬
     */
    private float intensity_smile;
    /**
     * 祛法令纹
     */
    private float nasolabial_folds_strength;
    /**
     * V脸强度
     */
    private float v_face;
    /**
     * 窄脸强度
     */
    private float narrow_face;

    /**
     * 瘦脸
     */
    private float thin_face;
    /**
     * 瘦颧骨
     */
    private float thin_cheekbone;
    /**
     * 瘦下颚
     */
    private float thin_mandibular;

    /**
     * 是否改变了滤镜
     */
    private boolean mFilterStrengthChange;
    /**
     * Each new instance starts with skin whiten 0.6, skin redden 0.4 and 100 for filter, eye size
     * and face size strength until the setters change them.
     */
    private float mSkinWhiten = 0.6f;
    private float mSkinRedden = 0.4f;
    private int mFilterStrength = 100;
    private int mEyeSizeStrength = 100;
    private int mFaceSizeStrength = 100;
    /**
     * 是否改变了大眼
     */
    private boolean mEyeSizeChange;
    /**
     * 磨皮参数值
     */
    private int mSoftenValue;
    /**
     * mSkinPink starts at 0.5 and, like the other m-prefixed fields, stays out of toString.
     */
    private float mSkinPink = 0.5f;

    /**
     * Getters return fields as stored, so text levels can be null or empty until setBeautyData
     * replaces them with "0" for smallface, bigeye, whiten and beautify.
     */
    public String getBeautify() {
        return beautify;
    }

    public float getBeautify_rate() {
        return beautify_rate;
    }

    public String getBigeye() {
        return bigeye;
    }

    public float getBigeye_rate() {
        return bigeye_rate;
    }

    /**
     * Float levels never set read as 0, so setBeautyData applies 0 for eyebright, tooth whitening
     * and every face-shaping value by default.
     */
    public float getEyebright() {
        return eyebright;
    }

    /**
     * filter_num is only parsed when getFilter_type is non-empty, so the two should be set
     * together.
     */
    public String getFilter_num() {
        return filter_num;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public float getIntensity_smile() {
        return intensity_smile;
    }

    public float getMax_rate() {
        return max_rate;
    }

    public float getNarrow_face() {
        return narrow_face;
    }

    public float getNasolabial_folds_strength() {
        return nasolabial_folds_strength;
    }

    public String getPink() {
        return pink;
    }

    public float getPouch_strength() {
        return pouch_strength;
    }

    public String getRedden() {
        return redden;
    }

    public String getSmallface() {
        return smallface;
    }

    public float getSmallface_rate() {
        return smallface_rate;
    }

    public float getThin_cheekbone() {
        return thin_cheekbone;
    }

    public float getThin_face() {
        return thin_face;
    }

    public float getThin_mandibular() {
        return thin_mandibular;
    }

    public float getToothwhiten() {
        return toothwhiten;
    }

    public float getV_face() {
        return v_face;
    }

    public String getWhiten() {
        return whiten;
    }

    public float getWhiten_rate() {
        return whiten_rate;
    }

    public int getmEyeSizeStrength() {
        return mEyeSizeStrength;
    }

    public int getmFaceSizeStrength() {
        return mFaceSizeStrength;
    }

    public int getmFilterStrength() {
        return mFilterStrength;
    }

    public float getmSkinPink() {
        return mSkinPink;
    }

    public float getmSkinRedden() {
        return mSkinRedden;
    }

    public float getmSkinWhiten() {
        return mSkinWhiten;
    }

    public int getmSoftenValue() {
        return mSoftenValue;
    }

    /**
     * The change flags start false and are only stored here; setBeautyData does not consult them.
     */
    public boolean ismEyeSizeChange() {
        return mEyeSizeChange;
    }

    public boolean ismFilterStrengthChange() {
        return mFilterStrengthChange;
    }

    /**
     * Setters store values without checks; non-numeric text given to a parsed level makes
     * setBeautyData throw at that step and skip the rest.
     */
    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public void setBeautify_rate(float beautify_rate) {
        this.beautify_rate = beautify_rate;
    }

    public void setBigeye(String bigeye) {
        this.bigeye = bigeye;
    }

    public void setBigeye_rate(float bigeye_rate) {
        this.bigeye_rate = bigeye_rate;
    }

    public void setEyebright(float eyebright) {
        this.eyebright = eyebright;
    }

    public void setFilter_num(String filter_num) {
        this.filter_num = filter_num;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public void setIntensity_smile(float intensity_smile) {
        this.intensity_smile = intensity_smile;
    }

    public void setMax_rate(float max_rate) {
        this.max_rate = max_rate;
    }

    public void setNarrow_face(float narrow_face) {
        this.narrow_face = narrow_face;
    }

    public void setNasolabial_folds_strength(float nasolabial_folds_strength) {
        this.nasolabial_folds_strength = nasolabial_folds_strength;
    }

    public void setPink(String pink) {
        this.pink = pink;
    }

    public void setPouch_strength(float pouch_strength) {
        this.pouch_strength = pouch_strength;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    /**
     * setBeautyData calls this with "0" when smallface is empty, so the caller's object keeps that
     * value afterwards.
     */
    public void setSmallface(String smallface) {
        this.smallface = smallface;
    }

    public void setSmallface_rate(float smallface_rate) {
        this.smallface_rate = smallface_rate;
    }

    public void setThin_cheekbone(float thin_cheekbone) {
        this.thin_cheekbone = thin_cheekbone;
    }

    public void setThin_face(float thin_face) {
        this.thin_face = thin_face;
    }

    public void setThin_mandibular(float thin_mandibular) {
        this.thin_mandibular = thin_mandibular;
    }

    public void setToothwhiten(float toothwhiten) {
        this.toothwhiten = toothwhiten;
    }

    public void setV_face(float v_face) {
        this.v_face = v_face;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    public void setWhiten_rate(float whiten_rate) {
        this.whiten_rate = whiten_rate;
    }

    public void setmEyeSizeChange(boolean mEyeSizeChange) {
        this.mEyeSizeChange = mEyeSizeChange;
    }

    public void setmEyeSizeStrength(int mEyeSizeStrength) {
        this.mEyeSizeStrength = mEyeSizeStrength;
    }

    public void setmFaceSizeStrength(int mFaceSizeStrength) {
        this.mFaceSizeStrength = mFaceSizeStrength;
    }

    public void setmFilterStrength(int mFilterStrength) {
        this.mFilterStrength = mFilterStrength;
    }

    public void setmFilterStrengthChange(boolean mFilterStrengthChange) {
        this.mFilterStrengthChange = mFilterStrengthChange;
    }

    public void setmSkinPink(float mSkinPink) {
        this.mSkinPink = mSkinPink;
    }

    public void setmSkinRedden(float mSkinRedden) {
        this.mSkinRedden = mSkinRedden;
    }

    public void setmSkinWhiten(float mSkinWhiten) {
        this.mSkinWhiten = mSkinWhiten;
    }

    public void setmSoftenValue(int mSoftenValue) {
        this.mSoftenValue = mSoftenValue;
    }

    @Override
    public String toString() {
        // Each appendCharAll call is given a field value, a closing quote and the label of the
        // next field, chaining the text fields in order up to the eyebright label.
        StringBuilder builder = CommonUtils.newBuilderOne("BeautyLevel{bigeye='");
        CommonUtils.appendCharAll(builder, bigeye, '\'', ", smallface='");
        CommonUtils.appendCharAll(builder, smallface, '\'', ", pink='");
        CommonUtils.appendCharAll(builder, pink, '\'', ", beautify='");
        CommonUtils.appendCharAll(builder, beautify, '\'', ", whiten='");
        CommonUtils.appendCharAll(builder, whiten, '\'', ", redden='");
        CommonUtils.appendCharAll(builder, redden, '\'', ", filter_num='");
        CommonUtils.appendCharAll(builder, filter_num, '\'', ", filter_type='");
        CommonUtils.appendCharAll(builder, filter_type, '\'', ", eyebright='");
        // Floats go through StringBuilder.append(float), so an unset level shows as 0.0, e.g.
        // toothwhiten='0.0'; the text ends with '}' after thin_mandibular.
        return builder.append(eyebright).append('\'').append(", toothwhiten='").append(toothwhiten).append('\'').append(", pouch_strength='").append(pouch_strength).append('\'').append(", intensity_smile='").append(intensity_smile).append('\'').append(", nasolabial_folds_strength='").append(nasolabial_folds_strength).append('\'').append(", v_face='").append(v_face).append('\'').append(", narrow_face='").append(narrow_face).append('\'').append(", thin_face='").append(thin_face).append('\'').append(", thin_cheekbone='").append(thin_cheekbone).append('\'').append(", thin_mandibular='").append(thin_mandibular).append('\'').append('}').toString();
    }
}

/*
 * One beauty preset. It holds a name, six effect values as strings, a filter type and number, ten
 * finer face and skin adjustments as floats, and five rate floats. conver2BeautyLevelData copies
 * part of this into a new BeautyLevelData from the imported library. Name, pink and every rate
 * field are left behind. All other methods are plain accessors, and toString prints only the six
 * string effect values.
 */
package com.obdario.live.streaming.entity;

import com.rensavio.im.data.avc.beauty.BeautyLevelData;

import java.io.Serializable;

public class BeautyLevel implements Serializable{
    /**
     * name is kept only here; neither toString nor the conversion includes it.
     */
    private String name;
    /**
     * String effect values are stored as given, with no parsing or range check in this class.
     */
    private String beautify;
    private String redden;
    private String whiten;
    private String bigeye;
    private String smallface;
    /**
     * pink appears in toString but is not copied by conver2BeautyLevelData.
     */
    private String pink;
    private String filter_type;
    private String filter_num;
    /**
     * These float adjustments are 0 until set, and that 0 is what the conversion copies for a
     * level that never set them.
     */
    private float eyebright;
    private float toothwhiten;
    private float pouch_strength;
    private float intensity_smile;
    private float nasolabial_folds_strength;
    private float v_face;
    private float narrow_face;
    private float thin_face;
    private float thin_cheekbone;
    private float thin_mandibular;
    /**
     * max_rate and the four other rate fields have accessors only; none takes part in the
     * conversion or toString.
     */
    private float max_rate;
    private float beautify_rate;
    private float bigeye_rate;
    private float whiten_rate;
    private float smallface_rate;

    public float getMax_rate() {
        return max_rate;
    }

    public void setMax_rate(float max_rate) {
        this.max_rate = max_rate;
    }

    public float getBeautify_rate() {
        return beautify_rate;
    }

    public void setBeautify_rate(float beautify_rate) {
        this.beautify_rate = beautify_rate;
    }

    public float getBigeye_rate() {
        return bigeye_rate;
    }

    public void setBigeye_rate(float bigeye_rate) {
        this.bigeye_rate = bigeye_rate;
    }

    public float getWhiten_rate() {
        return whiten_rate;
    }

    public void setWhiten_rate(float whiten_rate) {
        this.whiten_rate = whiten_rate;
    }

    public float getSmallface_rate() {
        return smallface_rate;
    }

    public void setSmallface_rate(float smallface_rate) {
        this.smallface_rate = smallface_rate;
    }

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

    public float getEyebright() {
        return eyebright;
    }

    public void setEyebright(float eyebright) {
        this.eyebright = eyebright;
    }

    public float getToothwhiten() {
        return toothwhiten;
    }

    public void setToothwhiten(float toothwhiten) {
        this.toothwhiten = toothwhiten;
    }

    public float getPouch_strength() {
        return pouch_strength;
    }

    public void setPouch_strength(float pouch_strength) {
        this.pouch_strength = pouch_strength;
    }

    public float getIntensity_smile() {
        return intensity_smile;
    }

    public void setIntensity_smile(float intensity_smile) {
        this.intensity_smile = intensity_smile;
    }

    public float getNasolabial_folds_strength() {
        return nasolabial_folds_strength;
    }

    public void setNasolabial_folds_strength(float nasolabial_folds_strength) {
        this.nasolabial_folds_strength = nasolabial_folds_strength;
    }

    public float getV_face() {
        return v_face;
    }

    public void setV_face(float v_face) {
        this.v_face = v_face;
    }

    public float getNarrow_face() {
        return narrow_face;
    }

    public void setNarrow_face(float narrow_face) {
        this.narrow_face = narrow_face;
    }

    public float getThin_face() {
        return thin_face;
    }

    public void setThin_face(float thin_face) {
        this.thin_face = thin_face;
    }

    public float getThin_cheekbone() {
        return thin_cheekbone;
    }

    public void setThin_cheekbone(float thin_cheekbone) {
        this.thin_cheekbone = thin_cheekbone;
    }

    public float getThin_mandibular() {
        return thin_mandibular;
    }

    public void setThin_mandibular(float thin_mandibular) {
        this.thin_mandibular = thin_mandibular;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBeautify() {
        return beautify;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public String getRedden() {
        return redden;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public String getWhiten() {
        return whiten;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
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

    /**
     * Lists only the six string effects; name, both filter fields and every float are left out.
     */
    @Override
    public String toString() {
        return "BeautyLevel{" +
                "bigeye='" + bigeye + '\'' +
                ", smallface='" + smallface + '\'' +
                ", pink='" + pink + '\'' +
                ", beautify='" + beautify + '\'' +
                ", whiten='" + whiten + '\'' +
                ", redden='" + redden + '\'' +
                '}';
    }

    /**
     * Each call builds a new BeautyLevelData. It copies seven string fields: five effects plus
     * filter_type and filter_num. It also copies all ten float adjustments. Since strings are
     * immutable and floats are primitives, later changes to this level do not reach an earlier
     * result.
     */
    public com.rensavio.im.data.avc.beauty.BeautyLevelData conver2BeautyLevelData(){
        com.rensavio.im.data.avc.beauty.BeautyLevelData beautyLevelData=new com.rensavio.im.data.avc.beauty.BeautyLevelData();
        beautyLevelData.setBigeye(bigeye);
        beautyLevelData.setSmallface(smallface);
        beautyLevelData.setBeautify(beautify);
        beautyLevelData.setWhiten(whiten);
        beautyLevelData.setRedden(redden);
        beautyLevelData.setFilter_type(filter_type);
        beautyLevelData.setFilter_num(filter_num);
        // From here on the copied values are floats, so an unset adjustment arrives as 0.0.
        beautyLevelData.setEyebright(eyebright);
        beautyLevelData.setToothwhiten(toothwhiten);
        beautyLevelData.setPouch_strength(pouch_strength);
        beautyLevelData.setIntensity_smile(intensity_smile);
        beautyLevelData.setNasolabial_folds_strength(nasolabial_folds_strength);
        beautyLevelData.setV_face(v_face);
        beautyLevelData.setNarrow_face(narrow_face);
        beautyLevelData.setThin_face(thin_face);
        beautyLevelData.setThin_cheekbone(thin_cheekbone);
        beautyLevelData.setThin_mandibular(thin_mandibular);
        return beautyLevelData;
    }
}

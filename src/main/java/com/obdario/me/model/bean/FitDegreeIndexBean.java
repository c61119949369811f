/*
 * Serializable holder for the fit-degree start page, filled from response data and read by that
 * page. It reuses FitDegreeMeasureBean's user type for both sides and the whole result type for
 * best_result_data, so the start page can carry a full best-match result without a second type.
 * The hour choices sit in hour_list as HourBean entries that expose val through the picker
 * interface. The no-hour popup is described by NohourPopupBean with its own ButtonBean list.
 * Switch-like fields are Strings, so callers compare text rather than test a boolean.
 */
package com.obdario.me.model.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * 契合度首页数据：生日和时辰的默认值及可否修改、按钮文字、未选时辰的弹窗、最佳契合度结果
 */
public class FitDegreeIndexBean implements Serializable {

    /**
     * Both sides use FitDegreeMeasureBean.UserinfoBean, so changing that nested type changes this
     * page's data as well.
     */
    private FitDegreeMeasureBean.UserinfoBean myinfo;
    private FitDegreeMeasureBean.UserinfoBean userinfo;
    private String my_birthday;
    /**
     * Held as a separate string beside my_birthday. Nothing here derives one from the other.
     */
    private String my_birthday_orignal;
    /**
     * Like the click and arrow switches below, this is a String, not a boolean, and its accepted
     * values are decided outside this class.
     */
    private String birthday_is_chinese;
    private String my_real_verify;
    /**
     * Click and arrow switches for the birthday row are independent strings, so one can be on
     * while the other is off.
     */
    private String birthday_click;
    private String birthday_show_arrow;
    private String birthday_toast_text;
    /**
     * my_hour and my_hour_key are stored independently. Nothing here checks that the key matches
     * any entry in hour_list.
     */
    private String my_hour;
    private String my_hour_key;
    private String hour_click;
    private String hour_show_arrow;
    private String hour_toast_text;
    /**
     * Each entry implements IPickerViewData, so this list can be handed straight to a pickerview
     * picker.
     */
    private List<HourBean> hour_list;
    private String nohour_toast;
    /**
     * Unlike the String fields around it, this int reads 0 rather than null when it is never set.
     */
    private int nohour_dialog_num;
    /**
     * Null until set, so check it before reading its title or buttons.
     */
    private NohourPopupBean nohour_popup;
    private String button_text;
    private String button_text_sub;
    private String image_title;
    private String guwen_svga;
    private String guwen_static_img;
    private String best_match_style;
    /**
     * A full measurement result nested in the start page, so any code that reads a
     * FitDegreeMeasureBean can read this one too.
     */
    private FitDegreeMeasureBean best_result_data;

    public FitDegreeMeasureBean.UserinfoBean getMyinfo() { return myinfo; }
    public void setMyinfo(FitDegreeMeasureBean.UserinfoBean myinfo) { this.myinfo = myinfo; }
    public FitDegreeMeasureBean.UserinfoBean getUserinfo() { return userinfo; }
    public void setUserinfo(FitDegreeMeasureBean.UserinfoBean userinfo) { this.userinfo = userinfo; }
    public String getMy_birthday() { return my_birthday; }
    public void setMy_birthday(String my_birthday) { this.my_birthday = my_birthday; }
    public String getMy_birthday_orignal() { return my_birthday_orignal; }
    public void setMy_birthday_orignal(String my_birthday_orignal) { this.my_birthday_orignal = my_birthday_orignal; }
    public String getBirthday_is_chinese() { return birthday_is_chinese; }
    public void setBirthday_is_chinese(String birthday_is_chinese) { this.birthday_is_chinese = birthday_is_chinese; }
    public String getMy_real_verify() { return my_real_verify; }
    public void setMy_real_verify(String my_real_verify) { this.my_real_verify = my_real_verify; }
    public String getBirthday_click() { return birthday_click; }
    public void setBirthday_click(String birthday_click) { this.birthday_click = birthday_click; }
    public String getBirthday_show_arrow() { return birthday_show_arrow; }
    public void setBirthday_show_arrow(String birthday_show_arrow) { this.birthday_show_arrow = birthday_show_arrow; }
    public String getBirthday_toast_text() { return birthday_toast_text; }
    public void setBirthday_toast_text(String birthday_toast_text) { this.birthday_toast_text = birthday_toast_text; }
    public String getMy_hour() { return my_hour; }
    public void setMy_hour(String my_hour) { this.my_hour = my_hour; }
    public String getMy_hour_key() { return my_hour_key; }
    public void setMy_hour_key(String my_hour_key) { this.my_hour_key = my_hour_key; }
    public String getHour_click() { return hour_click; }
    public void setHour_click(String hour_click) { this.hour_click = hour_click; }
    public String getHour_show_arrow() { return hour_show_arrow; }
    public void setHour_show_arrow(String hour_show_arrow) { this.hour_show_arrow = hour_show_arrow; }
    public String getHour_toast_text() { return hour_toast_text; }
    public void setHour_toast_text(String hour_toast_text) { this.hour_toast_text = hour_toast_text; }
    public List<HourBean> getHour_list() { return hour_list; }
    public void setHour_list(List<HourBean> hour_list) { this.hour_list = hour_list; }
    public String getNohour_toast() { return nohour_toast; }
    public void setNohour_toast(String nohour_toast) { this.nohour_toast = nohour_toast; }
    public int getNohour_dialog_num() { return nohour_dialog_num; }
    public void setNohour_dialog_num(int nohour_dialog_num) { this.nohour_dialog_num = nohour_dialog_num; }
    public NohourPopupBean getNohour_popup() { return nohour_popup; }
    public void setNohour_popup(NohourPopupBean nohour_popup) { this.nohour_popup = nohour_popup; }
    public String getButton_text() { return button_text; }
    public void setButton_text(String button_text) { this.button_text = button_text; }
    public String getButton_text_sub() { return button_text_sub; }
    public void setButton_text_sub(String button_text_sub) { this.button_text_sub = button_text_sub; }
    public String getImage_title() { return image_title; }
    public void setImage_title(String image_title) { this.image_title = image_title; }
    public String getGuwen_svga() { return guwen_svga; }
    public void setGuwen_svga(String guwen_svga) { this.guwen_svga = guwen_svga; }
    public String getGuwen_static_img() { return guwen_static_img; }
    public void setGuwen_static_img(String guwen_static_img) { this.guwen_static_img = guwen_static_img; }
    public String getBest_match_style() { return best_match_style; }
    public void setBest_match_style(String best_match_style) { this.best_match_style = best_match_style; }
    public FitDegreeMeasureBean getBest_result_data() { return best_result_data; }
    public void setBest_result_data(FitDegreeMeasureBean best_result_data) { this.best_result_data = best_result_data; }

    /**
     * 一个时辰：key 提交给服务端，val 为显示文字
     */
    public static class HourBean implements Serializable, IPickerViewData {

        /**
         * key and val are separate fields, so the shown text can change without changing the value
         * that is submitted.
         */
        private String key;
        private String val;

        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public String getVal() { return val; }
        public void setVal(String val) { this.val = val; }

        /**
         * The picker shows val, not key. Two hours with the same val therefore look identical in
         * the picker even when their keys differ.
         */
        @Override
        public String getPickerViewText() { return val; }
    }

    /**
     * 未选择时辰时的提示弹窗
     */
    public static class NohourPopupBean implements Serializable {

        private String title;
        private String title_sub;
        /**
         * Each ButtonBean carries only text, so a caller can tell the buttons apart only by their
         * text or their place in this list.
         */
        private List<ButtonBean> button;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getTitle_sub() { return title_sub; }
        public void setTitle_sub(String title_sub) { this.title_sub = title_sub; }
        public List<ButtonBean> getButton() { return button; }
        public void setButton(List<ButtonBean> button) { this.button = button; }
    }

    /**
     * Bare text holder used by the popup. It has no tag or action field of its own.
     */
    public static class ButtonBean implements Serializable {

        private String text;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
    }
}

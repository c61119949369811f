/*
 * Carries one row of the coin recharge list as the server sends it: the product id and price of
 * what is bought, and the texts, tags, icon and font settings for how the row looks. Every field
 * is a String with a plain getter and setter, and nothing is parsed or checked here, so any field
 * missing from the answer reads null.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/** One coin package of the recharge list, with the texts, sizes and tags the server chooses for its row. */
public class ProductListDataBean implements Serializable {
    /**
     * This is held as text, and the code that reads it decides which value marks the row as
     * preselected.
     */
    private String default_selected;
    /**
     * dynamic_tag and static_tag are two separate tag texts for the row, and this class neither
     * combines them nor chooses between them.
     */
    private String dynamic_tag;
    private String static_tag;
    private String icon;
    private String list_title;
    /**
     * The bold flag and the font sizes are text as well, so a reader must parse them and use its
     * own default when they are null or not numbers.
     */
    private String list_title_font_bold;
    private String list_title_font_size;
    private String price_text;
    private String price_text_font_size;
    private String price_text_tag;
    private String price_text_tag_font_size;
    private String subtitle;
    private String subtitle_font_size;
    /**
     * product_id identifies the package. price is kept beside price_text, the text the row shows,
     * and neither is derived from the other here.
     */
    private String product_id;
    private String price;

    public String getDefault_selected() {
        return default_selected;
    }

    public void setDefault_selected(String default_selected) {
        this.default_selected = default_selected;
    }

    public String getDynamic_tag() {
        return dynamic_tag;
    }

    public void setDynamic_tag(String dynamic_tag) {
        this.dynamic_tag = dynamic_tag;
    }

    public String getStatic_tag() {
        return static_tag;
    }

    public void setStatic_tag(String static_tag) {
        this.static_tag = static_tag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getList_title() {
        return list_title;
    }

    public void setList_title(String list_title) {
        this.list_title = list_title;
    }

    public String getList_title_font_bold() {
        return list_title_font_bold;
    }

    public void setList_title_font_bold(String list_title_font_bold) {
        this.list_title_font_bold = list_title_font_bold;
    }

    public String getList_title_font_size() {
        return list_title_font_size;
    }

    public void setList_title_font_size(String list_title_font_size) {
        this.list_title_font_size = list_title_font_size;
    }

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getPrice_text_font_size() {
        return price_text_font_size;
    }

    public void setPrice_text_font_size(String price_text_font_size) {
        this.price_text_font_size = price_text_font_size;
    }

    public String getPrice_text_tag() {
        return price_text_tag;
    }

    public void setPrice_text_tag(String price_text_tag) {
        this.price_text_tag = price_text_tag;
    }

    public String getPrice_text_tag_font_size() {
        return price_text_tag_font_size;
    }

    public void setPrice_text_tag_font_size(String price_text_tag_font_size) {
        this.price_text_tag_font_size = price_text_tag_font_size;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle_font_size() {
        return subtitle_font_size;
    }

    public void setSubtitle_font_size(String subtitle_font_size) {
        this.subtitle_font_size = subtitle_font_size;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

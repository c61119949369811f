/*
 * Wraps, under BaseBean, a data object that maps each profile attribute to its set of choices.
 * Some attributes are plain List<String> option lists; others are ConfData, which pairs an option
 * list with a maximum custom length and a maximum selection count. ConfItemData, nested in
 * ConfData, models one option row with its value, type, selection state, its own limit and the
 * full list it belongs to. Every class here only stores and returns values: no limit is enforced,
 * nothing is copied, and each unset list reads as null.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:我的资料标签bean
 */

public class UserExtConfBean extends BaseBean implements Serializable {


    /**
     * Null until set, so a call such as getData().getJob() throws a NullPointerException unless
     * the caller checks it first.
     */
    private UserExtConfData data;

    public UserExtConfData getData() { return data; }

    public void setData(UserExtConfData data) { this.data = data; }

    /**
     * Static, so it can be created without an outer instance, and Serializable because Java
     * serialization of the outer bean also writes this field and would otherwise fail with
     * NotSerializableException.
     */
    public static class UserExtConfData implements Serializable{

        /**
         * Attributes typed List<String> carry only option text, with no selection limit or
         * custom-length rule of their own.
         */
        private List<String> ext_appointment;
        /**
         * Attributes typed ConfData (book, food, movie, music, sport, tags, tour) carry their
         * limits alongside their options, so their setters need a full ConfData object rather than
         * a list.
         */
        private ConfData ext_book;
        private List<String> ext_car;
        private List<String> ext_charm_part;
        private List<String> ext_cookie;
        private List<String> ext_drink;
        private ConfData ext_food;
        private List<String> ext_house;
        private List<String> ext_income;
        private List<String> ext_living;
        private List<String> ext_marital;
        private ConfData ext_movie;
        private ConfData ext_music;
        private List<String> ext_premarital_cohabitation;
        private List<String> ext_shape;
        private List<String> ext_smoke;
        private ConfData ext_sport;
        private ConfData ext_tags;
        private ConfData ext_tour;
        private List<String> ext_weight;
        private List<String> job;
        private List<String> marriage_education;
        private List<String> marriage_income;

        public List<String> getExt_appointment() {
            return ext_appointment;
        }

        public void setExt_appointment(List<String> ext_appointment) {
            this.ext_appointment = ext_appointment;
        }

        public ConfData getExt_book() {
            return ext_book;
        }

        public void setExt_book(ConfData ext_book) {
            this.ext_book = ext_book;
        }

        public List<String> getExt_car() { return ext_car; }

        public void setExt_car(List<String> ext_car) { this.ext_car = ext_car; }

        public List<String> getExt_charm_part() { return ext_charm_part; }

        public void setExt_charm_part(List<String> ext_charm_part) { this.ext_charm_part = ext_charm_part; }

        public List<String> getExt_cookie() { return ext_cookie; }

        public void setExt_cookie(List<String> ext_cookie) { this.ext_cookie = ext_cookie; }

        public List<String> getExt_drink() { return ext_drink; }

        public void setExt_drink(List<String> ext_drink) { this.ext_drink = ext_drink; }

        public ConfData getExt_food() {
            return ext_food;
        }

        public void setExt_food(ConfData ext_food) {
            this.ext_food = ext_food;
        }

        public List<String> getExt_house() {
            return ext_house;
        }

        public void setExt_house(List<String> ext_house) {
            this.ext_house = ext_house;
        }

        public List<String> getExt_income() {
            return ext_income;
        }

        public void setExt_income(List<String> ext_income) {
            this.ext_income = ext_income;
        }

        public List<String> getExt_living() {
            return ext_living;
        }

        public void setExt_living(List<String> ext_living) {
            this.ext_living = ext_living;
        }

        public List<String> getExt_marital() { return ext_marital; }

        public void setExt_marital(List<String> ext_marital) { this.ext_marital = ext_marital; }

        public ConfData getExt_movie() {
            return ext_movie;
        }

        public void setExt_movie(ConfData ext_movie) {
            this.ext_movie = ext_movie;
        }

        public ConfData getExt_music() {
            return ext_music;
        }

        public void setExt_music(ConfData ext_music) {
            this.ext_music = ext_music;
        }

        public List<String> getExt_premarital_cohabitation() {
            return ext_premarital_cohabitation;
        }

        public void setExt_premarital_cohabitation(List<String> ext_premarital_cohabitation) {
            this.ext_premarital_cohabitation = ext_premarital_cohabitation;
        }

        public List<String> getExt_shape() {
            return ext_shape;
        }

        public void setExt_shape(List<String> ext_shape) {
            this.ext_shape = ext_shape;
        }

        public List<String> getExt_smoke() { return ext_smoke; }

        public void setExt_smoke(List<String> ext_smoke) { this.ext_smoke = ext_smoke; }

        public ConfData getExt_sport() {
            return ext_sport;
        }

        public void setExt_sport(ConfData ext_sport) {
            this.ext_sport = ext_sport;
        }

        public ConfData getExt_tags() {
            return ext_tags;
        }

        public void setExt_tags(ConfData ext_tags) {
            this.ext_tags = ext_tags;
        }

        public ConfData getExt_tour() {
            return ext_tour;
        }

        public void setExt_tour(ConfData ext_tour) {
            this.ext_tour = ext_tour;
        }

        public List<String> getExt_weight() {
            return ext_weight;
        }

        public void setExt_weight(List<String> ext_weight) {
            this.ext_weight = ext_weight;
        }

        public List<String> getJob() {
            return job;
        }

        public void setJob(List<String> job) {
            this.job = job;
        }

        public List<String> getMarriage_education() {
            return marriage_education;
        }

        public void setMarriage_education(List<String> marriage_education) {
            this.marriage_education = marriage_education;
        }

        public List<String> getMarriage_income() {
            return marriage_income;
        }

        public void setMarriage_income(List<String> marriage_income) {
            this.marriage_income = marriage_income;
        }

        /**
         * Static and Serializable for the same reason as its enclosing class; it stores the limits
         * but never applies them to its list.
         */
        public static class ConfData implements Serializable{

            /**
             * getList returns this same reference, so changes made through it alter this ConfData.
             */
            private List<String> list;
            /**
             * Both ints read 0 when never set, and the class cannot tell that apart from an
             * explicit 0.
             */
            private int max_custom_length;
            private int max_select_count;

            public List<String> getList() {
                return list;
            }

            public void setList(List<String> list) {
                this.list = list;
            }

            public int getMax_custom_length() {
                return max_custom_length;
            }

            public void setMax_custom_length(int max_custom_length) {
                this.max_custom_length = max_custom_length;
            }

            public int getMax_select_count() {
                return max_select_count;
            }

            public void setMax_select_count(int max_select_count) {
                this.max_select_count = max_select_count;
            }

            /**
             * A static nested class, so it holds no link to any ConfData instance; its own
             * max_select_count is separate from the enclosing one and is never filled from it
             * automatically.
             */
            public static class ConfItemData implements Serializable{
                private String value;
                private int type;
                private int max_select_count;
                /**
                 * An int flag rather than a boolean, 0 by default; the class gives no meaning to
                 * any value.
                 */
                private int isSelected;//是否选中
                private List<String> itemDatas;//当前条目的所有data

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public int getIsSelected() {
                    return isSelected;
                }

                public void setIsSelected(int isSelected) {
                    this.isSelected = isSelected;
                }

                /**
                 * Returns the stored reference, not a copy, so any row given the same list shares
                 * its changes.
                 */
                public List<String> getItemDatas() {
                    return itemDatas;
                }

                /**
                 * Accepts a raw List and stores it as List<String> without checking elements, so a
                 * non-String element only fails with ClassCastException later, when it is used as
                 * a String.
                 */
                public void setItemDatas(List itemDatas) {
                    this.itemDatas = itemDatas;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getMax_select_count() {
                    return max_select_count;
                }

                public void setMax_select_count(int max_select_count) {
                    this.max_select_count = max_select_count;
                }
            }
        }
    }
}

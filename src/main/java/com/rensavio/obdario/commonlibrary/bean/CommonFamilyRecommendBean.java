/*
 * Holds the family recommendation answer as getters and setters with no checks. Any field can be
 * null when the answer lacks it.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's family recommendation ("popo_info"): a title, a message and the recommended
 * families.
 */
public class CommonFamilyRecommendBean implements Serializable {
    private String title;
    private String message;
    /**
     * Callers should check for null before iterating this list.
     */
    private List<CommonFamilyRecommendDataBean> family_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CommonFamilyRecommendDataBean> getFamily_list() {
        return family_list;
    }

    public void setFamily_list(List<CommonFamilyRecommendDataBean> family_list) {
        this.family_list = family_list;
    }

    /** One recommended family: its id, name and logo address. */
    public static class CommonFamilyRecommendDataBean implements Serializable {
        /**
         * The id is kept as a string.
         */
        private String id;
        private String name;
        /**
         * logo holds the picture's address only, and the picture itself is loaded elsewhere.
         */
        private String logo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}

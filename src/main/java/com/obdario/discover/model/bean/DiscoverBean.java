/*
 * A Serializable holder for a discover response: a refresh int and a nested list of
 * DiscoverDataBean entries, on top of whatever BaseBean carries. Each entry has display strings,
 * two counters and two flags. Every accessor reads or writes its field directly, with no checks or
 * defaults beyond Java's own.
 */
package com.obdario.discover.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class DiscoverBean extends BaseBean implements Serializable {

    /**
     * Stays 0 until it is set.
     */
    private int refresh;
    /**
     * The outer list and the inner lists are never created here, so data is null until set, and
     * callers must check before iterating.
     */
    private List<List<DiscoverDataBean>> data;

    public int getRefresh() {
        return refresh;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public List<List<DiscoverDataBean>> getData() {
        return data;
    }

    public void setData(List<List<DiscoverDataBean>> data) {
        this.data = data;
    }

    /**
     * Static, so each entry serializes without any reference to a DiscoverBean.
     */
    public static class DiscoverDataBean implements Serializable {

        private String text;
        private String icon;
        private String subicon;
        private String subtext;
        private String type;
        private String flag;
        /**
         * Both counts stay 0 until they are set.
         */
        private int newCount;
        private int newPoint;
        /**
         * Both flags start false. The strings start null.
         */
        private boolean isLastItem;
        private boolean isMatching;
        private String tag;


        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSubicon() {
            return subicon;
        }

        public void setSubicon(String subicon) {
            this.subicon = subicon;
        }

        public String getSubtext() {
            return subtext;
        }

        public void setSubtext(String subtext) {
            this.subtext = subtext;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public int getNewCount() {
            return newCount;
        }

        public void setNewCount(int newCount) {
            this.newCount = newCount;
        }

        public int getNewPoint() {
            return newPoint;
        }

        public void setNewPoint(int newPoint) {
            this.newPoint = newPoint;
        }

        public boolean isLastItem() {
            return isLastItem;
        }

        /**
         * The setter name drops the "is" prefix, so JavaBeans introspection sees a property named
         * lastItem through isLastItem and setLastItem.
         */
        public void setLastItem(boolean lastItem) {
            isLastItem = lastItem;
        }

        public boolean isMatching() {
            return isMatching;
        }

        /**
         * Follows the same naming pattern as setLastItem, giving a property named matching.
         */
        public void setMatching(boolean matching) {
            isMatching = matching;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}

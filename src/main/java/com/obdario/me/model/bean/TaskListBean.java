/*
 * Response for the task center: the common response fields plus one DataBean. DataBean holds a
 * strip of rotating texts with its icon, one ad slot and a list of task groups. Each
 * TaskContentBean group owns a list of DailyBean rows, and each row has an icon, title, content,
 * button text and a jump tag. Every nested type is static and Serializable, so the whole tree can
 * be passed on as one serializable object.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务中心返回：顶部轮播、广告位与分组任务
 */
public class TaskListBean extends BaseBean implements Serializable {

    /**
     * The single payload object. It is null when never set, so check it before reaching any list
     * inside.
     */
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Each list here may be null independently, so check each one before iterating.
     */
    public static class DataBean implements Serializable {

        /** 轮播前的小图标 */
        private String feedlist_icon;
        /** 轮播文案 */
        private List<TopListStringBean> feedlist;
        /** 广告位 */
        private AdInfoBean ad_info;
        /** 任务分组 */
        private List<TaskContentBean> task_list;

        public String getFeedlist_icon() { return feedlist_icon; }
        public void setFeedlist_icon(String feedlist_icon) { this.feedlist_icon = feedlist_icon; }
        public List<TopListStringBean> getFeedlist() { return feedlist; }
        public void setFeedlist(List<TopListStringBean> feedlist) { this.feedlist = feedlist; }
        public AdInfoBean getAd_info() { return ad_info; }
        public void setAd_info(AdInfoBean ad_info) { this.ad_info = ad_info; }
        public List<TaskContentBean> getTask_list() { return task_list; }
        public void setTask_list(List<TaskContentBean> task_list) { this.task_list = task_list; }

        /**
         * Wraps each rotating text in an object rather than a plain string, so every list entry
         * holds one content field.
         */
        public static class TopListStringBean implements Serializable {
            private String content;

            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
        }

        /**
         * One ad slot per response, made of an image string and its jump tag.
         */
        public static class AdInfoBean implements Serializable {
            private String img;
            /** 点击跳转 */
            private String tag;

            public String getImg() { return img; }
            public void setImg(String img) { this.img = img; }
            public String getTag() { return tag; }
            public void setTag(String tag) { this.tag = tag; }
        }

        /**
         * A named group whose rows sit in list, so the screen data is two levels deep: groups,
         * then tasks.
         */
        public static class TaskContentBean implements Serializable {
            /** 分组名 */
            private String name;
            private List<DailyBean> list;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public List<DailyBean> getList() { return list; }
            public void setList(List<DailyBean> list) { this.list = list; }
        }

        /**
         * One task row. Its tag and the one in AdInfoBean are both plain jump strings.
         */
        public static class DailyBean implements Serializable {
            private String icon;
            private String title;
            private String content;
            /** 按钮文字 */
            private String button;
            /** 点击跳转 */
            private String tag;

            public String getIcon() { return icon; }
            public void setIcon(String icon) { this.icon = icon; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public String getButton() { return button; }
            public void setButton(String button) { this.button = button; }
            public String getTag() { return tag; }
            public void setTag(String tag) { this.tag = tag; }
        }
    }
}

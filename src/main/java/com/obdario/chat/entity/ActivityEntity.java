package com.obdario.chat.entity;

/**
 * Body of an activity (campaign) message shown in the secretary chat: a type, a title and the
 * body (text, picture and link) that ActivityBannerClickListener / ActivityLinkClickListener open.
 */
public class ActivityEntity {
    private String type;
    private String title;
    private Body body;

    /** The message body: the description text, the picture url and the link opened on a tap. */
    public static class Body {
        private String desc;
        private String img;
        private String href;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }
}

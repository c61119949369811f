/*
 * Holds one GIF search response: the keyword and a list of entries. Each entry gives the same GIF
 * in three renditions, and all three use the ImageBean shape of URL, width and height. Everything
 * is kept as received, with sizes as strings, so callers parse them before any size math.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * GIF search result for the chat GIF panel: the keyword it was searched with and the GIFs found.
 */
public class ChatGifBean extends BaseBean {
    private String keyword;
    /**
     * Null until set, so callers check it before iterating.
     */
    private List<ChatGifDataBean> data;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<ChatGifDataBean> getData() {
        return data;
    }

    public void setData(List<ChatGifDataBean> data) {
        this.data = data;
    }

    /**
     * One GIF: the full animation (origin), its still frame and its thumbnail.
     */
    public static class ChatGifDataBean {
        private ImageBean origin;
        private ImageBean still;
        private ImageBean thumb;

        public ImageBean getOrigin() {
            return origin;
        }

        public void setOrigin(ImageBean origin) {
            this.origin = origin;
        }

        public ImageBean getStill() {
            return still;
        }

        public void setStill(ImageBean still) {
            this.still = still;
        }

        public ImageBean getThumb() {
            return thumb;
        }

        public void setThumb(ImageBean thumb) {
            this.thumb = thumb;
        }

        /**
         * One rendition, and the same shape serves origin, still and thumb.
         */
        public static class ImageBean {
            private String url;
            /**
             * Width and height are strings: a 480 by 270 picture arrives as "480" and "270" and
             * gives its 16:9 ratio only after both are parsed.
             */
            private String width;
            private String height;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }
        }
    }
}

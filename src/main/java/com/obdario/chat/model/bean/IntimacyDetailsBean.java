/*
 * Holds the intimacy detail response, with everything nested under data. DataBean groups the parts
 * of the page, each as its own nested bean or list: music, the crystal-petal flower, the current
 * intimacy and its level marks, both users' cards, the ring and the record list. Nothing is
 * checked or defaulted, so a part the server leaves out is null and callers test it before
 * reading. RingBean builds on RingInfoBean and ShowListBean reuses the intimate-friends entry, so
 * changes to those types reach this page too.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * Intimacy detail page of one contact: both users' cards, the intimacy value and its levels,
 * the ring, the crystal-petal flower, background music, and the list of intimacy records.
 */
public class IntimacyDetailsBean extends BaseBean {
    /**
     * Null when the response has no data object, and every read of the page goes through it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Root of the page. Each field can be null on its own, so a missing part does not stop the
     * others from being used.
     */
    public static class DataBean {
        private MusicBean music;
        private CrystalPedalBean crystal_pedal;
        private FriendlyInfoBean friendly_info;
        /**
         * The marks share the scale of friendly_info.val, and the list is used in the order it
         * arrives because nothing here sorts it.
         */
        private List<FriendlyLevelBean> friendly_level;
        /**
         * Both cards use UserBean, and userinfo and userinfo_friend differ only in which user they
         * describe.
         */
        private UserBean userinfo;
        private UserBean userinfo_friend;
        private String small_love_image;
        /**
         * Kept as a string, like the other counts here, while know_days_text is a separate text
         * field.
         */
        private String acquaintance_days;
        /**
         * Null when absent, so ring code checks it before calling the inherited getters.
         */
        private RingBean ring;
        private String know_days_text;
        /**
         * Entries carry all the intimate-friends entry's fields, including its playing flag, which
         * starts false for each record.
         */
        private List<ShowListBean> show_list;

        public MusicBean getMusic() {
            return music;
        }

        public void setMusic(MusicBean music) {
            this.music = music;
        }

        public CrystalPedalBean getCrystal_pedal() {
            return crystal_pedal;
        }

        public void setCrystal_pedal(CrystalPedalBean crystal_pedal) {
            this.crystal_pedal = crystal_pedal;
        }

        public FriendlyInfoBean getFriendly_info() {
            return friendly_info;
        }

        public void setFriendly_info(FriendlyInfoBean friendly_info) {
            this.friendly_info = friendly_info;
        }

        public List<FriendlyLevelBean> getFriendly_level() {
            return friendly_level;
        }

        public void setFriendly_level(List<FriendlyLevelBean> friendly_level) {
            this.friendly_level = friendly_level;
        }

        public UserBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserBean userinfo) {
            this.userinfo = userinfo;
        }

        public UserBean getUserinfo_friend() {
            return userinfo_friend;
        }

        public void setUserinfo_friend(UserBean userinfo_friend) {
            this.userinfo_friend = userinfo_friend;
        }

        public String getSmall_love_image() {
            return small_love_image;
        }

        public void setSmall_love_image(String small_love_image) {
            this.small_love_image = small_love_image;
        }

        public String getAcquaintance_days() {
            return acquaintance_days;
        }

        public void setAcquaintance_days(String acquaintance_days) {
            this.acquaintance_days = acquaintance_days;
        }

        public RingBean getRing() {
            return ring;
        }

        public void setRing(RingBean ring) {
            this.ring = ring;
        }

        public String getKnow_days_text() {
            return know_days_text;
        }

        public void setKnow_days_text(String know_days_text) {
            this.know_days_text = know_days_text;
        }

        public List<ShowListBean> getShow_list() {
            return show_list;
        }

        public void setShow_list(List<ShowListBean> show_list) {
            this.show_list = show_list;
        }

        /**
         * Name and path of the background music, and both stay null when absent.
         */
        public static class MusicBean {
            private String name;
            /**
             * A plain string used as received, and nothing here checks or resolves it.
             */
            private String path;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }

        /** The crystal-petal flower: its title, images, one image per petal, and the link/toast of a tap. */
        public static class CrystalPedalBean {
            private String title;
            private String tag;
            private String toast_text;
            /**
             * bg_img, svga_img and svga_img_frame are independent strings, and each is null when
             * absent.
             */
            private String bg_img;
            private String svga_img;
            private String svga_img_frame;
            private List<String> pedal_list;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getToast_text() {
                return toast_text;
            }

            public void setToast_text(String toast_text) {
                this.toast_text = toast_text;
            }

            public String getBg_img() {
                return bg_img;
            }

            public void setBg_img(String bg_img) {
                this.bg_img = bg_img;
            }

            public String getSvga_img() {
                return svga_img;
            }

            public void setSvga_img(String svga_img) {
                this.svga_img = svga_img;
            }

            public String getSvga_img_frame() {
                return svga_img_frame;
            }

            public void setSvga_img_frame(String svga_img_frame) {
                this.svga_img_frame = svga_img_frame;
            }

            public List<String> getPedal_list() {
                return pedal_list;
            }

            public void setPedal_list(List<String> pedal_list) {
                this.pedal_list = pedal_list;
            }
        }

        /** Current intimacy: value, title and the text under the progress bar. */
        public static class FriendlyInfoBean {
            /**
             * Read against FriendlyLevelBean.val: with marks at 100 and 200, a value of 150 lies
             * past the first mark and before the second.
             */
            private float val;
            private String title;
            private String text;

            public float getVal() {
                return val;
            }

            public void setVal(float val) {
                this.val = val;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        /** One intimacy level mark of the progress bar: the value it starts at and its name. */
        public static class FriendlyLevelBean {
            /**
             * A float like FriendlyInfoBean.val, so the two compare directly without parsing.
             */
            private float val;
            private String title;

            public float getVal() {
                return val;
            }

            public void setVal(float val) {
                this.val = val;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Used for both users of the pair, and it carries only the avatar and its link.
         */
        public static class UserBean {
            private String avatar;
            /** Link opened when the avatar is tapped. */
            private String tag;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /**
         * Inherits the ring fields of RingInfoBean and adds two image fields, so code that takes a
         * RingInfoBean can also take this.
         */
        public static class RingBean extends com.obdario.ring.entity.RingInfoBean {
            private String ring_image;
            /**
             * A second image next to ring_image. Both are plain strings and either may be null.
             */
            private String image_dynamic;

            public String getRing_image() {
                return ring_image;
            }

            public void setRing_image(String ring_image) {
                this.ring_image = ring_image;
            }

            public String getImage_dynamic() {
                return image_dynamic;
            }

            public void setImage_dynamic(String image_dynamic) {
                this.image_dynamic = image_dynamic;
            }
        }

        /**
         * One record of the intimacy list on the detail page; it carries the same fields as an
         * intimate-friends list entry and is shown by the same item binder.
         */
        public static class ShowListBean extends IntimacyBean.IntimacyDataBean {
        }
    }
}

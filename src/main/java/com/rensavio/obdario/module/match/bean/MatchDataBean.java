/*
 * Holds the match entry answer: data carries one optional message-match block and one optional
 * call-match block, each a plain holder of what the entry screen shows.
 */
package com.rensavio.obdario.module.match.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The match entry data: the message match (how many people are matching, with avatars) and the
 * call (SIP) match (one user).
 */
public class MatchDataBean extends BaseBean {
    /**
     * Null when the answer has no data; callers must check before reading either block.
     */
    private MatchData data;

    public MatchData getData() {
        return data;
    }

    public void setData(MatchData data) {
        this.data = data;
    }

    /**
     * Serializable, like both nested blocks, so the whole object graph can be written out in Java
     * serialization form.
     */
    public static class MatchData implements Serializable {
        /**
         * Either block may be null when the answer leaves it out; they are independent of each
         * other.
         */
        private MsgMatchBean msg_match;
        private SipMsgMatchBean sip_match;

        public MsgMatchBean getMsg_match() {
            return msg_match;
        }

        public void setMsg_match(MsgMatchBean msg_match) {
            this.msg_match = msg_match;
        }

        public SipMsgMatchBean getSip_match() {
            return sip_match;
        }

        public void setSip_match(SipMsgMatchBean sip_match) {
            this.sip_match = sip_match;
        }

        /** Message match: title, a description with a "{num}" place for match_num, avatars. */
        public static class MsgMatchBean implements Serializable {
            private String title;
            private String desc;
            /**
             * Kept as text so it can stand in the "{num}" place of desc as given, with no number
             * formatting.
             */
            private String match_num;
            /**
             * A list of avatar addresses for the message match, against a single address in the
             * call match; it may be null or empty.
             */
            private List<String> avatar;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getMatch_num() {
                return match_num;
            }

            public void setMatch_num(String match_num) {
                this.match_num = match_num;
            }

            public List<String> getAvatar() {
                return avatar;
            }

            public void setAvatar(List<String> avatar) {
                this.avatar = avatar;
            }
        }

        /** Call match: title, description and one avatar. */
        public static class SipMsgMatchBean implements Serializable {
            private String title;
            private String desc;
            private String avatar;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}

package com.obdario.chat.data.bean;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Answer of the talk-time request: the talk status of the match, and optional dialog data whose
 * button the caller shows in the common dialog screen.
 */
public class TalkTimeResult extends BaseBean {
    public String talk_status;
    public DataBean data;

    /** errno 0 is the server's success code. */
    public boolean isOk() {
        return errno == 0;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String desc;
        private DialogButton button;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public DialogButton getButton() {
            return button;
        }
    }
}

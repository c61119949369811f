/*
 * Carries a chat-kit result as a KitsInfoEntity payload plus a close-tip message string, and
 * declares four string type codes as constants. The class extends BaseBean, and nothing in this
 * class reads the constants.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.KitsInfoEntity;

public class ChatKitResult extends BaseBean {

    /**
     *  新版AB答案类型 {@value}
     */
    public static final String TYPE_AB = "1";
    /**
     * 新版是非题类型 {@value}
     */
    public static final String TYPE_TRUE = "2";
    /**
     * 新版文字题类型 {@value}
     */
    public static final String TYPE_TEXT = "3";

    /**
     * 新版图片题类型 {@value}
     */
    public static final String TYPE_IMAGE = "4";

    /**
     * Accessed only through the plain get/set pair below, and null until setKits_info is called.
     */
    private KitsInfoEntity kits_info;

    private String tips_close_message;

    public KitsInfoEntity getKits_info() {
        return kits_info;
    }

    public String getTips_close_message() {
        return tips_close_message;
    }

    public void setKits_info(KitsInfoEntity kits_info) {
        this.kits_info = kits_info;
    }

    public void setTips_close_message(String tips_close_message) {
        this.tips_close_message = tips_close_message;
    }
}

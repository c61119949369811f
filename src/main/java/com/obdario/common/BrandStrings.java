/*
 * Supplies brand-dependent text for the UI. Most getters check AppState.regionFlag. When it is 1,
 * they assign a generic wording to their field and return it. Otherwise they return whatever the
 * field holds, so a value written while the flag was 1 is still returned after the flag changes.
 * getAboutTitle and getSystemNickname read the app name from resources through
 * ApplicationBase.instance and fall back when that lookup throws. The getters without a backing
 * field return fixed text whatever the flag is.
 */
package com.obdario.common;

import com.obdario.control.init.ApplicationBase;

import io.agora.rtc.R;

/**
 * 品牌相关差异化文案管理
 */
public class BrandStrings {

    private String aboutTitle = "关于爱聊";

    private String secretaryTitle = "爱聊小秘书";

    private String aiNumberLabel = "爱聊号";

    private String privilegeLabel = "爱聊特权";

    private String memberLabel = "爱聊会员";

    private String welcomeJoinText = "欢迎加入爱聊";

    private String justGrabbedText = "我刚刚在爱聊里抢到了";

    private String grabbedTotalText = "我在爱聊中一共抢到了";

    private String treasureLabel = "";

    private String keepOnlineText = "";

    private String shareExpText = "分享爱聊提升经验值";

    public String getAboutTitle() {
        // With the flag at 1 the title is the generic one. With any other value it is "关于"
        // followed by the app name.
        if (AppState.regionFlag == 1) {
            aboutTitle = "关于我们";
        } else {
            // If the lookup throws, the exception is swallowed and the field's previous value is
            // returned, which at first is the default brand title.
            try {
                aboutTitle = "关于" + ApplicationBase.instance.getString(R.string.app_name);
            } catch (Exception e) {
            }
        }
        return aboutTitle;
    }

    public String getAiNumberLabel() {
        if (AppState.regionFlag == 1) {
            // This assigns the same text the field starts with, so this label does not depend on
            // the flag unless the field is changed elsewhere.
            aiNumberLabel = "爱聊号";
        }
        return aiNumberLabel;
    }

    public String getTreasureLabel() {
        // With any flag other than 1, this returns the field's initial value, or the wording set
        // by an earlier call made while the flag was 1.
        if (AppState.regionFlag == 1) {
            treasureLabel = "交友速成宝典：";
        }
        return treasureLabel;
    }

    public String getJustGrabbedText() {
        if (AppState.regionFlag == 1) {
            justGrabbedText = "我刚刚在直播里抢到了";
        }
        return justGrabbedText;
    }

    public String getGrabbedTotalText() {
        if (AppState.regionFlag == 1) {
            grabbedTotalText = "我在直播中一共抢到了";
        }
        return grabbedTotalText;
    }


    public String getKeepOnlineText() {
        if (AppState.regionFlag == 1) {
            keepOnlineText = "保持APP在线，不错过每一次缘分";
        }
        return keepOnlineText;
    }


    /** Tip on the visitor page asking the user to make friends to get more visitors. */
    public String getMakeFriendText() {
        return "多交朋友，让更多人来看你";
    }

    public String getPrivilegeLabel() {
        if (AppState.regionFlag == 1) {
            privilegeLabel = "特权";
        }
        return privilegeLabel;
    }

    public String getSecretaryTitle() {
        if (AppState.regionFlag == 1) {
            secretaryTitle = "小秘书";
        }
        return secretaryTitle;
    }

    public String getShareExpText() {
        if (AppState.regionFlag == 1) {
            shareExpText = "分享APP提升经验值";
        }
        return shareExpText;
    }

    public String getMemberLabel() {
        if (AppState.regionFlag == 1) {
            memberLabel = "会员";
        }
        return memberLabel;
    }

    public String getWelcomeJoinText() {
        if (AppState.regionFlag == 1) {
            welcomeJoinText = "欢迎加入";
        }
        return welcomeJoinText;
    }

    /** Title of the recommended-users page. */
    public String getRecommendText() {
        return "为你推荐";
    }

    /**
     * Sender name shown on a system red packet: the app's name, or "系统" when it cannot be read.
     */
    public String getSystemNickname() {
        // Unlike getAboutTitle, this stores nothing, so every failed lookup returns the fixed
        // fallback.
        try {
            return ApplicationBase.instance.getString(R.string.app_name);
        } catch (Exception e) {
            return "系统";
        }
    }

    /** Same as getSystemNickname. */
    public String getDefaultNickname() {
        return getSystemNickname();
    }

    /** Share text after grabbing cash from a red packet. */
    public String getCashShareText() {
        return "我刚刚抢到了现金红包，快来和我一起看直播抢红包";
    }

    /** Share text after grabbing gold from a red packet. */
    public String getGoldShareText() {
        return "我刚刚抢到了金币红包，快来和我一起看直播抢红包";
    }
}

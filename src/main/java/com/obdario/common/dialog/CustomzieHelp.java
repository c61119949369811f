/*
 * Enums for new-tip dots and for dialog buttons and icons, plus a store that records whether each
 * new-tip dot was shown. Both preference methods open the private "_new" preferences file on first
 * use and keep that handle in a shared static field.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;

public class CustomzieHelp {
    public enum AppNewTipType {
        NONE, // 空
        Set_Tab_More, // 设置-更多的红点
        Set_Tab_Contact, // 设置-通讯录的红点
        Set_Tab_Call, // 设置-拨号的红点

        Setting_More_Skill, //设置-更多-技能
        Setting_More_KeyBoard, //设置-更多-键盘
        Setting_More_CallSet, //设置-更多-通话设置
        Setting_More_Shared, //设置-更多-分享
        Setting_More_Default_Set, //设置-更多-默认设置
        Setting_More_Match_Set, //设置-更多-速配设置
        Setting_More_About, //设置-更多-关于
        Setting_More_Video, //设置-更多-视频
    }

    public static enum DialogType {
        ok, // 确定
        cancel, // 取消
        ok_cancel, // 确定|取消
        ok_cancel_retry, // 确定|取消|重试
        None, // 空

    }

    public static enum DialogPick {
        ok, // 确定 Y
        cancel, // 取消 N
        retry, // 重试 R
        set; // 设置 Set

        /**
         * Null gives null. Otherwise the string form must match a constant name exactly: "retry"
         * gives retry, while "Retry" or "Set" makes valueOf throw, and null is returned.
         */
        public static DialogPick valueOfObject(Object enumName) {
            if (enumName == null) {
                return null;
            }
            try{
                return DialogPick.valueOf(enumName.toString());
            }catch (Exception e) {
                return null;
            }
        }
    }

    public enum DialogsIco {
        Error, // 错误
        General, // 一般
        Warning, // 警告
        LoadIng, // 进度
        Logo,
        None, // 空
        BigLoadIng, // 大进度
    }

    private static SharedPreferences prefs;

    public static void setNewTipShown(AppNewTipType appNewTipType, boolean shown) {
        if (prefs == null) {
            prefs = ApplicationBase.instance.getSharedPreferences("_new",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The key is the constant's name, so renaming a constant loses whatever was stored for it.
        editor.putBoolean(appNewTipType.name(), shown);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * 检测某个红点标识，是否显示过
     *
     */
    public static boolean isNewTipShown(AppNewTipType appNewTipType) {
        if (prefs == null) {
            prefs = ApplicationBase.instance.getSharedPreferences("_new",
                    Context.MODE_PRIVATE);
        }
        // Unknown or never-set tips read as not shown.
        return prefs.getBoolean(appNewTipType.name(), false);
    }

}

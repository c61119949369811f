package com.rensavio.obdario.commonlibrary.view.dialog;

/**
 * The dialogs' enums. The files DialogEnum$DialogPick.java, DialogEnum$DialogType.java and
 * DialogEnum$DialogsIco.java hold the same nested enums as separate classes; this class is the one built.
 */
public class DialogEnum {

    public enum DialogPick {
        /**
         * 0=ok
         */
        ok,
        /**
         * 1=cancel
         */
        cancel,
        /**
         * 2=retry
         */
        retry,
        /**
         * 3=set
         */
        set;

        /**
         * Matches the exact, case-sensitive constant name from toString(); null or unknown input
         * returns null instead of throwing.
         */
        public static DialogPick valueOfObject(Object value) {
            if (value == null) {
                return null;
            }
            try {
                return DialogPick.valueOf(value.toString());
            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * valueOf needs the exact spelling, for example ok_cancel or None.
     */
    public enum DialogType {
        ok,
        cancel,

        ok_cancel,
        ok_cancel_retry,

        None;
    }

    /**
     * Keep this order and spelling, since the comments tie constants to ordinals.
     */
    public enum DialogsIco {
        /**
         * 0=Error
         */
        Error,
        /**
         * 通常
         */
        General,
        /**
         * 警告
         */
        Warning,

        /**
         * 加载中
         */
        LoadIng,
        /**
         * Logo
         */
        Logo,
        /**
         * 无图标
         */
        None,
    }
}

/*
 * Defines the int codes for custom chat message kinds and, in MessageSipType, the text tags they
 * travel under, with two lookups between them. getCommonType maps a tag to its code and returns -1
 * for any tag it does not list; getMsgType goes the other way but knows only code 0. JOIN_ROOM,
 * EXIT_ROOM, OUT_KICK, CALL_VIDEO and DYNAMIC_TIPS have no tag, and CALL and SYSTEM_REPLY share
 * the empty string.
 */
package com.rensavio.im.data.msg;

/**
 * 自定义消息类型
 */
public final class   ObdaRioMessageType {
    /*** 大表情/点赞 */
    public final static int BIG_EXPRESSION_LIKE = 0;
    /*** 图片 */
    public final static int IMAGE = 1;
    /*** 语音 */
    public final static int AUDIO = 2;
    /*** 通话邀请消息 */
    public final static int CALL = 3;
    /*** 系统后台回复类消息 */
    public final static int SYSTEM_REPLY = 4;
    /*** 鲜花单向消息 */
    public final static int FLOWER = 5;
    /*** 礼物单向消息 */
    public final static int GIFT = 6;
    /*** 长文本消息 */
    public final static int LONGTEXT = 7;
    /*** 系统提示消息 */
    public final static int SYSTEM_TIPS = 8;
    /*** 阅后即焚消息 或者  私密图片  */
    public final static int READ_DELETE = 9;
    /*** 视频消息*/
    public final static int VIDEO = 10;
    /*** 问答token消息*/
    public final static int QUESTION = 11;
    /*** 活动入场小广播*/
    public final static int ACTIVITY = 12;
    /**
     * 直播间入场离场小广播
     */
    public final static int JOIN_ROOM = 13;  //入场
    public final static int EXIT_ROOM = 14;  //离场
    /**
     * 踢出直播间
     */
    public final static int OUT_KICK = 15;  //踢出直播间
    /*** 视频通话指令消息*/
    public final static int CALL_VIDEO = 16;
    /*** 红包消息*/
    public final static int RED_ENVELOPE = 17;
    /*** 索要礼物*/
    public final static int ASK_GIFT = 18;
    /** 动态tips*/
    public final static int DYNAMIC_TIPS = 19;
    /** 通话状态 */
    public final static int CALL_STATE = 21;
    /*** 用户是否正在输入 */
    public final static int INPUTING = 20;

    /**
     * Interface fields are implicitly public static final, so these compile-time constants can
     * serve as case labels in getCommonType's string switch.
     */
    public interface MessageSipType {
        /*** sipType   0 消息 */
        public final String BIG_EXPRESSION_LIKE = "Text";
        /** sipType  1 图片  */
        public final String IMAGE = "Image";
        /** sipType    2  语音 */
        public final String AUDIO = "Sound";
        /**  sipType    3 通话邀请消息 */
        public final String CALL = "";
        /**  sipType    4 系统后台回复类消息 */
        public final String SYSTEM_REPLY = "";
        /**  sipType    5 鲜花单向消息 */
        public final String FLOWER = "flower";
        /**  sipType    6 礼物单向消息*/
        public final String GIFT = "gift";
        /**  sipType    7 长文本消息 */
        public final String LONGTEXT = "LongText";
        /**  sipType    8 系统提示消息 */
        public final String SYSTEM_TIPS = "Tips";
        /**  sipType    9 阅后即焚消息 或者  私密图片 */
        public final String READ_DELETE = "PrivateImage";
        /**  sipType   10 视频消息  */
        public final String VIDEO = "Video";
        /**  sipType   11 问答token消息  */
        public final String QUESTION = "SincereWords";
        /**  sipType   12 活动入场小广播  */
        public final String ACTIVITY = "activity";
        /**  sipType      17 红包消息*/
        public final String RED_ENVELOPE = "RedPacket";
        /**  sipType  18 索要礼物*/
        public final String ASK_GIFT = "AskForGift";
        /**  sipType  20 正在输入*/
        public final String INPUTING = "entering";
        /**  sipType  21 通话状态*/
        public final String CALL_STATE = "callState";
    }

    /**
     * 根据消息类型返回 sipType
     */
    public static String getMsgType(int type){
        // Only BIG_EXPRESSION_LIKE (0) is mapped; every other code, e.g. IMAGE (1), yields the
        // empty string instead of its tag.
        String msg;
        switch (type){
            case BIG_EXPRESSION_LIKE://sipType   0 消息
                msg = MessageSipType.BIG_EXPRESSION_LIKE ;
                break;
            default:
                msg = "";
                break;
        }
        return msg;

    }

    /**
     * A switch on a String calls msgType.hashCode(), so a null tag throws NullPointerException
     * instead of returning -1.
     */
    public static int getCommonType(String msgType) {
        // The starting 0 is overwritten in every branch, default included.
        int type = 0;
        switch (msgType) {
            case  MessageSipType.BIG_EXPRESSION_LIKE:
                type = ObdaRioMessageType.BIG_EXPRESSION_LIKE;
                break;
            case MessageSipType.IMAGE:
                type = ObdaRioMessageType.IMAGE;
                break;
            case MessageSipType.AUDIO:
                type = ObdaRioMessageType.AUDIO;
                break;
            // CALL is the empty string, so an empty tag maps to 3; SYSTEM_REPLY has the same value
            // and cannot get its own case, so 4 is never returned.
            case MessageSipType.CALL:
                type = ObdaRioMessageType.CALL;
                break;
            case MessageSipType.FLOWER:
                type = ObdaRioMessageType.FLOWER;
                break;
            case MessageSipType.GIFT:
                type = ObdaRioMessageType.GIFT;
                break;
            case MessageSipType.LONGTEXT:
                type = ObdaRioMessageType.LONGTEXT;
                break;
            case MessageSipType.SYSTEM_TIPS:
                type = ObdaRioMessageType.SYSTEM_TIPS;
                break;
            case MessageSipType.VIDEO:
                type = ObdaRioMessageType.VIDEO;
                break;
            case MessageSipType.QUESTION:
                type = ObdaRioMessageType.QUESTION;
                break;
            case MessageSipType.ACTIVITY:
                type = ObdaRioMessageType.ACTIVITY;
                break;
            case MessageSipType.READ_DELETE:
                type = ObdaRioMessageType.READ_DELETE;
                break;
            case MessageSipType.RED_ENVELOPE:
                type = ObdaRioMessageType.RED_ENVELOPE;
                break;
            case MessageSipType.ASK_GIFT:
                type = ObdaRioMessageType.ASK_GIFT;
                break;
            // "callState" has no case, so CALL_STATE tags reach default like unknown ones, e.g.
            // "Video" gives 10 but "callState" gives -1.
            case MessageSipType.INPUTING:
                type = ObdaRioMessageType.INPUTING;
                break;
            default:
                // -1 matches no defined code, so callers can test for it to detect an unknown tag.
                type = -1;
                break;
        }
        return type;
    }
}

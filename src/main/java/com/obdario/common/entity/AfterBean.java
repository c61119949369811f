/*
 * Holds a large set of settings as plain fields: feature switches, display texts, URLs, ad slot
 * holders, and nested popup, icon and search settings. Each field is read and written through a
 * getter and setter that only store and return the value. Most switches are strings such as "0" or
 * "1", so an unset one reads back as null and callers must compare with equals. Related settings
 * sit in nested static classes held by reference, and each of them is Serializable, so a filled
 * instance moves through Java serialization as one object graph. Field names match the keys in the
 * sample JSON comments.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.express.data.bean.ExpressionConfigBean;
import com.obdario.nearby.entity.HomeTopFucEntity;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.SearchConfigData;
import com.obdario.ranking.entity.RankingListType;

import java.io.Serializable;
import java.util.List;

/**
 * Only UploadAvatarPopupEntity pins its serialVersionUID. This class and the other nested types
 * get one computed from their structure, so adding, removing or retyping a field makes instances
 * serialized before the change fail to load with InvalidClassException. Serializing an instance
 * also needs every non-null referenced object, including the imported bean types, to be
 * serializable.
 */
public class AfterBean extends BaseBean implements Serializable {
    /**
     * Yes and no texts for the string switches. FIRST_Y has the same text as the default of
     * first_charge, so a freshly constructed bean reports that switch as on until a setter changes
     * it.
     */
    public static final String FIRST_Y = "1";
    public static final String FIRST_N = "0";
    /**
     * Fields without an initializer start as null, while those with one, such as
     * batch_accost_button or join_family_time, start with that text. A setter call replaces
     * either, including with null.
     */
    private String accost_text;
    private String avatar_rotation;
    /**
     * Starts as the empty string rather than null, so a fresh bean passes a null check on this
     * field but fails an isEmpty check.
     */
    private String batch_accost_button = "";
    private String join_family_time = "0";
    /**
     * The cases 1 to 5 are not checked here: the setter stores any string, and a fresh bean holds
     * "1", the first listed case.
     */
    private String blog_show_type = "1";// 1 表示取最后一个浏览的tab，2表示取广场，3表示取视频，4表示取附近，5表示取关注
    private String video_auto_play = "0";//视频自动播放 ："0",//（0：表示手动播放，1：表示自动播放）
    private String tips_style = "1";//发现首页搜索弹框样式（区分老弹框 1 和新弹框 2）
    private String search_style = "1";//1:原样式 2：新样式
    /**
     * avatar_stop_time and album_stop_time both start as the text "2". Being strings, they need
     * parsing before numeric use, and Integer.parseInt on a null or non-numeric value set later
     * throws NumberFormatException.
     */
    private String avatar_stop_time = "2";
    private String album_stop_time = "2";
    private String show_switch = "0";//开关控制显示红点
    /**
     * Starts as "0", while accost_timeout_del_time below has no initializer and stays null until
     * set, so readers of the two cut-off fields need different empty-value handling.
     */
    private String kits_timeout_del_time = "0";//最后一次联系时间为以前的会话数据应该被删除
    private String accost_timeout_del_status;//0表示未开启，1表示开启，为空也表示开启
    private String accost_timeout_del_time;//最后一次联系时间为以前的搭讪数据应该被删除
    private String first_charge = "1";//是否显示首次充值相关提示信息
    /**
     * Holds the popup contents alongside the first_charge switch. The two are set independently,
     * so the switch can read "1" while this object is still null.
     */
    private FirstChargePopupBean first_charge_popup;
    private BlogGuideMessageConf blog_guide_message_conf;//动态消息引导设置
    private IntimacyList intimacy_list;
    private String user_accost_animation;
    private SearchConfigData search_conf;
    private String show_signin_entrance;//签到第二入口是否显示1:显示 0:不显示
    private String nearlist_floater_enable;//附近悬浮窗开关
    /**
     * The only top-level switch kept as an int. It cannot be null, and a value that is never set
     * reads as 0, the same as an explicit 0.
     */
    private int search_enable = 0;      //是否展示额外的搜索条件
    private String show_nearlist_story;//是否显示附近的故事
    /**
     * Null until set. When present, the list keeps whatever order the setter received, as nothing
     * here sorts or removes duplicates.
     */
    private List<String> gif_keyword;//表情中对应的gif图 name 与emoji对应
    private String quick_message = "1";//是否开启消息快捷用语功能
    private String blog_popup; // 动态提示
    private List<SearchParameterEntity> search_date;   // 额外的搜索条件
    private FamilyListBean family_list;//家族消息列表问提展示
    private String message_list_family_sign;
    private BindingNumberPopup binding_number_popup;
    private SendGiftConfig send_gift_conf;
    private NearlistFloaterConfData nearlist_floater_conf;
    /**
     * sm_chat_enable and sm_room_enable share the same note but are separate strings, so each can
     * be switched without the other. Both are null until set, which matches neither listed value.
     */
    private String sm_chat_enable;//0:不显示其他页面密聊，撤回功能入口；1 显示其他页面密聊，撤回功能入口
    private String sm_room_enable;//0:不显示其他页面密聊，撤回功能入口；1 显示其他页面密聊，撤回功能入口
    private String news_chatroom_icon;//新动态下面聊天室增加房间用
    private OpenPushWindow open_push_window;
    private String signsound_title;//发送语音标题 语音默认标题开关 0个性标题 1语音默认标题
    private UploadAvatarPopupEntity upload_avatar_popup;
    private String private_chat_treeicon_show;//icon树状逻辑展示开关，外部调整0，1
    private String private_chat_quickaccost_show;
    private RealNameDescData real_name_desc; //实名验证的弹框
    private PaymentSlogan payment_slogan;  //支付提示文案（小额支付）
    private String show_message_redbag; //是否显示消息页领红包  value = "1" ; 显示  value = 0 ; 不显示
    private String search_type;//搜索类型(0为原来的，1为新的)
    /**
     * The six search style fields from here down are independent strings, one per search
     * condition, each null until set. A reader therefore applies its own fallback per field, apart
     * from the overall choice in search_type.
     */
    private String search_verify_style;//搜索认证滑点
    private String search_height_style;//搜索身高滑点
    private String search_city_style;//搜索工作城市滑点
    private String search_age_style;//搜索年龄滑点
    private String search_income_style;//搜索收入滑点
    private String search_education_style;//搜索行业学历滑点
    private String show_avatar_verify_line;
    private String show_certification_center;
    /**
     * Holds several exit prompts, each tagged by QuitPopup.type. Nothing here keeps those types
     * unique, so a reader choosing an entry by type must decide how to treat duplicates and a null
     * list.
     */
    private List<QuitPopup> quit_popup;
    /**
     * Null when unset. The ad id text is reached through getTask_list, the only value a VideoAdId
     * carries.
     */
    private VideoAdId video_ad_id;
    private String private_chat_out_bubble_content;
    private List<HomeTopFucEntity> head_tabs; //应急功能入口配置
    private List<RankingListType> blog_tabs;  //电台模块tab标签
    private ExpressionConfigBean expression_conf;
    private MessageConf message_conf;//私聊/聊天室语音不认消息推送配置
    private PrivateChatIconStatusList private_chat_icon_status_list;
    private GameConf game_conf;
    private SettingFloatItem setting_float_item;//常驻通知栏设置项
    private String huhun_cache;//互婚匹配缓存开关
    private String richinfo_url;//财富等级说明页
    private String charminfo_url;//魅力等级说明页
    private String xingguang_url;//星光说明页
    private String accost_change_status;//搭讪换一换开关 1:开启
    private VideoAdId video_ad_id_aggregation;//聚合视频广告位
    private VideoAdId zj_pre_ad_id;//前贴视频广告位
    private VideoAdId gdt_pre_ad_id;//前贴视频广告位（另一来源）

    /**
     * Getters throughout return the stored reference as is, and setters keep the passed reference.
     * An object or list read from here and then changed is therefore changed inside this bean too.
     */
    public VideoAdId getVideo_ad_id_aggregation() {
        return video_ad_id_aggregation;
    }

    public void setVideo_ad_id_aggregation(VideoAdId video_ad_id_aggregation) {
        this.video_ad_id_aggregation = video_ad_id_aggregation;
    }

    public VideoAdId getZj_pre_ad_id() {
        return zj_pre_ad_id;
    }

    public void setZj_pre_ad_id(VideoAdId zj_pre_ad_id) {
        this.zj_pre_ad_id = zj_pre_ad_id;
    }

    public VideoAdId getGdt_pre_ad_id() {
        return gdt_pre_ad_id;
    }

    public void setGdt_pre_ad_id(VideoAdId gdt_pre_ad_id) {
        this.gdt_pre_ad_id = gdt_pre_ad_id;
    }

    /**
     * Null when no setting row was provided, so check this is non-null before reading
     * permanent_tips_enable or permanent_tips_text.
     */
    public SettingFloatItem getSetting_float_item() {
        return setting_float_item;
    }

    public void setSetting_float_item(SettingFloatItem setting_float_item) {
        this.setting_float_item = setting_float_item;
    }

    /**
     * Returns null until set. Unlike quick_message or show_switch, this switch has no default
     * text.
     */
    public String getHuhun_cache() {
        return huhun_cache;
    }

    public void setHuhun_cache(String huhun_cache) {
        this.huhun_cache = huhun_cache;
    }

    /**
     * richinfo_url, charminfo_url and xingguang_url are returned as stored text, with no check
     * that they are well formed or non-empty.
     */
    public String getRichinfo_url() {
        return richinfo_url;
    }

    public void setRichinfo_url(String richinfo_url) {
        this.richinfo_url = richinfo_url;
    }

    public String getCharminfo_url() {
        return charminfo_url;
    }

    public void setCharminfo_url(String charminfo_url) {
        this.charminfo_url = charminfo_url;
    }

    public String getXingguang_url() {
        return xingguang_url;
    }

    public void setXingguang_url(String xingguang_url) {
        this.xingguang_url = xingguang_url;
    }

    /**
     * Returns the raw text. Nothing here maps it to a boolean, so null and any value other than
     * "1" are left for the caller to interpret.
     */
    public String getAccost_change_status() {
        return accost_change_status;
    }

    public void setAccost_change_status(String accost_change_status) {
        this.accost_change_status = accost_change_status;
    }

    /**
     * The permanent notification setting row: permanent_tips_enable "1" (on by default), "2" (off
     * by default), anything else hides the row; permanent_tips_text is the notification's text.
     */
    public static class SettingFloatItem implements Serializable {
        private String permanent_tips_enable;
        private String permanent_tips_text;

        public String getPermanent_tips_enable() {
            return permanent_tips_enable;
        }

        public void setPermanent_tips_enable(String permanent_tips_enable) {
            this.permanent_tips_enable = permanent_tips_enable;
        }

        public String getPermanent_tips_text() {
            return permanent_tips_text;
        }

        public void setPermanent_tips_text(String permanent_tips_text) {
            this.permanent_tips_text = permanent_tips_text;
        }
    }

    public String getAccost_text() {
        return accost_text;
    }

    public void setAccost_text(String accost_text) {
        this.accost_text = accost_text;
    }

    /**
     * Returns the raw text without applying the rule in the field note. Null, empty and "1" reach
     * the caller unchanged, and the caller must treat null and empty as on, as that note says.
     */
    public String getAccost_timeout_del_status() {
        return accost_timeout_del_status;
    }

    public void setAccost_timeout_del_status(String accost_timeout_del_status) {
        this.accost_timeout_del_status = accost_timeout_del_status;
    }

    public String getAccost_timeout_del_time() {
        return accost_timeout_del_time;
    }

    public void setAccost_timeout_del_time(String accost_timeout_del_time) {
        this.accost_timeout_del_time = accost_timeout_del_time;
    }

    public String getAlbum_stop_time() {
        return album_stop_time;
    }

    public void setAlbum_stop_time(String album_stop_time) {
        this.album_stop_time = album_stop_time;
    }

    public String getAvatar_rotation() {
        return avatar_rotation;
    }

    public void setAvatar_rotation(String avatar_rotation) {
        this.avatar_rotation = avatar_rotation;
    }

    public String getAvatar_stop_time() {
        return avatar_stop_time;
    }

    public void setAvatar_stop_time(String avatar_stop_time) {
        this.avatar_stop_time = avatar_stop_time;
    }

    public String getBatch_accost_button() {
        return batch_accost_button;
    }

    public void setBatch_accost_button(String batch_accost_button) {
        this.batch_accost_button = batch_accost_button;
    }

    /**
     * Returns the text "0" on a fresh bean. Numeric use needs parsing, and a null set through the
     * setter would make Integer.parseInt throw.
     */
    public String getJoin_family_time() {
        return join_family_time;
    }

    public void setJoin_family_time(String join_family_time) {
        this.join_family_time = join_family_time;
    }

    /**
     * Null unless a binding popup was set, and the four texts inside can each be null too.
     */
    public BindingNumberPopup getBinding_number_popup() {
        return binding_number_popup;
    }

    public void setBinding_number_popup(BindingNumberPopup binding_number_popup) {
        this.binding_number_popup = binding_number_popup;
    }

    public String getBlog_show_type() {
        return blog_show_type;
    }

    /**
     * Stores any string, including null, which then replaces the "1" default. A reader must handle
     * null after such a call.
     */
    public void setBlog_show_type(String blog_show_type) {
        this.blog_show_type = blog_show_type;
    }

    public String getVideo_auto_play() {
        return video_auto_play;
    }

    public void setVideo_auto_play(String video_auto_play) {
        this.video_auto_play = video_auto_play;
    }

    public String getTips_style() {
        return tips_style;
    }

    public void setTips_style(String tips_style) {
        this.tips_style = tips_style;
    }

    public VideoAdId getVideo_ad_id() {
        return video_ad_id;
    }

    public void setVideo_ad_id(VideoAdId video_ad_id) {
        this.video_ad_id = video_ad_id;
    }

    public String getSearch_style() {
        return search_style;
    }

    public void setSearch_style(String search_style) {
        this.search_style = search_style;
    }

    /**
     * Null when unset rather than an empty list, so iterating needs a null check first.
     */
    public List<HomeTopFucEntity> getHead_tabs() {
        return head_tabs;
    }

    public void setHead_tabs(List<HomeTopFucEntity> head_tabs) {
        this.head_tabs = head_tabs;
    }

    public List<RankingListType> getBlog_tabs() {
        return blog_tabs;
    }

    public void setBlog_tabs(List<RankingListType> blog_tabs) {
        this.blog_tabs = blog_tabs;
    }

    public GameConf getGame_conf() {
        return game_conf;
    }

    public void setGame_conf(GameConf game_conf) {
        this.game_conf = game_conf;
    }

    /**
     * Returns the holder whose public room, chat and live fields are read directly. The holder and
     * each of its entries can be null.
     */
    public SendGiftConfig getSend_gift_conf() {
        return send_gift_conf;
    }

    public void setSend_gift_conf(SendGiftConfig send_gift_conf) {
        this.send_gift_conf = send_gift_conf;
    }

    public NearlistFloaterConfData getNearlist_floater_conf() {
        return nearlist_floater_conf;
    }

    public void setNearlist_floater_conf(NearlistFloaterConfData nearlist_floater_conf) {
        this.nearlist_floater_conf = nearlist_floater_conf;
    }

    public FamilyListBean getFamily_list() {
        return family_list;
    }

    public void setFamily_list(FamilyListBean family_list) {
        this.family_list = family_list;
    }

    public String getMessage_list_family_sign() {
        return message_list_family_sign;
    }

    public void setMessage_list_family_sign(String message_list_family_sign) {
        this.message_list_family_sign = message_list_family_sign;
    }

    public UploadAvatarPopupEntity getUpload_avatar_popup() {
        return upload_avatar_popup;
    }

    public void setUpload_avatar_popup(UploadAvatarPopupEntity upload_avatar_popup) {
        this.upload_avatar_popup = upload_avatar_popup;
    }

    public String getShow_switch() {
        return show_switch;
    }

    public void setShow_switch(String show_switch) {
        this.show_switch = show_switch;
    }

    /**
     * One time and count pair, used for each of the room, chat and live entries of SendGiftConfig.
     * Both values are ints that start at 0 and cannot be null, so an entry with neither value set
     * reads as 0 and 0.
     */
    public static class SendConfigEntity implements Serializable {


        /**
         * time : 60
         * num : 1
         */

        private int time = 0;
        private int num = 0;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * Exposes room, chat and live as public fields with no getters or setters, unlike every other
     * type here. None is created by default, so each may be null. The sample shows all three share
     * the SendConfigEntity shape but carry their own values.
     */
    public static class SendGiftConfig implements Serializable {


        /**
         * room : {"time":60,"num":1}
         * chat : {"time":30,"num":5}
         * live : {"time":30,"num":5}
         */

        public SendConfigEntity room;
        public SendConfigEntity chat;
        public SendConfigEntity live;


    }

    /**
     * Four texts for the binding popup. position is kept as a string, so any comparison against
     * positions is a text match rather than a numeric one.
     */
    public static class BindingNumberPopup implements Serializable {
        private String slogan;
        private String skip_button;
        private String position;
        private String mobile_popup;

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getSkip_button() {
            return skip_button;
        }

        public void setSkip_button(String skip_button) {
            this.skip_button = skip_button;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getMobile_popup() {
            return mobile_popup;
        }

        public void setMobile_popup(String mobile_popup) {
            this.mobile_popup = mobile_popup;
        }
    }

    public String getUser_accost_animation() {
        return user_accost_animation;
    }

    public void setUser_accost_animation(String user_accost_animation) {
        this.user_accost_animation = user_accost_animation;
    }

    public IntimacyList getIntimacy_list() {
        return intimacy_list;
    }

    public void setIntimacy_list(IntimacyList intimacy_list) {
        this.intimacy_list = intimacy_list;
    }

    public String getKits_timeout_del_time() {
        return kits_timeout_del_time;
    }

    public void setKits_timeout_del_time(String kits_timeout_del_time) {
        this.kits_timeout_del_time = kits_timeout_del_time;
    }

    /**
     * Title, icon, slogan and a visibility flag. is_show starts as "1", so a freshly built one
     * counts as shown until set otherwise, while FamilyListBean's is_show starts as null.
     */
    public static class IntimacyList implements Serializable {
        private String title;
        private String icon;
        private String slogan;
        private String is_show = "1";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }
    }

    public SearchConfigData getSearch_conf() {
        return search_conf;
    }

    public void setSearch_conf(SearchConfigData search_conf) {
        this.search_conf = search_conf;
    }

    public OpenPushWindow getOpen_push_window() {
        return open_push_window;
    }

    public void setOpen_push_window(OpenPushWindow open_push_window) {
        this.open_push_window = open_push_window;
    }

    public String getShow_signin_entrance() {
        return show_signin_entrance;
    }

    public void setShow_signin_entrance(String show_signin_entrance) {
        this.show_signin_entrance = show_signin_entrance;
    }

    public String getNearlist_floater_enable() {
        return nearlist_floater_enable;
    }

    public void setNearlist_floater_enable(String nearlist_floater_enable) {
        this.nearlist_floater_enable = nearlist_floater_enable;
    }

    public int getSearch_enable() {
        return search_enable;
    }

    public void setSearch_enable(int search_enable) {
        this.search_enable = search_enable;
    }

    public String getSm_chat_enable() {
        return sm_chat_enable;
    }

    public void setSm_chat_enable(String sm_chat_enable) {
        this.sm_chat_enable = sm_chat_enable;
    }

    public String getSm_room_enable() {
        return sm_room_enable;
    }

    public void setSm_room_enable(String sm_room_enable) {
        this.sm_room_enable = sm_room_enable;
    }

    public String getShow_nearlist_story() {
        return show_nearlist_story;
    }

    public void setShow_nearlist_story(String show_nearlist_story) {
        this.show_nearlist_story = show_nearlist_story;
    }

    public List<String> getGif_keyword() {
        return gif_keyword;
    }

    public void setGif_keyword(List<String> gif_keyword) {
        this.gif_keyword = gif_keyword;
    }

    public String getSignsound_title() {
        return signsound_title;
    }

    public void setSignsound_title(String signsound_title) {
        this.signsound_title = signsound_title;
    }

    public ExpressionConfigBean getExpression_conf() {
        return expression_conf;
    }

    public void setExpression_conf(ExpressionConfigBean expression_conf) {
        this.expression_conf = expression_conf;
    }

    /**
     * Null when unset. Its nested content and popup objects can each be null independently, so
     * every level needs its own check.
     */
    public BlogGuideMessageConf getBlog_guide_message_conf() {
        return blog_guide_message_conf;
    }

    public void setBlog_guide_message_conf(BlogGuideMessageConf blog_guide_message_conf) {
        this.blog_guide_message_conf = blog_guide_message_conf;
    }

    public String getNews_chatroom_icon() {
        return news_chatroom_icon;
    }

    public void setNews_chatroom_icon(String news_chatroom_icon) {
        this.news_chatroom_icon = news_chatroom_icon;
    }

    /**
     * Returns "1" on a fresh bean, so the quick phrase feature reads as on until a setter says
     * otherwise.
     */
    public String getQuick_message() {
        return quick_message;
    }

    public void setQuick_message(String quick_message) {
        this.quick_message = quick_message;
    }

    public PaymentSlogan getPayment_slogan() {
        return payment_slogan;
    }

    public void setPayment_slogan(PaymentSlogan payment_slogan) {
        this.payment_slogan = payment_slogan;
    }

    public RealNameDescData getReal_name_desc() {
        return real_name_desc;
    }

    public void setReal_name_desc(RealNameDescData real_name_desc) {
        this.real_name_desc = real_name_desc;
    }

    public String getShow_message_redbag() {
        return show_message_redbag;
    }

    public void setShow_message_redbag(String show_message_redbag) {
        this.show_message_redbag = show_message_redbag;
    }

    public String getBlog_popup() {
        return blog_popup;
    }

    public void setBlog_popup(String blog_popup) {
        this.blog_popup = blog_popup;
    }

    /**
     * Carries the same copy_desc and desc pair as RealNameDescData but without click_desc. They
     * are distinct classes, so moving values between them means copying field by field.
     */
    public static class PaymentSlogan implements Serializable {

        /**
         * copy_desc : 复制描述
         * desc : 描述
         */

        private String copy_desc;   //复制描述
        private String desc;        //描述

        public String getCopy_desc() {
            return copy_desc;
        }

        public void setCopy_desc(String copy_desc) {
            this.copy_desc = copy_desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public String getFirst_charge() {
        return first_charge;
    }

    public void setFirst_charge(String first_charge) {
        this.first_charge = first_charge;
    }

    /**
     * Groups the guide message settings in one object: an enable string, the content texts, the
     * popup settings and a set tip. Each member is null until set and none is created here, so an
     * enable value of "1" does not imply the content or popup exists.
     */
    public static class BlogGuideMessageConf implements Serializable {
        private BlogGuideMessageContentBean blog_guide_message_content;

        private String blog_guide_message_enable;

        private BlogGuideMessagePopupConfBean blog_guide_message_popup_conf;

        private String blog_guide_message_set_tip;

        public BlogGuideMessageContentBean getBlog_guide_message_content() {
            return blog_guide_message_content;
        }

        public void setBlog_guide_message_content(BlogGuideMessageContentBean blog_guide_message_content) {
            this.blog_guide_message_content = blog_guide_message_content;
        }

        public String getBlog_guide_message_enable() {
            return blog_guide_message_enable;
        }

        public void setBlog_guide_message_enable(String blog_guide_message_enable) {
            this.blog_guide_message_enable = blog_guide_message_enable;
        }

        public BlogGuideMessagePopupConfBean getBlog_guide_message_popup_conf() {
            return blog_guide_message_popup_conf;
        }

        public void setBlog_guide_message_popup_conf(BlogGuideMessagePopupConfBean blog_guide_message_popup_conf) {
            this.blog_guide_message_popup_conf = blog_guide_message_popup_conf;
        }

        public String getBlog_guide_message_set_tip() {
            return blog_guide_message_set_tip;
        }

        public void setBlog_guide_message_set_tip(String blog_guide_message_set_tip) {
            this.blog_guide_message_set_tip = blog_guide_message_set_tip;
        }

        /**
         * Two title and body pairs, one for comments and one for praise. All four are independent
         * strings with no default.
         */
        public static class BlogGuideMessageContentBean implements Serializable {
            private String comments;
            private String comments_body;
            private String praise;
            private String praise_body;

            public String getComments() {
                return comments;
            }

            public void setComments(String comments) {
                this.comments = comments;
            }

            public String getComments_body() {
                return comments_body;
            }

            public void setComments_body(String comments_body) {
                this.comments_body = comments_body;
            }

            public String getPraise() {
                return praise;
            }

            public void setPraise(String praise) {
                this.praise = praise;
            }

            public String getPraise_body() {
                return praise_body;
            }

            public void setPraise_body(String praise_body) {
                this.praise_body = praise_body;
            }
        }

        /**
         * Popup texts plus a type string and a button list. The list is null until set and its
         * length is not bounded here, so a reader must handle null, empty, and more entries than
         * it can show.
         */
        public static class BlogGuideMessagePopupConfBean implements Serializable {
            private String tip;
            private String title;
            private String content;
            private String type;
            private List<ButtonBean> button;

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<ButtonBean> getButton() {
                return button;
            }

            public void setButton(List<ButtonBean> button) {
                this.button = button;
            }

            /**
             * Holds only the label text. No action or identifier is carried, so buttons differ
             * only by their text and their place in the list.
             */
            public static class ButtonBean implements Serializable {
                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }

    }

    public String getShow_certification_center() {
        return show_certification_center;
    }

    public void setShow_certification_center(String show_certification_center) {
        this.show_certification_center = show_certification_center;
    }

    /**
     * Returns the raw search_type text. Null means it was never set and fits neither listed value.
     */
    public String getSearch_type() {
        return search_type;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public String getSearch_verify_style() {
        return search_verify_style;
    }

    public void setSearch_verify_style(String search_verify_style) {
        this.search_verify_style = search_verify_style;
    }

    public String getSearch_height_style() {
        return search_height_style;
    }

    public void setSearch_height_style(String search_height_style) {
        this.search_height_style = search_height_style;
    }

    public String getSearch_city_style() {
        return search_city_style;
    }

    public void setSearch_city_style(String search_city_style) {
        this.search_city_style = search_city_style;
    }

    public String getSearch_age_style() {
        return search_age_style;
    }

    public void setSearch_age_style(String search_age_style) {
        this.search_age_style = search_age_style;
    }

    public String getSearch_income_style() {
        return search_income_style;
    }

    public void setSearch_income_style(String search_income_style) {
        this.search_income_style = search_income_style;
    }

    public String getSearch_education_style() {
        return search_education_style;
    }

    public void setSearch_education_style(String search_education_style) {
        this.search_education_style = search_education_style;
    }

    /**
     * Null when unset. A non-zero search_enable does not ensure a value here, because the two
     * setters are independent.
     */
    public List<SearchParameterEntity> getSearch_date() {
        return search_date;
    }

    public void setSearch_date(List<SearchParameterEntity> search_date) {
        this.search_date = search_date;
    }

    public String getShow_avatar_verify_line() {
        return show_avatar_verify_line;
    }

    public void setShow_avatar_verify_line(String show_avatar_verify_line) {
        this.show_avatar_verify_line = show_avatar_verify_line;
    }

    public String getPrivate_chat_treeicon_show() {
        return private_chat_treeicon_show;
    }

    public void setPrivate_chat_treeicon_show(String private_chat_treeicon_show) {
        this.private_chat_treeicon_show = private_chat_treeicon_show;
    }

    public String getPrivate_chat_quickaccost_show() {
        return private_chat_quickaccost_show;
    }

    public void setPrivate_chat_quickaccost_show(String private_chat_quickaccost_show) {
        this.private_chat_quickaccost_show = private_chat_quickaccost_show;
    }

    /**
     * Image URL, message and a time value for the open push window. time is a string, so any
     * interval or schedule use needs parsing first.
     */
    public static class OpenPushWindow implements Serializable {
        private String img_url;
        private String msg;
        private String time;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }


    /**
     * The only type here with a fixed serialVersionUID, so its serialized form stays loadable when
     * its fields change, unlike the other nested types.
     */
    public static class UploadAvatarPopupEntity implements Serializable {

        /**
         * is_eject : 0
         * interval_time : 10
         * slogan : 为了更好的服务最好上传头像.
         */

        private static final long serialVersionUID = 4284674191017887070L;

        /**
         * is_eject and interval_time are strings even though the sample gives numbers. img_url is
         * not in the sample but is stored the same way.
         */
        private String is_eject;
        private String interval_time;
        private String img_url;
        private String slogan;

        public String getIs_eject() {
            return is_eject;
        }

        public void setIs_eject(String is_eject) {
            this.is_eject = is_eject;
        }

        public String getInterval_time() {
            return interval_time;
        }

        public void setInterval_time(String interval_time) {
            this.interval_time = interval_time;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }
    }

    /**
     * Name, description, image URL and a visibility flag. All four start as null and are set
     * individually, so any of them can be missing.
     */
    public static class FamilyListBean implements Serializable {

        /**
         * name : 四麻将
         * desc : 家族人数100人
         * is_show : 1
         */

        private String name;
        private String desc;
        private String img_url;
        private String is_show;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }
    }

    /**
     * Settings for the nearby floater. Every value is a string, so transparency must be parsed to
     * a number and the colors parsed from their hex text before use.
     */
    public static class NearlistFloaterConfData implements Serializable {
        /**
         * "nearlist_floater_conf":{
         * "show_type":"0",
         * "transparency":"70",
         * "startColor":"#E3A0FC",
         * "endColor":"#7D8CE3"
         * },
         */
        private String show_type;
        private String transparency;
        /**
         * startColor and endColor use camelCase, matching the sample keys exactly. Renaming them
         * to the snake_case used elsewhere would stop a name-based mapper from filling them.
         */
        private String startColor;
        private String endColor;

        public String getShow_type() {
            return show_type;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
        }

        public String getTransparency() {
            return transparency;
        }

        public void setTransparency(String transparency) {
            this.transparency = transparency;
        }

        public String getStartColor() {
            return startColor;
        }

        public void setStartColor(String startColor) {
            this.startColor = startColor;
        }

        public String getEndColor() {
            return endColor;
        }

        public void setEndColor(String endColor) {
            this.endColor = endColor;
        }
    }

    /**
     * Three independent texts for the real-name dialog, each null until set.
     */
    public static class RealNameDescData implements Serializable {

        /**
         * click_desc : 点击描述
         * copy_desc : 复制描述
         * desc : 描述
         */

        private String click_desc;  //点击描述
        private String copy_desc;   //复制描述
        private String desc;        //描述

        public String getClick_desc() {
            return click_desc;
        }

        public void setClick_desc(String click_desc) {
            this.click_desc = click_desc;
        }

        public String getCopy_desc() {
            return copy_desc;
        }

        public void setCopy_desc(String copy_desc) {
            this.copy_desc = copy_desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * One exit prompt. type selects the case and is compared against the TYPE_ constants below
     * with equals, since all are strings. desc and time_interval give the text and interval for
     * that case.
     */
    public static class QuitPopup implements Serializable {
        /**
         * type : other
         * desc : 确定要退出应用吗！
         * time_interval : 1200
         */
        public static final String TYPE_OTHER = "other";
        public static final String TYPE_UNREAD_MESSAGES = "unread_messages";
        public static final String TYPE_MATCH_VIDEO = "match_video";
        public static final String TYPE_MATCH_VOICE = "match_voice";
        private String type;
        private String desc;
        /**
         * Stored as text, as the sample shows. Integer.parseInt on a null or non-numeric value
         * here throws NumberFormatException, so parse it with a fallback.
         */
        private String time_interval;
        /**
         * Not in the sample and has no default, so it is null for entries that leave it out.
         */
        private String userid;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTime_interval() {
            return time_interval;
        }

        public void setTime_interval(String time_interval) {
            this.time_interval = time_interval;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * Holds only task_list. The four slot fields in the outer class each hold their own instance,
     * so any of them can be null while another is filled.
     */
    public static class VideoAdId implements Serializable {

        /**
         * task_list : 任务看广告
         */

        private String task_list;

        public String getTask_list() {
            return task_list;
        }

        public void setTask_list(String task_list) {
            this.task_list = task_list;
        }
    }

    public String getPrivate_chat_out_bubble_content() {
        return private_chat_out_bubble_content;
    }

    public void setPrivate_chat_out_bubble_content(String private_chat_out_bubble_content) {
        this.private_chat_out_bubble_content = private_chat_out_bubble_content;
    }

    public List<QuitPopup> getQuit_popup() {
        return quit_popup;
    }

    public void setQuit_popup(List<QuitPopup> quit_popup) {
        this.quit_popup = quit_popup;
    }

    public MessageConf getMessage_conf() {
        return message_conf;
    }

    public void setMessage_conf(MessageConf message_conf) {
        this.message_conf = message_conf;
    }

    /**
     * Message push settings: three switches named front_chat, behind and front_other, a local push
     * setting, two mask settings, a ring flag and a nested ring prompt. None has a default, so
     * every one is null until set.
     */
    public static class MessageConf implements Serializable {
        /**
         * front_chat : 0
         * behind : 0
         * front_other : 0
         * is_local_push : 7:00-24:30
         */
        private String front_chat;
        private String behind;
        private String front_other;
        /**
         * The sample gives a range of two clock times rather than 0 or 1, so this field is read as
         * text and parsed by whoever uses the range.
         */
        private String is_local_push;
        private String masked_type;
        private String mask_face_title;
        /**
         * is_push_ring : 0
         */

        private String is_push_ring;
        /**
         * Nested prompt for the ring setting. It is null when unset and is set independently of
         * is_push_ring above.
         */
        private RingNotification ring_notification;

        public String getFront_chat() {
            return front_chat;
        }

        public void setFront_chat(String front_chat) {
            this.front_chat = front_chat;
        }

        public String getBehind() {
            return behind;
        }

        public void setBehind(String behind) {
            this.behind = behind;
        }

        public String getFront_other() {
            return front_other;
        }

        public void setFront_other(String front_other) {
            this.front_other = front_other;
        }

        public String getIs_local_push() {
            return is_local_push;
        }

        public void setIs_local_push(String is_local_push) {
            this.is_local_push = is_local_push;
        }

        /**
         * Returns the raw is_push_ring text. The sample shows "0", and null means it was never
         * set.
         */
        public String getIs_push_ring() {
            return is_push_ring;
        }

        public void setIs_push_ring(String is_push_ring) {
            this.is_push_ring = is_push_ring;
        }

        public String getMasked_type() {
            return masked_type;
        }

        public void setMasked_type(String masked_type) {
            this.masked_type = masked_type;
        }

        public String getMask_face_title() {
            return mask_face_title;
        }

        public void setMask_face_title(String mask_face_title) {
            this.mask_face_title = mask_face_title;
        }

        public RingNotification getRing_notification() {
            return ring_notification;
        }

        public void setRing_notification(RingNotification ring_notification) {
            this.ring_notification = ring_notification;
        }

        /**
         * Visibility flag, description, button text and default switch for the ring prompt, all
         * strings and null until set.
         */
        public static class RingNotification implements Serializable{
            private String is_show;
            private String desc;
            private String button_desc;
            private String default_switch;

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getButton_desc() {
                return button_desc;
            }

            public void setButton_desc(String button_desc) {
                this.button_desc = button_desc;
            }

            public String getDefault_switch() {
                return default_switch;
            }

            public void setDefault_switch(String default_switch) {
                this.default_switch = default_switch;
            }
        }
    }

    public PrivateChatIconStatusList getPrivate_chat_icon_status_list() {
        return private_chat_icon_status_list;
    }

    public void setPrivate_chat_icon_status_list(PrivateChatIconStatusList private_chat_icon_status_list) {
        this.private_chat_icon_status_list = private_chat_icon_status_list;
    }

    /**
     * Five entries, one per chat icon. Each is a separate class with the same three fields and no
     * shared parent, so a change to that shape has to be repeated in all five, and code handling
     * them cannot treat them as one type.
     */
    public static class PrivateChatIconStatusList implements Serializable {

        private ExpressionBean expression;
        private GiftBean gift;
        private PicBean pic;
        private RedbagBean redbag;
        private VideoBean video;

        public ExpressionBean getExpression() {
            return expression;
        }

        public void setExpression(ExpressionBean expression) {
            this.expression = expression;
        }

        public GiftBean getGift() {
            return gift;
        }

        public void setGift(GiftBean gift) {
            this.gift = gift;
        }

        public PicBean getPic() {
            return pic;
        }

        public void setPic(PicBean pic) {
            this.pic = pic;
        }

        public RedbagBean getRedbag() {
            return redbag;
        }

        public void setRedbag(RedbagBean redbag) {
            this.redbag = redbag;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        /**
         * The sample name holds two parts joined by a vertical bar, so a reader splitting it
         * should expect that separator. subicon is not in the sample and may be null.
         */
        public static class ExpressionBean implements Serializable {
            /**
             * is_redpoint : 1
             * name : xxxxx|xxxxx
             */

            private String is_redpoint;
            private String subicon;
            private String name;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Same fields and sample as ExpressionBean, kept as its own class for the gift icon entry.
         */
        public static class GiftBean implements Serializable {
            /**
             * is_redpoint : 1
             * name : xxxxx|xxxxx
             */

            private String is_redpoint;
            private String subicon;
            private String name;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class PicBean implements Serializable {
            /**
             * is_redpoint : 1
             * name : xxxxx|xxxxx
             */

            private String is_redpoint;
            private String subicon;
            private String name;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Same fields and sample as ExpressionBean, kept as its own class for the redbag icon
         * entry.
         */
        public static class RedbagBean implements Serializable {
            /**
             * is_redpoint : 1
             * name : xxxxx|xxxxx
             */

            private String is_redpoint;
            private String subicon;
            private String name;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Same fields and sample as ExpressionBean, kept as its own class for the video icon
         * entry.
         */
        public static class VideoBean implements Serializable {
            /**
             * is_redpoint : 1
             * name : xxxxx|xxxxx
             */

            private String is_redpoint;
            private String subicon;
            private String name;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

    }

    public FirstChargePopupBean getFirst_charge_popup() {
        return first_charge_popup;
    }

    public void setFirst_charge_popup(FirstChargePopupBean first_charge_popup) {
        this.first_charge_popup = first_charge_popup;
    }

    /**
     * Two lists of Chat entries, named chat and room_chat. Both are null until set and stored as
     * given.
     */
    public static class GameConf implements Serializable {


        private List<Chat> chat;
        private List<Chat> room_chat;

        public List<Chat> getChat() {
            return chat;
        }

        public void setChat(List<Chat> chat) {
            this.chat = chat;
        }

        public List<Chat> getRoom_chat() {
            return room_chat;
        }

        public void setRoom_chat(List<Chat> room_chat) {
            this.room_chat = room_chat;
        }

        /**
         * One entry holding an is_show flag and a type text, both strings with no default. Nothing
         * keeps types unique within a list.
         */
        public static class Chat implements Serializable {
            private String is_show;
            private String type;

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}

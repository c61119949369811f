/*
 * Holds the extra attributes that travel with a user or chat message. These cover display switches
 * (barrage on/off and script), visuals such as avatar, entry animation and vehicle, family info,
 * gift and image attachment data, and typed payloads such as game, blog, invite task and love
 * tree. All state is plain fields: some are public and written directly, others are reached
 * through getters and setters, and no method checks or links them to each other. The type field
 * takes the string codes in Type, and image_type takes the int constants TYPE_WEBP, TYPE_GIF_USER
 * and TYPE_GIF_OBDARIO, starting at 0.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.InviteMessageEntity;
import com.obdario.chat.entity.LoveTreeEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class UserExt implements Serializable{

    /**
     * A fixed serialVersionUID keeps earlier serialized streams readable after compatible edits;
     * changing it makes those streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 611889765683588553L;

    /**
     * A raw ArrayList, so element types are unchecked and readers must cast each element
     * themselves.
     */
    public ArrayList propertys;			//用户属性
    /**
     * Starts as "0", so barrage is off until set; it is a String flag, so compare with "1" or "0"
     * using equals rather than treating it as a boolean.
     */
    public String barrage = "0";		//弹幕开关,0关,1开
    public String anim;					//用户进入礼物
    public String avatar;				//用户头像
    /**
     * Also defaults to "0", the first script option, so a new object asks for barrage text
     * unconverted.
     */
    public String barragetype = "0";	//弹幕类型,0顺,1简,2繁
    public String transmit;
    public LiveCar vehicle;				//座驾
    public Family family;				//家族信息
    public String top;
    /**
     * A primitive int, so it reads 0 until assigned, and toString prints it unquoted.
     */
    public int retract;
    public String ts;
    public String usernick;
    public String to_usernick;
    public String anchorName;
    public String maskshow;
    public String msgTips;	//提示语
    public String gift;							//礼物信息
    private String image_id;					//礼物id
    private String image_url;					//礼物图片地址
    private String webp_name;					//webp文件名
    /**
     * The starting value 0 matches none of the TYPE_ image constants below, so a fresh object
     * names no image kind until setImage_type is called.
     */
    private int image_type = 0;					//发送图片的类型
    private String image_md5;
    /**
     * Holds one of the Type string codes; callers must compare with equals, since the codes are
     * Strings and not enums.
     */
    private String type;                  		//消息类型,见Type
    public String getGift() {
        return gift;
    }
    public void setGift(String gift) {
        this.gift = gift;
    }
    /**
     * A "1"/"0" string rather than a boolean; a null here means the flag was never set.
     */
    private String is_gif;			//是否有礼物，用于发送礼物消息模式使用，1:有礼物，0:没有礼物
    private Game game;
    /**
     * Starts as an empty string rather than null, so getShow_text returns non-null unless a caller
     * explicitly sets null.
     */
    private String show_text = "";
    private InviteMessageEntity inviteTask;
    private String userid;
    private String saccost_boy_replay;			//男用户默认回复
    private String saccost_girl_replay;			//女用户默认回复
    private LoveTreeEntity loveTree;			//种相思消息带livetree对象
    private Blog blog;
    private String system_accost;




    public String getImage_id() {
        return image_id;
    }
    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }
    public String getImage_url() {
        return image_url;
    }
    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
    public String getWebp_name() {
        return webp_name;
    }
    public void setWebp_name(String webp_name) {
        this.webp_name = webp_name;
    }
    public int getImage_type() {
        return image_type;
    }
    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }
    public String getImage_md5() {
        return image_md5;
    }
    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }
    public String getIs_gif() {
        return is_gif;
    }
    public void setIs_gif(String is_gif) {
        this.is_gif = is_gif;
    }
    public Game getGame() {
        return game;
    }
    public void setGame(Game game) {
        this.game = game;
    }

    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public InviteMessageEntity getInviteTask() {
        return inviteTask;
    }
    public void setInviteTask(InviteMessageEntity inviteTask) {
        this.inviteTask = inviteTask;
    }
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }
    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }
    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }
    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }
    public LoveTreeEntity getLoveTree() {
        return loveTree;
    }
    public void setLoveTree(LoveTreeEntity loveTree) {
        this.loveTree = loveTree;
    }
    public Blog getBlog() {
        return blog;
    }
    public void setBlog(Blog blog) {
        this.blog = blog;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }


    /**
     * Constant holder only: interface fields are implicitly public static final, so Type.TYPE_BLOG
     * and the others are compile-time string codes for the type field.
     */
    public interface Type {
        String TYPE_BLOG = "1";//日志
        String TYPE_BLOG_INVITE = "2";//日志邀约
        String TYPE_LOVE_TREE = "3";//种相思
        String TYPE_CHAT_KIT = "4";//聊天助手
    }

    /**
     * 发送图片的类型：不是gif图片,系统有缓存
     */
    public static final int TYPE_WEBP = 1;
    /**
     * 发送图片的类型：用户上传的gif图片
     */
    public static final int TYPE_GIF_USER = 2;
    /**
     * 发送图片的类型：应用内置的gif图片
     */
    public static final int TYPE_GIF_OBDARIO = 3;

    public String getSystem_accost() {
        return system_accost;
    }

    public void setSystem_accost(String system_accost) {
        this.system_accost = system_accost;
    }

    public String getMsgTips() {
        return msgTips;
    }

    public void setMsgTips(String msgTips) {
        this.msgTips = msgTips;
    }

    /**
     * Static nested, so it holds no reference to a UserExt; its only constructor needs both type
     * and value, and there is no no-argument constructor.
     */
    public static class Game implements Serializable{
        private String type;
        private String value;
        public Game(String type,String value){
            this.type = type;
            this.value = value;
        }
        public String getType() {
            return type;
        }
        public void setType(String type) {
            this.type = type;
        }
        public String getValue() {
            return value;
        }
        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A non-static inner class: each Family keeps a hidden reference to its enclosing UserExt, so
     * it can only be created through an outer instance (outer.new Family()).
     */
    public class Family implements Serializable{
        private String level;
        private String name;

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Unset fields print as the text null inside the quotes, for example Family{level='null',
         * name='x'}.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Family{");
            sb.append("level='").append(level).append('\'');
            sb.append(", name='").append(name).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Static nested, unlike Family, so it can be built on its own; blogType takes BLOGTYPE codes
     * and actionType takes ACTIONTYPE codes.
     */
    public static class Blog implements Serializable {

        private String blogType;
        /**
         * 小类，1表态 2评论
         */
        private String actionType;
        private String blogId;
        private String img;
        private String content;

        public String getActionType() {
            return actionType;
        }
        public String getBlogId() {
            return blogId;
        }
        public String getBlogType() {
            return blogType;
        }
        public String getContent() {
            return content;
        }
        public String getImg() {
            return img;
        }
        public void setActionType(String actionType) {
            this.actionType = actionType;
        }
        public void setBlogId(String blogId) {
            this.blogId = blogId;
        }
        public void setBlogType(String blogType) {
            this.blogType = blogType;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public void setImg(String img) {
            this.img = img;
        }

        public interface BLOGTYPE{
            String BLOGTYPE_PIC	 = "1";
            String BLOGTYPE_VIDEO = "2";
        }

        public interface ACTIONTYPE{
            String ACTIONTYPE_PRAISE = "1";
            String ACTIONTYPE_COMMENT = "2";
        }

    }

    /**
     * Builds a debug string field by field. Nested objects print through their own toString, and
     * Game, having none, prints in Object's default form. type, show_text, inviteTask, userid,
     * both saccost replies, loveTree, blog and system_accost are not included.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UserExt{");
        sb.append("propertys=").append(propertys);
        sb.append(", barrage='").append(barrage).append('\'');
        sb.append(", anim='").append(anim).append('\'');
        sb.append(", avatar='").append(avatar).append('\'');
        sb.append(", barragetype='").append(barragetype).append('\'');
        sb.append(", transmit='").append(transmit).append('\'');
        sb.append(", vehicle=").append(vehicle);
        sb.append(", family=").append(family);
        sb.append(", top='").append(top).append('\'');
        sb.append("").append(ts).append('\'');
        sb.append(", usernick='").append(usernick).append('\'');
        sb.append(", to_usernick='").append(to_usernick).append('\'');
        sb.append(", anchorName='").append(anchorName).append('\'');
        sb.append(", maskshow='").append(maskshow).append('\'');
        sb.append(", msgTips='").append(msgTips).append('\'');
        sb.append(", gift='").append(gift).append('\'');
        sb.append(", retract=").append(retract);
        sb.append(", is_gif='").append(is_gif).append('\'');
        sb.append(", game=").append(game);
        sb.append("").append(webp_name).append('\'');
        // image_type is an int but is wrapped in quotes here, unlike retract.
        sb.append(", image_type='").append(image_type).append('\'');
        sb.append(", image_url='").append(image_url).append('\'');
        sb.append(", image_id='").append(image_id).append('\'');
        sb.append(", image_md5='").append(image_md5).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Holds app-wide constants: a built-in gift catalogue as JSON text, storage directories under the
 * app's private files directory, a live-streaming label suffix, a route for account errors and
 * help-page addresses per phone brand. Each field is computed once, when its class or nested
 * interface is first initialized. Values that read the domain or the files directory therefore
 * keep whatever those calls returned at that moment.
 */
package com.rensavio.obdario.commonlibrary.config;

import base.core.util.common.CollectionUtils;

public final class AppConstants {

    /**
     * A JSON array of five gift entries. Each entry has a gift_info object (id, type, image,
     * price, name, flags, and a desc holding a {friendly} placeholder, all as strings), a dialog
     * object (title, content, gold) and a msg_info object (id, content). Each \\/ in the Java
     * source becomes \/ in the text, which a JSON parser reads back as a slash. The concatenation
     * calls CollectionUtils.getDomain() during class initialization.
     */
    public static final String GIFT_LIST = "[{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1." + CollectionUtils.getDomain() + "\\/vhuaboss\\/product\\/201508\\/1439982914爆米花.png\"," +
            "\"jifen\":\"0\",\"price\":\"1\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\"," +
            "\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\"," +
            "\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"200\",\"type\":\"64\",\"image\":\"http:\\/\\/img1." + CollectionUtils.getDomain() + "\\/vhuaboss\\/product\\/201508\\/1439983124花千古糖宝.png\"," +
            "\"jifen\":\"0\",\"price\":\"1\",\"name\":\"花千骨糖宝\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\"" +
            ",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"1749\",\"type\":\"64\"" +
            ",\"image\":\"http:\\/\\/img1." + CollectionUtils.getDomain() + "\\/vhuaboss\\/product\\/201709\\/15054606484-4.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"好美哦\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\"" +
            ",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"}," +
            "\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"2291\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.appcdn.example\\/vhuaboss\\/product\\/201805\\/1526525024gift_yzz.png\",\"jifen\":\"0\"" +
            ",\"price\":\"1\",\"name\":\"椰汁\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\"," +
            "\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"2345\"" +
            ",\"type\":\"64\",\"image\":\"http:\\/\\/img1.appcdn.example\\/vhuaboss\\/product\\/201806\\/15284376753.27-1.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"真爱玫瑰\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\"" +
            ",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"}," +
            "\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}]";

    /**
     * Matches the first element of GIFT_LIST, but as a single JSON object rather than an array.
     */
    public static final String GIFT_SINGLE="{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1."+CollectionUtils.getDomain()+"\\/vhuaboss\\/product\\/201508\\/1439982914爆米花.png\","+
            "\"jifen\":\"0\",\"price\":\"1\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\","+
            "\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\","+
            "\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}";

    /**
     * Initializing this field calls UserConfig.getFilesDir(), which reads SdkConfig.appContext, so
     * the app context must be set before AppConstants is first used.
     */
    public static final String FILES_DIR = UserConfig.getInstance().getFilesDir();  // 内存仓库的目录
    /**
     * Unlike the other directory fields this one is not final, so code may reassign it.
     * DYNAMIC_IMAGES_DIR and DYNAMIC_VIDEO_DIR are fixed and sit beside it under
     * FILES_DIR/dynampic.
     */
    public static String AUTHENTICITY_DIR = FILES_DIR + "/dynampic" + "/authenticity";
    public static final String DYNAMIC_IMAGES_DIR = FILES_DIR + "/dynampic/images";  // 动态图片的仓库地址
    public static final String DYNAMIC_VIDEO_DIR = FILES_DIR + "/dynampic/video";  // 动态视频的仓库地址

    /**
     * Returns the suffix "、直播" when UserConfig reports live mode, and an empty string otherwise,
     * so callers can append it to a label without checking the flag themselves.
     */
    public static String getLiveTag() {
        String liveTag = "";
        if(UserConfig.getInstance().isLive()){
            liveTag ="、直播";
        }
        return liveTag;
    }

    // 页面路由
    public interface RouteConfig {
        /** 账号异常（被封等）时去的页面：意见反馈 */
        String ACCOUNT_ERROR_ROUTE = "obdario://feedback";
    }

    // H5的接口地址
    public interface HelpUrls{
        /**
         * Each address is built once, when HelpUrls is first initialized, by joining the domain
         * from CollectionUtils.getDomain() with a per-brand help path.
         */
        String HUAWEI_URL = "https://m." + CollectionUtils.getDomain() + "/help/huawei";
        String XIAOMI_URL = "https://m." + CollectionUtils.getDomain() + "/help/xiaomi";
        String OPPO_URL = "https://m." + CollectionUtils.getDomain() + "/help/oppo";
        String VIVO_URL = "https://m." + CollectionUtils.getDomain() + "/help/vivo";
        String MEIZU_URL = "https://m." + CollectionUtils.getDomain() + "/help/meizu";
        String UNIVERSAL_URL = "https://m." + CollectionUtils.getDomain() + "/help/universal_models";
        String MEITU_URL = "https://m." + CollectionUtils.getDomain() + "/help/meitu";
    }


}

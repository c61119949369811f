/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the ads the operator publishes
 * (Store.ads). The configuration lists them under adid (UserLoginBiz.fetchAndSaveConfig keeps the list in
 * its adinfo table) and activity./ad.php answers one of them by adId as AdRequestTask reads it. Also the
 * after-login settings with the prompts offered on leaving the app (Store.quitPopups).
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AdApi {

    static void register(AppServer s) {
        s.on("/ad.php", r -> {
            Store.Ad a = r.store.ads.get(r.param("adId"));
            if (a == null) {
                return Api.error(1, "没有这个广告");
            }
            JsonObject o = Api.ok(a.content);
            o.addProperty("id", a.id);
            o.addProperty("url", a.url);
            o.addProperty("duration", a.duration);
            o.addProperty("style", a.style);
            o.addProperty("src", a.src);
            o.addProperty("href", a.href);
            o.addProperty("show_front", a.showFront);
            o.addProperty("start_time", a.startTime);
            o.addProperty("end_time", a.endTime);
            return o;
        });
    }

    /** The published ads (status 1) as the banners of the lists (blognew./dynamic_banner.php, BlogTopEntity). */
    static JsonObject banners(Api.Req r) {
        JsonArray a = new JsonArray();
        for (Store.Ad ad : r.store.ads.values()) {
            if (ad.status == 1) {
                a.add(Api.obj("id", ad.id, "adpic", ad.src, "url", ad.href));
            }
        }
        return Api.data(a);
    }

    /** The configuration's adid list: each ad's id, when it last changed and whether it is on (status 1). */
    static JsonArray adids(Store store) {
        JsonArray a = new JsonArray();
        for (Store.Ad ad : store.ads.values()) {
            a.add(Api.obj("id", ad.id, "dateline", ad.dateline, "status", ad.status));
        }
        return a;
    }

    /**
     * The after-login settings (AfterBeanTask reads them from the top level): the quit prompts and the avatar prompt;
     * videos in the feed play by themselves (the general settings offer to limit it to Wi-Fi).
     */
    static JsonObject afterBean(Api.Req r) {
        JsonObject o = Api.ok();
        JsonArray popups = new JsonArray();
        for (Store.QuitPopup p : r.store.quitPopups) {
            popups.add(Api.obj("type", p.type, "desc", p.desc, "time_interval", p.timeInterval));
        }
        o.add("quit_popup", popups);
        // the nearby list's shortcut row (NearByActivityNew, HomeTopFuncClickListener routes the tags) and the
        // advanced tab of the search screen (NearBySearchActivity)
        JsonArray heads = new JsonArray();
        heads.add(Api.obj("name", "语音速配", "animation", "", "url", "obdario://randomchat", "is_dynamic", "0"));
        heads.add(Api.obj("name", "视频速配", "animation", "", "url", "obdario://randomVideoChat", "is_dynamic", "0"));
        o.add("head_tabs", heads);
        o.addProperty("search_enable", 1);
        o.addProperty("video_auto_play", "1");
        o.addProperty("show_signin_entrance", "1"); // the "my" page's daily sign-in row (WalletApi: signin_info.php)
        // collected stickers (ExpressModuleManager): the sticker tab of the chat, room and family emoji panels is on
        o.add("expression_conf", Api.obj("chat_enable", "1", "room_enable", "1", "family_enable", "1",
                "max_size", "5", "max_num", "300"));
        // the message tab's entry to the intimate friends (RecentMsgFragment, ChatModuleManager.isIntimacyListShown)
        o.add("intimacy_list", Api.obj("title", "亲密的人", "icon", "", "slogan", "和你亲密互动的人都在这里", "is_show", "1"));
        // the feed screen opened from the discover tab's 好友动态 entry (DynamicListActivity, from type 3)
        o.add("blog_tabs", UserApi.tabs("follow", "关注"));
        Store.AvatarPopup a = r.store.avatarPopup;
        o.add("upload_avatar_popup", Api.obj("is_eject", a.isEject, "interval_time", a.intervalTime,
                "img_url", a.imgUrl, "slogan", a.slogan));
        return o;
    }

    private AdApi() {
    }
}

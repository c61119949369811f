/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the friend., chat. and
 * blognew. services -- follows, fans, friends, blacklist, remarks, visitors, nearby and
 * recommended people, greetings, messages and chat files, posts with comments and likes.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SocialApi {

    private static final String CARD_GREETING = "你好，很高兴认识你";

    static void register(AppServer s) {
        // ------------------------------------------------ friend.
        for (String p : new String[]{"/addfollow.php", "/cancel_focus.php", "/delfollow.php", "/unfollow_user.php",
                "/update_follow.php"}) {
            s.on(p, r -> {
                if (r.me == null) {
                    return Api.error(303, "未登录");
                }
                Store.User target = r.store.user(r.any("p1", "userId", "userid", "id", "touserid", "currentKey"));
                if (target == null) {
                    return Api.error(1, "用户不存在");
                }
                boolean add = r.path.equals("/addfollow.php")
                        || (r.path.equals("/update_follow.php") && !"0".equals(r.param("followOperate"))
                        && !"del".equals(r.param("followOperate")));
                if (add) {
                    r.store.follows.add(r.me.id + ">" + target.id);
                } else {
                    r.store.follows.remove(r.me.id + ">" + target.id);
                }
                if (r.path.equals("/unfollow_user.php")) {
                    // the app's "block" (UnfollowAsyncTask): the user goes on my blacklist as well
                    r.store.blacklist.add(r.me.id + ">" + target.id);
                    r.store.blockTimes.put(r.me.id + ">" + target.id, Store.now());
                }
                JsonObject o = Api.ok(add ? "已关注" : "已取消关注");
                o.addProperty("isfollowed", add ? "1" : "0");
                o.addProperty("is_friend", add && r.store.follows(target.id, r.me.id) ? "1" : "0");
                return o;
            });
        }
        s.on("/followlist.php", r -> Api.list(followStates(r, r.store.usersJson(related(r, true), r.myId()))));
        s.on("/fans_list.php", r -> Api.list(followStates(r, r.store.usersJson(related(r, false), r.myId()))));
        s.on("/friend_list.php", r -> {
            List<Store.User> friends = new ArrayList<>();
            for (Store.User u : related(r, true)) {
                if (r.store.follows(u.id, r.myId())) {
                    friends.add(u);
                }
            }
            return Api.list(r.store.usersJson(friends, r.myId()));
        });
        // the live room's 关注 (FollowStatusTask: p1 the host, p2 the room): I follow the host
        s.on("/follow_state.php", r -> {
            if (r.me == null || r.store.user(r.param("p1")) == null) {
                return Api.error(1, "用户不存在");
            }
            r.store.follows.add(r.me.id + ">" + r.param("p1"));
            JsonObject o = Api.data(Api.obj("isfollowed", "1", "followed", r.store.follows(r.param("p1"), r.me.id) ? "1" : "0"));
            o.addProperty("isfollowed", "1");
            o.addProperty("content", "关注成功");
            return o;
        });
        s.on("/delete_fans.php", r -> {
            r.store.follows.remove(r.param("p1") + ">" + r.myId());
            return Api.ok();
        });
        s.on("/set_remark.php", r -> {
            r.store.remarks.put(r.myId() + ">" + r.param("p1"), r.param("remark"));
            return Api.ok("已保存");
        });
        s.on("/black_list.php", r -> {
            JsonArray list = new JsonArray();
            for (String b : r.store.blacklist) {
                Store.User u = r.store.user(b.substring(b.indexOf('>') + 1));
                if (b.startsWith(r.myId() + ">") && u != null) {
                    // dateline: the time of the block, as the list prints it (BlackListAdapter)
                    JsonObject o = r.store.userJson(u, r.myId());
                    Long time = r.store.blockTimes.get(b);
                    o.addProperty("dateline", time == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT).format(new java.util.Date(time * 1000L)));
                    list.add(o);
                }
            }
            return Api.list(list);
        });
        for (String p : new String[]{"/add_intimacy_black.php", "/remove_from_black_list.php", "/revert_intimacy_black.php"}) {
            s.on(p, r -> {
                String key = r.myId() + ">" + r.any("userId", "p1", "userid");
                if (r.path.startsWith("/add")) {
                    r.store.blacklist.add(key);
                    r.store.blockTimes.put(key, Store.now());
                } else {
                    r.store.blacklist.remove(key);
                }
                return Api.ok();
            });
        }
        s.on("/visitor_list.php", r -> {
            // userId: "visitme" (who visited me), "myvisit" (whom I visited) or a user id (who visited that user)
            String kind = r.param("userId");
            boolean myVisits = "myvisit".equals(kind);
            String of = kind.isEmpty() || "visitme".equals(kind) || myVisits ? r.myId() : kind;
            Set<Store.User> list = new LinkedHashSet<>();
            List<String> visits = new ArrayList<>(r.store.visits);
            Collections.reverse(visits);
            for (String v : visits) {
                if (myVisits ? v.startsWith(of + ">") : v.endsWith(">" + of)) {
                    list.add(r.store.user(myVisits ? v.substring(v.indexOf('>') + 1) : v.substring(0, v.indexOf('>'))));
                }
            }
            JsonObject o = Api.list(r.store.usersJson(list, r.myId()));
            o.addProperty("is_nobility", noble(r) ? "1" : "0"); // a noble user sees who visited (VisitorRecordActivity)
            return o;
        });
        for (String p : new String[]{"/visitor_new_count.php", "/visitor_num.php"}) {
            s.on(p, r -> {
                int n = 0;
                for (String v : r.store.visits) {
                    n += v.endsWith(">" + r.myId()) ? 1 : 0;
                }
                JsonObject o = Api.data(Api.obj("count", String.valueOf(n), "num", String.valueOf(n)));
                o.addProperty("count", String.valueOf(n));
                o.addProperty("num", String.valueOf(n));
                o.add("visitme", Api.obj("total", String.valueOf(n), "new", String.valueOf(n)));
                return o;
            });
        }
        s.on("/intimacy_list.php", r -> {
            // the users I have intimacy with: the friendly value of the gifts sent between us (each
            // gift's "friendly" in the gift list: its price, 1 for a free one), highest first,
            // 20 a page (pageNo from 0)
            Map<String, Integer> friendly = new HashMap<>();
            for (Store.GiftSent g : r.store.gifts) {
                String other = g.from.equals(r.myId()) ? g.to : g.to.equals(r.myId()) ? g.from : null;
                String[] gift = MallLiveApi.find(g.giftId);
                if (other != null && !other.equals(r.myId()) && r.store.user(other) != null) {
                    friendly.merge(other, g.number * (gift == null ? 1 : Math.max(1, Integer.parseInt(gift[2]))), Integer::sum);
                }
            }
            List<Map.Entry<String, Integer>> entries = new ArrayList<>(friendly.entrySet());
            entries.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray all = new JsonArray();
            for (Map.Entry<String, Integer> e : entries) {
                JsonObject j = r.store.userJson(r.store.user(e.getKey()), r.myId());
                j.addProperty("friendly", String.valueOf(e.getValue()));
                all.add(j);
            }
            JsonArray page = slice(all, r.intParam("pageNo", 0) * 20, 20);
            JsonObject o = Api.list(page);
            o.addProperty("data_num", String.valueOf(all.size()));
            return o;
        });
        for (String p : new String[]{"/nearlist.php", "/recommend_list.php", "/one_key_accost.php",
                "/matchlist.php"}) {
            s.on(p, r -> {
                List<Store.User> others = new ArrayList<>();
                for (Store.User u : r.store.users.values()) {
                    if (!u.id.equals(r.myId()) && !r.store.blacklist.contains(r.myId() + ">" + u.id)
                            && !u.nickname.isEmpty()) {
                        others.add(u);
                    }
                }
                JsonArray all = r.store.usersJson(others, r.myId());
                JsonObject o = Api.list(Api.page(all, r.intParam("page", 0) / Math.max(r.intParam("rp", 0), 1) + 1, r.intParam("rp", 0)));
                if (r.path.equals("/recommend_list.php")) {
                    // the recommendation window (NewRecommendAnchorActivity): greet them with a gift, or follow them
                    o.addProperty("type", r.store.recommendType);
                    o.addProperty("custom_msg", "你好");
                    String[] heart = MallLiveApi.find("2");
                    o.add("gift_info", Api.obj("id", heart[0], "name", heart[1], "price", heart[2]));
                }
                return o;
            });
        }
        // a card's greeting (YinYuanFragment.sendAccostRequest): the gift and the words that a right swipe sends
        // with send_greeting.php (firstText the gift's id, secondText the words' id); the free gift, so a new user can
        s.on("/accost_video.php", r -> {
            String[] rose = MallLiveApi.find("1");
            return Api.data(Api.obj("gift_info", Api.obj("id", rose[0], "name", rose[1], "price", rose[2], "image", ""),
                    "msg_info", Api.obj("id", "1", "content", CARD_GREETING)));
        });
        for (String p : new String[]{"/accost.php", "/send_greeting.php", "/like.php"}) {
            s.on(p, r -> {
                // accost.php names the target in userId; its toUserId carries where the greeting
                // started (userinfo, message, recommend) and p2 the greeting gift's id
                String to = r.any("userId", "userid", "touserid");
                if (r.me == null || r.store.user(to) == null || to.equals(r.myId())) {
                    return r.me == null ? Api.error(303, "未登录") : Api.error(1, "用户不存在");
                }
                String text = r.path.equals("/send_greeting.php") ? CARD_GREETING : r.any("firstText", "msg");
                Store.Message m = message(r, to, to, text.isEmpty() ? "你好" : text, r.path.substring(1));
                JsonObject o = Api.ok("招呼已发送");
                o.addProperty("mid", m.id);
                return o;
            });
        }
        s.on("/dislike.php", r -> Api.ok());
        // The batch greeting (AccostDialog): batch_accost.php answers the dialog's texts and the choice of how
        // many people to greet (accost_num); batch_accost_send.php greets that many people of the nearby list.
        // The app's tasks send their arguments in order: my gender and the dialog's source under accostUserId /
        // accostMsg, then the message and the count under sendUserId / sendMsg.
        s.on("/batch_accost.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            JsonObject o = Api.ok();
            JsonArray nums = new JsonArray();
            for (String n : new String[]{"5", "10", "20"}) {
                nums.add(Api.obj("num", n, "selected", n.equals("10") ? "1" : "0"));
            }
            o.add("accost_num", nums);
            o.addProperty("title", "一键搭讪");
            o.addProperty("button", "搭讪");
            o.addProperty("custom_msg", "你好，可以认识一下吗？");
            o.addProperty("tips", "");
            o.addProperty("img_url", "");
            o.addProperty("hide_time", "3600");
            return o;
        });
        s.on("/batch_accost_send.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            String text = r.param("sendUserId");
            int left = r.intParam("sendMsg", 0);
            int n = 0;
            for (Store.User u : new ArrayList<>(r.store.users.values())) {
                if (n < left && !u.id.equals(r.myId()) && !u.nickname.isEmpty()
                        && !r.store.blacklist.contains(r.myId() + ">" + u.id)) {
                    message(r, u.id, u.id, text.isEmpty() ? "你好" : text, "accost.php");
                    n++;
                }
            }
            return Api.ok("已向" + n + "人打招呼");
        });

        // ------------------------------------------------ chat.
        // a chat message's file (voice, picture, video), uploaded before the message goes out over the
        // IM (SendMessageTask); the answered mid is the message's body, file.php serves it
        for (String p : new String[]{"/send_message.php", "/send_message_with_extra.php"}) {
            s.on(p, r -> {
                if (r.me == null) {
                    return Api.error(303, "未登录");
                }
                String stored = r.files.getOrDefault("file", "");
                if (stored.isEmpty()) {
                    return Api.error(1, "没有文件");
                }
                JsonObject o = Api.data(Api.obj("mid", stored, "url", UserApi.fileUrl(r, stored)));
                o.addProperty("mid", stored);
                return o;
            });
        }
        s.on("/chat_list.php", r -> {
            JsonArray a = new JsonArray();
            String other = r.param("p1");
            for (Store.Message m : r.store.messages) {
                boolean mine = m.from.equals(r.myId()) || m.to.equals(r.myId());
                if (mine && (other.isEmpty() || r.store.user(other) == null || m.from.equals(other) || m.to.equals(other))) {
                    a.add(r.store.messageJson(m));
                }
            }
            return Api.list(a);
        });
        s.on("/upload_file.php", r -> {
            String url = UserApi.fileUrl(r, r.files.getOrDefault("file", ""));
            JsonObject o = Api.data(Api.obj("url", url, "msgId", r.param("msgId")));
            o.addProperty("url", url);
            o.addProperty("mid", r.files.getOrDefault("file", ""));
            return o;
        });
        s.on("/quick_message.php", r -> {
            JsonArray a = new JsonArray();
            if (r.me != null) {
                for (String k : r.me.settings.keySet()) {
                    if (k.startsWith("quick_message:")) {
                        // type "0": the user's own message, which the app lets them delete
                        a.add(Api.obj("id", k.substring(14), "content", r.me.settings.get(k), "type", "0"));
                    }
                }
            }
            return Api.list(a);
        });
        s.on("/submit_quick_message.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            if ("3".equals(r.param("type"))) {
                r.me.settings.remove("quick_message:" + r.param("id"));
                return Api.ok("已删除");
            }
            String id = r.param("id").isEmpty() ? String.valueOf(System.nanoTime()) : r.param("id");
            r.me.settings.put("quick_message:" + id, r.param("content"));
            return Api.ok("已保存");
        });

        // ------------------------------------------------ blognew.
        for (String p : new String[]{"/blog_publish.php", "/publish_dynamic_video.php"}) {
            s.on(p, SocialApi::publish);
        }
        s.on("user/page.php", SocialApi::feed);
        s.on("/page_by_key.php", SocialApi::feed);
        s.on("/user_blogs.php", r -> {
            JsonArray a = blogsOf(r, r.any("userId", "userid"));
            JsonObject o = Api.list(Api.page(a, r.intParam("pageIndex", 1), r.intParam("pageSize", 0)));
            o.addProperty("count", String.valueOf(a.size()));
            return o;
        });
        for (String p : new String[]{"/blog.php", "/blog_detail.php"}) {
            s.on(p, r -> {
                Store.Blog b = r.store.blogs.get(r.any("blog_id", "p1", "blogId"));
                if (b == null) {
                    return Api.error(1, "动态已删除");
                }
                JsonObject blog = r.store.blogJson(b, r.myId());
                JsonObject o = Api.data(blog);
                for (String k : blog.keySet()) {
                    o.add(k, blog.get(k));
                }
                return o;
            });
        }
        s.on("/blog_praises.php", r -> {
            Store.Blog b = r.store.blogs.get(r.param("blog_id"));
            if (r.me == null || b == null) {
                return Api.error(1, "动态已删除");
            }
            b.praises.add(r.me.id);
            JsonObject o = Api.ok("已点赞");
            o.addProperty("msg", "");
            o.addProperty("praises", String.valueOf(b.praises.size()));
            return o;
        });
        for (String p : new String[]{"/praises_list.php", "/blog_praise.php"}) {
            s.on(p, r -> {
                Store.Blog b = r.store.blogs.get(r.any("blog_id", "p1"));
                List<Store.User> users = new ArrayList<>();
                if (b != null) {
                    for (String id : b.praises) {
                        users.add(r.store.user(id));
                    }
                }
                JsonArray all = r.store.usersJson(users, r.myId());
                JsonObject o = Api.list(slice(all, r.intParam("offset", 0), r.intParam("limit", 0)));
                o.addProperty("count", String.valueOf(all.size()));
                return o;
            });
        }
        s.on("/comment_publish.php", r -> {
            Store.Blog b = r.store.blogs.get(r.param("blog_id"));
            if (r.me == null || b == null) {
                return Api.error(1, "动态已删除");
            }
            Store.Comment c = new Store.Comment();
            c.id = r.store.nextId();
            c.blogId = b.id;
            c.userid = r.me.id;
            c.toUserid = r.param("replyto_userid");
            c.content = r.param("content");
            c.time = Store.now();
            b.comments.add(c);
            JsonObject o = Api.data(r.store.commentJson(c));
            o.addProperty("comment_id", c.id);
            o.addProperty("comments", String.valueOf(b.comments.size()));
            return o;
        });
        s.on("/comment_list.php", r -> {
            Store.Blog b = r.store.blogs.get(r.param("blog_id"));
            JsonArray all = new JsonArray();
            if (b != null) {
                for (int i = b.comments.size() - 1; i >= 0; i--) {
                    all.add(r.store.commentJson(b.comments.get(i)));
                }
            }
            JsonObject o = Api.list(slice(all, r.intParam("offset", 0), r.intParam("limit", 0)));
            o.addProperty("count", String.valueOf(all.size()));
            return o;
        });
        for (String p : new String[]{"/comment_delete.php", "/delete_story_comment.php"}) {
            s.on(p, r -> {
                String id = r.any("comment_id", "commentId");
                for (Store.Blog b : r.store.blogs.values()) {
                    b.comments.removeIf(c -> c.id.equals(id) && (c.userid.equals(r.myId()) || b.userid.equals(r.myId())));
                }
                return Api.ok("已删除");
            });
        }
        s.on("/share_blog.php", r -> {
            Store.Blog b = r.store.blogs.get(r.param("p1"));
            if (b != null) {
                b.shares++;
            }
            return Api.ok();
        });
        for (String p : new String[]{"/blog_message.php", "/dynamic_notice.php"}) {
            s.on(p, r -> {
                JsonArray a = new JsonArray();
                for (Store.Blog b : r.store.blogs.values()) {
                    if (!b.userid.equals(r.myId())) {
                        continue;
                    }
                    for (Store.Comment c : b.comments) {
                        if (!c.userid.equals(r.myId())) {
                            JsonObject n = r.store.commentJson(c);
                            // CommentsInfo.type is a number: 1 a like, anything else a comment
                            n.addProperty("type", 0);
                            a.add(n);
                        }
                    }
                    for (String id : b.praises) {
                        Store.User u = r.store.user(id);
                        a.add(Api.obj("type", 1, "blog_id", b.id, "userid", id,
                                "nickname", u == null ? "" : u.nickname, "avatar", u == null ? "" : u.avatar));
                    }
                }
                return Api.list(a);
            });
        }
        s.on("/upload_sign_sound.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            String url = UserApi.fileUrl(r, r.files.getOrDefault("audioPath", r.param("audioPath")));
            r.me.fields.put("signsound", url);
            r.me.fields.put("signsoundtime", r.param("audioLength"));
            // the editor's row (BaseInfoSignSoundBinder) reads my recording and its review: under review ("1"), nobody reviews here
            r.me.fields.put("signsound_verify", url);
            r.me.fields.put("duration_verify", r.param("audioLength"));
            r.me.fields.put("signsoundstatus", "1");
            JsonObject o = Api.data(Api.obj("url", url));
            o.addProperty("signsound", url);
            o.addProperty("signsoundstatus", "1");
            return o;
        });
        s.on("/praise_sound_sign.php", r -> Api.ok());
        s.on("/singsound_conf.php", r -> {
            JsonArray examples = new JsonArray();
            for (String[] e : r.store.signSoundExamples) {
                examples.add(Api.obj("title", e[0], "content", e[1], "bottom_slogan", e[2]));
            }
            return Api.data(Api.obj("content", examples, "max_time", r.store.signSoundMaxTime,
                    "min_time", r.store.signSoundMinTime, "show_next_button", r.store.signSoundNextButton));
        });
    }

    /** The follow lists' isfollowed as FansFocusBinder reads it: 1 mutual, 2 only I follow, 3 only they follow me, 0 neither. */
    private static JsonArray followStates(Api.Req r, JsonArray users) {
        for (int i = 0; i < users.size(); i++) {
            JsonObject u = users.get(i).getAsJsonObject();
            boolean mine = r.store.follows(r.myId(), u.get("userid").getAsString());
            boolean theirs = r.store.follows(u.get("userid").getAsString(), r.myId());
            u.addProperty("isfollowed", mine ? (theirs ? "1" : "2") : (theirs ? "3" : "0"));
        }
        return users;
    }

    /** Users I follow (following) or who follow me (fans); p1 may name another user. */
    private static List<Store.User> related(Api.Req r, boolean following) {
        String of = r.store.user(r.param("p1")) != null ? r.param("p1") : r.myId();
        List<Store.User> list = new ArrayList<>();
        for (String f : r.store.follows) {
            String a = f.substring(0, f.indexOf('>'));
            String b = f.substring(f.indexOf('>') + 1);
            if (following && a.equals(of)) {
                list.add(r.store.user(b));
            } else if (!following && b.equals(of)) {
                list.add(r.store.user(a));
            }
        }
        return list;
    }

    /** I bought a noble rank: a paid order of one for my account (order.php's num) or, naming none, by me. */
    private static boolean noble(Api.Req r) {
        synchronized (r.store) {
            for (JsonObject order : r.store.orders) {
                String num = order.get("num").getAsString();
                if (r.me != null && order.get("product_id").getAsString().startsWith("noble_")
                        && "paid".equals(order.get("status").getAsString())
                        && (num.isEmpty() ? r.me.id.equals(order.get("userid").getAsString()) : num.equals(r.me.account))) {
                    return true;
                }
            }
        }
        return false;
    }

    static Store.Message message(Api.Req r, String to, String chatId, String body, String extra) {
        Store.Message m = new Store.Message();
        m.id = r.store.nextId();
        m.from = r.myId();
        m.to = to;
        m.chatId = chatId;
        m.body = body;
        m.extra = extra;
        m.time = Store.now();
        r.store.messages.add(m);
        return m;
    }

    private static JsonObject publish(Api.Req r) {
        if (r.me == null) {
            return Api.error(303, "未登录");
        }
        Store.Blog b = new Store.Blog();
        b.id = r.store.nextId();
        b.userid = r.me.id;
        b.time = Store.now();
        if (r.path.equals("/publish_dynamic_video.php")) {
            b.type = "2";
            b.video = OssApi.url(r.store, r.param("videoUrl"));
            b.content = r.param("content");
            b.topic = r.param("topicType");
            // the cover DynamicVideoPublishTask uploaded beside the video (its key + ".jpg") is the post's picture
            if (r.store.ossObjects.containsKey(b.video.replaceFirst("^\\w+://[^/]+/", "") + ".jpg")) {
                b.pics.add(b.video + ".jpg");
            }
        } else if (r.params.containsKey("description") || r.params.containsKey("netPaths")) {
            b.title = r.param("title");
            b.topic = r.param("topic");
            if (b.topic.isEmpty() && !r.param("flag").isEmpty() && !"0".equals(r.param("flag"))) {
                // a post from the publish queue (IICallService.publishBlog) carries its topic type as the flag
                b.topic = r.param("flag");
            }
            b.content = r.param("description");
            b.sound = OssApi.url(r.store, r.param("soundPath"));
            b.soundTime = r.param("soundTime");
            b.address = r.param("address");
            b.width = r.param("width").isEmpty() ? "0" : r.param("width");
            b.height = r.param("height").isEmpty() ? "0" : r.param("height");
            addPics(r, b, r.param("netPaths"));
            if ("svideo".equals(r.param("location"))) {
                // a video post (VideoDynamicUploadTask): title is the uploaded video's address, topic its local path
                b.type = "2";
                b.video = b.title;
                b.title = "";
                b.topic = "";
            }
        } else {
            b.type = r.param("type").isEmpty() ? "1" : r.param("type");
            b.content = r.param("content");
            if (r.params.containsKey("storyStatus")) {
                // the story writer (PhotoPublishTask) publishes a love story
                b.topic = LoveApi.STORY;
            }
            b.video = OssApi.url(r.store, r.param("p3")); // a video story (VideoPublishTask) sends its video's address as p3
            addPics(r, b, r.param("uploadedUrls"));
        }
        r.store.blogs.put(b.id, b);
        JsonObject o = Api.data(r.store.blogJson(b, r.myId()));
        o.addProperty("blog_id", b.id);
        o.addProperty("id", b.id);
        return o;
    }

    private static void addPics(Api.Req r, Store.Blog b, String list) {
        for (String p : list.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            if (!p.trim().isEmpty()) {
                b.pics.add(OssApi.url(r.store, p.trim())); // the app sends the SDK's address of each uploaded picture
            }
        }
    }

    /**
     * The feed: kvStr names the tab ("follow": people I follow), pageIndex is the offset and
     * pageCount the size. A path of digits (a user id) lists that user's posts.
     */
    private static JsonObject feed(Api.Req r) {
        String digits = r.path.replace("/", "");
        if (digits.matches("\\d+")) {
            return Api.list(blogsOf(r, digits));
        }
        boolean follow = r.param("kvStr").contains("follow");
        JsonArray all = new JsonArray();
        List<Store.Blog> blogs = new ArrayList<>(r.store.blogs.values());
        Collections.reverse(blogs);
        for (Store.Blog b : blogs) {
            if (!follow || r.store.follows(r.myId(), b.userid)) {
                all.add(r.store.blogJson(b, r.myId()));
            }
        }
        return Api.list(slice(all, Math.max(r.intParam("pageIndex", 0), 0), r.intParam("pageCount", 0)));
    }

    static JsonArray blogsOf(Api.Req r, String userid) {
        String of = userid.isEmpty() ? r.myId() : userid;
        List<Store.Blog> blogs = new ArrayList<>(r.store.blogs.values());
        Collections.reverse(blogs);
        JsonArray a = new JsonArray();
        for (Store.Blog b : blogs) {
            if (b.userid.equals(of)) {
                a.add(r.store.blogJson(b, r.myId()));
            }
        }
        return a;
    }

    /** Items from an offset; count <= 0 means all. */
    static JsonArray slice(JsonArray all, int offset, int count) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(offset, 0); i < all.size() && (count <= 0 || a.size() < count); i++) {
            a.add(all.get(i));
        }
        return a;
    }

    private SocialApi() {
    }
}

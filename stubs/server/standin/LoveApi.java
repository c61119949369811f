/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the love stories of the
 * blognew. service. A story is a post published through the story writer (blog_publish.php with
 * storyStatus, see SocialApi.publish); the list screen's settings, its tabs (newest, most liked,
 * mine), one tab's page and one story with its comments.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class LoveApi {

    /** The topic SocialApi.publish gives a story. */
    static final String STORY = "story";

    static void register(AppServer s) {
        s.on("/init_love_history.php", r -> {
            JsonArray tabs = new JsonArray();
            tabs.add(Api.obj("name", "new", "title", "最新", "default_show", 1));
            tabs.add(Api.obj("name", "hot", "title", "最多点赞", "default_show", 0));
            tabs.add(Api.obj("name", "mine", "title", "我的", "default_show", 0));
            return Api.data(Api.obj("title", "恋爱故事", "slogan", "分享你们相遇的故事",
                    "bottom_slogan", "", "hot", String.valueOf(stories(r.store).size()), "tab", tabs,
                    "photo_min", "1", "text_min", "10", "text_max", "500", "video_time_max", "60",
                    "push_slogan", "", "push_bottom_slogan", "", "default_text", "", "push_toast",
                    "你的故事已提交审核", "pic", ""));
        });
        // queryLoveHistory(tab, offset, count, cursor) sends them as userId, type, page, pageSize
        s.on("/query_love_history.php", r -> {
            String tab = r.param("userId");
            List<Store.Blog> list = stories(r.store);
            if ("hot".equals(tab)) {
                list.sort(Comparator.comparingInt((Store.Blog b) -> b.praises.size()).reversed());
            } else if ("mine".equals(tab)) {
                list.removeIf(b -> !b.userid.equals(r.myId()));
            }
            int offset = Math.max(r.intParam("type", 0), 0);
            int count = r.intParam("page", 20);
            JsonArray page = new JsonArray();
            for (int i = offset; i < list.size() && (count <= 0 || i < offset + count); i++) {
                page.add(poster(r.store, list.get(i)));
            }
            JsonObject o = Api.data(page);
            o.addProperty("timestamp", String.valueOf(Store.now()));
            return o;
        });
        s.on("/love_history_detail.php", r -> {
            Store.Blog b = r.store.blogs.get(r.param("historyId"));
            if (b == null || !STORY.equals(b.topic)) {
                return Api.error(1, "故事不存在");
            }
            return Api.data(poster(r.store, b));
        });
        // a story's blessings (comments), newest first: page is the offset, pageSize the count
        s.on("/love_history_comment_list.php", r -> {
            Store.Blog b = r.store.blogs.get(r.param("historyId"));
            JsonArray all = new JsonArray();
            if (b != null) {
                for (int i = b.comments.size() - 1; i >= 0; i--) {
                    all.add(r.store.commentJson(b.comments.get(i)));
                }
            }
            JsonObject o = Api.data(SocialApi.slice(all, Math.max(r.intParam("page", 0), 0), r.intParam("pageSize", 15)));
            o.addProperty("slogan", "祝福(" + all.size() + ")");
            return o;
        });
        // a blessing sent from the story page (LoveHistoryListTask: userId the story, historyId the text)
        s.on("/love_history_list.php", r -> {
            Store.Blog b = r.store.blogs.get(r.param("userId"));
            if (r.me == null || b == null || !STORY.equals(b.topic)) {
                return Api.error(1, "这个故事不存在");
            }
            Store.Comment c = new Store.Comment();
            c.id = r.store.nextId();
            c.blogId = b.id;
            c.userid = r.me.id;
            c.content = r.param("historyId");
            c.time = Store.now();
            b.comments.add(c);
            JsonObject o = Api.data(new JsonArray());
            o.addProperty("content", "祝福已送出");
            o.addProperty("comment_id", c.id);
            return o;
        });
    }

    /** The stories, newest first. */
    static List<Store.Blog> stories(Store store) {
        List<Store.Blog> list = new ArrayList<>();
        for (Store.Blog b : store.blogs.values()) {
            if (STORY.equals(b.topic)) {
                list.add(b);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** A story as LoveHistoryPosterEntity reads it. */
    static JsonObject poster(Store store, Store.Blog b) {
        Store.User u = store.user(b.userid);
        JsonArray pics = new JsonArray();
        for (String p : b.pics) {
            pics.add(Api.obj("path", p, "large", p));
        }
        JsonObject o = Api.obj("id", b.id, "userid", b.userid, "subtitle", b.title, "description", b.content,
                "in_audit", "0", "story_status", "", "praises", String.valueOf(b.praises.size()),
                "comments", String.valueOf(b.comments.size()), "pic", b.pics.isEmpty() ? "" : b.pics.get(0),
                "video_url", b.video, "video_time", "", "avatar", u == null ? "" : u.avatar,
                "nickname", u == null ? "" : u.nickname, "width", "0", "height", "0");
        o.add("pictures", pics);
        return o;
    }

    private LoveApi() {
    }
}

/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the blognew. post lists the
 * newer list screens page through (blog_list.php): a tab named by a user id lists that user's
 * posts, "follow" the posts of the people the viewer follows, any other tab every post; newest
 * first, pageIndex counting pages from 0 and pageCount their size. A topic's poster page
 * (DynamicPosterActivity): its head (dynamic_topic_init.php) and the posts published to it
 * (dynamic_topic_list.php: keyword the topic type, page the offset, pageSize the size).
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class FeedApi {

    static void register(AppServer s) {
        s.on("/blog_list.php", r -> {
            String tab = r.param("kvStr");
            JsonArray all;
            if (tab.matches("\\d+")) {
                all = SocialApi.blogsOf(r, tab);
            } else {
                boolean follow = tab.contains("follow");
                all = new JsonArray();
                List<Store.Blog> blogs = new ArrayList<>(r.store.blogs.values());
                Collections.reverse(blogs);
                for (Store.Blog b : blogs) {
                    if (!follow || r.store.follows(r.myId(), b.userid)) {
                        all.add(r.store.blogJson(b, r.myId()));
                    }
                }
            }
            int size = r.intParam("pageCount", 20);
            int page = Math.max(r.intParam("pageIndex", 0), 0);
            return Api.list(SocialApi.slice(all, page * size, size));
        });
        s.on("/dynamic_topic_init.php", r -> {
            Store.Topic t = r.store.topics.get(r.param("topicType"));
            if (t == null) {
                return Api.error(1, "话题不存在");
            }
            int posts = 0;
            for (Store.Blog b : r.store.blogs.values()) {
                if (t.type.equals(b.topic)) {
                    posts++;
                }
            }
            return Api.data(Api.obj("title", t.title, "slogan", t.slogan, "pic", t.pic,
                    "hot", posts == 0 ? "" : posts + "条动态", "topicType", t.type));
        });
        s.on("/dynamic_topic_list.php", r -> {
            JsonArray all = new JsonArray();
            List<Store.Blog> blogs = new ArrayList<>(r.store.blogs.values());
            Collections.reverse(blogs);
            for (Store.Blog b : blogs) {
                if (b.topic.equals(r.param("keyword"))) {
                    all.add(r.store.blogJson(b, r.myId()));
                }
            }
            JsonObject o = Api.list(SocialApi.slice(all, Math.max(r.intParam("page", 0), 0), r.intParam("pageSize", 20)));
            o.addProperty("timestamp", String.valueOf(Store.now()));
            return o;
        });
    }

    private FeedApi() {
    }
}

/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the blognew. post lists the
 * newer list screens page through (blog_list.php): a tab named by a user id lists that user's
 * posts, "follow" the posts of the people the viewer follows, any other tab every post; newest
 * first, pageIndex counting pages from 0 and pageCount their size.
 */
package server.standin;

import com.google.gson.JsonArray;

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
    }

    private FeedApi() {
    }
}

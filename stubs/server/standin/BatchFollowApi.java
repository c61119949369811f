/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the user. service's batch
 * follow, which the greeting window (NewRecommendAnchorActivity, when its list is not a greeting
 * list) calls through ApiClient.requestStringResult with the picked users as "userid[]=1&userid[]=2".
 */
package server.standin;

final class BatchFollowApi {

    static void register(AppServer s) {
        s.on("/string_result.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            int n = 0;
            for (String id : r.param("userid[]").split(",")) {
                Store.User target = r.store.user(id);
                if (target != null && !target.id.equals(r.me.id)) {
                    r.store.follows.add(r.me.id + ">" + target.id);
                    n++;
                }
            }
            return Api.ok("已关注 " + n);
        });
    }

    private BatchFollowApi() {
    }
}
